/*
 * Read-only profile the auth server returns to a signed-in client: contact, location, display and
 * credential fields, all exposed through getters with no setters.
 */
package cn.cy.ychat.android.pojo.auth;

/**
 * User information the auth server hands to a client.
 */
public class AuthUserInfo {
    private String mobilePhone;
    /**
     * Plain int, so a gender absent from the reply reads as 0.
     */
    private int gender;
    private String province;
    private String city;
    private String signature;
    private String nickName;
    private String imToken;
    private String headPortrait;
    /**
     * token and imToken are separate values; both are passed on exactly as given, and nothing here
     * checks them.
     */
    private String token;
    private String userUrl;
    private int status;

    public String getMobilePhone() {
        return mobilePhone;
    }

    public int getGender() {
        return gender;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getSignature() {
        return signature;
    }

    public String getNickName() {
        return nickName;
    }

    public String getImToken() {
        return imToken;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public String getToken() {
        return token;
    }

    public String getUserUrl() {
        return userUrl;
    }

    public int getStatus() {
        return status;
    }
}
