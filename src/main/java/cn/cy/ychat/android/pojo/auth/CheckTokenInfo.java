package cn.cy.ychat.android.pojo.auth;

/**
 * Result of a token check: checkResult 0 means the token is no longer valid.
 */
public class CheckTokenInfo {
    /**
     * 0 is also what an unset field holds, so a reply without checkResult reads as invalid.
     */
    private int checkResult;

    public int getCheckResult() {
        return checkResult;
    }
}
