package io.rong.imkit;

import io.rong.imkit.model.ConversationKey;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the RongCloud IM SDK's RongContext: what the IM screens read synchronously. It
 * holds the registered message item providers, the conversation behaviour listener, the user,
 * group and group member caches that RongIM.refresh*Cache fill, and each conversation's
 * notification setting as last reported by the client.
 */
public class RongContext {
    private static final RongContext INSTANCE = new RongContext();

    private final Map<Class<?>, IContainerItemProvider.MessageProvider<?>> mTemplates = new HashMap<>();
    private final Map<ConversationKey, Conversation.ConversationNotificationStatus> mNotifyStatus = new HashMap<>();
    private final Map<String, UserInfo> mUsers = new LinkedHashMap<>();
    private final Map<String, Group> mGroups = new HashMap<>();
    private final Map<String, GroupUserInfo> mGroupUsers = new HashMap<>();
    private RongIM.ConversationBehaviorListener mBehaviorListener;

    public static RongContext getInstance() {
        return INSTANCE;
    }

    public synchronized Conversation.ConversationNotificationStatus getConversationNotifyStatusFromCache(ConversationKey key) {
        return mNotifyStatus.get(key);
    }

    /**
     * The provider registered for this content type, or null when there is none.
     */
    public synchronized IContainerItemProvider.MessageProvider<?> getMessageTemplate(Class<? extends MessageContent> type) {
        return mTemplates.get(type);
    }

    public RongIM.ConversationBehaviorListener getConversationBehaviorListener() {
        return mBehaviorListener;
    }

    public synchronized UserInfo getUserInfoFromCache(String userId) {
        // Only reads the cache, while the SDK's version also asks the user info provider for an id
        // it lacks.
        return mUsers.get(userId);
    }

    public synchronized List<UserInfo> getAllUserInfoFromCache() {
        return new ArrayList<>(mUsers.values());
    }

    public synchronized Group getGroupInfoFromCache(String groupId) {
        return mGroups.get(groupId);
    }

    public synchronized GroupUserInfo getGroupUserInfoFromCache(String groupId, String userId) {
        return mGroupUsers.get(groupId + "/" + userId);
    }

    synchronized void putTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        mTemplates.put(provider.getClass().getAnnotation(ProviderTag.class).messageContent(), provider);
    }

    synchronized void putNotifyStatus(Conversation conversation) {
        mNotifyStatus.put(ConversationKey.obtain(conversation.getTargetId(), conversation.getConversationType()),
                conversation.getNotificationStatus());
    }

    void setConversationBehaviorListener(RongIM.ConversationBehaviorListener listener) {
        mBehaviorListener = listener;
    }

    synchronized void putUserInfo(UserInfo info) {
        mUsers.put(info.getUserId(), info);
    }

    synchronized void putGroup(Group group) {
        mGroups.put(group.getId(), group);
    }

    synchronized void putGroupUserInfo(GroupUserInfo info) {
        mGroupUsers.put(info.getGroupId() + "/" + info.getUserId(), info);
    }

    synchronized void clearNames() {
        mUsers.clear();
        mGroups.clear();
        mGroupUsers.clear();
    }
}
