package cn.cy.ychat.android.pojo;

import java.util.ArrayList;

/**
 * Reply listing a group's members.
 */
public class ResultGroupUserInfo extends ResultBase {
    /**
     * Null, not empty, when not filled. Check it before iterating.
     */
    private ArrayList<UserInfo> data;

    public ArrayList<UserInfo> getData() {
        return data;
    }
}
