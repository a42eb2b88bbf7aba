/*
 * City row for the sortable picker list: the inherited letters field drives ordering and grouping,
 * while province and city hold the place shown.
 */
package cn.cy.ychat.android.pojo;

/**
 * Sortable city row.
 */
public class SortModelCity extends SortModelBase {
    private String province;
    private String city;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
