package cn.cy.ychat.server;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static cn.cy.ychat.server.StandInServer.map;
import static cn.cy.ychat.server.StandInServer.ok;

/**
 * Part of the server stand-in: the accounts (user/*; another user's card is the Friends part's) and
 * the app's update check (app/update).
 * Registration needs the SMS code sent to that phone, and a phone registers once; sign-in is by the
 * login password (MD5) or by a code sent to the account's phone, and each sign-in ends the session
 * before it. A sign-in by code hands out a one-time ticket with which the app sets a new login
 * password. An account is named by its phone or by its platform code, which can be set once.
 * Profile changes touch only the fields sent.
 */
public class Accounts {

    /** A suggestion or a complaint as FeedBackActivity sends it; pictures are object store keys. */
    public static class Feedback {
        /** "suggest" or "complain". */
        public String kind;
        /** The user who sent it. */
        public String from;
        public int type;
        public String userId;
        public String groupId;
        public String content;
        public List<String> pictures;
    }

    /** The latest version of the app that the update check answers with (0: none newer than the build). */
    public volatile int versionCode;
    /** Installed versions up to this one must update. */
    public volatile int enableMinVersionCode;
    public volatile String appUrl;

    public final List<Feedback> feedback = new CopyOnWriteArrayList<>();
    /** Each user's safety questions with their answers, in order. */
    public final Map<String, Map<String, String>> safeQuestions = new ConcurrentHashMap<>();
    /** The one-time ticket of each user's last sign-in by code. */
    private final Map<String, String> tickets = new ConcurrentHashMap<>();
    private final StandInServer server;
    private final Store store;

    public Accounts(StandInServer server) {
        this.server = server;
        store = server.store;
        appUrl = server.url() + "page/download";
        server.route("POST", "user/send-ver-code", this::sendCode);
        server.route("POST", "user/register", this::register);
        server.route("POST", "user/login-pwd", call -> {
            Store.User user = known(call.need("mobilePhone"));
            if (!user.password.equals(call.param("password"))) {
                throw new StandInServer.Fail("密码错误");
            }
            return ok(store.signIn(user));
        });
        server.route("POST", "user/login-code", this::loginByCode);
        server.route("POST", "user/set-new-login-pwd", call -> {
            // The screen sends the token of the sign-in by code in the body, before the app saves it.
            Store.User user = store.byToken(call.param("token"));
            if (user == null || !tickets.remove(user.userId, call.param("disposableGuid"))) {
                throw new StandInServer.Fail("操作已过期，请重新登录");
            }
            user.password = call.need("newPassword");
            return ok(null);
        });
        server.route("POST", "user/modify-login-pwd", call -> {
            Store.User user = call.user();
            if (!user.password.equals(call.param("oldPassword"))) {
                throw new StandInServer.Fail("原密码错误");
            }
            user.password = call.need("newPassword");
            return ok(null);
        });
        server.route("POST", "user/set-safe-question", this::setSafeQuestions);
        server.route("GET", "user/info", call -> ok(call.user()));
        server.route("POST", "user/modify-info", this::modifyInfo);
        server.route("POST", "user/set-need-verify", call -> {
            call.user().needVerifyWhenAddMe = Integer.parseInt(call.need("needVerifyWhenAddMe"));
            return ok(null);
        });
        server.route("POST", "user/suggest", call -> feedback(call, "suggest"));
        server.route("POST", "user/complain", call -> feedback(call, "complain"));
        server.route("GET", "app/update", call -> ok(map("versionCode", versionCode,
                "enableMinVersionCode", enableMinVersionCode, "appUrl", appUrl)));
    }

    /** The account with this phone or platform code, or null. */
    private Store.User account(String phoneOrCode) {
        Store.User user = store.byPhone(phoneOrCode);
        for (Store.User each : store.users.values()) {
            if (user == null && phoneOrCode.equals(each.platformCode)) {
                user = each;
            }
        }
        return user;
    }

    private Store.User known(String phoneOrCode) {
        Store.User user = account(phoneOrCode);
        if (user == null) {
            throw new StandInServer.Fail("该账号未注册");
        }
        return user;
    }

    /** Type "0" is a code for registering a new phone; other types go to an account's phone. */
    private Object sendCode(StandInServer.Call call) {
        String phone = call.need("mobilePhone");
        if ("0".equals(call.param("type"))) {
            if (store.byPhone(phone) != null) {
                throw new StandInServer.Fail("该手机号已注册");
            }
            store.sendCode(phone);
        } else {
            store.sendCode(known(phone).mobilePhone);
        }
        return ok(null);
    }

    private Object register(StandInServer.Call call) {
        String phone = call.need("mobilePhone");
        if (!store.checkCode(phone, call.param("verificationCode"))) {
            throw new StandInServer.Fail("验证码错误");
        }
        Store.User user = store.addUser(phone, call.need("password"), call.need("nickName"));
        if (user == null) {
            throw new StandInServer.Fail("该手机号已注册");
        }
        user.headPortrait = objectUrl(call.param("headPortrait"));
        return ok(store.signIn(user));
    }

    private Object loginByCode(StandInServer.Call call) {
        Store.User user = known(call.need("mobilePhone"));
        if (!store.checkCode(user.mobilePhone, call.param("verificationCode"))) {
            throw new StandInServer.Fail("验证码错误");
        }
        store.signIn(user);
        String ticket = UUID.randomUUID().toString();
        tickets.put(user.userId, ticket);
        JsonObject data = StandInServer.GSON.toJsonTree(user).getAsJsonObject();
        data.addProperty("disposableGuid", ticket);
        return ok(data);
    }

    private Object setSafeQuestions(StandInServer.Call call) {
        Store.User user = call.user();
        Map<String, String> answers = new LinkedHashMap<>();
        for (int i = 1; i <= 3; i++) {
            if (answers.put(call.need("question" + i), call.need("answer" + i)) != null) {
                throw new StandInServer.Fail("安全问题请勿重复");
            }
        }
        safeQuestions.put(user.userId, answers);
        user.isSetSecurityQuestion = 1;
        return ok(null);
    }

    private synchronized Object modifyInfo(StandInServer.Call call) {
        Store.User user = call.user();
        String code = call.param("platformCode");
        if (code != null) {
            if (user.isSetPlatformCode == 1) {
                throw new StandInServer.Fail("该号只能设置一次");
            }
            if (account(code) != null) {
                throw new StandInServer.Fail("该号已被占用");
            }
            user.platformCode = code;
            user.isSetPlatformCode = 1;
        }
        if (call.param("headPortrait") != null) {
            user.headPortrait = objectUrl(call.param("headPortrait"));
        }
        if (call.param("nickName") != null) {
            user.nickName = call.param("nickName");
        }
        if (call.param("gender") != null) {
            user.gender = Integer.parseInt(call.param("gender"));
        }
        if (call.param("province") != null) {
            user.province = call.param("province");
            user.city = call.param("city");
        }
        if (call.param("signature") != null) {
            user.signature = call.param("signature");
        }
        return ok(null);
    }

    private Object feedback(StandInServer.Call call, String kind) {
        Feedback item = call.body(Feedback.class);
        item.kind = kind;
        item.from = call.user().userId;
        call.need("content");
        if ("complain".equals(kind)) {
            call.need(item.type == 2 ? "groupId" : "userId");
        }
        feedback.add(item);
        return ok(null);
    }

    /** The address the app reads an uploaded object at: its key under the object store's bucket. */
    private String objectUrl(String key) {
        return key == null ? null : server.url() + "oss/images/" + key;
    }
}
