/*
 * Response whose data is a list of Manage entries, plus ResultBase's success flag and error text.
 */
package cn.cy.ychat.android.pojo;

import java.util.ArrayList;

public class ResultManageList extends ResultBase {

    private ArrayList<Manage> data;

    public ArrayList<Manage> getData() {
        return data;
    }

    public void setData(ArrayList<Manage> data) {
        this.data = data;
    }

}
