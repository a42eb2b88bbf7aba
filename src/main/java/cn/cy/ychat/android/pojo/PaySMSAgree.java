/*
 * Groups token, orderid, acctno and thpinfo as four String fields with getters and setters;
 * thpinfo shares its name with the field in PayApplyAgreeReturnInfo.
 */
package cn.cy.ychat.android.pojo;

public class PaySMSAgree {
    String token;
    String orderid;
    String acctno;
    String thpinfo;

    /**
     * All four parameters are Strings, so the compiler cannot catch a call that passes them out of
     * order; keep token, orderid, acctno, thpinfo.
     */
    public PaySMSAgree(String token, String orderid, String acctno, String thpinfo) {
        this.token = token;
        this.orderid = orderid;
        this.acctno = acctno;
        this.thpinfo = thpinfo;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getAcctno() {
        return acctno;
    }

    public void setAcctno(String acctno) {
        this.acctno = acctno;
    }

    public String getThpinfo() {
        return thpinfo;
    }

    public void setThpinfo(String thpinfo) {
        this.thpinfo = thpinfo;
    }
}
