package cn.cy.ychat.android.pojo;

import java.util.List;

/**
 * Black list reply; the users are in data.blackUsers.
 */
public class ResultBlackList extends ResultBase {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Null, not empty, when not filled. Check it before iterating.
         */
        private List<UserInfo> blackUsers;

        public List<UserInfo> getBlackUsers() {
            return blackUsers;
        }
    }
}
