package cn.cy.ychat.android.pojo;

/**
 * Request body naming a group under the session token.
 */
public class CanTop {
    private String groupId;
    private String token;

    /**
     * Set both before sending; an unset field stays null.
     */
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
