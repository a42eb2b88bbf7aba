/*
 * Holds one user id string; it does not extend ResultBase, so it has no success flag or error
 * text.
 */
package cn.cy.ychat.android.pojo;

public class ResultShanLiLanUserId {

    String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
