package cn.cy.ychat.android.pojo;

/**
 * Request to add or remove group admins: userIds is a comma-separated list of user ids.
 */
public class AddManageReq {
    private String userIds;
    private String groupId;
    private String token;

    /**
     * userIds carries several ids in one string, e.g. "u1,u2", joined by the caller.
     */
    public AddManageReq(String userIds, String groupId, String token) {
        this.userIds = userIds;
        this.groupId = groupId;
        this.token = token;
    }
}
