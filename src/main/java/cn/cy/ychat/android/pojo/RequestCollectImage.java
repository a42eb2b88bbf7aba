/*
 * Body for collecting an image: the token comes from the saved session, and the caller sets the
 * sender's id and the image, each of which stays null if never set.
 */
package cn.cy.ychat.android.pojo;

import android.content.Context;

/**
 * Collects an image sent by fromUserId.
 */
public class RequestCollectImage extends RequestBase {
    private String fromUserId;
    private String image;

    public RequestCollectImage(Context context) {
        super(context);
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
