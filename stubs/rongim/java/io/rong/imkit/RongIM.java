package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import io.rong.contactcard.ContactMessageItemProvider;
import io.rong.contactcard.message.ContactMessage;
import io.rong.eventbus.EventBus;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.ImageMessageItemProvider;
import io.rong.imkit.widget.provider.InfoNotificationMsgItemProvider;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.SightMessage;
import io.rong.message.TextMessage;
import io.rong.sight.SightMessageItemProvider;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the RongCloud IM SDK's RongIM, the IM kit. It works through RongIMClient, runs every
 * send through the OnSendMessageListener (which may replace or drop the message and hears how it
 * went), keeps the user/group caches and the registered message types and item providers, counts
 * unread messages for its observers and opens the conversation screen with an implicit VIEW intent
 * for rong://PACKAGE/conversation/TYPE?targetId=ID&title=TITLE (ConversationActivity's filter).
 */
public class RongIM {

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public interface OnSendMessageListener {
        /**
         * Returns the message to send, or null to drop it.
         */
        Message onSend(Message message);

        /**
         * Hears the result: a null error code on success.
         */
        boolean onSent(Message message, SentMessageErrorCode sentMessageErrorCode);
    }

    public enum SentMessageErrorCode {
        UNKNOWN
    }

    private static final RongIM INSTANCE = new RongIM();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private OnSendMessageListener mSendListener;
    private final Map<IUnReadMessageObserver, Conversation.ConversationType[]> mObservers = new LinkedHashMap<>();
    private boolean mShowNewMessageState;
    private boolean mShowUnreadMessageState;
    private String mQuietStartTime = "";
    private int mQuietSpanMinutes;

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /**
     * Registers the built-in message types and their item providers and starts counting unread
     * messages.
     */
    public static void init(Context context) {
        registerMessageType(TextMessage.class);
        registerMessageType(ImageMessage.class);
        registerMessageType(SightMessage.class);
        registerMessageType(InformationNotificationMessage.class);
        registerMessageType(ContactMessage.class);
        registerMessageTemplate(new TextMessageItemProvider());
        registerMessageTemplate(new ImageMessageItemProvider());
        registerMessageTemplate(new SightMessageItemProvider());
        registerMessageTemplate(new InfoNotificationMsgItemProvider());
        registerMessageTemplate(new ContactMessageItemProvider());
        EventBus.getDefault().register(INSTANCE);
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongIMClient.registerMessageType(type);
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        RongContext.getInstance().putTemplate(provider);
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        RongContext.getInstance().setConversationBehaviorListener(listener);
    }

    /**
     * Disconnects and forgets the user, group and member names cached for this account.
     */
    public void logout() {
        RongIMClient.getInstance().logout();
        RongContext.getInstance().clearNames();
    }

