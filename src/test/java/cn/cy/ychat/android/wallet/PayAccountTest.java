/*
 * Checks binding the Alipay and WeChat payout accounts. On screen, each bind form goes through the
 * pay password screen, whose result the test hands back by hand. The accounts screen then shows
 * the account masked, and the server stores it. Against the server directly, setting an account
 * needs a disposable guid from a pay password check of the same user, and a guid spent on one
 * change is refused for the next. The WeChat account is given through two system properties that
 * the after-method clears.
 */
package cn.cy.ychat.android.wallet;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.cy.ychat.android.AppScreens;
import cn.cy.ychat.android.AppTestRunner;
import cn.cy.ychat.android.activity.account.wallet.BindPayAccountActivity;
import cn.cy.ychat.android.activity.account.wallet.BindPayAccountWXActivity;
import cn.cy.ychat.android.activity.account.wallet.PayAccountActivity;
import cn.cy.ychat.android.activity.account.wallet.PaymentPwdAboutActivity;
import cn.cy.ychat.android.util.FileUtils;
import cn.cy.ychat.server.Store;
import cn.liaoxin.app.R;

import static cn.cy.ychat.android.wallet.WalletSteps.call;
import static cn.cy.ychat.android.wallet.WalletSteps.click;
import static cn.cy.ychat.android.wallet.WalletSteps.error;
import static cn.cy.ychat.android.AppScreens.next;
import static cn.cy.ychat.android.wallet.WalletSteps.post;
import static cn.cy.ychat.android.wallet.WalletSteps.setPayPassword;
import static cn.cy.ychat.android.wallet.WalletSteps.text;
import static cn.cy.ychat.android.wallet.WalletSteps.toast;
import static cn.cy.ychat.android.wallet.WalletSteps.type;
import static cn.cy.ychat.android.wallet.WalletSteps.typePassword;
import static cn.cy.ychat.android.wallet.WalletSteps.waitForText;
import static cn.cy.ychat.android.wallet.WalletSteps.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Alipay and WeChat payout accounts, bound after a pay password check. */
@RunWith(AppTestRunner.class)
public class PayAccountTest {

    /**
     * Clearing a property that was never set does nothing, so this also runs quietly after tests
     * that leave WeChat alone.
     */
    @After
    public void signOutOfWeChat() {
        System.clearProperty("umeng.weixin.name");
        System.clearProperty("umeng.weixin.openid");
    }

    @Test
    public void alipayAndWeChatAccountsAreBoundAfterThePayPasswordCheck() {
        Store.User user = AppScreens.signIn("收款账户");
        setPayPassword(user, "123456");
        // WithdrawActivity opens it when no account is bound.
        Activity accounts = Robolectric.buildActivity(PayAccountActivity.class).setup().get();
        // Waits for the latest dialog to close before reading the account rows, which start out
        // unbound for a new user.
        AppScreens.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("未绑定", text(accounts, R.id.tv_alipay));

        // click returns the accounts screen, so next gives the form its Alipay row opened.
        Activity alipay = next(click(accounts, R.id.flyt_alipay));
        assertTrue(alipay instanceof BindPayAccountActivity);
        assertEquals("绑定支付宝账号", text(alipay, R.id.tv_title));
        type(alipay, R.id.edt_account, "zhangsan@example.com");
        type(alipay, R.id.edt_real_name, "张三丰");
        // Complete opens the pay password check; the helper passes it and returns its result to
        // the form.
        passPayPasswordCheck(alipay, next(click(alipay, R.id.tv_complete)));
        waitForToast("设置成功");
        // The form reports success to the screen that started it.
        assertEquals(Activity.RESULT_OK, shadowOf(alipay).getResultCode());
        // Robolectric does not carry results between activities, so the form's result is delivered
        // to the accounts screen by hand, after which it shows the new account.
        shadowOf(accounts).receiveResult(alipay.getIntent(), Activity.RESULT_OK, null);
        // Masking keeps the first two characters before the @ and stars the rest: "zhangsan" has
        // eight, so two letters and six stars.
        waitForText(accounts, R.id.tv_alipay, "zh******@example.com");

        // These two properties set the WeChat name and openid the bind form sees; the after-method
        // clears them.
        System.setProperty("umeng.weixin.name", "微信小张");
        System.setProperty("umeng.weixin.openid", "o-wx-1001");
        Activity weixin = next(click(accounts, R.id.flyt_wx));
        assertTrue(weixin instanceof BindPayAccountWXActivity);
        assertEquals("绑定微信账号", text(weixin, R.id.tv_title));
        // Rebinding fills the account field with the WeChat name and shows the complete button.
        click(weixin, R.id.tv_rebind);
        assertEquals("微信小张", text(weixin, R.id.edt_account));
        assertEquals(View.VISIBLE, weixin.findViewById(R.id.tv_complete).getVisibility());
        type(weixin, R.id.edt_real_name, "张三丰");
        passPayPasswordCheck(weixin, next(click(weixin, R.id.tv_complete)));
        waitForToast("设置成功");
        shadowOf(accounts).receiveResult(weixin.getIntent(), Activity.RESULT_OK, null);
        // The name keeps its first and last characters with one star for each between: four
        // characters give two stars.
        waitForText(accounts, R.id.tv_wx, "微**张");

        // The server holds both accounts and the real name given with each.
        JsonObject account = call("GET", "wallet/pay-account", user).getAsJsonObject("data");
        assertEquals("zhangsan@example.com", account.get("alipayAccount").getAsString());
        assertEquals("张三丰", account.get("alipayName").getAsString());
        assertEquals("微信小张", account.get("weixinAccount").getAsString());
        assertEquals("张三丰", account.get("weixinName").getAsString());
    }

