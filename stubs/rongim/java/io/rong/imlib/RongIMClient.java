package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.rong.eventbus.EventBus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the RongCloud IM SDK's RongIMClient, the IM client. connect() asks the server
 * stand-in whose token it is: GET ${ychat.im.url}/im/connect?token=TOKEN answers 200 with
 * {"userId":"..."}, or a 4xx status for an unknown token. Each signed-in user's conversations and
 * messages are kept in memory: a message is stored as its content's encode() bytes and object name
 * and read back through the registered content class's byte[] constructor. Results are answered on
 * the main thread, and every change to a conversation is posted on the EventBus as that
 * Conversation so that open IM screens redraw. Delivery to other devices is not rebuilt.
 */
public class RongIMClient {

    public enum ErrorCode {
        RC_NET_UNAVAILABLE(30002, "not connected"),
        PARAMETER_ERROR(33003, "unknown message or message type");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public enum ConnectionErrorCode {
        RC_CONN_TOKEN_INCORRECT, RC_NET_UNAVAILABLE
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED, CONNECTING, DISCONNECTED
        }
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus status);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class GetNotificationQuietHoursCallback {
        public abstract void onSuccess(String startTime, int spanMinutes);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class SendImageMessageCallback implements IRongCallback.ISendMediaMessageCallback {
        @Override
        public void onCanceled(Message message) {
        }
    }

    /**
     * A stored message: its content as encoded bytes plus the object name to decode them with.
     */
    private static class Stored {
        int id;
        Conversation.ConversationType type;
        String targetId;
        String sender;
        Message.MessageDirection direction;
        Message.SentStatus sentStatus;
        Message.ReceivedStatus receivedStatus;
        long time;
        String objectName;
        byte[] data;
    }

    /**
     * One user's messages in id order, conversation states and the conversations in the list.
     */
    private static class Store {
        final List<Stored> messages = new ArrayList<>();
        final Map<String, Conversation> conversations = new HashMap<>();
        final Set<String> listed = new LinkedHashSet<>();
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, Class<? extends MessageContent>> TYPES = new HashMap<>();

    private final Map<String, Store> mStores = new HashMap<>();
    private int mNextId = 1;
    private String mUserId;
    private int mAttempts;
    private ConnectionStatusListener.ConnectionStatus mStatus = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        synchronized (TYPES) {
            TYPES.put(type.getAnnotation(MessageTag.class).value(), type);
        }
    }

    /**
     * Connects on a background thread; the callback (may be null) answers on the main thread.
     * Without the ychat.im.url property, or when the server can't be reached, the client stays
     * disconnected.
     */
    public static void connect(final String token, final ConnectCallback callback) {
        final int attempt;
        synchronized (INSTANCE) {
            INSTANCE.mStatus = ConnectionStatusListener.ConnectionStatus.CONNECTING;
            attempt = ++INSTANCE.mAttempts;
        }
        new Thread(() -> {
            String userId = null;
            ConnectionErrorCode error = ConnectionErrorCode.RC_NET_UNAVAILABLE;
            try {
                URL url = new URL(System.getProperty("ychat.im.url") + "/im/connect?token=" + URLEncoder.encode(token, "UTF-8"));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                int code = connection.getResponseCode();
                if (code == 200) {
                    try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                        userId = new Gson().fromJson(reader, JsonObject.class).get("userId").getAsString();
                    }
                } else if (code >= 400 && code < 500) {
                    error = ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT;
                }
                connection.disconnect();
            } catch (Exception e) {
                userId = null;
            }
            final String id = userId;
            final ConnectionErrorCode errorCode = error;
            synchronized (INSTANCE) {
                // A later connect or a logout has made this answer stale.
                if (attempt != INSTANCE.mAttempts) {
                    return;
                }
                INSTANCE.mUserId = id;
                INSTANCE.mStatus = id != null ? ConnectionStatusListener.ConnectionStatus.CONNECTED
                        : ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
            }
            if (callback != null) {
                MAIN.post(() -> {
                    if (id != null) {
                        callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
                        callback.onSuccess(id);
                    } else {
                        callback.onError(errorCode);
                    }
                });
            }
        }).start();
    }

