package cn.cy.ychat.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the server stand-in: each user's collected chat images (collection/*). An item names the
 * image's URL and who sent it; its id (msgId) is what the app deletes it by.
 */
public class CollectedImages {

    /** One collected image as the app's CollectionItem reads it. */
    public static class Item {
        public int msgId;
        public String image;
        public String fromUserId;
        public String fromUserNickName;
        /** Path of the sender's avatar under the object store's public base (the app prefixes it). */
        public String fromUserHeadPortrait;
        /** Milliseconds, as text. */
        public String createTime;
    }

    /** Each user's items by user id, newest first. */
    public final Map<String, List<Item>> items = new ConcurrentHashMap<>();
    private final String objects;
    private int nextId = 1;

    public CollectedImages(StandInServer server) {
        objects = server.url() + "oss/images";
        server.route("GET", "collection/list", call -> StandInServer.ok(of(call.user())));
        server.route("POST", "collection/collect-image", call -> {
            Store.User user = call.user();
            Store.User from = server.store.users.get(call.need("fromUserId"));
            if (from == null) {
                throw new StandInServer.Fail("发送者不存在");
            }
            collect(user, from, call.need("image"));
            return StandInServer.ok(of(user));
        });
        server.route("POST", "collection/delete-image", call -> {
            int msgId = Integer.parseInt(call.need("msgId"));
            Store.User user = call.user();
            synchronized (this) {
                if (!of(user).removeIf(item -> item.msgId == msgId)) {
                    throw new StandInServer.Fail("收藏不存在");
                }
            }
            return StandInServer.ok(null);
        });
    }

    /** Adds the image sent by from to the user's collection. */
    public synchronized Item collect(Store.User user, Store.User from, String image) {
        Item item = new Item();
        item.msgId = nextId++;
        item.image = image;
        item.fromUserId = from.userId;
        item.fromUserNickName = from.nickName;
        item.fromUserHeadPortrait = from.headPortrait != null && from.headPortrait.startsWith(objects)
                ? from.headPortrait.substring(objects.length()) : from.headPortrait;
        item.createTime = String.valueOf(System.currentTimeMillis());
        of(user).add(0, item);
        return item;
    }

    /** The user's items, newest first. */
    public synchronized List<Item> of(Store.User user) {
        return items.computeIfAbsent(user.userId, id -> new ArrayList<>());
    }
}
