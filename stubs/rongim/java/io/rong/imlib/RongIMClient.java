package io.rong.imlib;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.rong.eventbus.EventBus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.SightMessage;
import io.rong.message.TextMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the RongCloud IM SDK's RongIMClient, the IM client. connect() asks the server
 * stand-in whose token it is: GET ${ychat.im.url}/im/connect?token=TOKEN answers 200 with
 * {"userId":"..."}, or a 4xx status for an unknown token. Each signed-in user's conversations and
 * messages are kept in memory: a message is stored as its content's encode() bytes and object name
 * and read back through the registered content class's byte[] constructor. Results are answered on
 * the main thread, and every change to a conversation is posted on the EventBus as that
 * Conversation, and the status a connect ends in as that ConnectionStatus, so that open IM screens
 * redraw.
 * Delivery goes through the IM server (stubs/server, Im): a sent message is posted to
 * im/send?token=TOKEN as {type, targetId, objectName, content (the encoded bytes in Base64),
 * sentTime[, userIds]}, its local media first put into the server's object store; what arrived for
 * the user (GET im/fetch?token=TOKEN, a list of {type, targetId, senderUserId, objectName, content,
 * sentTime}) is taken on connect and whenever the conversation list or a history is read.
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
    /** The IM server's requests and the reads that fetch first, one at a time and in order. */
    private static final ExecutorService IO = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "im");
        thread.setDaemon(true);
        return thread;
    });
    /** Held (before the client's own lock) while a fetch stores for its user, so that no sign-in or out switches the user under it. */
    private static final Object FETCH = new Object();
    private static final Map<String, Class<? extends MessageContent>> TYPES = new HashMap<>();

    private final Map<String, Store> mStores = new HashMap<>();
    private int mNextId = 1;
    private String mUserId;
    private String mToken;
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
            synchronized (FETCH) {
                synchronized (INSTANCE) {
                    // A later connect or a logout has made this answer stale.
                    if (attempt != INSTANCE.mAttempts) {
                        return;
                    }
                    INSTANCE.mUserId = id;
                    INSTANCE.mToken = id != null ? token : null;
                }
                // What arrived while the user was away is there once connected.
                INSTANCE.fetch();
                synchronized (INSTANCE) {
                    if (attempt != INSTANCE.mAttempts) {
                        return;
                    }
                    INSTANCE.mStatus = id != null ? ConnectionStatusListener.ConnectionStatus.CONNECTED
                            : ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
                }
            }
            EventBus.getDefault().post(INSTANCE.getCurrentConnectionStatus());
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

    public void logout() {
        synchronized (FETCH) {
            synchronized (this) {
                mAttempts++;
                mUserId = null;
                mToken = null;
                mStatus = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
            }
        }
    }

    public synchronized String getCurrentUserId() {
        return mUserId;
    }

    public synchronized ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return mStatus;
    }

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        // pushContent and pushData are dropped here. The SDK sends them with the message for the
        // remote push notification.
        send(message, null, callback);
    }

    /**
     * Sends to the listed members of the conversation only.
     */
    public void sendDirectionalMessage(Conversation.ConversationType type, String targetId, MessageContent content, String[] userIds,
                                       String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        send(Message.obtain(targetId, type, content), userIds, callback);
    }

    /**
     * Stores an outgoing message and reports it to the callback (may be null) as onAttached; then
     * posts it to the IM server (local media uploaded first, the stored copy keeping their URLs):
     * SENT when the server took it, FAILED otherwise (at once when not connected), reported as
     * onSuccess (after onProgress 100 for a media callback) or onError. userIds (may be null)
     * limits a group message to those members.
     */
    private void send(final Message message, final String[] userIds, final IRongCallback.ISendMessageCallback callback) {
        final boolean connected;
        final String token;
        boolean stored;
        synchronized (this) {
            connected = mStatus == ConnectionStatusListener.ConnectionStatus.CONNECTED;
            token = mToken;
            message.setSenderUserId(mUserId);
            message.setMessageDirection(Message.MessageDirection.SEND);
            message.setSentStatus(connected ? Message.SentStatus.SENDING : Message.SentStatus.FAILED);
            message.setSentTime(System.currentTimeMillis());
            stored = store(message);
        }
        if (!stored) {
            if (callback != null) {
                MAIN.post(() -> callback.onError(message, ErrorCode.PARAMETER_ERROR));
            }
            return;
        }
        changed(message.getConversationType(), message.getTargetId());
        if (callback != null) {
            MAIN.post(() -> callback.onAttached(message));
        }
        if (!connected) {
            sent(message, callback);
            return;
        }
        IO.execute(() -> {
            boolean ok;
            try {
                JsonObject body = new JsonObject();
                body.addProperty("type", message.getConversationType().name());
                body.addProperty("targetId", message.getTargetId());
                body.addProperty("objectName", message.getObjectName());
                body.addProperty("content", Base64.getEncoder().encodeToString(wire(message.getContent()).encode()));
                body.addProperty("sentTime", message.getSentTime());
                if (userIds != null) {
                    body.add("userIds", new Gson().toJsonTree(userIds));
                }
                request("POST", "/im/send?token=" + URLEncoder.encode(token, "UTF-8"), body.toString().getBytes(StandardCharsets.UTF_8));
                ok = true;
            } catch (IOException e) {
                ok = false;
            }
            synchronized (this) {
                message.setSentStatus(ok ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
                Store store = mStores.get(message.getSenderUserId());
                for (Stored s : store.messages) {
                    if (s.id == message.getMessageId()) {
                        s.sentStatus = message.getSentStatus();
                        s.data = message.getContent().encode();
                    }
                }
            }
            changed(message.getConversationType(), message.getTargetId());
            sent(message, callback);
        });
    }

    private static void sent(final Message message, final IRongCallback.ISendMessageCallback callback) {
        if (callback == null) {
            return;
        }
        MAIN.post(() -> {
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

    /**
     * The content as its receivers get it: a picture's or a video's local files uploaded and only
     * their URLs sent; the sender's content keeps its files and learns the uploaded URL.
     */
    private static MessageContent wire(MessageContent content) throws IOException {
        if (content instanceof ImageMessage) {
            ImageMessage image = (ImageMessage) content;
            if (image.getRemoteUri() == null) {
                image.setRemoteUri(upload(image.getLocalUri()));
            }
            ImageMessage sent = ImageMessage.obtain(upload(image.getThumUri()), null);
            sent.setRemoteUri(image.getRemoteUri());
            return sent;
        }
        if (content instanceof SightMessage) {
            SightMessage sight = (SightMessage) content;
            if (sight.getMediaUrl() == null) {
                sight.setMediaUrl(upload(sight.getLocalPath()));
            }
            SightMessage sent = SightMessage.obtain(null, sight.getDuration());
            sent.setMediaUrl(sight.getMediaUrl());
            return sent;
        }
        return content;
    }

    /**
     * Puts a local file into the IM server's object store and answers its URL; any other URI is
     * answered as it is.
     */
    private static Uri upload(Uri uri) throws IOException {
        if (uri == null || !"file".equals(uri.getScheme())) {
            return uri;
        }
        String name = UUID.randomUUID() + "-" + uri.getLastPathSegment();
        Uri base = Uri.parse(System.getProperty("ychat.im.url"));
        request("PUT", base.buildUpon().appendPath("im-media").appendPath(name).build().getEncodedPath(),
                Files.readAllBytes(new File(uri.getPath()).toPath()));
        return base.buildUpon().appendEncodedPath("oss/images/im-media").appendPath(name).build();
    }

    /**
     * A request to the IM server; answers the body of a 200 reply, else throws.
     */
    private static byte[] request(String method, String path, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("ychat.im.url") + path).openConnection();
        try {
            connection.setRequestMethod(method);
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            if (connection.getResponseCode() != 200) {
                throw new IOException(method + " " + path + ": " + connection.getResponseCode());
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    reply.write(buffer, 0, n);
                }
            }
            return reply.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Takes what the IM server kept for the current user and stores each as received from its
     * sender, then posts every conversation that changed. Runs off the main thread.
     */
    private void fetch() {
        Set<Conversation> changed = new LinkedHashSet<>();
        synchronized (FETCH) {
            String token;
            synchronized (this) {
                token = mToken;
            }
            if (token == null) {
                return;
            }
            JsonArray arrived;
            try {
                arrived = new Gson().fromJson(new String(request("GET", "/im/fetch?token=" + URLEncoder.encode(token, "UTF-8"), null),
                        StandardCharsets.UTF_8), JsonArray.class);
            } catch (IOException e) {
                return;
            }
            synchronized (this) {
                for (JsonElement each : arrived) {
                    JsonObject m = each.getAsJsonObject();
                    MessageContent content = content(m.get("objectName").getAsString(),
                            Base64.getDecoder().decode(m.get("content").getAsString()));
                    if (content == null) {
                        continue;
                    }
                    Message message = Message.obtain(m.get("targetId").getAsString(),
                            Conversation.ConversationType.valueOf(m.get("type").getAsString()), content);
                    message.setSenderUserId(m.get("senderUserId").getAsString());
                    message.setSentTime(m.get("sentTime").getAsLong());
                    receive(message, new Message.ReceivedStatus(0));
                    changed.add(state(message.getConversationType(), message.getTargetId()));
                }
            }
        }
        for (Conversation conversation : changed) {
            EventBus.getDefault().post(conversation);
        }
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
        message.setSentTime(System.currentTimeMillis());
        boolean stored;
        synchronized (this) {
            stored = receive(message, receivedStatus);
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
     * Up to count messages before (FRONT) or after (BEHIND) messageId, nearest first, once what
     * arrived for the user has been fetched.
     */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, String objectName, int messageId,
                                   int count, RongCommonDefine.GetMessageDirection direction, ResultCallback<List<Message>> callback) {
        IO.execute(() -> {
            fetch();
            boolean front = direction == RongCommonDefine.GetMessageDirection.FRONT;
            List<Message> result = new ArrayList<>();
            String user;
            synchronized (this) {
                user = mUserId;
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
            answer(user, callback, result);
        });
    }

    /**
     * The stored message with the given id, or null when there is none.
     */
    public void getMessage(int messageId, ResultCallback<Message> callback) {
        Message found = null;
        synchronized (this) {
            for (Stored s : store().messages) {
                if (s.id == messageId) {
                    found = decode(s);
                }
            }
        }
        result(callback, found);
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
     * first, then by latest message, newest first, once what arrived for the user has been fetched.
     */
    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        IO.execute(() -> {
            fetch();
            List<Conversation> result = new ArrayList<>();
            String user;
            synchronized (this) {
                user = mUserId;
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
            answer(user, callback, result);
        });
    }

    /**
     * The unread messages of the listed conversations of the given types, as stored now.
     */
    public void getUnreadCount(ResultCallback<Integer> callback, Conversation.ConversationType... types) {
        int count = 0;
        synchronized (this) {
            for (String key : store().listed) {
                Conversation conversation = store().conversations.get(key);
                if (Arrays.asList(types).contains(conversation.getConversationType())) {
                    count += conversation.getUnreadMessageCount();
                }
            }
        }
        result(callback, count);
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
     * Stores a message as received; a counted type not yet read adds to the conversation's unread
     * count. False when its content type is not registered.
     */
    private boolean receive(Message message, Message.ReceivedStatus receivedStatus) {
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSentStatus(Message.SentStatus.SENT);
        message.setReceivedStatus(receivedStatus);
        if (!store(message)) {
            return false;
        }
        if (!receivedStatus.isRead()
                && (message.getContent().getClass().getAnnotation(MessageTag.class).flag() & MessageTag.ISCOUNTED) != 0) {
            Conversation conversation = state(message.getConversationType(), message.getTargetId());
            conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        }
        return true;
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

    /**
     * The content rebuilt from its bytes through its registered type; null for a type not registered.
     */
    private static MessageContent content(String objectName, byte[] data) {
        Class<? extends MessageContent> type;
        synchronized (TYPES) {
            type = TYPES.get(objectName);
        }
        try {
            return type == null ? null : type.getConstructor(byte[].class).newInstance((Object) data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot decode " + objectName, e);
        }
    }

    private Message decode(Stored s) {
        Message message = Message.obtain(s.targetId, s.type, content(s.objectName, s.data));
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

    /**
     * Answers what was read for the user, unless another user (or none) is signed in by then.
     */
    private <T> void answer(final String user, final ResultCallback<T> callback, final T value) {
        if (callback != null) {
            MAIN.post(() -> {
                if (Objects.equals(user, getCurrentUserId())) {
                    callback.onSuccess(value);
                }
            });
        }
    }

    private static void error(final ResultCallback<?> callback, final ErrorCode errorCode) {
        if (callback != null) {
            MAIN.post(() -> callback.onError(errorCode));
        }
    }
}
