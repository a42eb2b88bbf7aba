package cn.cy.ychat.android.pojo;

import java.util.ArrayList;

/**
 * Friend list reply; the friends are in data.friends.
 */
public class ResultContacts extends ResultBase {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Null, not empty, when not filled. Check it before iterating.
         */
        private ArrayList<UserInfo> friends;

        public ArrayList<UserInfo> getFriends() {
            return friends;
        }
    }
}
