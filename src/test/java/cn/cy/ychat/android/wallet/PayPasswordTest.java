/*
 * Exercises the pay password on screen and on the server. It is set once with a repeated entry,
 * and changed only after the old one checks out. A forgotten one is reset with the SMS code sent
 * to the phone and the login password. Passwords travel and are stored as their MD5 digest, which
 * the tests compare with the server's user record. The direct server calls show that a code is
 * checked, survives the pre-check and is used up by the reset.
 */
package cn.cy.ychat.android.wallet;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.cy.ychat.android.AppScreens;
import cn.cy.ychat.android.AppTestRunner;
import cn.cy.ychat.android.activity.MainActivity;
import cn.cy.ychat.android.activity.account.wallet.ForgotPayPwdActivity;
import cn.cy.ychat.android.activity.account.wallet.PaymentPwdAboutActivity;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.util.FileUtils;
import cn.cy.ychat.server.Store;
import cn.cy.ychat.server.Wallet;
import cn.liaoxin.app.R;

import static cn.cy.ychat.android.wallet.WalletSteps.click;
import static cn.cy.ychat.android.wallet.WalletSteps.confirmDialog;
import static cn.cy.ychat.android.wallet.WalletSteps.error;
import static cn.cy.ychat.android.AppScreens.next;
import static cn.cy.ychat.android.wallet.WalletSteps.openWallet;
import static cn.cy.ychat.android.wallet.WalletSteps.post;
import static cn.cy.ychat.android.wallet.WalletSteps.setPayPassword;
import static cn.cy.ychat.android.wallet.WalletSteps.text;
import static cn.cy.ychat.android.wallet.WalletSteps.toast;
import static cn.cy.ychat.android.wallet.WalletSteps.type;
import static cn.cy.ychat.android.wallet.WalletSteps.typePassword;
import static cn.cy.ychat.android.wallet.WalletSteps.waitForToast;
import static cn.cy.ychat.android.wallet.WalletSteps.wallet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The pay password set, changed, checked and reset when forgotten. */
@RunWith(AppTestRunner.class)
public class PayPasswordTest {

    @Test
    public void aNewUserSetsThePayPasswordEnteredTwice() {
        Store.User user = AppScreens.signIn("设密码");
        // RegisterActivity and LoginActivity open it for a user without one.
        Activity set = Robolectric.buildActivity(PaymentPwdAboutActivity.class, new Intent()
                .putExtra("option_type", PaymentPwdAboutActivity.OptionType.SET)).setup().get();
        // The SET option extra puts the screen in set mode with this title.
        assertEquals("设置支付密码", text(set, R.id.tv_title));
        typePassword(set, "135790");
        // A full six-digit first entry moves the screen to the confirm step.
        assertEquals("请再次填写以确认", text(set, R.id.tv_msg));
        typePassword(set, "135791");
        // A differing confirm entry keeps the complete button hidden; the screen stays on the
        // confirm step, so the next entry is compared again.
        assertEquals(View.GONE, set.findViewById(R.id.tv_complete).getVisibility());
        typePassword(set, "135790");
        assertEquals(View.VISIBLE, set.findViewById(R.id.tv_complete).getVisibility());
        click(set, R.id.tv_complete);
        Activity main = next(set);
        // After a first set the screen goes on to the main screen and finishes itself.
        assertTrue(main instanceof MainActivity);
        assertTrue(set.isFinishing());
        assertEquals(FileUtils.MD5("135790"), payPassword(user));
        // The app's cached user info now says a pay password is set.
        assertEquals(1, DataManager.getInstance().getUserInfo(set, false, null).getIsSetPayPassword());
        // The server sets a pay password only once; later changes take the modify path.
        assertEquals("支付密码已设置", error(post("wallet/set-pay-pwd", user, "payPassword", FileUtils.MD5("111111"))));
    }

    @Test
    public void theOldPayPasswordIsCheckedBeforeTheNewOneIsSet() {
        Store.User user = AppScreens.signIn("改密码");
        setPayPassword(user, "123456");
        Activity change = next(click(openWallet(), R.id.flyt_change_pay_pwd));
        assertEquals("修改支付密码", text(change, R.id.tv_title));

        // Five digits send nothing; a wrong password is refused.
        typePassword(change, "12345");
        assertNull(ShadowDialog.getLatestDialog());
        typePassword(change, "654321");
        waitForToast("支付密码错误");
        // A wrong old password keeps the screen on its first step.
        assertEquals("修改支付密码", text(change, R.id.tv_title));
        // The dialog after a wrong password offers the forgotten-password screen; confirming
        // starts it and finishes this one.
        confirmDialog();
        assertEquals(ForgotPayPwdActivity.class.getName(),
                shadowOf(change).peekNextStartedActivity().getComponent().getClassName());
        assertTrue(change.isFinishing());

        // A new change screen is opened since the last one finished.
        change = next(click(openWallet(), R.id.flyt_change_pay_pwd));
        typePassword(change, "123456");
        // change is reassigned, so the lambda below needs this effectively final copy.
        Activity screen = change;
        // The title turns to the new-password step only once the old password is accepted, which
        // happens asynchronously.
        AppScreens.waitFor(() -> text(screen, R.id.tv_title).equals("新密码"));
        typePassword(change, "246810");
        typePassword(change, "246810");
        click(change, R.id.tv_complete);
        waitForToast("修改成功");
        assertEquals(FileUtils.MD5("246810"), payPassword(user));
        // The server also checks the new password's form: five characters, not a digest, are
        // refused.
        assertEquals("支付密码格式不正确", error(post("wallet/modify-pay-pwd", user,
                "oldPassword", FileUtils.MD5("246810"), "newPassword", "24681")));
    }

