package io.rong.imkit.mention;

import io.rong.imlib.model.Conversation;

/**
 * Stand-in for the RongCloud IM SDK's IMentionedInputListener: called when "@" is typed in a group
 * conversation; true means the app picks the members itself.
 */
public interface IMentionedInputListener {
    boolean onMentionedInput(Conversation.ConversationType conversationType, String targetId);
}
