/*
 * Response to a contacts check. Data wraps a list of items, and each item pairs two UserInfo
 * records with two int flags for friendship and registration.
 */
package cn.cy.ychat.android.pojo;

import java.io.Serializable;
import java.util.ArrayList;

public class ResultCheckContacts extends ResultBase {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Static nested, so a reflective parser can build it without an enclosing ResultCheckContacts
     * instance.
     */
    public static class Data {
        /**
         * Not initialised, so it stays null until it is set.
         */
        private ArrayList<CheckContactsItem> friends;

        public ArrayList<CheckContactsItem> getFriends() {
            return friends;
        }

        public void setFriends(ArrayList<CheckContactsItem> friends) {
            this.friends = friends;
        }
    }

    /**
     * Serializable so items can be passed in an Intent or Bundle; serialization only succeeds if
     * the UserInfo values it holds are Serializable too.
     */
    public static class CheckContactsItem implements Serializable {
        private UserInfo contactInfo;
        private UserInfo friendInfo;
        /**
         * Both flags are ints rather than booleans and are stored exactly as set, with no checking
         * of range.
         */
        private int isMyFriend;
        private int hasRegistered;

        public UserInfo getContactInfo() {
            return contactInfo;
        }

        public void setContactInfo(UserInfo contactInfo) {
            this.contactInfo = contactInfo;
        }

        public int getIsMyFriend() {
            return isMyFriend;
        }

        public void setIsMyFriend(int isMyFriend) {
            this.isMyFriend = isMyFriend;
        }

        public int getHasRegistered() {
            return hasRegistered;
        }

        public void setHasRegistered(int hasRegistered) {
            this.hasRegistered = hasRegistered;
        }

        public UserInfo getFriendInfo() {
            return friendInfo;
        }

        public void setFriendInfo(UserInfo friendInfo) {
            this.friendInfo = friendInfo;
        }
    }

}