    public synchronized void logout() {
        mAttempts++;
        mUserId = null;
        mStatus = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    }

    public synchronized String getCurrentUserId() {
        return mUserId;
    }

    public synchronized ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return mStatus;
    }

    /**
     * Stores an outgoing message (SENT when connected, FAILED otherwise) and reports it to the
     * callback (may be null): onAttached, then onSuccess (after onProgress 100 for a media
     * callback) or onError. There is no file server for the IM here, so an image's local file
     * stands as its uploaded (remote) copy.
     */
    public void sendMessage(final Message message, String pushContent, String pushData, final IRongCallback.ISendMessageCallback callback) {
        if (message.getContent() instanceof ImageMessage && ((ImageMessage) message.getContent()).getRemoteUri() == null) {
            ((ImageMessage) message.getContent()).setRemoteUri(((ImageMessage) message.getContent()).getLocalUri());
        }
        boolean stored;
        synchronized (this) {
            boolean connected = mStatus == ConnectionStatusListener.ConnectionStatus.CONNECTED;
            message.setSenderUserId(mUserId);
            message.setMessageDirection(Message.MessageDirection.SEND);
            message.setSentStatus(connected ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
            message.setSentTime(System.currentTimeMillis());
            stored = store(message);
        }
        if (stored) {
            changed(message.getConversationType(), message.getTargetId());
        }
        if (callback == null) {
            return;
        }
        final boolean ok = stored;
        MAIN.post(() -> {
            if (!ok) {
                callback.onError(message, ErrorCode.PARAMETER_ERROR);
                return;
            }
            callback.onAttached(message);
            if (message.getSentStatus() == Message.SentStatus.SENT) {
                if (callback instanceof IRongCallback.ISendMediaMessageCallback) {
                    ((IRongCallback.ISendMediaMessageCallback) callback).onProgress(message, 100);
                }
                callback.onSuccess(message);
            } else {
                callback.onError(message, ErrorCode.RC_NET_UNAVAILABLE);
            }
        });
    }

    public void sendImageMessage(Conversation.ConversationType type, String targetId, ImageMessage content, String pushContent,
                                 String pushData, SendImageMessageCallback callback) {
        sendMessage(Message.obtain(targetId, type, content), pushContent, pushData, callback);
    }

    /**
     * Stores a message as received from senderUserId; a counted type not yet read adds to the
     * conversation's unread count.
     */
    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content, ResultCallback<Message> callback) {
        Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(senderUserId);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSentStatus(Message.SentStatus.SENT);
        message.setReceivedStatus(receivedStatus);
        message.setSentTime(System.currentTimeMillis());
        boolean stored;
        synchronized (this) {
            stored = store(message);
            if (stored && !receivedStatus.isRead()
                    && (content.getClass().getAnnotation(MessageTag.class).flag() & MessageTag.ISCOUNTED) != 0) {
                Conversation conversation = state(type, targetId);
                conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
            }
        }
        if (stored) {
            changed(type, targetId);
            result(callback, message);
        } else {
            error(callback, ErrorCode.PARAMETER_ERROR);
        }
    }

    /**
     * Up to count messages older than oldestMessageId (-1: from the newest), newest first; a null
     * objectName takes every type.
     */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, String objectName, int oldestMessageId,
                                   int count, ResultCallback<List<Message>> callback) {
        getHistoryMessages(type, targetId, objectName, oldestMessageId, count, RongCommonDefine.GetMessageDirection.FRONT, callback);
    }

    /**
     * Up to count messages before (FRONT) or after (BEHIND) messageId, nearest first.
     */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, String objectName, int messageId,
                                   int count, RongCommonDefine.GetMessageDirection direction, ResultCallback<List<Message>> callback) {
        boolean front = direction == RongCommonDefine.GetMessageDirection.FRONT;
        List<Message> result = new ArrayList<>();
        synchronized (this) {
            List<Stored> all = store().messages;
            for (int i = front ? all.size() - 1 : 0; i >= 0 && i < all.size() && result.size() < count; i += front ? -1 : 1) {
                Stored s = all.get(i);
                boolean inRange = front ? messageId <= 0 || s.id < messageId : s.id > messageId;
                if (inRange && s.type == type && s.targetId.equals(targetId)
                        && (objectName == null || objectName.equals(s.objectName))) {
                    result.add(decode(s));
                }
            }
        }
        result(callback, result);
    }

    /**
     * Text messages of the conversation containing keyword, newest first, sent before beginTime
     * (0: from the newest), at most count.
     */
    public void searchMessages(Conversation.ConversationType type, String targetId, String keyword, int count, long beginTime,
                               ResultCallback<List<Message>> callback) {
        List<Message> result = new ArrayList<>();
        synchronized (this) {
            List<Stored> all = store().messages;
            for (int i = all.size() - 1; i >= 0 && result.size() < count && !keyword.isEmpty(); i--) {
                Stored s = all.get(i);
                if (s.type == type && s.targetId.equals(targetId) && (beginTime <= 0 || s.time < beginTime)) {
                    Message message = decode(s);
                    if (message.getContent() instanceof TextMessage
                            && ((TextMessage) message.getContent()).getContent().contains(keyword)) {
                        result.add(message);
                    }
                }
            }
        }
        result(callback, result);
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        List<Conversation> touched = new ArrayList<>();
        synchronized (this) {
            for (Iterator<Stored> it = store().messages.iterator(); it.hasNext(); ) {
                Stored s = it.next();
                for (int id : messageIds) {
                    if (s.id == id) {
                        it.remove();
                        touched.add(state(s.type, s.targetId));
                    }
                }
            }
        }
        for (Conversation conversation : touched) {
            EventBus.getDefault().post(conversation);
        }
        result(callback, true);
    }

    /**
     * Deletes every message of the conversation and its unread count.
     */
    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (this) {
            for (Iterator<Stored> it = store().messages.iterator(); it.hasNext(); ) {
                Stored s = it.next();
                if (s.type == type && s.targetId.equals(targetId)) {
                    it.remove();
                }
            }
            state(type, targetId).setUnreadMessageCount(0);
        }
        changed(type, targetId);
        result(callback, true);
    }

    /**
     * Takes the conversation off the list (and unpins it) until its next message; its messages and
     * notification setting stay.
     */
    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (this) {
            store().listed.remove(key(type, targetId));
            state(type, targetId).setTop(false);
            state(type, targetId).setUnreadMessageCount(0);
        }
        changed(type, targetId);
        result(callback, true);
    }

    /**
     * Replaces a stored message's content with the given one (encoded again).
     */
    public void setMessageContent(int messageId, MessageContent content, ResultCallback<Boolean> callback) {
        Stored found = null;
        synchronized (this) {
            for (Stored s : store().messages) {
                if (s.id == messageId) {
                    found = s;
                    s.objectName = content.getClass().getAnnotation(MessageTag.class).value();
                    s.data = content.encode();
                }
            }
        }
        if (found == null) {
            error(callback, ErrorCode.PARAMETER_ERROR);
            return;
        }
        changed(found.type, found.targetId);
        result(callback, true);
    }

    /**
     * The listed conversations of the given types (all types when none are given), pinned ones
     * first, then by latest message, newest first.
     */
    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        List<Conversation> result = new ArrayList<>();
        synchronized (this) {
            for (String key : store().listed) {
                Conversation conversation = store().conversations.get(key);
                if (types.length == 0 || Arrays.asList(types).contains(conversation.getConversationType())) {
                    conversation.setLatestMessage(latest(conversation));
                    result.add(conversation);
                }
            }
        }
        Collections.sort(result, (a, b) -> a.isTop() != b.isTop() ? (a.isTop() ? -1 : 1)
                : Long.compare(time(b), time(a)));
        result(callback, result);
    }

    /**
     * The conversation's state, or null when it has never had a message or a setting.
     */
    public void getConversation(Conversation.ConversationType type, String targetId, ResultCallback<Conversation> callback) {
        Conversation conversation;
        synchronized (this) {
            conversation = store().conversations.get(key(type, targetId));
            if (conversation != null) {
                conversation.setLatestMessage(latest(conversation));
            }
        }
        result(callback, conversation);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop, ResultCallback<Boolean> callback) {
        synchronized (this) {
            state(type, targetId).setTop(isTop);
            if (isTop) {
                store().listed.add(key(type, targetId));
            }
        }
        changed(type, targetId);
        result(callback, true);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        Conversation.ConversationNotificationStatus status;
        synchronized (this) {
            status = state(type, targetId).getNotificationStatus();
        }
        result(callback, status);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        synchronized (this) {
            state(type, targetId).setNotificationStatus(status);
        }
        changed(type, targetId);
        result(callback, status);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (this) {
            state(type, targetId).setUnreadMessageCount(0);
        }
        changed(type, targetId);
        result(callback, true);
    }

    private Store store() {
        String user = mUserId == null ? "" : mUserId;
        Store store = mStores.get(user);
        if (store == null) {
            store = new Store();
            mStores.put(user, store);
        }
        return store;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.name() + "/" + targetId;
    }

    private Conversation state(Conversation.ConversationType type, String targetId) {
        Conversation conversation = store().conversations.get(key(type, targetId));
        if (conversation == null) {
            conversation = new Conversation(type, targetId);
            store().conversations.put(key(type, targetId), conversation);
        }
        return conversation;
    }

    /**
     * Stores the message under a new id; false when its content type is not registered.
     */
    private boolean store(Message message) {
        String objectName = message.getObjectName();
        synchronized (TYPES) {
            if (!TYPES.containsKey(objectName)) {
                return false;
            }
        }
        Stored s = new Stored();
        s.id = mNextId++;
        s.type = message.getConversationType();
        s.targetId = message.getTargetId();
        s.sender = message.getSenderUserId();
        s.direction = message.getMessageDirection();
        s.sentStatus = message.getSentStatus();
        s.receivedStatus = message.getReceivedStatus();
        s.time = message.getSentTime();
        s.objectName = objectName;
        s.data = message.getContent().encode();
        store().messages.add(s);
        store().listed.add(key(s.type, s.targetId));
        state(s.type, s.targetId);
        message.setMessageId(s.id);
        return true;
    }

    private Message decode(Stored s) {
        MessageContent content;
        try {
            Class<? extends MessageContent> type;
            synchronized (TYPES) {
                type = TYPES.get(s.objectName);
            }
            content = type.getConstructor(byte[].class).newInstance((Object) s.data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot decode " + s.objectName, e);
        }
        Message message = Message.obtain(s.targetId, s.type, content);
        message.setMessageId(s.id);
        message.setSenderUserId(s.sender);
        message.setMessageDirection(s.direction);
        message.setSentStatus(s.sentStatus);
        message.setReceivedStatus(s.receivedStatus);
        message.setSentTime(s.time);
        return message;
    }

    private Message latest(Conversation conversation) {
        List<Stored> all = store().messages;
        for (int i = all.size() - 1; i >= 0; i--) {
            Stored s = all.get(i);
            if (s.type == conversation.getConversationType() && s.targetId.equals(conversation.getTargetId())) {
                return decode(s);
            }
        }
        return null;
    }

    private static long time(Conversation conversation) {
        return conversation.getLatestMessage() == null ? 0 : conversation.getLatestMessage().getSentTime();
    }

    private void changed(Conversation.ConversationType type, String targetId) {
        Conversation conversation;
        synchronized (this) {
            conversation = state(type, targetId);
        }
        EventBus.getDefault().post(conversation);
    }

    private static <T> void result(final ResultCallback<T> callback, final T value) {
        if (callback != null) {
            MAIN.post(() -> callback.onSuccess(value));
        }
    }

    private static void error(final ResultCallback<?> callback, final ErrorCode errorCode) {
        if (callback != null) {
            MAIN.post(() -> callback.onError(errorCode));
        }
    }
}
