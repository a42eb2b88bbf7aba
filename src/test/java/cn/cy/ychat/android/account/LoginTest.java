/*
 * Drives sign-in and sign-out through the real screens and checks where each leaves the session:
 * the token and user id DataManager saves, and the IM client's current user. The tests cover
 * password sign-in, the server's error toasts, sign-in by code followed by a one-time password
 * set, a session ended by a sign-in elsewhere, and logout from settings. Each test builds its
 * users on the test server, moves from screen to screen with the Steps helpers and AppScreens, and
 * waits for server answers before it asserts.
 */
package cn.cy.ychat.android.account;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.IOException;

import cn.cy.ychat.android.AppScreens;
import cn.cy.ychat.android.AppTestRunner;
import cn.cy.ychat.android.activity.MainActivity;
import cn.cy.ychat.android.activity.WelcomeActivity;
import cn.cy.ychat.android.activity.account.LoginActivity;
import cn.cy.ychat.android.activity.account.SetLoginPwdActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.util.FileUtils;
import cn.cy.ychat.server.Store;
import cn.liaoxin.app.R;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import static cn.cy.ychat.android.AppScreens.returnResult;
import static cn.cy.ychat.android.account.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class LoginTest {

    /**
     * A session lives in three places, the saved token, the saved user id and the IM client's
     * current user, and all three must match the server user; a sign-in that saved the token but
     * left the IM on another user fails here.
     */
    private static void assertSignedInAs(Activity activity, Store.User user) {
        assertEquals(user.token, DataManager.getInstance().readToken(activity));
        assertEquals(user.userId, DataManager.getInstance().getUserId(activity));
        assertEquals(user.userId, RongIMClient.getInstance().getCurrentUserId());
    }

    @Test
    public void loginByPasswordSavesTokenConnectsImAndOpensMain() {
        Store.User user = newUser("小王");
        LoginActivity login = open(AppScreens.launch(), R.id.tv_login);
        type(login, R.id.edt_phone, user.mobilePhone);
        type(login, R.id.edt_pwd, "123456");
        click(login, R.id.tv_login);

        // Comparing the started intent's component class shows that main was opened by an explicit
        // intent, not merely that some screen followed.
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertSignedInAs(login, user);
        // The shop's user id is saved before main opens.
        assertEquals(user.userId, DataManager.getInstance().readShanLiLangUserId(login));
    }

    @Test
    public void loginShowsTheServersErrorForWrongPasswordAndUnknownAccount() {
        Store.User user = newUser("小王");
        LoginActivity login = open(AppScreens.launch(), R.id.tv_login);
        type(login, R.id.edt_phone, user.mobilePhone);
        type(login, R.id.edt_pwd, "12345");
        // The five-character password draws a format error, while the six-character wrong one
        // below draws the server's wrong-password error.
        assertEquals("密码格式不正确", toastAfter(login, R.id.tv_login));

        type(login, R.id.edt_pwd, "654321");
        assertEquals("密码错误", toastAfter(login, R.id.tv_login));
        // After a refused password the device still has no token and no screen was started, so a
        // failed attempt leaves it signed out.
        assertNull(DataManager.getInstance().readToken(login));
        assertNull(shadowOf(login).peekNextStartedActivity());

        // A number no user has, so with the same password the server answers with its
        // unregistered-account error.
        type(login, R.id.edt_phone, newPhone());
        assertEquals("该账号未注册", toastAfter(login, R.id.tv_login));
    }

    @Test
    public void loginByCodeToPlatformCodeSetsANewPasswordOnceThenOpensMain() {
        Store.User user = newUser("小李");
        // With a platform code set, the phone field accepts that code, while the verification code
        // goes to the user's real mobile number, which is where codeSentTo looks it up.
        user.platformCode = "pc" + user.mobilePhone;
        user.isSetPlatformCode = 1;
        LoginActivity login = open(AppScreens.launch(), R.id.tv_login);
        click(login, R.id.tv_change_login_way);
        type(login, R.id.edt_phone, user.platformCode);
        click(login, R.id.tv_get_code);
        AppScreens.waitFor(() -> store().codeSentTo(user.mobilePhone) != null);
        String code = store().codeSentTo(user.mobilePhone);
        // Picks a code that cannot be the one sent: if the sent code is 000000 the wrong one is
        // 111111, otherwise it is 000000.
        type(login, R.id.edt_code, code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", toastAfter(login, R.id.tv_login));

        type(login, R.id.edt_code, code);
        click(login, R.id.tv_login);
        // The intent is kept so the same set-password request can be started a second time near
        // the end, to show it is refused once used.
        Intent toSetPwd = nextStarted(login);
        SetLoginPwdActivity setPwd = start(toSetPwd);
        type(setPwd, R.id.edt_new_pwd, "abc123");
        type(setPwd, R.id.edt_new_pwd_again, "abc124");
        assertEquals("两次密码输入不一致", toastAfter(setPwd, R.id.tv_complete));
        type(setPwd, R.id.edt_new_pwd_again, "abc123");
        click(setPwd, R.id.tv_complete);
        // The screen finishes only after the server has accepted the password, so user.password
        // holds the MD5 of abc123 by the time of the next line.
        AppScreens.waitFor(setPwd::isFinishing);
        assertEquals(FileUtils.MD5("abc123"), user.password);

        // The set-password result has to reach login before login goes on to open main.
        returnResult(login, setPwd);
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertSignedInAs(login, user);

        // The ticket from the sign-in by code sets a password once.
        SetLoginPwdActivity again = start(toSetPwd);
        type(again, R.id.edt_new_pwd, "xyz789");
        type(again, R.id.edt_new_pwd_again, "xyz789");
        assertEquals("操作已过期，请重新登录", toastAfter(again, R.id.tv_complete));
        assertEquals(FileUtils.MD5("abc123"), user.password);
    }

    @Test
    public void signingInOnAnotherDeviceEndsThisSession() throws IOException {
        Store.User[] user = new Store.User[1];
        Activity main = meTab(user);
        String oldToken = user[0].token;
        // A password sign-in posted the way another device would send it makes the server issue a
        // new token, leaving the device's saved token stale.
        post(Consts.LOGIN_PWD_PATH, "{\"mobilePhone\":\"" + user[0].mobilePhone + "\",\"password\":\""
                + FileUtils.MD5("123456") + "\"}");
        assertNotEquals(oldToken, user[0].token);

        // Toggling the block switch sends a request with the stale token; the app must answer it
        // with the other-device dialog rather than store the setting, so needVerifyWhenAddMe is
        // still 0 at the end.
        Activity privacy = open(open(main, R.id.flyt_setting), R.id.flyt_private);
        click(privacy, R.id.sw_block);
        waitForDialog("其他设备登录");
        confirm();
        assertTrue(AppScreens.follow(privacy) instanceof WelcomeActivity);
        assertNull(DataManager.getInstance().readToken(main));
        assertEquals(0, user[0].needVerifyWhenAddMe);
    }

    @Test
    public void logoutFromSettingsReturnsToWelcome() {
        Activity main = meTab(new Store.User[1]);
        // The shop's user id, as sign-in saves it.
        DataManager.getInstance().saveShanLiLangUserId(main, DataManager.getInstance().getUserId(main));
        // Waits for the IM connect first, so the closing status check reflects the logout and not
        // a connect still under way.
        AppScreens.connected();
        Activity setting = open(main, R.id.flyt_setting);
        click(setting, R.id.flyt_logout);
        confirm();

        // Logout must open Welcome, finish main and clear the token, the cached user info and the
        // shop user id.
        assertTrue(AppScreens.follow(setting) instanceof WelcomeActivity);
        assertTrue(main.isFinishing());
        assertNull(DataManager.getInstance().readToken(main));
        assertNull(DataManager.getInstance().getUserInfo(main, false, null));
        assertNull(DataManager.getInstance().readShanLiLangUserId(main));
        assertNotEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED,
                RongIM.getInstance().getCurrentConnectionStatus());
    }
}
