package cn.cy.ychat.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the server stand-in: the IM server's delivery. The IM client (stubs/rongim) posts each
 * message it sends to im/send and takes what arrived for its user from im/fetch, both with the IM
 * token that sign-in handed out. A private message is kept for its target user, a group message for
 * every member but the sender (only the listed ones for a directional message); each is handed over
 * once. The other parts send their own notices (a confirmed transfer, an invitation waiting for the
 * leader, money moved) through {@link #deliver} and {@link #systemNotice}.
 */
public class Im {

    /** The system account whose SYSTEM conversation holds the wallet's notices. */
    public static final String SYSTEM_USER = "2";

    /** A message as its receiver's client stores it: content is the content's encoded bytes in Base64. */
    static class Envelope {
        String type;
        String targetId;
        String senderUserId;
        String objectName;
        String content;
        long sentTime;
    }

    private final StandInServer server;
    private final Store store;
    private final Map<String, List<Envelope>> pending = new HashMap<>();

    public Im(StandInServer server) {
        this.server = server;
        store = server.store;
        server.route("POST", "im/send", call -> {
            Store.User sender = store.byImToken(call.param("token"));
            if (sender == null) {
                return status(401);
            }
            JsonObject body = call.json();
            String type = body.get("type").getAsString();
            String targetId = body.get("targetId").getAsString();
            Groups groups = server.part(Groups.class);
            List<String> to = new ArrayList<>();
            if (type.equals("PRIVATE") && store.users.containsKey(targetId)) {
                to.add(targetId);
            } else if (type.equals("GROUP") && groups.isMember(targetId, sender.userId)) {
                to.addAll(groups.members(targetId));
                to.remove(sender.userId);
            } else {
                return status(404);
            }
            if (body.has("userIds")) {
                List<String> listed = new ArrayList<>();
                for (JsonElement id : body.getAsJsonArray("userIds")) {
                    listed.add(id.getAsString());
                }
                to.retainAll(listed);
            }
            byte[] content = Base64.getDecoder().decode(body.get("content").getAsString());
            for (String userId : to) {
                deliver(userId, type, type.equals("PRIVATE") ? sender.userId : targetId, sender.userId,
                        body.get("objectName").getAsString(), content, body.get("sentTime").getAsLong());
            }
            return status(200);
        });
        server.route("GET", "im/fetch", call -> {
            Store.User user = store.byImToken(call.param("token"));
            if (user == null) {
                return status(401);
            }
            synchronized (pending) {
                List<Envelope> arrived = pending.remove(user.userId);
                return arrived == null ? new ArrayList<>() : arrived;
            }
        });
    }

    /** Keeps a message for the user, in the conversation of the type and target as that user sees it. */
    public void deliver(String userId, String type, String targetId, String senderUserId, String objectName,
                        byte[] content, long sentTime) {
        Envelope envelope = new Envelope();
        envelope.type = type;
        envelope.targetId = targetId;
        envelope.senderUserId = senderUserId;
        envelope.objectName = objectName;
        envelope.content = Base64.getEncoder().encodeToString(content);
        envelope.sentTime = sentTime;
        synchronized (pending) {
            pending.computeIfAbsent(userId, id -> new ArrayList<>()).add(envelope);
        }
    }

    /** Sends a message of the server's own now, its content given as the JSON its content class reads. */
    public void deliver(String userId, String type, String targetId, String senderUserId, String objectName,
                        Map<String, Object> content) {
        deliver(userId, type, targetId, senderUserId, objectName,
                StandInServer.GSON.toJson(content).getBytes(StandardCharsets.UTF_8), System.currentTimeMillis());
    }

    /** A notice of money moved (a SystemMessage of type "1") in the user's SYSTEM conversation. */
    public void systemNotice(Store.User user, String title, String content) {
        deliver(user.userId, "SYSTEM", SYSTEM_USER, SYSTEM_USER, "app:SystemMsg",
                StandInServer.map("type", "1", "title", title, "content", content));
    }

    private static StandInServer.Raw status(int status) {
        return new StandInServer.Raw(status, "text/plain", new byte[0]);
    }
}
