/*
 * Holds one private openid string and has no accessors, so code outside this class can reach it
 * only through reflection.
 */
package cn.cy.ychat.android.pojo;

public class WXUserInfo {

    private String openid;

}
