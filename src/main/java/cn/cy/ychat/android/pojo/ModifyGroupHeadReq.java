package cn.cy.ychat.android.pojo;

/**
 * Sets the group's head portrait to the uploaded object name.
 */
public class ModifyGroupHeadReq {
    /**
     * Set once by the constructor, with the token passed in rather than read from storage.
     */
    private String groupHeadPortrait;
    private String groupId;
    private String token;

    public ModifyGroupHeadReq(String groupHeadPortrait, String groupId, String token) {
        this.groupHeadPortrait = groupHeadPortrait;
        this.groupId = groupId;
        this.token = token;
    }
}
