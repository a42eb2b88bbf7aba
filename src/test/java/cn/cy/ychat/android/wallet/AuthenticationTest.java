/*
 * Drives real-name verification through the app's screens under Robolectric, and checks both what
 * the screens show and what the test server stores on the user. Each test signs in a fresh user
 * and opens the verification screen from the Me tab or from a wallet button. It fills the screen
 * with the shared WalletSteps details and submits. The server's own rules are then probed directly
 * with post and read back through error. The face check's outcome is steered by the
 * aliyunface.code system property, which is process-wide, so the @After method clears it after
 * every test.
 */
package cn.cy.ychat.android.wallet;

import android.app.Activity;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import cn.cy.ychat.android.AppScreens;
import cn.cy.ychat.android.AppTestRunner;
import cn.cy.ychat.android.activity.AuthenticationViewActivity;
import cn.cy.ychat.android.activity.account.wallet.BindCardInfoActivity;
import cn.cy.ychat.server.Store;
import cn.liaoxin.app.R;

import static cn.cy.ychat.android.wallet.WalletSteps.ID_NO;
import static cn.cy.ychat.android.wallet.WalletSteps.NAME;
import static cn.cy.ychat.android.wallet.WalletSteps.PHONE;
import static cn.cy.ychat.android.wallet.WalletSteps.certify;
import static cn.cy.ychat.android.wallet.WalletSteps.click;
import static cn.cy.ychat.android.wallet.WalletSteps.error;
import static cn.cy.ychat.android.AppScreens.next;
import static cn.cy.ychat.android.wallet.WalletSteps.openWallet;
import static cn.cy.ychat.android.wallet.WalletSteps.post;
import static cn.cy.ychat.android.wallet.WalletSteps.text;
import static cn.cy.ychat.android.wallet.WalletSteps.type;
import static cn.cy.ychat.android.wallet.WalletSteps.waitForText;
import static cn.cy.ychat.android.wallet.WalletSteps.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Real-name verification, and the face check the money screens ask for. */
@RunWith(AppTestRunner.class)
public class AuthenticationTest {

    /**
     * Runs after every test so that a failing code set by one test cannot leak into the next one,
     * since system properties outlive the test instance.
     */
    @After
    public void faceCheckGoesThrough() {
        System.clearProperty("aliyunface.code");
    }

    @Test
    public void realNameFromTheMeTabIsSavedAndThenShownMasked() {
        Store.User user = AppScreens.signIn("实名");
        Activity main = AppScreens.launch();
        click(main.findViewById(R.id.tv_tab_me));
        Activity verification = next(click(main, R.id.flyt_authentication));
        assertTrue(verification instanceof AuthenticationViewActivity);
        assertEquals("实名认证", text(verification, R.id.tv_title));
        fillIn(verification);
        click(verification, R.id.tv_bind);
        AppScreens.waitFor(verification::isFinishing);
        // When opened from the Me tab, the screen finishes with result code 14 after submitting,
        // and the three details land on the server's user record unchanged.
        assertEquals(14, shadowOf(verification).getResultCode());
        assertEquals(ID_NO, user.hnapayidno);
        assertEquals(NAME, user.hnapayacctname);
        assertEquals(PHONE, user.hnapaymobile);

        // A second visit shows the saved details masked and hides the submit button, and the
        // server refuses a repeat submission with 已完成实名认证.
        Activity shown = next(click(main, R.id.flyt_authentication));
        waitForText(shown, R.id.edt_id_no, "1101*********1234");
        assertEquals("张*丰", text(shown, R.id.edt_real_name));
        assertEquals("138****1111", text(shown, R.id.edt_phone));
        assertEquals(View.GONE, shown.findViewById(R.id.tv_bind).getVisibility());
        assertEquals("已完成实名认证", error(post("user/certification", user, "idno", ID_NO, "acctname", NAME,
                "mobile", PHONE)));
    }

    @Test
    public void verificationFromTheWalletGoesOnToTheFaceCheckAndCardBinding() {
        Store.User user = AppScreens.signIn("人脸");
        // From the wallet's withdraw button, the same form leads on to card binding after the 认证成功
        // toast, and the server gives the user a payment id made of HP and the user id, e.g. HP42
        // for user 42.
        Activity verification = next(click(openWallet(), R.id.tv_withdraw));
        assertTrue(verification instanceof AuthenticationViewActivity);
        fillIn(verification);
        click(verification, R.id.tv_bind);
        waitForToast("认证成功");
        assertTrue(verification.isFinishing());
        assertEquals(14, shadowOf(verification).getResultCode());
        assertTrue(next(verification) instanceof BindCardInfoActivity);
        assertEquals("HP" + user.userId, user.hnapayId);
    }

    @Test
    public void aFailedFaceCheckGoesNoFurther() {
        AppScreens.signIn("人脸失败");
        // With this code set, the face check is expected to end in the 认证失败 toast, which leaves
        // the form open and starts no further screen.
        System.setProperty("aliyunface.code", "1001");
        Activity verification = next(click(openWallet(), R.id.tv_charge));
        fillIn(verification);
        click(verification, R.id.tv_bind);
        waitForToast("认证失败");
        assertFalse(verification.isFinishing());
        assertNull(shadowOf(verification).peekNextStartedActivity());
    }

    @Test
    public void theServerChecksTheDetailsAndWhoseFaceCheckItIs() {
        Store.User user = AppScreens.signIn("核对");
        Activity verification = next(click(openWallet(), R.id.flyt_authentication));
        // A 14-digit id number is refused with a toast and no payment id is stored; the remaining
        // rules are checked by posting to the server directly.
        type(verification, R.id.edt_id_no, "11010119900307");
        type(verification, R.id.edt_real_name, NAME);
        type(verification, R.id.edt_phone, PHONE);
        click(verification, R.id.tv_bind);
        waitForToast("身份证号码格式不正确");
        assertFalse(verification.isFinishing());
        assertNull(user.hnapayId);
        assertEquals("请输入您的真实姓名", error(post("user/certification", user, "idno", ID_NO, "acctname", "张",
                "mobile", PHONE)));
        assertEquals("手机号码格式不正确", error(post("user/certification", user, "idno", ID_NO, "acctname", NAME,
                "mobile", "1380000")));
        // A face check can only be started after real-name verification.
        assertEquals("请先实名认证", error(post("user/face-auth", user, "metainfo", "{}")));

        certify(user);
        Store.User other = AppScreens.signIn("旁人");
        certify(other);
        // A check id issued to another user reports F when this user presents it.
        String othersCheck = post("user/face-auth", other, "metainfo", "{}").getAsJsonObject("data")
                .get("certifyId").getAsString();
        assertEquals("F", passed(user, othersCheck));
        String check = post("user/face-auth", user, "metainfo", "{}").getAsJsonObject("data")
                .get("certifyId").getAsString();
        // The user's own check id passes once with T; presenting it again gives F, so each id is
        // good for a single notice.
        assertEquals("T", passed(user, check));
        assertEquals("F", passed(user, check));
    }

    /**
     * Returns the server's T or F verdict for a face check id presented by the given user.
     */
    private static String passed(Store.User user, String certifyId) {
        return post("user/notice-face", user, "certifyId", certifyId).getAsJsonObject("data").get("passed").getAsString();
    }

    private static void fillIn(Activity verification) {
        type(verification, R.id.edt_id_no, ID_NO);
        type(verification, R.id.edt_real_name, NAME);
        type(verification, R.id.edt_phone, PHONE);
    }
}
