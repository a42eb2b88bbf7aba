package cn.cy.ychat.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static cn.cy.ychat.server.StandInServer.map;
import static cn.cy.ychat.server.StandInServer.ok;

/**
 * Part of the server stand-in: group chats (group/*). A group has one leader (the creator until he
 * hands it on), admins the leader names, and members. The leader and the admins rename the group,
 * change its avatar and switches and remove members (an admin only plain members); only the leader
 * posts the notice, names admins and hands the group on. Members invite their friends; in a group
 * with needInvite 1 everyone's invitation but the leader's waits for the leader to confirm it, as
 * does a join through the group's QR card: it is kept in {@link #invites} and sent to the leader in
 * the group's chat as an IM message (GroupInviteConfimMessage) that confirms it.
 */
public class Groups {

    /** One member's place in a group; inviteUserId is null for the creator and those who joined by QR. */
    public static class Member {
        public String nickNameInGroup;
        public String inviteUserId;
    }

    /** A group's state; the switches are 1 for allowed, as the app's GroupInfo reads them. */
    public static class Group {
        public String groupId;
        public String groupName;
        public String groupNotice;
        public long groupNoticeTime;
        public String groupHeadPortrait;
        public volatile String leaderId;
        public final Set<String> admins = ConcurrentHashMap.newKeySet();
        /** Member id to member, in joining order. */
        public final Map<String, Member> members = new LinkedHashMap<>();
        /** 1 when everyone but the leader and admins is muted, as the app reads it. */
        public int isCanTalk = 0;
        public int isAddFriend = 1;
        public int canGetRed = 1;
        /** 1: joining needs the leader's confirmation (no QR card). */
        public int needInvite;
    }

    /** An invitation waiting for the leader: the confirm message's inviteId and content (no inviter for a QR join). */
    public static class Invite {
        public String inviteId;
        public String groupId;
        public String inviterId;
        public List<String> userIds;
        public String content;
    }

    private final Map<String, Group> groups = new ConcurrentHashMap<>();
    /** Invitations waiting for their leader, by inviteId. */
    public final Map<String, Invite> invites = new ConcurrentHashMap<>();
    private int nextId = 1;
    private final StandInServer server;
    private final Store store;

    public Groups(StandInServer server) {
        this.server = server;
        store = server.store;
        server.route("POST", "group/create", this::create);
        server.route("GET", "group/list", call -> {
            Store.User user = call.user();
            List<JsonObject> list = new ArrayList<>();
            for (Group group : groups.values()) {
                if (isMember(group.groupId, user.userId)) {
                    list.add(info(group, user, false));
                }
            }
            return ok(list);
        });
        server.route("GET", "group/detail", call -> ok(info(member(call), call.user(), true)));
        server.route("GET", "group/members", call -> ok(info(member(call), call.user(), true).get("members")));
        server.route("GET", "group/setting", call -> ok(map("isAddFriend", member(call).isAddFriend)));
        server.route("POST", "group/can-top", call -> {
            member(call);
            return ok(null);
        });
        server.route("GET", "group/des-by-qr", call -> {
            call.user();
            Group group = group(call.need("groupId"));
            return ok(map("groupId", group.groupId, "groupName", group.groupName,
                    "groupHeadPortrait", group.groupHeadPortrait, "memberQuantity", members(group.groupId).size(),
                    "needInvite", group.needInvite));
        });
        server.route("POST", "group/modify", this::modify);
        server.route("POST", "group/invite", this::invite);
        server.route("POST", "group/sure-invite", this::sureInvite);
        server.route("POST", "group/delete-member", this::deleteMembers);
        server.route("GET", "group/leave", this::leave);
        server.route("POST", "group/notice", call -> {
            Group group = leader(call);
            synchronized (group) {
                group.groupNotice = call.param("groupNotice");
                group.groupNoticeTime = System.currentTimeMillis();
            }
            return ok(null);
        });
        server.route("POST", "group/admin-list", call -> {
            Group group = member(call);
            List<Object> list = new ArrayList<>();
            for (String id : group.admins) {
                Store.User admin = store.users.get(id);
                list.add(map("userId", id, "headPortrait", admin.headPortrait, "nickName", admin.nickName));
            }
            return ok(list);
        });
        server.route("POST", "group/add-admin", call -> admins(call, true));
        server.route("POST", "group/del-admin", call -> admins(call, false));
        server.route("POST", "group/change-leader", call -> {
            Group group = leader(call);
            synchronized (group) {
                String to = call.need("userId");
                if (!group.members.containsKey(to) || to.equals(group.leaderId)) {
                    throw new StandInServer.Fail("只能转让给其他群成员");
                }
                group.admins.remove(to);
                group.leaderId = to;
            }
            return ok(null);
        });
    }

