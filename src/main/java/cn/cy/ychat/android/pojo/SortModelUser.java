/*
 * Contact row for a sorted list: wraps one UserInfo under the inherited index letter.
 */
package cn.cy.ychat.android.pojo;

/**
 * Sortable contact row.
 */
public class SortModelUser extends SortModelBase {
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
