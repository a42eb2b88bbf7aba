/*
 * Wraps one page of OrderInfo rows; getOrderList returns the stored list itself, not a copy.
 */
package cn.cy.ychat.android.pojo;

import java.util.ArrayList;

/**
 * One page of orders.
 */
public class GetOrderListReturnInfo {
    private ArrayList<OrderInfo> orderList;

    public ArrayList<OrderInfo> getOrderList() {
        return orderList;
    }
}
