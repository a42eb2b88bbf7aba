/*
 * Read-only record of one admin, with an id, a head portrait and a nickname; there are no setters,
 * so the fields stay null unless filled from outside.
 */
package cn.cy.ychat.android.pojo;

/**
 * One group admin.
 */
public class Manage {
    private String userId;
    private String headPortrait;
    private String nickName;

    public String getUserId() {
        return userId;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public String getNickName() {
        return nickName;
    }
}
