/*
 * Carries a group's isCanTalk, isAddFriend and canGetRed values plus groupId and token. It uses
 * the same field names as GroupInfo, so values can be copied across one to one.
 */
package cn.cy.ychat.android.pojo;

public class ModifyGroupReq {
    int isCanTalk;
    int isAddFriend;
    int canGetRed;
    String groupId;
    String token;

    /**
     * The three leading ints share a type, so swapping isCanTalk, isAddFriend or canGetRed in a
     * call compiles and quietly changes the wrong setting.
     */
    public ModifyGroupReq(int isCanTalk, int isAddFriend, int canGetRed, String groupId, String token) {
        this.isCanTalk = isCanTalk;
        this.isAddFriend = isAddFriend;
        this.canGetRed = canGetRed;
        this.groupId = groupId;
        this.token = token;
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

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
