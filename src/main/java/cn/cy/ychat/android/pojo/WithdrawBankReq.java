/*
 * Withdrawal request body, written only through setters; money is whole cents in a long, so an
 * amount of 12.34 is sent as 1234.
 */
package cn.cy.ychat.android.pojo;

/**
 * Withdrawal to a bank card; money is in cents.
 */
public class WithdrawBankReq {
    private String token;
    private String acctno;
    private long money;
    private String payPassword;

    public void setToken(String token) {
        this.token = token;
    }

    public void setAcctno(String acctno) {
        this.acctno = acctno;
    }

    public void setMoney(long money) {
        this.money = money;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }
}
