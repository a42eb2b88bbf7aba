/*
 * Feedback or report body: the token comes from RequestBase and the rest through setters. userId
 * and groupId are both present, so a caller may set either or both, and whichever is not set stays
 * null.
 */
package cn.cy.ychat.android.pojo;

import android.content.Context;
import java.util.List;

/**
 * Feedback or report body; pictures are uploaded object names.
 */
public class RequestFeedBack extends RequestBase {
    /**
     * An int, so an unset type reads 0, not null.
     */
    private int type;
    private String userId;
    private String groupId;
    private String content;
    /**
     * The setter keeps the caller's list reference; adding names to that list afterwards changes
     * this body.
     */
    private List<String> pictures;

    public RequestFeedBack(Context context) {
        super(context);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }
}
