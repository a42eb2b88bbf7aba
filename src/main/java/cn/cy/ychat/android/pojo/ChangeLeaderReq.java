package cn.cy.ychat.android.pojo;

/**
 * Hands the group owner role to userId.
 */
public class ChangeLeaderReq {
    /**
     * Set once by the constructor. The token is passed in by the caller, not read from storage.
     */
    private String userId;
    private String groupId;
    private String token;

    public ChangeLeaderReq(String userId, String groupId, String token) {
        this.userId = userId;
        this.groupId = groupId;
        this.token = token;
    }
}
