/*
 * Bundles token, acctno and an int money amount; the constructor sets all three and the setters
 * allow changes.
 */
package cn.cy.ychat.android.pojo;

public class PayApplyAgreeReq {
    String token;
    String acctno;
    /**
     * money is an int, so it holds whole numbers only.
     */
    int money;

    public PayApplyAgreeReq(String token, String acctno, int money) {
        this.token = token;
        this.acctno = acctno;
        this.money = money;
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

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }
}
