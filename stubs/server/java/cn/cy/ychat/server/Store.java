package cn.cy.ychat.server;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the server stand-in: the accounts and the services every area shares — users and their
 * session and IM tokens, the SMS gateway stand-in (it records and prints the code it "sends"), the
 * object store the app uploads to through the OSS client, the IM server's token check and the web
 * pages.
 */
public class Store {

    /** A user as the app's UserInfo reads it; transient fields are never sent. */
    public static class User {
        public String userId;
        public String nickName;
        public String headPortrait;
        public String mobilePhone;
        public int gender;
        public String province;
        public String city;
        public String signature;
        public String platformCode;
        public int isSetPlatformCode;
        public String token;
        public String imToken;
        public String userUrl;
        public int status;
        public int isSetPayPassword;
        public int isSetSecurityQuestion;
        public int needVerifyWhenAddMe;
        public String hnapayId;
        public String hnapayidno;
        public String hnapayacctname;
        public String hnapaymobile;
        /** MD5 of the login password, as the app sends it. */
        public transient String password;
        /** MD5 of the pay password, as the app sends it; null until set. */
        public transient String payPassword;

        /** A copy for replies that add viewer-specific fields (note names, roles). */
        public User view() {
            User copy = StandInServer.GSON.fromJson(StandInServer.GSON.toJson(this), User.class);
            copy.token = null;
            copy.imToken = null;
            return copy;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    public final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, User> byToken = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private int nextUserId = 10000;

    /** Creates a user with the phone and the MD5 of the password; null if the phone is taken. */
    public synchronized User addUser(String phone, String passwordMd5, String nickName) {
        if (byPhone(phone) != null) {
            return null;
        }
        User user = new User();
        user.userId = String.valueOf(nextUserId++);
        user.mobilePhone = phone;
        user.password = passwordMd5;
        user.nickName = nickName;
        user.imToken = UUID.randomUUID().toString();
        users.put(user.userId, user);
        return user;
    }

    public User byPhone(String phone) {
        for (User user : users.values()) {
            if (user.mobilePhone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    public User byToken(String token) {
        return token == null ? null : byToken.get(token);
    }

    /** The user whose IM token this is, or null. */
    public User byImToken(String token) {
        for (User user : users.values()) {
            if (user.imToken.equals(token)) {
                return user;
            }
        }
        return null;
    }

    /** Signs the user in: a new session token, which ends the one before. */
    public User signIn(User user) {
        if (user.token != null) {
            byToken.remove(user.token);
        }
        user.token = UUID.randomUUID().toString();
        byToken.put(user.token, user);
        return user;
    }

    /** The SMS gateway stand-in: records a new six-digit code for the phone and prints it. */
    public String sendCode(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[SMS] code for " + phone + ": " + code);
        return code;
    }

    /** The code last sent to the phone and not yet used, as the gateway's record shows it. */
    public String codeSentTo(String phone) {
        return codes.get(phone);
    }

    /** True when the code is the one last sent to the phone; a code is good once. */
    public boolean checkCode(String phone, String code) {
        return code != null && codes.remove(phone, code);
    }

    void register(StandInServer server) {
        // The object store: the OSS client puts each object at /<key> of the endpoint's host (a custom
        // domain bound to the bucket), and the app reads it under OSS_SERVICE_PATH, /oss/images/<key>.
        server.route("PUT", "*", call -> {
            objects.put(call.path.substring(1), call.body);
            return new StandInServer.Raw(200, "text/plain", new byte[0]);
        });
        server.route("GET", "oss/images/*", call -> {
            byte[] object = objects.get(call.path.substring("/oss/images/".length()));
            return object == null ? new StandInServer.Raw(404, "text/plain", new byte[0])
                    : new StandInServer.Raw(200, "application/octet-stream", object);
        });
        // The IM server's check of the token that sign-in handed out.
        server.route("GET", "im/connect", call -> {
            User user = byImToken(call.param("token"));
            return user != null ? StandInServer.map("userId", user.userId)
                    : new StandInServer.Raw(401, "text/plain", new byte[0]);
        });
        server.route("GET", "page/*", call -> {
            String title = PAGES.get(call.path.substring("/page/".length()));
            if (title == null) {
                return new StandInServer.Raw(404, "text/plain", new byte[0]);
            }
            String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                    + title + "</h1></body></html>";
            return new StandInServer.Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }

    private static final Map<String, String> PAGES = Map.of("agreement", "用户协议", "privacy", "隐私政策",
            "help", "帮助中心", "download", "下载", "withdraw-agreement", "提现协议");
}
