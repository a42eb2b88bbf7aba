package cn.cy.ychat.android.pojo;

/**
 * Asks for the admin list of a group.
 */
public class ManageReq {
    /**
     * Set once by the constructor. The caller supplies the token.
     */
    private String groupId;
    private String token;

    public ManageReq(String groupId, String token) {
        this.groupId = groupId;
        this.token = token;
    }
}
