/*
 * Tests this app as the OAuth2 code-flow provider for other apps, and the look-up of the sharing
 * app when another app shares an image into a chat. AuthActivity is started with the extras from
 * intent(); it shows AuthFragment when the saved session passes the token check and LoginFragment
 * otherwise, and a grant finishes it with a result holding Code and State. The tests then act as
 * the other app over a plain OkHttp client: get() and grant() send requests, and read() unwraps
 * the AuthResult into either the data object or the error message, so assertions compare against
 * an object or a string. AppScreens.answer swaps a server route inside try-with-resources, and the
 * original handler is back once the block closes.
 */
package cn.cy.ychat.android.auth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;

import cn.cy.ychat.android.AppScreens;
import cn.cy.ychat.android.AppTestRunner;
import cn.cy.ychat.android.activity.auth2.AuthActivity;
import cn.cy.ychat.android.activity.auth2.AuthFragment;
import cn.cy.ychat.android.activity.auth2.LoginFragment;
import cn.cy.ychat.android.activity.conversion.RepeatActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.pojo.auth.AuthAccessToken;
import cn.cy.ychat.android.pojo.auth.AuthCode;
import cn.cy.ychat.android.pojo.auth.AuthLoginRequest;
import cn.cy.ychat.android.pojo.auth.AuthResult;
import cn.cy.ychat.android.pojo.auth.AuthUserInfo;
import cn.cy.ychat.android.rc.message.ShareImageMessage;
import cn.cy.ychat.server.OAuth;
import cn.cy.ychat.server.StandInServer;
import cn.cy.ychat.server.Store;
import cn.liaoxin.app.R;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Another app asks this one to sign its user in (AuthActivity, the OAuth2 code flow), and another
 * app shares into a chat (RepeatActivity's look-up of the sharing app).
 */
@RunWith(AppTestRunner.class)
public class OtherAppSignInTest {

    /**
     * Sent as the state extra; every successful result must carry it back unchanged.
     */
    private static final String STATE = "state-7";
    /**
     * The application context, for DataManager reads and writes made outside any activity.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void signedInUserGrantsAnotherAppACodeItTradesOnceForTheUserInfo() throws IOException {
        Store.User user = AppScreens.signIn("小红");
        AppCompatActivity auth = start(OAuth.SAMPLE_ID, OAuth.SAMPLE_SECRET);
        // The client's name appears only after the token check and the client look-up have been
        // answered, so the fragment choice asserted next is final.
        AppScreens.waitFor(() -> AppScreens.shownTexts(auth).contains("示例商城"));
        assertTrue(shown(auth) instanceof AuthFragment);
        // The scope text is matched exactly, including the CRLF that ends each line.
        assertEquals("·获得你的公开信息（昵称、头像）\r\n·获得你的手机号\r\n",
                ((TextView) auth.findViewById(R.id.scopeTV)).getText().toString());

        // The grant request is asynchronous, so the test waits for the activity to finish before
        // reading its result.
        auth.findViewById(R.id.authButton).performClick();
        AppScreens.waitFor(auth::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        Intent result = shadowOf(auth).getResultIntent();
        assertEquals(STATE, result.getStringExtra("State"));

        // The other app trades the code, with its secret, for the user's info; a code is good once.
        String code = result.getStringExtra("Code");
        // The code plus the client's id and secret buy an access token and an open id, and those
        // two buy the user info. A second trade of the same code returns the error message instead
        // of a token.
        AuthAccessToken token = (AuthAccessToken) get(Consts.AUTH_GET_ACCESS_TOKEN, AuthAccessToken.class,
                "clientId", OAuth.SAMPLE_ID, "clientSecret", OAuth.SAMPLE_SECRET, "code", code);
        AuthUserInfo info = (AuthUserInfo) get(Consts.AUTH_GET_USER_INFO, AuthUserInfo.class,
                "accessToken", token.getAccessToken(), "openId", token.getOpenId());
        assertEquals("小红", info.getNickName());
        assertEquals(user.mobilePhone, info.getMobilePhone());
        assertEquals("授权码无效", get(Consts.AUTH_GET_ACCESS_TOKEN, AuthAccessToken.class,
                "clientId", OAuth.SAMPLE_ID, "clientSecret", OAuth.SAMPLE_SECRET, "code", code));
    }

    @Test
    public void userWithoutSavedTokenSignsInOnTheLoginScreenFirst() {
        Store.User user = AppScreens.signIn("小刚");
        String oldToken = user.token;
        // Only the device forgets the token; the server session stays, yet with nothing saved the
        // activity must fall back to LoginFragment.
        DataManager.getInstance().clearToken(app);
        AppCompatActivity auth = start(OAuth.SAMPLE_ID, OAuth.SAMPLE_SECRET);
        AppScreens.waitFor(() -> AppScreens.shownTexts(auth).contains("示例商城"));
        assertTrue(shown(auth) instanceof LoginFragment);

        EditText phone = auth.findViewById(R.id.edt_phone);
        EditText password = auth.findViewById(R.id.edt_pwd);
        phone.setText(user.mobilePhone);
        password.setText("654321");
        // Counting toasts first lets the wait below see a new toast rather than one left by
        // earlier steps.
        int toasts = ShadowToast.shownToastCount();
        auth.findViewById(R.id.tv_login).performClick();
        AppScreens.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(auth.isFinishing());

        password.setText("123456");
        auth.findViewById(R.id.tv_login).performClick();
        AppScreens.waitFor(auth::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        assertEquals(STATE, shadowOf(auth).getResultIntent().getStringExtra("State"));
        // Signed in on this device with the new session the sign-in began.
        assertNotEquals(oldToken, user.token);
        // Signing in on the login fragment begins a new server session, so user.token changed, and
        // that new token is the one the device saved.
        assertEquals(user.token, DataManager.getInstance().readToken(app));
        assertEquals(user.mobilePhone, DataManager.getInstance().getUserInfo(app, false, null).getMobilePhone());
    }

    @Test
    public void sessionEndedElsewhereLeadsToLoginAndCancelRefusesTheGrant() {
        Store.User user = AppScreens.signIn("小丽");
        // A second server sign-in replaces the token the device saved, so the token check fails
        // and the activity shows the login fragment with the other-device alert.
        AppTestRunner.server().store.signIn(user);
        AppCompatActivity auth = start(OAuth.SAMPLE_ID, OAuth.SAMPLE_SECRET);
        AppScreens.waitFor(() -> shown(auth) instanceof LoginFragment);
        MaterialDialog alert = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertTrue(alert.getContentView().getText().toString().contains("其他设备登录"));

        // Cancelling finishes with RESULT_CANCELED and no result intent, so the other app gets no
        // code.
        auth.findViewById(R.id.tv_cancel).performClick();
        assertTrue(auth.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(auth).getResultCode());
        assertNull(shadowOf(auth).getResultIntent());
    }

    @Test
    public void tokenCheckAnsweredInTheBackgroundOrNotAtAll() throws Exception {
        AppScreens.signIn("小雪");
        // The answer comes while the screen is in the background (the server is held till then).
        CountDownLatch gate = new CountDownLatch(1);
        // The check-token handler blocks on the gate, so its answer can only arrive after the
        // activity has been paused, stopped and its state saved. Closing the answer puts the
        // original handler back, but the call already held still finishes through the handler it
        // captured.
        ActivityController<AuthActivity> controller = Robolectric.buildActivity(AuthActivity.class, intent(OAuth.SAMPLE_ID, OAuth.SAMPLE_SECRET));
        try (AutoCloseable held = AppScreens.answer("GET", "oauth/check-token", own -> call -> {
            gate.await();
            return own.handle(call);
        })) {
            controller.setup().pause().stop().saveInstanceState(new Bundle());
            gate.countDown();
        }
        // The fragment is swapped while the activity is stopped; after restart and resume, the
        // client's name must still be shown.
        AppScreens.waitFor(() -> shown(controller.get()) instanceof AuthFragment);
        controller.restart().resume();
        AppScreens.waitFor(() -> AppScreens.shownTexts(controller.get()).contains("示例商城"));

        // A reply the client cannot read, as a broken connection gives, is told.
        try (AutoCloseable broken = AppScreens.answer("GET", "oauth/check-token",
                own -> call -> new StandInServer.Raw(1000, "text/plain", new byte[0]))) {
            // Inside the block, the check-token route answers status 1000 with an empty body, and
            // a newly started activity must turn that reply into the poor-network toast.
            int toasts = ShadowToast.shownToastCount();
            start(OAuth.SAMPLE_ID, OAuth.SAMPLE_SECRET);
            AppScreens.waitFor(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("当前网络不佳", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void unknownClientIsShownNothingAndGetsNoCode() {
        AppScreens.signIn("小强");
        int toasts = ShadowToast.shownToastCount();
        // An unknown client id gets a toast, yet AuthFragment is still shown.
        AppCompatActivity auth = start("no-such-app", "secret");
        AppScreens.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("应用不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(auth) instanceof AuthFragment);

        auth.findViewById(R.id.authButton).performClick();
        // The plus one accounts for the toast already raised at start; the grant button must raise
        // the same error again without finishing or setting a result.
        AppScreens.waitFor(() -> ShadowToast.shownToastCount() > toasts + 1);
        assertEquals("应用不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(auth.isFinishing());
        assertNull(shadowOf(auth).getResultIntent());
    }

    @Test
    public void codeIsTradedOnlyByItsClientWithItsSecretAndUserInfoOnlyForItsToken() throws IOException {
        Store.User user = AppScreens.signIn("小东");
        OAuth oauth = AppTestRunner.server().part(OAuth.class);
        // A second, registered client lets the test try the code with valid credentials that
        // belong to a different app.
        oauth.register("other-app", "other-secret", "另一个应用", null, "获得你的公开信息");
        String code = grant(user.token);
        // The code is bound to the sample client: another client's own credentials get the
        // invalid-code error, and the right id with a wrong secret gets the secret error. The test
        // expects neither failed trade to use up the code, since it is traded successfully right
        // after.
        assertEquals("授权码无效", get(Consts.AUTH_GET_ACCESS_TOKEN, AuthAccessToken.class,
                "clientId", "other-app", "clientSecret", "other-secret", "code", code));
        assertEquals("应用密钥错误", get(Consts.AUTH_GET_ACCESS_TOKEN, AuthAccessToken.class,
                "clientId", OAuth.SAMPLE_ID, "clientSecret", "other-secret", "code", code));
        AuthAccessToken token = (AuthAccessToken) get(Consts.AUTH_GET_ACCESS_TOKEN, AuthAccessToken.class,
                "clientId", OAuth.SAMPLE_ID, "clientSecret", OAuth.SAMPLE_SECRET, "code", code);
        // The user info is refused unless both the access token and the open id match the pair
        // that was issued together.
        assertEquals("访问令牌无效", get(Consts.AUTH_GET_USER_INFO, AuthUserInfo.class,
                "accessToken", "made-up", "openId", token.getOpenId()));
        assertEquals("访问令牌无效", get(Consts.AUTH_GET_USER_INFO, AuthUserInfo.class,
                "accessToken", token.getAccessToken(), "openId", "someone-else"));
        // The same user has the same open id for a client on each grant.
        AuthAccessToken again = (AuthAccessToken) get(Consts.AUTH_GET_ACCESS_TOKEN, AuthAccessToken.class,
                "clientId", OAuth.SAMPLE_ID, "clientSecret", OAuth.SAMPLE_SECRET, "code", grant(user.token));
        // One user keeps the same open id for a client across grants, while each grant issues a
        // new access token.
        assertEquals(token.getOpenId(), again.getOpenId());
        assertNotEquals(token.getAccessToken(), again.getAccessToken());
        // A session token that ended grants nothing.
        String ended = user.token;
        // Signing in on the server replaces the session token, so a code request with the old one
        // returns null from grant.
        AppTestRunner.server().store.signIn(user);
        assertNull(grant(ended));
    }

    @Test
    public void shareFromAnotherAppLooksUpTheSharingApp() throws Exception {
        AppScreens.signIn("小美");
        // The app name and the logo URL, which is the server URL plus the oss images path, come
        // from the server's record for the client id.
        RepeatActivity share = share(OAuth.SAMPLE_ID);
        AppScreens.waitFor(() -> message(share) != null);
        assertEquals("示例商城", message(share).getAppName());
        assertEquals(AppTestRunner.server().url() + "oss/images/sample-app-icon", message(share).getAppLogo());

        int toasts = ShadowToast.shownToastCount();
        RepeatActivity unknown = share("no-such-app");
        AppScreens.waitFor(() -> message(unknown) != null);
        // With an unknown id, the error is toasted but the message is still built, only without an
        // app name.
        assertTrue(ShadowToast.shownToastCount() > toasts);
        assertEquals("应用不存在", ShadowToast.getTextOfLatestToast());
        assertNull(message(unknown).getAppName());

        // An image the object store refuses is not shared without its address.
        try (AutoCloseable refused = AppScreens.answer("PUT", "*",
                own -> call -> new StandInServer.Raw(403, "text/plain", new byte[0]))) {
            // Every PUT is refused with 403, so the image upload fails: the loading dialog closes
            // and no message is built.
            RepeatActivity failed = share(OAuth.SAMPLE_ID);
            Dialog loading = ShadowDialog.getLatestDialog();
            AppScreens.waitFor(() -> !loading.isShowing());
            assertNull(message(failed));
        }
    }

    /** AuthActivity started by another app with the extras it reads. */
    private static AppCompatActivity start(String clientId, String secret) {
        // setup() creates, starts and resumes the activity, so its token check is already running
        // when this returns.
        return Robolectric.buildActivity(AuthActivity.class, intent(clientId, secret)).setup().get();
    }

    private static Intent intent(String clientId, String secret) {
        return new Intent()
                .putExtra(AuthActivity.APP_ID_CODE, clientId)
                .putExtra(AuthActivity.APP_SEC_CODE, secret)
                .putExtra(AuthActivity.APP_SCOPE_CODE, "user_info")
                .putExtra(AuthActivity.APP_STATE_CODE, STATE);
    }

    private static Fragment shown(AppCompatActivity auth) {
        // Whichever fragment AuthActivity placed in its content container: AuthFragment or
        // LoginFragment.
        return auth.getSupportFragmentManager().findFragmentById(R.id.fragmentContent);
    }

    /** An image shared into a chat from the app with this client id, as RepeatActivity reads it. */
    private static RepeatActivity share(String clientId) {
        // The thumb and image bytes only need to be present for the share to proceed; their
        // content is not checked.
        Intent intent = new Intent()
                .putExtra(RepeatActivity.SHARE_TYPE, RepeatActivity.SHARE_IMAGE)
                .putExtra(RepeatActivity.APP_ID_KEY, clientId)
                .putExtra(RepeatActivity.SHARE_THUMB_KEY, new byte[]{1, 2, 3})
                .putExtra(RepeatActivity.SHARE_IMAGE_KEY, new byte[]{4, 5, 6});
        return Robolectric.buildActivity(RepeatActivity.class, intent).setup().get();
    }

    /** The share message RepeatActivity builds once the look-up ends (sending it is the chat's part). */
    private static ShareImageMessage message(RepeatActivity share) {
        try {
            // The private field stays null until the look-up ends, which is what the waits in the
            // share test poll for.
            Field field = RepeatActivity.class.getDeclaredField("mMessageContent");
            field.setAccessible(true);
            return (ShareImageMessage) field.get(share);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A code for the sample client, asked as the app asks with a session token; null if refused. */
    private static String grant(String sessionToken) throws IOException {
        // The request carries the session token, the sample client id and STATE, the way the app
        // sends it; the other arguments are null.
        String json = new Gson().toJson(new AuthLoginRequest(2, null, null, sessionToken, OAuth.SAMPLE_ID, STATE));
        Request request = new Request.Builder().url(Consts.AUTH_GET_CODE)
                .post(RequestBody.create(okhttp3.MediaType.get("application/json"), json)).build();
        // read gives back either the data or the error string, so anything other than an AuthCode
        // counts as a refusal.
        Object data = read(request, AuthCode.class);
        return data instanceof AuthCode ? ((AuthCode) data).getCode() : null;
    }

    /** A GET as the other app sends it: the reply's data, or its error message. */
    private static Object get(String url, Class<?> type, String... query) throws IOException {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        // query holds name and value pairs in turn, so it must have an even length.
        for (int i = 0; i < query.length; i += 2) {
            builder.addQueryParameter(query[i], query[i + 1]);
        }
        return read(new Request.Builder().url(builder.build()).build(), type);
    }

    private static Object read(Request request, Class<?> type) throws IOException {
        // A separate OkHttpClient has its own dispatcher, so these calls do not show up in the app
        // client's running-call count that AppScreens.answered waits on; try-with-resources closes
        // the response.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The type token builds AuthResult<type>, so Gson turns the data into the requested
            // class instead of a map.
            AuthResult<Object> result = new Gson().fromJson(response.body().string(),
                    TypeToken.getParameterized(AuthResult.class, type).getType());
            Object[] out = new Object[1];
            // The array lets the lambdas store the result; whichever callback runs leaves either
            // the data or the error message in it.
            result.handResult(data -> out[0] = data, (code, error) -> out[0] = error);
            return out[0];
        }
    }
}
