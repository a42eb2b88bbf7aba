package cn.cy.ychat.android.pojo.auth;

/**
 * Authorisation code granted to a client, with the state the client sent.
 */
public class AuthCode {
    private String code;
    /**
     * The same state the client sent in AuthLoginRequest.
     */
    private String state;

    public String getCode() {
        return code;
    }

    public String getState() {
        return state;
    }
}
