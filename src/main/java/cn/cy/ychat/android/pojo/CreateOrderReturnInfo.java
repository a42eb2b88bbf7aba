/*
 * Holds the orderId string returned by createOrder.
 */
package cn.cy.ychat.android.pojo;

public class CreateOrderReturnInfo {
    String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
