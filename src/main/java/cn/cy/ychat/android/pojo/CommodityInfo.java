/*
 * Holds product detail values behind getters and setters; every field is private, and buynum stays
 * 0 unless set.
 */
package cn.cy.ychat.android.pojo;

public class CommodityInfo {
    private int buynum;
    private String gooddetails;
    /**
     * Typed as Object, so its content stays untyped: when Gson fills it, a JSON object becomes a
     * map, an array becomes a list and a number becomes a Double.
     */
    private Object other;
    private String placeOfOrigin;
    private String shelfLife;
    private String spec;

    public String getShelfLife() {
        return shelfLife;
    }

    public void setShelfLife(String shelfLife) {
        this.shelfLife = shelfLife;
    }

    public String getPlaceOfOrigin() {
        return placeOfOrigin;
    }

    public void setPlaceOfOrigin(String placeOfOrigin) {
        this.placeOfOrigin = placeOfOrigin;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public Object getOther() {
        return other;
    }

    public void setOther(Object other) {
        this.other = other;
    }

    public int getBuynum() {
        return buynum;
    }

    public void setBuynum(int buynum) {
        this.buynum = buynum;
    }

    public String getGooddetails() {
        return gooddetails;
    }

    public void setGooddetails(String gooddetails) {
        this.gooddetails = gooddetails;
    }
}
