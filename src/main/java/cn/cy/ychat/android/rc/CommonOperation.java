package cn.cy.ychat.android.rc;

import android.content.Context;

import cn.cy.ychat.android.util.ToastUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * Conversation operations shared by the chat screens and providers: writing a message's changed
 * content back to the IM store, clearing a conversation, pinning it and muting its notifications.
 */
public class CommonOperation {
    /**
     * Created eagerly and holds no state, so every caller shares it without locking.
     */
    private static final CommonOperation INSTANCE = new CommonOperation();

    public static CommonOperation getInstance() {
        return INSTANCE;
    }

    private CommonOperation() {
    }

    /**
     * Stores the message's content as it is now (e.g. a red packet marked as opened), so its bubble
     * is redrawn with the new state.
     */
    public void updateMessage(Message message) {
        // No callback, so a failed write is never reported.
        RongIMClient.getInstance().setMessageContent(message.getMessageId(), message.getContent(), null);
    }

    /**
     * Deletes every message of the conversation and takes it off the conversation list.
     */
    public void clearConversion(Conversation.ConversationType type, String targetId) {
        // Messages are cleared before the conversation is removed. Both calls pass no callback, so
        // either can fail silently.
        RongIMClient.getInstance().clearMessages(type, targetId, null);
        RongIMClient.getInstance().removeConversation(type, targetId, null);
    }

    /**
     * Pins the conversation to the top of the list, or unpins it; a failure is shown as a toast.
     */
    public void setConversationTop(final Context context, Conversation.ConversationType type, String targetId, boolean isTop) {
        // Success needs no action; only a failure reaches the user.
        RongIMClient.getInstance().setConversationToTop(type, targetId, isTop, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                ToastUtils.showShort(context, "设置失败");
            }
        });
    }

    /**
     * Turns do-not-disturb on (true) or off for the conversation; a failure is shown as a toast.
     */
    public void setConverstionNotif(final Context context, Conversation.ConversationType type, String targetId, boolean isDoNotDisturb) {
        // true maps to DO_NOT_DISTURB and false to NOTIFY; there is no other state here.
        RongIMClient.getInstance().setConversationNotificationStatus(type, targetId, isDoNotDisturb
                        ? Conversation.ConversationNotificationStatus.DO_NOT_DISTURB
                        : Conversation.ConversationNotificationStatus.NOTIFY,
                new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus status) {
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        ToastUtils.showShort(context, "设置失败");
                    }
                });
    }
}
