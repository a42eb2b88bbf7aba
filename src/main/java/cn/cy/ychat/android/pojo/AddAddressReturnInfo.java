/*
 * Holds the id returned by addAddress and setDefaultAddress.
 */
package cn.cy.ychat.android.pojo;

public class AddAddressReturnInfo {
    int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
