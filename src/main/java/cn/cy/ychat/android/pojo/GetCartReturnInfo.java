/*
 * Response for getCardReturnInfo, holding counts, express and notExpress values, and the list of
 * cart entries. Num and Total keep capitalised names, so Gson matches them only to keys spelled
 * the same way.
 */
package cn.cy.ychat.android.pojo;

import java.util.ArrayList;

public class GetCartReturnInfo {
    private int Num;
    private int Total;
    /**
     * express is a float while notExpress is an int, so only express can carry a fractional part.
     */
    private float express;
    private int notExpress;

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    public int getNum() {
        return Num;
    }

    public void setNum(int num) {
        Num = num;
    }

    public float getExpress() {
        return express;
    }

    public void setExpress(float express) {
        this.express = express;
    }

    public int getNotExpress() {
        return notExpress;
    }

    public void setNotExpress(int notExpress) {
        this.notExpress = notExpress;
    }

    private ArrayList<CartInfo> cartList;

    public ArrayList<CartInfo> getCartList() {
        return cartList;
    }

    public void setCartList(ArrayList<CartInfo> cartList) {
        this.cartList = cartList;
    }
}