    /** Creates a group led by the leader with the given members (ids); returns it. */
    public Group create(Store.User leader, String name, List<String> memberIds) {
        Group group = new Group();
        synchronized (this) {
            group.groupId = String.valueOf(nextId++);
        }
        group.groupName = name;
        group.leaderId = leader.userId;
        group.members.put(leader.userId, new Member());
        for (String id : memberIds) {
            group.members.put(id, joined(leader.userId));
        }
        groups.put(group.groupId, group);
        return group;
    }

    private Object create(StandInServer.Call call) {
        Store.User user = call.user();
        List<String> ids = ids(call);
        if (ids.isEmpty()) {
            throw new StandInServer.Fail("请选择群成员");
        }
        for (String id : ids) {
            Store.User other = store.users.get(id);
            if (other == null || !server.part(Friends.class).areFriends(user, other)) {
                throw new StandInServer.Fail("只能邀请好友入群");
            }
        }
        return ok(map("groupId", create(user, call.need("groupName"), ids).groupId));
    }

    private Object modify(StandInServer.Call call) {
        Group group = member(call);
        Store.User user = call.user();
        JsonObject body = call.json();
        synchronized (group) {
            if (body.has("myNickNameInGroup")) {
                group.members.get(user.userId).nickNameInGroup = call.param("myNickNameInGroup");
                return ok(null);
            }
            if (!isManager(group.groupId, user.userId)) {
                throw new StandInServer.Fail("只有群主和管理员可以修改");
            }
            if (body.has("groupName")) {
                group.groupName = call.need("groupName");
            }
            if (body.has("groupHeadPortrait")) {
                group.groupHeadPortrait = server.url() + "oss/images/" + call.need("groupHeadPortrait");
            }
            if (body.has("isCanTalk")) {
                group.isCanTalk = body.get("isCanTalk").getAsInt();
                group.isAddFriend = body.get("isAddFriend").getAsInt();
                group.canGetRed = body.get("canGetRed").getAsInt();
            }
        }
        return ok(null);
    }

    private Object invite(StandInServer.Call call) {
        Store.User user = call.user();
        Group group = group(call.need("groupId"));
        List<String> ids = ids(call);
        boolean byQr = !isMember(group.groupId, user.userId);
        if (byQr && !ids.equals(Arrays.asList(user.userId))) {
            throw new StandInServer.Fail("你不在该群中");
        }
        synchronized (group) {
            ids.removeAll(group.members.keySet());
            if (ids.isEmpty()) {
                throw new StandInServer.Fail("已在群中");
            }
            for (String id : ids) {
                Store.User other = store.users.get(id);
                if (other == null || !byQr && !server.part(Friends.class).areFriends(user, other)) {
                    throw new StandInServer.Fail("只能邀请好友入群");
                }
            }
            if (group.needInvite == 1 && !user.userId.equals(group.leaderId)) {
                Invite invite = new Invite();
                invite.inviteId = UUID.randomUUID().toString();
                invite.groupId = group.groupId;
                invite.inviterId = byQr ? null : user.userId;
                invite.userIds = ids;
                StringBuilder names = new StringBuilder();
                for (String id : ids) {
                    names.append(names.length() == 0 ? "" : "、").append(store.users.get(id).nickName);
                }
                invite.content = byQr ? names + "想通过二维码加入群聊"
                        : user.nickName + "想邀请" + names + "加入群聊";
                invites.put(invite.inviteId, invite);
                server.part(Im.class).deliver(group.leaderId, "GROUP", group.groupId, user.userId, "app:GroupConfirmMsg",
                        map("inviteId", invite.inviteId, "content", invite.content));
                return ok(map("isNeedGroupCreaterSure", 0));
            }
            for (String id : ids) {
                group.members.put(id, joined(byQr ? null : user.userId));
            }
        }
        return ok(map("isNeedGroupCreaterSure", 1));
    }

    private Object sureInvite(StandInServer.Call call) {
        Group group = leader(call);
        Invite invite = invites.get(call.need("inviteId"));
        if (invite == null || !invite.groupId.equals(group.groupId)) {
            throw new StandInServer.Fail("该邀请已处理");
        }
        synchronized (group) {
            invites.remove(invite.inviteId);
            for (String id : invite.userIds) {
                if (!group.members.containsKey(id)) {
                    group.members.put(id, joined(invite.inviterId));
                }
            }
        }
        return ok(null);
    }

    private Object deleteMembers(StandInServer.Call call) {
        Group group = member(call);
        Store.User user = call.user();
        synchronized (group) {
            if (!isManager(group.groupId, user.userId)) {
                throw new StandInServer.Fail("只有群主和管理员可以移除成员");
            }
            List<String> ids = ids(call);
            for (String id : ids) {
                if (!group.members.containsKey(id) || id.equals(user.userId)) {
                    throw new StandInServer.Fail("只能移除其他群成员");
                }
                if (isManager(group.groupId, id) && !user.userId.equals(group.leaderId)) {
                    throw new StandInServer.Fail("管理员不能移除群主或其他管理员");
                }
            }
            for (String id : ids) {
                group.members.remove(id);
                group.admins.remove(id);
            }
        }
        return ok(null);
    }