    @Test
    public void aForgottenPayPasswordIsResetWithTheSmsCodeAndTheLoginPassword() {
        Store.User user = AppScreens.signIn("忘密码");
        setPayPassword(user, "123456");
        // Gives the user 1000 cents so the freeze after the reset can be seen.
        wallet().credit(user, 1000, Wallet.RECHARGE, "充值");
        Activity walletScreen = click(openWallet(), R.id.flyt_forgot_pay_pwd);
        // The forgotten-password row asks for confirmation before opening the reset screen.
        confirmDialog();
        Activity forgot = next(walletScreen);
        assertTrue(forgot instanceof ForgotPayPwdActivity);
        Store store = AppTestRunner.server().store;
        // The reset screen has a code sent by itself; the test waits for the store to record it.
        AppScreens.waitFor(() -> store.codeSentTo(user.mobilePhone) != null);

        type(forgot, R.id.edt_code, "123");
        type(forgot, R.id.edt_pwd, "123456");
        click(forgot, R.id.tv_comfirm);
        // A three-digit code is refused at once by the screen, without waiting on the server.
        assertEquals("验证码格式不正确", toast());
        type(forgot, R.id.edt_code, store.codeSentTo(user.mobilePhone));
        type(forgot, R.id.edt_pwd, "1234567");
        click(forgot, R.id.tv_comfirm);
        // The right code with a wrong login password is refused.
        waitForToast("登录密码错误");

        type(forgot, R.id.edt_pwd, "123456");
        // The right code with the sign-in password opens the set screen.
        Activity reset = next(click(forgot, R.id.tv_comfirm));
        assertEquals("设置支付密码", text(reset, R.id.tv_title));
        typePassword(reset, "112233");
        typePassword(reset, "112233");
        click(reset, R.id.tv_complete);
        waitForToast("重置成功");
        assertEquals(FileUtils.MD5("112233"), payPassword(user));
        // The reset uses up the SMS code.
        assertNull(store.codeSentTo(user.mobilePhone));

        // Money stays put for 24 hours after a reset.
        try {
            // Paying 100 cents right after the reset throws, with a message naming the 24-hour
            // freeze.
            wallet().pay(user, FileUtils.MD5("112233"), 100, Wallet.TRANSFER, "转账");
            fail();
        } catch (RuntimeException e) {
            assertEquals("支付密码重置后24小时内不能进行资金操作", e.getMessage());
        }
        // The freeze leaves the 1000 cents untouched.
        assertEquals(1000, wallet().balance(user));
    }

    @Test
    public void aResetNeedsTheCodeSentToThePhone() {
        Store.User user = AppScreens.signIn("验证码错");
        setPayPassword(user, "123456");
        String login = FileUtils.MD5("123456");
        // No code has been sent yet, so any code is wrong.
        assertEquals("验证码错误", error(post("wallet/set-new-pay-pwd-before", user,
                "loginPassword", login, "verificationCode", "123456")));
        // sendCode records a code for the phone and returns it.
        String code = AppTestRunner.server().store.sendCode(user.mobilePhone);
        // Picks a code sure to differ: "000000", or "111111" if the sent code is "000000".
        String wrong = code.equals("000000") ? "111111" : "000000";
        assertEquals("验证码错误", error(post("wallet/set-new-pay-pwd", user, "loginPassword", login,
                "verificationCode", wrong, "payPassword", FileUtils.MD5("222222"))));
        // The pre-check accepts the right code without using it up: the same code still resets the
        // password next.
        assertEquals("", error(post("wallet/set-new-pay-pwd-before", user, "loginPassword", login,
                "verificationCode", code)));
        assertEquals("", error(post("wallet/set-new-pay-pwd", user, "loginPassword", login,
                "verificationCode", code, "payPassword", FileUtils.MD5("222222"))));
        // The reset spent the code, so a second reset with it fails and the digest of "222222"
        // stays.
        assertEquals("验证码错误", error(post("wallet/set-new-pay-pwd", user, "loginPassword", login,
                "verificationCode", code, "payPassword", FileUtils.MD5("333333"))));
        assertEquals(FileUtils.MD5("222222"), payPassword(user));
    }

    private static String payPassword(Store.User user) {
        // Reads the digest straight from the server's user record.
        return user.payPassword;
    }
}
