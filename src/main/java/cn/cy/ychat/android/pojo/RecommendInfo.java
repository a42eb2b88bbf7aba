/*
 * Read-only record of one recommended commodity, keyed by the int commodityId, with cover, title,
 * price and salesUnit returned as stored; no setters exist.
 */
package cn.cy.ychat.android.pojo;

/**
 * One recommended commodity on the home page.
 */
public class RecommendInfo {
    private int commodityId;
    private String cover;
    private String title;
    private float price;
    private String salesUnit;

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
}
