/*
 * Response whose data is a list of GroupInfo entries, plus ResultBase's success flag and error
 * text.
 */
package cn.cy.ychat.android.pojo;

import java.util.ArrayList;

public class ResultGroupList extends ResultBase {
    private ArrayList<GroupInfo> data;

    public ArrayList<GroupInfo> getData() {
        return data;
    }

    public void setData(ArrayList<GroupInfo> data) {
        this.data = data;
    }
}
