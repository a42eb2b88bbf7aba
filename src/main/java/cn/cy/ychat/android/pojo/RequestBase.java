package cn.cy.ychat.android.pojo;

import android.content.Context;

import cn.cy.ychat.android.manager.DataManager;

/**
 * Base of the request bodies built with a Context: they carry the saved session token (null
 * before sign-in), which a caller may replace.
 */
public class RequestBase {
    private String token;

    /**
     * The token is read once, here. A token saved after construction is not picked up unless
     * setToken is called.
     */
    public RequestBase(Context context) {
        token = DataManager.getInstance().readToken(context);
    }

    public void setToken(String token) {
        this.token = token;
    }
}
