/*
 * Response carrying one PayApplyAgreeReturnInfo object as data, plus ResultBase's success flag and
 * error text.
 */
package cn.cy.ychat.android.pojo;

public class ResultPayApplyAgree extends ResultBase {

    /**
     * Package-private, unlike the private data fields of the other responses here.
     */
    PayApplyAgreeReturnInfo data;

    public PayApplyAgreeReturnInfo getData() {
        return data;
    }

    public void setData(PayApplyAgreeReturnInfo data) {
        this.data = data;
    }
}
