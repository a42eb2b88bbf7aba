/*
 * Bundles token, acctno and code as String fields with getters and setters; nothing checks them
 * for null or format.
 */
package cn.cy.ychat.android.pojo;

public class AgreeConfirmReq {
    String token;
    String acctno;
    String code;

    /**
     * All three arguments are Strings, so passing them out of order compiles without complaint.
     */
    public AgreeConfirmReq(String token, String acctno, String code) {
        this.token = token;
        this.acctno = acctno;
        this.code = code;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAcctno() {
        return acctno;
    }

    public void setAcctno(String acctno) {
        this.acctno = acctno;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
