/*
 * Row type built on SortModelBase for choosing friends. It carries a UserInfo plus two flags:
 * whether the row may be selected and whether it is selected now.
 */
package cn.cy.ychat.android.pojo;

import java.io.Serializable;

public class SortSelectFriend extends SortModelBase implements Serializable {
    private UserInfo userInfo;
    /**
     * Defaults to true, so every row is selectable until setCanSelect(false) is called.
     */
    private boolean canSelect = true;
    /**
     * Each row starts out unselected.
     */
    private boolean isSelected = false;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public boolean isCanSelect() {
        return canSelect;
    }

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
