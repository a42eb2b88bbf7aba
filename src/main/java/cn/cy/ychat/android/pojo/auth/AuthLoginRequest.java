package cn.cy.ychat.android.pojo.auth;

/**
 * Asks for an authorisation code: loginType 1 signs in with mobilePhone and the MD5 password,
 * loginType 2 with the session token.
 */
public class AuthLoginRequest {
    private int loginType;
    private String mobilePhone;
    private String password;
    private String token;
    private String clientId;
    private String state;

    /**
     * All six values are stored as given; nothing checks that loginType matches the credentials
     * passed.
     */
    public AuthLoginRequest(int loginType, String mobilePhone, String password, String token, String clientId, String state) {
        this.loginType = loginType;
        this.mobilePhone = mobilePhone;
        this.password = password;
        this.token = token;
        this.clientId = clientId;
        this.state = state;
    }
}
