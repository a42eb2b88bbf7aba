/*
 * Row type built on SortModelBase that carries one ResultCheckContacts.CheckContactsItem, so check
 * results can sit in a sorted list.
 */
package cn.cy.ychat.android.pojo;

public class SortModelCheckContacts extends SortModelBase {
    private ResultCheckContacts.CheckContactsItem checkContactsItem;

    public ResultCheckContacts.CheckContactsItem getCheckContactsItem() {
        return checkContactsItem;
    }

    public void setCheckContactsItem(ResultCheckContacts.CheckContactsItem checkContactsItem) {
        this.checkContactsItem = checkContactsItem;
    }
}
