package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;

/**
 * Stand-in for the RongCloud IM SDK's ConversationKey: a conversation's type and target id as one
 * map key.
 */
public class ConversationKey {
    private final String key;

    private ConversationKey(String key) {
        this.key = key;
    }

    public static ConversationKey obtain(String targetId, Conversation.ConversationType type) {
        return new ConversationKey(type.getName() + "/" + targetId);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ConversationKey && ((ConversationKey) o).key.equals(key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
