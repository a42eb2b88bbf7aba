package cn.cy.ychat.server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static cn.cy.ychat.server.StandInServer.map;
import static cn.cy.ychat.server.StandInServer.ok;

/**
 * Part of the server stand-in: red packets (redpacket/*). The sender pays the total from small
 * change (pay password checked) or through the payment gateway stand-in (settled at once). A single
 * packet (type 1) is all for the user it was sent to; a group packet is split among its count when
 * sent, equally (type 10) or at random (type 11, lucky), every share at least 1 cent and the shares
 * summing to the total. Each user grabs a packet once, a grab credits the share to the grabber's
 * small change, and a packet all gone refuses; a group whose leader forbade red packets (canGetRed 0)
 * refuses grabs. What is left after 24 hours goes back to the sender and the packet shows as
 * returned.
 */
public class RedPackets {

    public static final long DAY = 24 * 3600 * 1000L;
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A red packet: type 1 single, 10 equal shares, 11 lucky shares. */
    public static class Packet {
        public String id;
        public String senderId;
        /** Single packets: the user it is for. */
        public String toUserId;
        /** Group packets: the group it was sent in. */
        public String groupId;
        public int type;
        public long total;
        public int count;
        public String remark;
        public long sentAt;
        /** Shares not grabbed yet, in the order they go out. */
        public final List<Long> shares = new ArrayList<>();
        public final List<Grab> grabs = new ArrayList<>();
        public boolean returned;
    }

    public static class Grab {
        public String userId;
        public long money;
        public long time;
    }

    public final Map<String, Packet> packets = new ConcurrentHashMap<>();
    private final StandInServer server;

    public RedPackets(StandInServer server) {
        this.server = server;
        route("POST", "redpacket/send-single", call -> {
            Store.User user = call.user();
            Packet packet = new Packet();
            packet.toUserId = call.need("toUserId");
            if (server.store.users.get(packet.toUserId) == null) {
                throw new StandInServer.Fail("收红包的用户不存在");
            }
            packet.type = 1;
            packet.count = 1;
            return send(call, user, packet);
        });
        route("POST", "redpacket/send-group", call -> {
            Store.User user = call.user();
            Packet packet = new Packet();
            packet.groupId = call.need("toGroupId");
            member(packet.groupId, user);
            packet.type = Integer.parseInt(call.need("redEnvelopeType"));
            packet.count = Integer.parseInt(call.need("count"));
            if (packet.type != 10 && packet.type != 11) {
                throw new StandInServer.Fail("红包类型错误");
            }
            if (packet.count < 1) {
                throw new StandInServer.Fail("红包个数错误");
            }
            return send(call, user, packet);
        });
        route("GET", "redpacket/cover", call -> {
            Store.User user = call.user();
            Packet packet = find(call, user);
            JsonObject cover = sender(packet, user);
            cover.addProperty("status", packet.returned ? 2 : packet.shares.isEmpty() ? 1 : 0);
            cover.addProperty("isGrab", grabOf(packet, user) != null ? 1 : 0);
            cover.addProperty("redEnvelopeType", packet.type);
            return ok(cover);
        });
        route("POST", "redpacket/get-single", call -> {
            Store.User user = call.user();
            Packet packet = find(call, user);
            if (packet.type != 1 || !user.userId.equals(packet.toUserId)) {
                throw new StandInServer.Fail("这个红包不是发给你的");
            }
            return grab(packet, user);
        });
        route("POST", "redpacket/get-group", call -> {
            Store.User user = call.user();
            Packet packet = find(call, user);
            if (packet.groupId == null) {
                throw new StandInServer.Fail("这个红包不是群红包");
            }
            if (server.part(Groups.class).group(packet.groupId).canGetRed == 0) {
                throw new StandInServer.Fail("本群已禁止领取红包");
            }
            return grab(packet, user);
        });
        route("GET", "redpacket/info", call -> {
            Store.User user = call.user();
            Packet packet = find(call, user);
            List<Object> grabbers = new ArrayList<>();
            long grabbed = 0;
            for (Grab grab : packet.grabs) {
                grabbers.add(map("grabbedMoney", grab.money, "grabbedTime", grab.time,
                        "grabberInfo", server.part(Friends.class).view(server.store.users.get(grab.userId), user)));
                grabbed += grab.money;
            }
            boolean done = packet.grabs.size() == packet.count;
            return ok(map("redEnvelopeType", packet.type, "remark", packet.remark, "senderInfo", sender(packet, user),
                    "totalMoney", packet.total, "totalQuantity", packet.count, "grabbedMoney", grabbed,
                    "grabbedQuantity", packet.grabs.size(), "grabbers", grabbers, "grabHasFinishTime",
                    done ? (packet.grabs.get(packet.count - 1).time - packet.sentAt) / 1000 : 0));
        });
        // The group's packets, for a member (the "查" command in a group chat).
        route("GET", "redpacket/search-bill", call -> {
            Store.User user = call.user();
            String groupId = call.need("groupId");
            member(groupId, user);
            List<Object> bill = new ArrayList<>();
            for (Packet packet : packets.values()) {
                if (groupId.equals(packet.groupId)) {
                    expire(packet);
                    bill.add(map("redEnvelopeId", packet.id, "senderId", packet.senderId, "totalMoney", packet.total,
                            "totalQuantity", packet.count, "grabbedQuantity", packet.grabs.size(), "sentAt", packet.sentAt));
                }
            }
            return ok(bill);
        });
        // The packets the user received, newest first (RedpacketListFragment).
        route("GET", "redpacket/my-alipay", call -> {
            Store.User user = call.user();
            List<Map<String, Object>> received = new ArrayList<>();
            for (Packet packet : packets.values()) {
                Grab grab = grabOf(packet, user);
                if (grab != null) {
                    received.add(map("nickname", server.store.users.get(packet.senderId).nickName,
                            "timestamp", grab.time, "money", grab.money));
                }
            }
            received.sort((a, b) -> Long.compare((Long) b.get("timestamp"), (Long) a.get("timestamp")));
            return ok(received);
        });
    }

