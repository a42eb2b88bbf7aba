/*
 * Event classes passed between screens. Two empty markers signal that the friend list or the
 * new-friend list changed, and UpdateGroupInfo carries flags that name which group data changed.
 */
package cn.cy.ychat.android.common;

/**
 * Events posted on the IM's EventBus; subscribers receive them in onEventMainThread.
 */
public class EventType {

    /** 好友列表有变化 */
    public static class UpdateFriendsList {
    }

    /** 新的朋友列表有变化 */
    public static class UpdateNewFriendsList {
    }

    /** 群信息有变化：群列表、群信息（禁言、群名称等）、群成员 */
    public static class UpdateGroupInfo {
        private final boolean groupListNeed;
        private final boolean groupInfoNeed;
        private final boolean groupUserInfoNeed;

        /**
         * The flags are set only here and never change, so one posted instance reads the same to
         * every subscriber.
         */
        public UpdateGroupInfo(boolean groupListNeed, boolean groupInfoNeed, boolean groupUserInfoNeed) {
            this.groupListNeed = groupListNeed;
            this.groupInfoNeed = groupInfoNeed;
            this.groupUserInfoNeed = groupUserInfoNeed;
        }

        public boolean isGroupInfoNeed() {
            return groupInfoNeed;
        }

        public boolean isGroupUserInfoNeed() {
            return groupUserInfoNeed;
        }
    }
}
