/*
 * Read-only commodity detail: each getter returns the stored value or reference, so a caller that
 * changes the pictures list changes this object.
 */
package cn.cy.ychat.android.pojo;

import java.util.ArrayList;

/**
 * Commodity detail: pictures are image URLs, commodityInfo holds spec and shelf life.
 */
public class GetCommodityInfo {
    private ArrayList<String> pictures;
    private CommodityInfo commodityInfo;
    private String title;
    /**
     * A float price, so a value such as 0.1 is held only as its nearest binary approximation.
     */
    private float price;
    private String salesUnit;
    /**
     * An int that reads 0 both when the count is zero and when nothing was stored.
     */
    private int stock;
    private String detail;
    private String brand;

    public ArrayList<String> getPictures() {
        return pictures;
    }

    public CommodityInfo getCommodityInfo() {
        return commodityInfo;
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

    public int getStock() {
        return stock;
    }

    public String getDetail() {
        return detail;
    }

    public String getBrand() {
        return brand;
    }
}