    @Test
    public void anAccountIsSetOnlyWithAFreshGuidOfTheSameUser() {
        Store.User user = AppScreens.signIn("凭证");
        setPayPassword(user, "123456");
        Store.User other = AppScreens.signIn("别人");
        setPayPassword(other, "123456");
        // Without a disposableGuid the server asks for the pay password check first.
        assertEquals("请先验证支付密码", error(post("wallet/set-alipay-account", user,
                "alipayAccount", "a@b.cn", "alipayName", "张三")));
        String othersGuid = guid(other);
        // A guid from another user's check is refused the same way, so a guid belongs to its user.
        assertEquals("请先验证支付密码", error(post("wallet/set-alipay-account", user, "disposableGuid", othersGuid,
                "alipayAccount", "a@b.cn", "alipayName", "张三")));
        String guid = guid(user);
        // With a valid guid the parameter check runs, here failing on the missing name.
        assertEquals("缺少参数alipayName", error(post("wallet/set-alipay-account", user, "disposableGuid", guid,
                "alipayAccount", "a@b.cn")));
        // A fresh guid is fetched for the next try instead of reusing the one just sent.
        guid = guid(user);
        // error gives "" on success, so this change goes through.
        assertEquals("", error(post("wallet/set-wx-account", user, "disposableGuid", guid,
                "weixinAccount", "wx", "weixinName", "张三")));
        // The same guid again is refused once it has paid for the change above.
        assertEquals("请先验证支付密码", error(post("wallet/set-wx-account", user, "disposableGuid", guid,
                "weixinAccount", "wx2", "weixinName", "张三")));
        // A wrong password gets its own error instead of a guid.
        assertEquals("支付密码错误", error(post("wallet/check-pay-pwd", user, "payPassword", FileUtils.MD5("000000"))));
    }

    @Test
    public void theFormsCheckTheirInputAndWeChatSignIn() {
        Store.User user = AppScreens.signIn("表单");
        setPayPassword(user, "123456");
        Activity accounts = Robolectric.buildActivity(PayAccountActivity.class).setup().get();
        AppScreens.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        Activity alipay = next(click(accounts, R.id.flyt_alipay));
        type(alipay, R.id.edt_account, "13800001111");
        click(alipay, R.id.tv_complete);
        // The form refuses to go on without the real name.
        assertEquals("请输入支付宝账号对应的姓名", toast());
        // No pay password screen is started either.
        assertNull(shadowOf(alipay).peekNextStartedActivity());

        // No WeChat account signed in on this device.
        Activity weixin = next(click(accounts, R.id.flyt_wx));
        click(weixin, R.id.tv_rebind);
        // With no WeChat properties set, rebinding toasts that no WeChat client is installed.
        assertEquals("未安装微信客户端", toast());
    }

    /** Types the pay password on the check screen and hands its result back to the screen that asked. */
    private static void passPayPasswordCheck(Activity caller, Activity check) {
        // The check must be the pay password screen; the test waits for it to finish after the six
        // digits are typed.
        assertTrue(check instanceof PaymentPwdAboutActivity);
        typePassword(check, "123456");
        AppScreens.waitFor(check::isFinishing);
        // The check's intent is the one the caller started, so receiveResult matches it to the
        // caller's request; the result intent carries the check's data back.
        shadowOf(caller).receiveResult(check.getIntent(), Activity.RESULT_OK, shadowOf(check).getResultIntent());
    }

    /**
     * Runs a pay password check for "123456", sent as its MD5 digest, and returns the
     * disposableGuid in the reply's data; each call makes a new check.
     */
    private static String guid(Store.User user) {
        return post("wallet/check-pay-pwd", user, "payPassword", FileUtils.MD5("123456")).getAsJsonObject("data")
                .get("disposableGuid").getAsString();
    }
}
