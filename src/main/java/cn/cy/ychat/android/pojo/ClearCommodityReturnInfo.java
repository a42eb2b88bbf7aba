package cn.cy.ychat.android.pojo;

/**
 * Settlement reply: the total price of the selected rows.
 */
public class ClearCommodityReturnInfo {
    /**
     * Stays 0 when not filled, which reads the same as a zero total.
     */
    private float total;

    public float getTotal() {
        return total;
    }
}
