/*
 * Response whose data is a list of collection items, together with ResultBase's success flag and
 * error text.
 */
package cn.cy.ychat.android.pojo;

import java.util.ArrayList;

public class ResultCollectionList extends ResultBase {
    private ArrayList<CollectionItem> data;

    public ArrayList<CollectionItem> getData() {
        return data;
    }

    public void setData(ArrayList<CollectionItem> data) {
        this.data = data;
    }
}
