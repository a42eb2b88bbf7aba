/*
 * Request body carrying a single String red envelope id; the Context passed in goes unchanged to
 * the RequestBase constructor.
 */
package cn.cy.ychat.android.pojo;

import android.content.Context;

public class RequestRedpacket extends RequestBase {
    private String redEnvelopeId;

    public RequestRedpacket(Context context) {
        super(context);
    }

    public String getRedEnvelopeId() {
        return redEnvelopeId;
    }

    public void setRedEnvelopeId(String redEnvelopeId) {
        this.redEnvelopeId = redEnvelopeId;
    }
}