    /** A leader who leaves hands the group to the first admin, else to the member who joined first. */
    private Object leave(StandInServer.Call call) {
        Group group = member(call);
        String userId = call.user().userId;
        synchronized (group) {
            group.members.remove(userId);
            group.admins.remove(userId);
            if (group.members.isEmpty()) {
                groups.remove(group.groupId);
            } else if (userId.equals(group.leaderId)) {
                group.leaderId = group.admins.isEmpty() ? group.members.keySet().iterator().next()
                        : group.admins.iterator().next();
                group.admins.remove(group.leaderId);
            }
        }
        return ok(null);
    }

    private Object admins(StandInServer.Call call, boolean add) {
        Group group = leader(call);
        synchronized (group) {
            List<String> ids = Arrays.asList(call.need("userIds").split(","));
            for (String id : ids) {
                if (!group.members.containsKey(id) || id.equals(group.leaderId)) {
                    throw new StandInServer.Fail("只能设置其他群成员为管理员");
                }
            }
            if (add) {
                group.admins.addAll(ids);
            } else {
                group.admins.removeAll(ids);
            }
        }
        return ok(null);
    }

    /** The group, or a failure when there is none with that id. */
    public Group group(String groupId) {
        Group group = groupId == null ? null : groups.get(groupId);
        if (group == null) {
            throw new StandInServer.Fail("群不存在");
        }
        return group;
    }

    /** The ids of the group's members in joining order (empty for no such group). */
    public List<String> members(String groupId) {
        Group group = groups.get(groupId);
        if (group == null) {
            return new ArrayList<>();
        }
        synchronized (group) {
            return new ArrayList<>(group.members.keySet());
        }
    }

    public boolean isMember(String groupId, String userId) {
        return members(groupId).contains(userId);
    }

    public boolean isLeader(String groupId, String userId) {
        return isMember(groupId, userId) && userId.equals(groups.get(groupId).leaderId);
    }

    /** The leader or an admin. */
    public boolean isManager(String groupId, String userId) {
        return isLeader(groupId, userId) || isMember(groupId, userId) && groups.get(groupId).admins.contains(userId);
    }

    /** The group the call names, which its user must be in. */
    private Group member(StandInServer.Call call) {
        Group group = group(call.need("groupId"));
        if (!isMember(group.groupId, call.user().userId)) {
            throw new StandInServer.Fail("你已不在该群中");
        }
        return group;
    }

    private Group leader(StandInServer.Call call) {
        Group group = member(call);
        if (!isLeader(group.groupId, call.user().userId)) {
            throw new StandInServer.Fail("只有群主可以操作");
        }
        return group;
    }

    private Member joined(String inviterId) {
        Member member = new Member();
        member.inviteUserId = inviterId;
        return member;
    }

    private static List<String> ids(StandInServer.Call call) {
        List<String> ids = new ArrayList<>();
        JsonElement list = call.json().get("userIds");
        if (list != null && list.isJsonArray()) {
            for (JsonElement id : list.getAsJsonArray()) {
                ids.add(id.getAsString());
            }
        }
        return ids;
    }

    /** The group as the user sees it (GroupInfo), with its members (UserInfo) when asked. */
    private JsonObject info(Group group, Store.User user, boolean withMembers) {
        Friends friends = server.part(Friends.class);
        JsonObject info;
        synchronized (group) {
            info = StandInServer.GSON.toJsonTree(group).getAsJsonObject();
            info.remove("leaderId");
            info.remove("admins");
            info.remove("members");
            info.addProperty("amIMaster", user.userId.equals(group.leaderId) ? 1 : 0);
            info.addProperty("isAdmin", group.admins.contains(user.userId) ? 1 : 0);
            info.addProperty("memberQuantity", group.members.size());
            Member me = group.members.get(user.userId);
            if (me != null && me.nickNameInGroup != null) {
                info.addProperty("myNickNameInGroup", me.nickNameInGroup);
            }
            if (withMembers) {
                JsonArray members = new JsonArray();
                for (Map.Entry<String, Member> entry : group.members.entrySet()) {
                    JsonObject member = friends.view(store.users.get(entry.getKey()), user);
                    member.addProperty("nickNameInGroup", entry.getValue().nickNameInGroup);
                    member.addProperty("amIMaster", entry.getKey().equals(group.leaderId) ? 1 : 0);
                    member.addProperty("isAdmin", group.admins.contains(entry.getKey()) ? 1 : 0);
                    String by = entry.getValue().inviteUserId;
                    if (by != null) {
                        member.addProperty("inviteUserId", by);
                        member.addProperty("inviteUser", store.users.get(by).nickName);
                    }
                    members.add(member);
                }
                info.add("members", members);
            }
        }
        return info;
    }
}
