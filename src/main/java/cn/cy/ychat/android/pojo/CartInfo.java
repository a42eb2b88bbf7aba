/*
 * Holds one cart row as it was loaded, plus a check mark kept on the device; every field except
 * select is read-only here.
 */
package cn.cy.ychat.android.pojo;

/**
 * One cart row; select is the local check mark of the cart screen.
 */
public class CartInfo {
    private int cartid;
    private int commodityId;
    private String cover;
    private String title;
    private float price;
    private String salesUnit;
    private String distribution;
    private int num;
    /**
     * select is false on a new instance, and its setter is the only way to change a field, so
     * toggling a row never alters its quantity or price here.
     */
    private boolean select;

    public int getCartid() {
        return cartid;
    }

    public int getCommodityId() {
        return commodityId;
    }

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public float getPrice() {
        return price;
    }

    public String getSalesUnit() {
        return salesUnit;
    }

    public String getDistribution() {
        return distribution;
    }

    public int getNum() {
        return num;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
