package cn.cy.ychat.android.pojo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Friend request list reply; the requests are in data.newFriends.
 */
public class ResultNewFriend extends ResultBase {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Null, not empty, when not filled.
         */
        private ArrayList<NewFriendItem> newFriends;

        public ArrayList<NewFriendItem> getNewFriends() {
            return newFriends;
        }
    }

    /**
     * One friend request; makingStatus 0 is pending, isSender 1 when this user sent it. Serializable
     * because the list is cached.
     */
    public static class NewFriendItem implements Serializable {
        /**
         * No serialVersionUID is declared, so the id follows the class shape. Adding or removing a
         * field makes earlier serialized copies unreadable.
         */
        private String msgId;
        private String message;
        private int makingStatus;
        private int isSender;
        /**
         * UserInfo must also be Serializable, or writing a non-null friendInfo throws
         * NotSerializableException.
         */
        private UserInfo friendInfo;

        public String getMsgId() {
            return msgId;
        }

        public String getMessage() {
            return message;
        }

        public UserInfo getFriendInfo() {
            return friendInfo;
        }

        public int getMakingStatus() {
            return makingStatus;
        }

        public int getIsSender() {
            return isSender;
        }
    }
}
