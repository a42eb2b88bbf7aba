package cn.cy.ychat.android.pojo;

/**
 * One region of the address picker; re_code names it when asking for the next level.
 */
public class ChooseAddress {
    /**
     * No setter or constructor sets these, so only reflection can fill them.
     */
    private String re_code;
    private String re_name;

    public String getRe_code() {
        return re_code;
    }

    public String getRe_name() {
        return re_name;
    }
}
