package cn.cy.ychat.android.pojo.auth;

import cn.cy.ychat.android.pojo.ResultBase;

/**
 * App info reply of the auth server: returnValue 1 means success and is copied into the success flag.
 */
public class GetClientInfo extends ResultBase {
    private int returnValue;
    private AuthClientInfo data;

    /**
     * Only 1 means success; data then holds the client info.
     */
    public int getReturnValue() {
        return returnValue;
    }

    public AuthClientInfo getData() {
        return data;
    }
}
