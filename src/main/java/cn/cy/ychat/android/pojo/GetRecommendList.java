/*
 * Has no setter; Gson fills recommendList by reflection when it parses getRecommendList responses.
 */
package cn.cy.ychat.android.pojo;

import java.util.ArrayList;

public class GetRecommendList {
    private ArrayList<RecommendInfo> recommendList;

    public ArrayList<RecommendInfo> getRecommendList() {
        return recommendList;
    }
}
