/*
 * Request body for unbinding a card, holding a token and an account number string, both set by the
 * two-argument constructor.
 */
package cn.cy.ychat.android.pojo;

public class UnbindCardReq {
    public UnbindCardReq(String token,String acctno){
        this.token = token;
        this.acctno = acctno;
    }
    String token;
    String acctno;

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
