/*
 * Pairs a list of cart ids with a version. The constructor and setter keep the caller's list
 * reference, so later edits to that list show through here.
 */
package cn.cy.ychat.android.pojo;

import java.util.ArrayList;

public class DelCartReq {
    ArrayList<Integer> cartId;
    int version;

    public DelCartReq(ArrayList<Integer> cartId, int version) {
        this.cartId = cartId;
        this.version = version;
    }

    public ArrayList<Integer> getCartId() {
        return cartId;
    }

    public void setCartId(ArrayList<Integer> cartId) {
        this.cartId = cartId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
