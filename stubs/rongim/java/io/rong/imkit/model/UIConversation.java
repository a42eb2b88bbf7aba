package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;

/**
 * Stand-in for the RongCloud IM SDK's UIConversation: one row of the conversation list (title,
 * latest message summary, unread count and how the count is shown).
 */
public class UIConversation {
    public enum UnreadRemindType {
        REMIND_ONLY, REMIND_WITH_COUNTING
    }

    private final Conversation conversation;
    /**
     * In this stub the title and summary are fixed when the row is built, while the SDK's
     * UIConversation has setters such as setUIConversationTitle.
     */
    private final String title;
    private final CharSequence summary;
    private UnreadRemindType unreadType = UnreadRemindType.REMIND_WITH_COUNTING;

    public UIConversation(Conversation conversation, String title, CharSequence summary) {
        this.conversation = conversation;
        this.title = title;
        this.summary = summary;
    }

    public String getConversationTargetId() {
        return conversation.getTargetId();
    }

    public Conversation.ConversationType getConversationType() {
        return conversation.getConversationType();
    }

    public String getUIConversationTitle() {
        return title;
    }

    public CharSequence getConversationContent() {
        return summary;
    }

    public int getUnReadMessageCount() {
        return conversation.getUnreadMessageCount();
    }

    public boolean isTop() {
        return conversation.isTop();
    }

    public UnreadRemindType getUnReadType() {
        return unreadType;
    }

    public void setUnreadType(UnreadRemindType unreadType) {
        this.unreadType = unreadType;
    }
}
