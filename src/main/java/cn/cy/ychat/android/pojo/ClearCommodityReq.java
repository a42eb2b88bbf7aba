/*
 * Builds the settlement request through setters only; nothing in the class reads its fields back.
 * An unset field keeps its Java default: null for cartList, distribution and userId, and 0 for
 * addressid and version.
 */
package cn.cy.ychat.android.pojo;

import java.util.ArrayList;

/**
 * Settlement request for the selected cart rows.
 */
public class ClearCommodityReq {
    /**
     * The setter stores the caller's list itself, so changing that list afterwards changes this
     * request too.
     */
    private ArrayList<Integer> cartList;
    private int addressid;
    private String distribution;
    private String userId;
    private int version;

    public void setCartList(ArrayList<Integer> cartList) {
        this.cartList = cartList;
    }

    public void setAddressid(int addressid) {
        this.addressid = addressid;
    }

    public void setDistribution(String distribution) {
        this.distribution = distribution;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