    public String getCurrentUserId() {
        return RongIMClient.getInstance().getCurrentUserId();
    }

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return RongIMClient.getInstance().getCurrentConnectionStatus();
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        mSendListener = listener;
    }

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        send(message, null, pushContent, pushData, callback);
    }

    /**
     * Runs the send through the listener; userIds (may be null) limits it to those members.
     */
    private void send(Message message, String[] userIds, String pushContent, String pushData,
                      final IRongCallback.ISendMessageCallback callback) {
        final OnSendMessageListener listener = mSendListener;
        Message toSend = listener == null ? message : listener.onSend(message);
        if (toSend == null) {
            return;
        }
        IRongCallback.ISendMediaMessageCallback heard = new IRongCallback.ISendMediaMessageCallback() {
            @Override
            public void onProgress(Message message, int progress) {
                if (callback instanceof IRongCallback.ISendMediaMessageCallback) {
                    ((IRongCallback.ISendMediaMessageCallback) callback).onProgress(message, progress);
                }
            }

            @Override
            public void onCanceled(Message message) {
            }

            @Override
            public void onAttached(Message message) {
                if (callback != null) {
                    callback.onAttached(message);
                }
            }

            @Override
            public void onSuccess(Message message) {
                if (listener != null) {
                    listener.onSent(message, null);
                }
                if (callback != null) {
                    callback.onSuccess(message);
                }
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                if (listener != null) {
                    // Every failure reaches the listener as UNKNOWN here, whatever errorCode is.
                    // The SDK maps some errors to their own codes, such as REJECTED_BY_BLACKLIST.
                    listener.onSent(message, SentMessageErrorCode.UNKNOWN);
                }
                if (callback != null) {
                    callback.onError(message, errorCode);
                }
            }
        };
        if (userIds == null) {
            RongIMClient.getInstance().sendMessage(toSend, pushContent, pushData, heard);
        } else {
            RongIMClient.getInstance().sendDirectionalMessage(toSend.getConversationType(), toSend.getTargetId(), toSend.getContent(),
                    userIds, pushContent, pushData, heard);
        }
    }

    public void sendMediaMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMediaMessageCallback callback) {
        sendMessage(message, pushContent, pushData, callback);
    }

    public void sendImageMessage(Conversation.ConversationType type, String targetId, ImageMessage content, String pushContent,
                                 String pushData, RongIMClient.SendImageMessageCallback callback) {
        sendMessage(Message.obtain(targetId, type, content), pushContent, pushData, callback);
    }

    /**
     * Sends to the listed members of the conversation only.
     */
    public void sendDirectionalMessage(Conversation.ConversationType type, String targetId, MessageContent content, String[] userIds,
                                       String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        send(Message.obtain(targetId, type, content), userIds, pushContent, pushData, callback);
    }

    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content,
                                      RongIMClient.ResultCallback<Message> callback) {
        RongIMClient.getInstance().insertIncomingMessage(type, targetId, senderUserId, receivedStatus, content, callback);
    }

    public void getHistoryMessages(Conversation.ConversationType type, String targetId, String objectName, int oldestMessageId,
                                   int count, RongIMClient.ResultCallback<List<Message>> callback) {
        RongIMClient.getInstance().getHistoryMessages(type, targetId, objectName, oldestMessageId, count, callback);
    }

    public void deleteMessages(int[] messageIds, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().deleteMessages(messageIds, callback);
    }

    public void getConversationList(RongIMClient.ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        RongIMClient.getInstance().getConversationList(callback, types);
    }

    public void getConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Conversation> callback) {
        RongIMClient.getInstance().getConversation(type, targetId, callback);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        RongIMClient.getInstance().getConversationNotificationStatus(type, targetId, callback);
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        RongContext.getInstance().putUserInfo(userInfo);
        EventBus.getDefault().post(userInfo);
    }

    public void refreshGroupInfoCache(Group group) {
        RongContext.getInstance().putGroup(group);
        EventBus.getDefault().post(group);
    }

    public void refreshGroupUserInfoCache(GroupUserInfo groupUserInfo) {
        RongContext.getInstance().putGroupUserInfo(groupUserInfo);
        EventBus.getDefault().post(groupUserInfo);
    }

    /**
     * Opens the conversation screen; a fixedMsgSentTime above 0 scrolls it to the message sent
     * then (extra "indexMessageTime").
     */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title,
                                  long fixedMsgSentTime) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        if (fixedMsgSentTime > 0) {
            intent.putExtra("indexMessageTime", fixedMsgSentTime);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title, 0);
    }

    public void startGroupChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.GROUP, targetId, title, 0);
    }

    /**
     * The observer hears the total unread count of the given types now and after every change.
     */
    public void addUnReadMessageCountChangedObserver(IUnReadMessageObserver observer, Conversation.ConversationType... types) {
        synchronized (mObservers) {
            mObservers.put(observer, types);
        }
        count(observer, types);
    }

    public void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
        synchronized (mObservers) {
            mObservers.remove(observer);
        }
    }

    /**
     * Whether the conversation screen shows a "new messages" bar for messages arriving while it is
     * scrolled up.
     */
    public void enableNewComingMessageIcon(boolean enable) {
        mShowNewMessageState = enable;
    }

    /**
     * Whether the conversation screen shows a bar with the count of messages unread on opening.
     */
    public void enableUnreadMessageIcon(boolean enable) {
        mShowUnreadMessageState = enable;
    }

    public boolean isShowNewMessageState() {
        return mShowNewMessageState;
    }

    public boolean isShowUnreadMessageState() {
        return mShowUnreadMessageState;
    }

    /**
     * Sets the daily quiet hours (start "HH:mm:ss", length in minutes). Notifications are not
     * rebuilt, so the setting is only kept.
     */
    public void setNotificationQuietHours(String startTime, int spanMinutes, RongIMClient.OperationCallback callback) {
        mQuietStartTime = startTime;
        mQuietSpanMinutes = spanMinutes;
        MAIN.post(callback::onSuccess);
    }

    /**
     * Answers the quiet hours; a span of 0 means none are set.
     */
    public void getNotificationQuietHours(RongIMClient.GetNotificationQuietHoursCallback callback) {
        final String startTime = mQuietStartTime;
        final int span = mQuietSpanMinutes;
        MAIN.post(() -> callback.onSuccess(startTime, span));
    }

    public void removeNotificationQuietHours(RongIMClient.OperationCallback callback) {
        mQuietStartTime = "";
        mQuietSpanMinutes = 0;
        MAIN.post(callback::onSuccess);
    }

    /**
     * EventBus hook: the client posts each changed conversation. Keeps its notification setting
     * for RongContext and recounts the unread messages for the observers of its type.
     */
    public void onEvent(Conversation conversation) {
        RongContext.getInstance().putNotifyStatus(conversation);
        Map<IUnReadMessageObserver, Conversation.ConversationType[]> observers;
        synchronized (mObservers) {
            observers = new LinkedHashMap<>(mObservers);
        }
        for (Map.Entry<IUnReadMessageObserver, Conversation.ConversationType[]> entry : observers.entrySet()) {
            for (Conversation.ConversationType type : entry.getValue()) {
                if (type == conversation.getConversationType()) {
                    count(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    private void count(final IUnReadMessageObserver observer, Conversation.ConversationType[] types) {
        RongIMClient.getInstance().getUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                observer.onCountChanged(count);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        }, types);
    }
}
