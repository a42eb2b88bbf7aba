/*
 * Holds one group's details together with the current user's standing in it. Implements
 * Serializable so the whole object, members included, can go through Java serialization.
 */
package cn.cy.ychat.android.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * Description : 群组实体类
 */
public class GroupInfo implements Serializable{

    private String groupId;     //群ID
    private String groupName;   //群名称
    private String groupNotice;    //群公告
    private int amIMaster;      //我是不是群主
    private String myNickNameInGroup; //在群里的昵称
    private int needInvite;     //加入群聊是否需要群成员的邀请
    /**
     * memberQuantity is stored apart from members and never derived from it, so members.size() and
     * memberQuantity can disagree unless a caller sets both.
     */
    private int memberQuantity; //群成员数量
    private String groupHeadPortrait; //群头像
    /**
     * Kept as a long; the class attaches no unit to it.
     */
    private long groupNoticeTime; //群公告发表时间
    private String groupUrl;
    /**
     * Serializing a GroupInfo also serializes this list, so the list and every UserInfo element
     * must be serializable or writeObject throws NotSerializableException.
     */
    private List<UserInfo> members; //群聊的成员
    /**
     * isCanTalk, isAddFriend, canGetRed and isAdmin are plain ints with no range check;
     * ModifyGroupReq carries the first three under the same names.
     */
    private int isCanTalk;
    private int isAddFriend;
    private int canGetRed;
    private int isAdmin;

    public String getGroupUrl() {
        return groupUrl;
    }

    public void setGroupUrl(String groupUrl) {
        this.groupUrl = groupUrl;
    }

    public long getGroupNoticeTime() {
        return groupNoticeTime;
    }

    public void setGroupNoticeTime(long groupNoticeTime) {
        this.groupNoticeTime = groupNoticeTime;
    }

    public String getGroupHeadPortrait() {
        return groupHeadPortrait;
    }

    public void setGroupHeadPortrait(String groupHeadPortrait) {
        this.groupHeadPortrait = groupHeadPortrait;
    }

    /**
     * Changes only the count; members is left as it was.
     */
    public void setMemberQuantity(int memberQuantity) {
        this.memberQuantity = memberQuantity;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupNotice() {
        return groupNotice;
    }

    public void setGroupNotice(String groupNotice) {
        this.groupNotice = groupNotice;
    }

    public int getAmIMaster() {
        return amIMaster;
    }

    public void setAmIMaster(int amIMaster) {
        this.amIMaster = amIMaster;
    }

    public String getMyNickNameInGroup() {
        return myNickNameInGroup;
    }

    public void setMyNickNameInGroup(String myNickNameInGroup) {
        this.myNickNameInGroup = myNickNameInGroup;
    }

    public int getNeedInvite() {
        return needInvite;
    }

    public void setNeedInvite(int needInvite) {
        this.needInvite = needInvite;
    }

    public int getMemberQuantity() {
        return memberQuantity;
    }

    public List<UserInfo> getMembers() {
        return members;
    }

    public void setMembers(List<UserInfo> members) {
        this.members = members;
    }

    public int getIsCanTalk() {
        return isCanTalk;
    }

    public void setIsCanTalk(int isCanTalk) {
        this.isCanTalk = isCanTalk;
    }

    public int getIsAddFriend() {
        return isAddFriend;
    }

    public void setIsAddFriend(int isAddFriend) {
        this.isAddFriend = isAddFriend;
    }

    public int getCanGetRed() {
        return canGetRed;
    }

    public void setCanGetRed(int canGetRed) {
        this.canGetRed = canGetRed;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    /**
     * error is serialized with the rest of the object and stays null unless setError is called or
     * a parser fills it.
     */
    private String error;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
