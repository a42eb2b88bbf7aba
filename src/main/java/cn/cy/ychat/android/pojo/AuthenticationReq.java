package cn.cy.ychat.android.pojo;

/**
 * Real-name certification request: id number, account name and mobile under the session token.
 */
public class AuthenticationReq {
    private String token;
    private String idno;
    private String acctname;
    private String mobile;

    /**
     * All four are Strings, so swapped arguments compile. Keep the order token, id number, name,
     * mobile.
     */
    public AuthenticationReq(String token, String idno, String acctname, String mobile) {
        this.token = token;
        this.idno = idno;
        this.acctname = acctname;
        this.mobile = mobile;
    }
}
