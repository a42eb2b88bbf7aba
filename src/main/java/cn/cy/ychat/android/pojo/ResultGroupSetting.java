package cn.cy.ychat.android.pojo;

/**
 * A group's settings; isAddFriend is 1 when members may add each other as friends.
 */
public class ResultGroupSetting extends ResultBase {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Stays 0 when not filled, which reads the same as any value other than 1.
         */
        private int isAddFriend;

        public int getIsAddFriend() {
            return isAddFriend;
        }
    }
}
