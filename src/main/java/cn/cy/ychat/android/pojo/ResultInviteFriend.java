package cn.cy.ychat.android.pojo;

/**
 * Reply to inviting friends into a group; isNeedGroupCreaterSure is 1 when the owner must confirm.
 */
public class ResultInviteFriend extends ResultBase {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Stays 0 when not filled, so a missing flag reads as no confirmation needed.
         */
        private int isNeedGroupCreaterSure;

        public int getIsNeedGroupCreaterSure() {
            return isNeedGroupCreaterSure;
        }
    }
}
