/*
 * Response for getAdGoodList. The field Total is capitalised, so under Gson's default naming it
 * matches only a JSON key spelled Total.
 */
package cn.cy.ychat.android.pojo;

import java.util.ArrayList;

public class GetAdGoodListReturnInfo {
    int Total;
    ArrayList<BannerGoodInfo> banner;

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    public ArrayList<BannerGoodInfo> getBanner() {
        return banner;
    }

    public void setBanner(ArrayList<BannerGoodInfo> banner) {
        this.banner = banner;
    }
}
