/*
 * Friend request body: the token comes from RequestBase, and the caller sets one target through
 * friendUserId or many through mobilePhones. Unset fields stay null.
 */
package cn.cy.ychat.android.pojo;

import android.content.Context;
import java.util.List;

/**
 * Friend request body (send, accept, look up phone contacts).
 */
public class RequestMakeFriend extends RequestBase {
    private String friendUserId;
    private String message;
    private String noteName;
    /**
     * A String, like ResultNewFriend.NewFriendItem.getMsgId, so an id from that list can be passed
     * here unchanged.
     */
    private String msgId;
    /**
     * The setter keeps the caller's list reference, so later changes to that list appear here.
     */
    private List<String> mobilePhones;

    public RequestMakeFriend(Context context) {
        super(context);
    }

    public void setFriendUserId(String friendUserId) {
        this.friendUserId = friendUserId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNoteName(String noteName) {
        this.noteName = noteName;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMobilePhones(List<String> mobilePhones) {
        this.mobilePhones = mobilePhones;
    }
}
