package cn.cy.ychat.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static cn.cy.ychat.server.StandInServer.map;
import static cn.cy.ychat.server.StandInServer.ok;

/**
 * Part of the server stand-in: friends (friend/*) and another user's card (user/other-info).
 * A friend request to a user whose needVerifyWhenAddMe is 1 waits until that user accepts it;
 * otherwise the two become friends at once. Friendship goes both ways, each side with its own note
 * name. A user on someone's black list is hidden from that someone's friends and can't ask them.
 */
public class Friends {

    /** A friend request as the app's NewFriendItem reads it; makingStatus 0 waits, 1 is accepted. */
    public static class Request {
        public String msgId;
        public String from;
        public String to;
        public String message;
        /** The note name the sender gave the target. */
        public String noteName;
        public int makingStatus;
    }

    /** Each user's friends: friend id to this user's note name for them ("" for none). */
    private final Map<String, Map<String, String>> friends = new ConcurrentHashMap<>();
    /** Every request, newest first. */
    public final List<Request> requests = new CopyOnWriteArrayList<>();
    private final Map<String, Set<String>> blackLists = new ConcurrentHashMap<>();
    private final Store store;

    public Friends(StandInServer server) {
        store = server.store;
        server.route("GET", "friend/list", call -> {
            Store.User user = call.user();
            List<JsonObject> list = new ArrayList<>();
            for (String id : of(user.userId).keySet()) {
                if (!blackList(user.userId).contains(id)) {
                    list.add(view(store.users.get(id), user));
                }
            }
            return ok(map("friends", list));
        });
        server.route("GET", "user/other-info", call -> ok(view(known(call.need("userId")), call.user())));
        server.route("GET", "friend/new-list", call -> {
            Store.User user = call.user();
            List<Object> list = new ArrayList<>();
            for (Request request : requests) {
                boolean sent = request.from.equals(user.userId);
                if (sent || request.to.equals(user.userId)) {
                    list.add(map("msgId", request.msgId, "message", request.message,
                            "makingStatus", request.makingStatus, "isSender", sent ? 1 : 0,
                            "friendInfo", view(store.users.get(sent ? request.to : request.from), user)));
                }
            }
            return ok(map("newFriends", list));
        });
        server.route("POST", "friend/make", this::make);
        server.route("POST", "friend/add", this::accept);
        server.route("POST", "friend/check", call -> {
            Store.User user = call.user();
            List<Object> list = new ArrayList<>();
            for (JsonElement phone : call.json().getAsJsonArray("mobilePhones")) {
                Store.User other = store.byPhone(phone.getAsString());
                list.add(other == null ? map("hasRegistered", 0, "isMyFriend", 0)
                        : map("hasRegistered", 1, "isMyFriend", areFriends(user, other) ? 1 : 0,
                        "friendInfo", view(other, user)));
            }
            return ok(map("friends", list));
        });
        server.route("GET", "friend/check-by-qr", call -> {
            Store.User user = call.user();
            Store.User other = known(call.need("userId"));
            return ok(map("isMyFriend", areFriends(user, other) ? 1 : 0,
                    "isNeedVerify", other.needVerifyWhenAddMe, "friendInfo", view(other, user)));
        });
        server.route("GET", "friend/black-list", call -> {
            Store.User user = call.user();
            List<JsonObject> list = new ArrayList<>();
            for (String id : blackList(user.userId)) {
                list.add(view(store.users.get(id), user));
            }
            return ok(map("blackUsers", list));
        });
        server.route("POST", "friend/add-black", call -> {
            blackList(call.user().userId).add(known(call.need("friendUserId")).userId);
            return ok(null);
        });
        server.route("POST", "friend/del-black", call -> {
            blackList(call.user().userId).remove(call.need("friendUserId"));
            return ok(null);
        });
    }

    private synchronized Object make(StandInServer.Call call) {
        Store.User user = call.user();
        Store.User other = known(call.need("friendUserId"));
        if (other == user) {
            throw new StandInServer.Fail("不能添加自己为好友");
        }
        if (areFriends(user, other)) {
            throw new StandInServer.Fail("对方已经是你的好友");
        }
        if (blackList(other.userId).contains(user.userId)) {
            throw new StandInServer.Fail("对方拒绝添加你为好友");
        }
        Request request = null;
        for (Request each : requests) {
            if (each.makingStatus == 0 && each.from.equals(user.userId) && each.to.equals(other.userId)) {
                request = each;
            }
        }
        if (request == null) {
            request = new Request();
            request.msgId = UUID.randomUUID().toString();
            request.from = user.userId;
            request.to = other.userId;
            requests.add(0, request);
        }
        request.message = call.param("message");
        request.noteName = call.param("noteName");
        if (other.needVerifyWhenAddMe != 1) {
            request.makingStatus = 1;
            befriend(user, other, request.noteName, null);
        }
        return ok(map("isMyFriend", request.makingStatus, "isNeedVerify", other.needVerifyWhenAddMe,
                "friendInfo", view(other, user)));
    }

    private synchronized Object accept(StandInServer.Call call) {
        Store.User user = call.user();
        Request request = null;
        for (Request each : requests) {
            if (each.msgId.equals(call.param("msgId")) && each.to.equals(user.userId)) {
                request = each;
            }
        }
        if (request == null) {
            throw new StandInServer.Fail("好友申请不存在");
        }
        if (request.makingStatus != 0) {
            throw new StandInServer.Fail("该申请已处理");
        }
        request.makingStatus = 1;
        befriend(store.users.get(request.from), user, request.noteName, call.param("noteName"));
        return ok(null);
    }

    /** Makes the two friends both ways, each with the note name given for the other (may be empty). */
    public void befriend(Store.User a, Store.User b, String aNoteForB, String bNoteForA) {
        of(a.userId).put(b.userId, aNoteForB == null ? "" : aNoteForB);
        of(b.userId).put(a.userId, bNoteForA == null ? "" : bNoteForA);
    }

    public boolean areFriends(Store.User a, Store.User b) {
        return of(a.userId).containsKey(b.userId);
    }

    /** The ids on the user's black list. */
    public Set<String> blackList(String userId) {
        return blackLists.computeIfAbsent(userId, id -> ConcurrentHashMap.newKeySet());
    }

    /** The user as the viewer sees them: their public record with the viewer's note name, if any. */
    public JsonObject view(Store.User user, Store.User viewer) {
        JsonObject view = StandInServer.GSON.toJsonTree(user.view()).getAsJsonObject();
        String note = of(viewer.userId).get(user.userId);
        if (note != null && !note.isEmpty()) {
            view.addProperty("noteName", note);
        }
        return view;
    }

    private Map<String, String> of(String userId) {
        return friends.computeIfAbsent(userId, id -> new ConcurrentHashMap<>());
    }

    private Store.User known(String userId) {
        Store.User user = store.users.get(userId);
        if (user == null) {
            throw new StandInServer.Fail("该用户不存在");
        }
        return user;
    }
}
