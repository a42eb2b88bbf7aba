package cn.cy.ychat.android.pojo;

/**
 * Reply carrying one user record.
 */
public class ResultUserInfo extends ResultBase {
    /**
     * The user record of the reply; this class offers no way to set it.
     */
    private UserInfo data;

    public UserInfo getData() {
        return data;
    }
}
