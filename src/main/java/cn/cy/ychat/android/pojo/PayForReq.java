/*
 * Payment request for an order. payType, userId and version have both getters and setters, while
 * orderId can only be set. Unset ints read 0 and unset strings read null.
 */
package cn.cy.ychat.android.pojo;

/**
 * Payment request for an order.
 */
public class PayForReq {
    private String orderId;
    private int payType;
    private String userId;
    /**
     * An int with no meaning defined here; it stays 0 unless a caller sets it.
     */
    private int version;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
