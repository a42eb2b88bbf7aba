/*
 * Request body for a payment confirmation. It holds five strings: token, account number, order
 * number, code and thpinfo. The constructor sets all five, and the setters can change each one
 * later.
 */
package cn.cy.ychat.android.pojo;

public class SurePayReq {
    /**
     * All five parameters are Strings given by position, so swapping two of them, such as orderNo
     * and code, still compiles; call sites must keep this order.
     */
    public SurePayReq(String token,String acctno,String orderNo,String code,String thpinfo){
        this.token = token;
        this.acctno = acctno;
        this.orderNo = orderNo;
        this.code = code;
        this.thpinfo=thpinfo;
    }
    String token;
    String acctno;
    String orderNo;
    String code;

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

    public String getThpinfo() {
        return thpinfo;
    }

    public void setThpinfo(String thpinfo) {
        this.thpinfo = thpinfo;
    }

    /**
     * Declared after the methods, but it is still assigned by the constructor like the other four
     * fields.
     */
    String thpinfo;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
