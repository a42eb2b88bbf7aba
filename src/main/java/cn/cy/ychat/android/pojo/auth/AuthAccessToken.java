package cn.cy.ychat.android.pojo.auth;

/**
 * Access token for a code, and the user's open id for that client.
 */
public class AuthAccessToken {
    private String accessToken;
    /**
     * Per client, so the same user can have a different openId in each client.
     */
    private String openId;

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }
}
