package cn.cy.ychat.server;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the server stand-in: the OAuth2 sign-in that other apps ask the app for (the code flow).
 * A registered client is shown to the user; a signed-in user grants it a code; the client trades
 * the code once, with its secret, for an access token and the user's open id for that client; the
 * access token gives the user's info. Replies take the auth server's envelope {returnValue, error,
 * data} (AuthResult), failures returnValue 0.
 */
public class OAuth {

    /** The sample client the stand-in starts with. */
    public static final String SAMPLE_ID = "sample-app";
    public static final String SAMPLE_SECRET = "sample-secret";

    private static class Client {
        transient String secret;
        String clientName;
        String clientIcon;
        List<String> scopeList;
    }

    /** A code or access token: the client it was granted to and the user. */
    private static class Grant {
        final String clientId;
        final Store.User user;

        Grant(String clientId, Store.User user) {
            this.clientId = clientId;
            this.user = user;
        }
    }

    private final StandInServer server;
    private final Store store;
    private final Map<String, Client> clients = new ConcurrentHashMap<>();
    private final Map<String, Grant> codes = new ConcurrentHashMap<>();
    private final Map<String, Grant> accessTokens = new ConcurrentHashMap<>();
    /** Open ids by client id + " " + user id: each client sees its own id for a user. */
    private final Map<String, String> openIds = new ConcurrentHashMap<>();

    public OAuth(StandInServer server) {
        this.server = server;
        store = server.store;
        register(SAMPLE_ID, SAMPLE_SECRET, "示例商城", server.url() + "oss/images/sample-app-icon",
                "获得你的公开信息（昵称、头像）", "获得你的手机号");

        // Whether the app's session token is still the user's current one.
        route("GET", "oauth/check-token", call ->
                StandInServer.map("checkResult", store.byToken(call.param("token")) == null ? 0 : 1));
        route("GET", "oauth/client-info", call -> client(call.param("clientId")));
        // The sharing app's icon and name, for a share from another app.
        route("GET", "oauth/app-info", call -> client(call.param("clientId")));
        // loginType 1 signs in with the phone and the MD5 password (a new session), 2 with the session token.
        route("POST", "oauth/code", call -> {
            String clientId = call.param("clientId");
            client(clientId);
            Store.User user;
            if ("1".equals(call.param("loginType"))) {
                user = store.byPhone(String.valueOf(call.param("mobilePhone")));
                if (user == null || !user.password.equals(call.param("password"))) {
                    throw new StandInServer.Fail("手机号或密码错误");
                }
                store.signIn(user);
            } else {
                user = store.byToken(call.param("token"));
                if (user == null) {
                    throw new StandInServer.Fail("登录已失效，请重新登录");
                }
            }
            String code = UUID.randomUUID().toString();
            codes.put(code, new Grant(clientId, user));
            return StandInServer.map("code", code, "state", call.param("state"));
        });
        // A code is good once, and only for the client it was granted to, with that client's secret.
        route("GET", "oauth/access-token", call -> {
            String clientId = call.param("clientId");
            if (!client(clientId).secret.equals(call.param("clientSecret"))) {
                throw new StandInServer.Fail("应用密钥错误");
            }
            String code = String.valueOf(call.param("code"));
            Grant grant = codes.get(code);
            if (grant == null || !grant.clientId.equals(clientId) || !codes.remove(code, grant)) {
                throw new StandInServer.Fail("授权码无效");
            }
            String accessToken = UUID.randomUUID().toString();
            accessTokens.put(accessToken, grant);
            return StandInServer.map("accessToken", accessToken, "openId", openId(grant));
        });
        route("GET", "oauth/user-info", call -> {
            Grant grant = accessTokens.get(String.valueOf(call.param("accessToken")));
            if (grant == null || !openId(grant).equals(call.param("openId"))) {
                throw new StandInServer.Fail("访问令牌无效");
            }
            Store.User u = grant.user;
            return StandInServer.map("mobilePhone", u.mobilePhone, "gender", u.gender, "province", u.province,
                    "city", u.city, "signature", u.signature, "nickName", u.nickName, "imToken", u.imToken,
                    "headPortrait", u.headPortrait, "token", u.token, "userUrl", u.userUrl, "status", u.status);
        });
    }

    /** Registers a client app with its id, secret, name, icon and the scopes shown to the user. */
    public void register(String id, String secret, String name, String icon, String... scopes) {
        Client client = new Client();
        client.secret = secret;
        client.clientName = name;
        client.clientIcon = icon;
        client.scopeList = Arrays.asList(scopes);
        clients.put(id, client);
    }

    /** The registered client (sent as its public info: the secret is transient), or a failure. */
    private Client client(String id) {
        Client client = id == null ? null : clients.get(id);
        if (client == null) {
            throw new StandInServer.Fail("应用不存在");
        }
        return client;
    }

    private String openId(Grant grant) {
        return openIds.computeIfAbsent(grant.clientId + " " + grant.user.userId, k -> UUID.randomUUID().toString());
    }

    /** A path answered in the auth server's envelope. */
    private void route(String method, String path, StandInServer.Handler handler) {
        server.route(method, path, call -> {
            try {
                return StandInServer.resp(handler.handle(call));
            } catch (StandInServer.Fail fail) {
                return StandInServer.respFail(0, fail.getMessage());
            }
        });
    }
}
