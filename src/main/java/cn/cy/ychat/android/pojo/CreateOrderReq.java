/*
 * Builds a new-order request through setters only; the class has no getters, so nothing here reads
 * the values back. Money fields use different types: totalPrice is a float, while expressFee and
 * carriage are ints. The address appears both as the int addressid and as text, next to consignee
 * and mobilePhone. Unset fields keep Java defaults: 0 for the int ids and amounts, null for the
 * strings and for cartList.
 */
package cn.cy.ychat.android.pojo;

import java.util.ArrayList;

/**
 * Order creation request.
 */
public class CreateOrderReq {
    private String userId;
    private int version;
    private String address;
    private int addressid;
    private int convertType;
    private int payType;
    private int deliveryTime;
    private String distribution;
    /**
     * A float keeps about seven significant digits, so a total such as 123456.78 is stored as the
     * nearest float, 123456.78125.
     */
    private float totalPrice;
    private String remark;
    private String consignee;
    /**
     * The setter keeps the caller's list reference, so later changes to that list appear in this
     * request.
     */
    private ArrayList<Integer> cartList;
    private int expressFee;
    private int invoiceid;
    private int carriage;
    private String leaveMsg;
    /**
     * Unlike addressid and invoiceid, which are ints, this id is a String; an unset value is null,
     * not 0.
     */
    private String myCouponid;
    private String mobilePhone;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressid(int addressid) {
        this.addressid = addressid;
    }

    public void setConvertType(int convertType) {
        this.convertType = convertType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setDeliveryTime(int deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public void setDistribution(String distribution) {
        this.distribution = distribution;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setCartList(ArrayList<Integer> cartList) {
        this.cartList = cartList;
    }

    public void setExpressFee(int expressFee) {
        this.expressFee = expressFee;
    }

    public void setInvoiceid(int invoiceid) {
        this.invoiceid = invoiceid;
    }

    public void setCarriage(int carriage) {
        this.carriage = carriage;
    }

    public void setLeaveMsg(String leaveMsg) {
        this.leaveMsg = leaveMsg;
    }

    public void setMyCouponid(String myCouponid) {
        this.myCouponid = myCouponid;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }
}
