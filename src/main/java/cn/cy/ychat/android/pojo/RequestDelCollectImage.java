/*
 * Request body holding one int message id; the Context is passed straight to the RequestBase
 * constructor.
 */
package cn.cy.ychat.android.pojo;

import android.content.Context;

public class RequestDelCollectImage extends RequestBase {
    private int msgId;

    public RequestDelCollectImage(Context context) {
        super(context);
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }
}
