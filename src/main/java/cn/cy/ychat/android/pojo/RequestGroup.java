/*
 * One body for several group calls: the token comes from RequestBase, and each call sets only the
 * fields it needs, leaving the others null. userIds holds many members at once, while the
 * remaining fields are single Strings.
 */
package cn.cy.ychat.android.pojo;

import android.content.Context;
import java.util.List;

/**
 * Group request body (create, invite, notice, invitation confirm).
 */
public class RequestGroup extends RequestBase {
    private String groupId;
    private String groupName;
    private String groupNotice;
    /**
     * The setter stores the caller's list itself, so later edits to that list change this request;
     * null when not set.
     */
    private List<String> userIds;
    private String inviteId;
    /**
     * The nickname this user takes inside the group, separate from the profile nickname; null when
     * not set.
     */
    private String myNickNameInGroup;

    public RequestGroup(Context context) {
        super(context);
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupNotice(String groupNotice) {
        this.groupNotice = groupNotice;
    }

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }

    public void setInviteId(String inviteId) {
        this.inviteId = inviteId;
    }

    public void setMyNickNameInGroup(String myNickNameInGroup) {
        this.myNickNameInGroup = myNickNameInGroup;
    }
}
