/*
 * Read-only record of one order row; each getter returns its stored field unchanged.
 */
package cn.cy.ychat.android.pojo;

/**
 * One order of the order list.
 */
public class OrderInfo {
    private String createTime;
    private String name;
    private int num;
    /**
     * A float amount, so decimal prices are held only as their nearest float values.
     */
    private float payPrice;
    private String distribution;
    /**
     * An int code that this class does not interpret; an unset value reads 0.
     */
    private int status;

    public String getCreateTime() {
        return createTime;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public float getPayPrice() {
        return payPrice;
    }

    public String getDistribution() {
        return distribution;
    }

    public int getStatus() {
        return status;
    }
}
