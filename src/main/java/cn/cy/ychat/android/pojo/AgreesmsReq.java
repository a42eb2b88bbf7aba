/*
 * Carries token and acctno as two String fields; the constructor sets both, and the setters let
 * either change later.
 */
package cn.cy.ychat.android.pojo;

public class AgreesmsReq {
    String token;
    String acctno;

    public AgreesmsReq(String token, String acctno) {
        this.token = token;
        this.acctno = acctno;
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
}
