package cn.cy.ychat.android.pojo;

/**
 * Reply to creating a group: the new group's id.
 */
public class ResultCreateGroup extends ResultBase {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Null when data or groupId was not filled, so check data first.
         */
        private String groupId;

        public String getGroupId() {
            return groupId;
        }
    }
}
