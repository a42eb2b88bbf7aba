/*
 * Response whose data is a list of bank card entries, alongside ResultBase's success flag and
 * error text.
 */
package cn.cy.ychat.android.pojo;

import java.util.ArrayList;

public class ResultBankCardList extends ResultBase {
    private ArrayList<BankCardListInfo> data;

    public ArrayList<BankCardListInfo> getData() {
        return data;
    }

    public void setData(ArrayList<BankCardListInfo> data) {
        this.data = data;
    }
}