    /** Registers a path whose handler runs under this part's lock. */
    private void route(String method, String path, StandInServer.Handler handler) {
        server.route(method, path, call -> {
            synchronized (this) {
                return handler.handle(call);
            }
        });
    }

    /** Pays the packet (payType 0 small change, 1 Alipay, 2 WeChat), splits it and keeps it. */
    private Object send(StandInServer.Call call, Store.User user, Packet packet) {
        packet.id = UUID.randomUUID().toString();
        packet.senderId = user.userId;
        packet.total = Long.parseLong(call.need("money"));
        packet.remark = call.param("remark");
        if (packet.total < packet.count) {
            throw new StandInServer.Fail(packet.count == 1 ? "金额错误" : "单个红包金额不可低于0.01元");
        }
        String payType = call.need("payType");
        String charge = null;
        if (payType.equals("0")) {
            server.part(Wallet.class).pay(user, call.param("payPassword"), packet.total, Wallet.RED_PACKET,
                    "发出红包").otTradingId = packet.id;
        } else if (payType.equals("1") || payType.equals("2")) {
            charge = "order=" + packet.id + "&money=" + packet.total;
        } else {
            throw new StandInServer.Fail("支付方式错误");
        }
        long left = packet.total;
        for (int i = packet.count; i > 1; i--) {
            // Equal shares give the odd cents to the first ones; a lucky share is 1 cent up to twice
            // the mean of what is left, leaving at least 1 cent for each share after it.
            long share = packet.type == 11
                    ? 1 + (long) (RANDOM.nextDouble() * Math.min(left - (i - 1), 2 * left / i))
                    : packet.total / packet.count + (packet.count - i < packet.total % packet.count ? 1 : 0);
            packet.shares.add(share);
            left -= share;
        }
        packet.shares.add(left);
        packet.sentAt = System.currentTimeMillis();
        packets.put(packet.id, packet);
        return ok(map("redEnvelopeId", packet.id, "charge", charge));
    }

    /** The packet named by the call, for its sender, its receiver or its group's members; expired first. */
    private Packet find(StandInServer.Call call, Store.User user) {
        Packet packet = packets.get(call.need("redEnvelopeId"));
        if (packet == null) {
            throw new StandInServer.Fail("红包不存在");
        }
        if (packet.groupId != null) {
            member(packet.groupId, user);
        } else if (!user.userId.equals(packet.senderId) && !user.userId.equals(packet.toUserId)) {
            throw new StandInServer.Fail("这个红包不是发给你的");
        }
        expire(packet);
        return packet;
    }

    /** After 24 hours what is left goes back to the sender. */
    private void expire(Packet packet) {
        if (!packet.returned && !packet.shares.isEmpty() && System.currentTimeMillis() - packet.sentAt > DAY) {
            long left = 0;
            for (long share : packet.shares) {
                left += share;
            }
            packet.shares.clear();
            packet.returned = true;
            server.part(Wallet.class).credit(server.store.users.get(packet.senderId), left, Wallet.RED_PACKET,
                    "红包退款").otTradingId = packet.id;
        }
    }

    /** Gives the user the next share; receiveStatus 0 when that was the last one, 1 when some are left. */
    private Object grab(Packet packet, Store.User user) {
        if (packet.returned) {
            throw new StandInServer.Fail("红包已过期");
        }
        if (grabOf(packet, user) != null) {
            throw new StandInServer.Fail("你已领取过这个红包");
        }
        if (packet.shares.isEmpty()) {
            throw new StandInServer.Fail("手慢了，红包派完了");
        }
        Grab grab = new Grab();
        grab.userId = user.userId;
        grab.money = packet.shares.remove(0);
        grab.time = System.currentTimeMillis();
        packet.grabs.add(grab);
        server.part(Wallet.class).credit(user, grab.money, Wallet.RED_PACKET, "领取红包").otTradingId = packet.id;
        JsonObject reply = sender(packet, user);
        reply.addProperty("receiveStatus", packet.shares.isEmpty() ? 0 : 1);
        reply.addProperty("redEnvelopeType", packet.type);
        return ok(reply);
    }

    private JsonObject sender(Packet packet, Store.User viewer) {
        return server.part(Friends.class).view(server.store.users.get(packet.senderId), viewer);
    }

    private static Grab grabOf(Packet packet, Store.User user) {
        for (Grab grab : packet.grabs) {
            if (grab.userId.equals(user.userId)) {
                return grab;
            }
        }
        return null;
    }

    /** Fails unless the user is a member of the group. */
    private void member(String groupId, Store.User user) {
        if (!server.part(Groups.class).isMember(groupId, user.userId)) {
            throw new StandInServer.Fail("你不在该群中");
        }
    }
}
