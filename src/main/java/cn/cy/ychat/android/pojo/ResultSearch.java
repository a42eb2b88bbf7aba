/*
 * Response to a user search. Data holds the found user's UserInfo and two int flags: whether that
 * user is already a friend and whether a friend request needs verification.
 */
package cn.cy.ychat.android.pojo;

public class ResultSearch extends ResultBase {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Static nested, so a reflective parser can create it on its own; it is null until set.
     */
    public static class Data {
        /**
         * Both flags are plain ints stored as given; nothing here turns them into booleans.
         */
        private int isMyFriend;
        private int isNeedVerify;
        private UserInfo friendInfo;

        public int getIsMyFriend() {
            return isMyFriend;
        }

        public void setIsMyFriend(int isMyFriend) {
            this.isMyFriend = isMyFriend;
        }

        public int getIsNeedVerify() {
            return isNeedVerify;
        }

        public void setIsNeedVerify(int isNeedVerify) {
            this.isNeedVerify = isNeedVerify;
        }

        public UserInfo getFriendInfo() {
            return friendInfo;
        }

        public void setFriendInfo(UserInfo friendInfo) {
            this.friendInfo = friendInfo;
        }
    }
}
