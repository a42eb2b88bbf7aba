/*
 * Robolectric tests that drive the wallet screens and the wallet server endpoints through the
 * WalletSteps helpers. They check that a withdrawal takes the amount plus its fee from the
 * balance, and that the server's limits and password check refuse what they should. Money is in
 * cents: richUser("提现", 10000) shows as ¥ 100.00. Each UI flow waits for loaded text before
 * acting, because the screens fill in the balance, rate and bound card asynchronously. The server
 * checks are then made directly with post and read back through wallet().
 */
package cn.cy.ychat.android.wallet;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import cn.cy.ychat.android.AppScreens;
import cn.cy.ychat.android.AppTestRunner;
import cn.cy.ychat.android.activity.WithdrawalActivity;
import cn.cy.ychat.android.activity.account.wallet.PaymentPwdAboutActivity;
import cn.cy.ychat.android.activity.account.wallet.WithdrawActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.util.FileUtils;
import cn.cy.ychat.server.Store;
import cn.cy.ychat.server.Wallet;
import cn.liaoxin.app.R;

import static cn.cy.ychat.android.wallet.WalletSteps.CARD;
import static cn.cy.ychat.android.wallet.WalletSteps.click;
import static cn.cy.ychat.android.wallet.WalletSteps.error;
import static cn.cy.ychat.android.AppScreens.next;
import static cn.cy.ychat.android.wallet.WalletSteps.openWallet;
import static cn.cy.ychat.android.wallet.WalletSteps.post;
import static cn.cy.ychat.android.wallet.WalletSteps.richUser;
import static cn.cy.ychat.android.wallet.WalletSteps.text;
import static cn.cy.ychat.android.wallet.WalletSteps.type;
import static cn.cy.ychat.android.wallet.WalletSteps.typePassword;
import static cn.cy.ychat.android.wallet.WalletSteps.waitForText;
import static cn.cy.ychat.android.wallet.WalletSteps.waitForToast;
import static cn.cy.ychat.android.wallet.WalletSteps.wallet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Withdrawing to a bank card (or Alipay, WeChat) with the fee the server's rate gives. */
@RunWith(AppTestRunner.class)
public class WithdrawTest {

    /**
     * The hash of the password typed on the check screen; the endpoints take payPassword hashed
     * this way, as the wrong-password post also shows.
     */
    private static final String PWD = FileUtils.MD5("123456");

    @Test
    public void withdrawToTheBoundCardTakesTheAmountAndItsFee() {
        Store.User user = richUser("提现", 10000);
        Activity walletScreen = openWallet();
        waitForText(walletScreen, R.id.tv_money, "¥ 100.00");
        Activity withdraw = next(click(walletScreen, R.id.tv_withdraw));
        assertTrue(withdraw instanceof WithdrawActivity);
        AppScreens.waitFor(() -> text(withdraw, R.id.tv_msg_rate).contains("提现手续费率0.6%"));
        waitForText(withdraw, R.id.tv_withdraw_type, "工商银行(0123)");
        assertEquals("零钱余额¥ 100.00，", text(withdraw, R.id.tv_msg_money));

        click(withdraw, R.id.iv_more);
        assertEquals(Consts.WITHDRAW_ARGEEMENT_URL, shadowOf(withdraw).getNextStartedActivity().getStringExtra("url"));

        type(withdraw, R.id.edt_withdraw_money, "50");
        // 50 yuan at this rate gives a fee of 330 cents, shown as 3.30 and matched by the trade at
        // the end.
        assertEquals("额外扣除¥3.30手续费", text(withdraw, R.id.tv_msg_money));
        Activity check = next(click(withdraw, R.id.tv_withdraw));
        assertTrue(check instanceof PaymentPwdAboutActivity);
        assertEquals("核对支付密码", text(check, R.id.tv_title));
        typePassword(check, "123456");
        AppScreens.waitFor(check::isFinishing);
        // Robolectric does not hand a finished activity's result back to its caller, so the check
        // screen's result is passed to the withdraw screen here, which then submits the
        // withdrawal.
        shadowOf(withdraw).receiveResult(check.getIntent(), Activity.RESULT_OK, shadowOf(check).getResultIntent());

        waitForToast("提现申请成功");
        Activity done = next(withdraw);
        assertTrue(done instanceof WithdrawalActivity);
        assertEquals("50.00", text(done, R.id.tv_jine));
        assertEquals("3.30", text(done, R.id.shouxufei));
        // 10000 - 5000 - 330 leaves 4670 cents.
        assertEquals(10000 - 5000 - 330, wallet().balance(user));
        Wallet.Trade trade = wallet().trades(user).get(0);
        assertEquals("4", trade.tradingType);
        // The trade records the amount and the fee together: 5000 + 330.
        assertEquals(5330, trade.money);
        assertEquals("提现到工商银行(0123)，含手续费3.30元", trade.remark);
    }

    @Test
    public void aWrongPayPasswordStopsTheWithdrawal() {
        Store.User user = richUser("密码错", 10000);
        Activity withdraw = next(click(waitForMoney(openWallet(), "¥ 100.00"), R.id.tv_withdraw));
        AppScreens.waitFor(() -> !text(withdraw, R.id.tv_msg_rate).isEmpty());
        waitForText(withdraw, R.id.tv_withdraw_type, "工商银行(0123)");
        type(withdraw, R.id.edt_withdraw_money, "10");
        Activity check = next(click(withdraw, R.id.tv_withdraw));
        typePassword(check, "654321");
        waitForToast("支付密码错误");
        // A wrong password keeps the check screen open with a dialog instead of returning a
        // result, so nothing is withdrawn.
        assertFalse(check.isFinishing());
        assertEquals("支付密码错误，请重试",
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        assertEquals(10000, wallet().balance(user));
        // The server refuses the same wrong password when asked directly.
        assertEquals("支付密码错误", error(post("wallet/withdraw-bank-cash", user, "acctno", CARD, "money", 1000,
                "payPassword", FileUtils.MD5("654321"))));
    }

    @Test
    public void withdrawalsNeedTheBalanceForAmountAndFeeAndKeepTheLimits() {
        // Less than one yuan: the wallet does not open the withdraw screen.
        Store.User poor = richUser("穷", 99);
        // With a 99-cent balance the click gives a toast instead of opening the withdraw screen,
        // so no next screen is taken.
        click(waitForMoney(openWallet(), "¥ 0.99"), R.id.tv_withdraw);
        waitForToast("零钱少于1元，无法提现");

        Store.User user = richUser("限额", 10000);
        Activity withdraw = next(click(waitForMoney(openWallet(), "¥ 100.00"), R.id.tv_withdraw));
        AppScreens.waitFor(() -> !text(withdraw, R.id.tv_msg_rate).isEmpty());
        type(withdraw, R.id.edt_withdraw_money, "101");
        // 101 yuan exceeds the 100-yuan balance; this message replaces the fee text and the
        // confirm button is disabled.
        assertEquals("输入金额超过零钱余额", text(withdraw, R.id.tv_msg_money));
        assertFalse(withdraw.findViewById(R.id.tv_withdraw).isEnabled());

        // The server refuses what the balance cannot pay with its fee, and the limits.
        assertEquals(358, Wallet.withdrawFee(9800));
        assertEquals(310, Wallet.withdrawFee(100));
        // 9800 plus its 358 fee needs 10158 cents, more than the 10000 held.
        assertEquals("零钱余额不足以支付提现金额和手续费", withdraw(user, 9800));
        assertEquals("提现金额不得少于1元", withdraw(user, 99));
        // The balance becomes 1010000 cents, so that only the limits, not the balance, refuse what
        // follows.
        wallet().credit(user, 1000000, Wallet.RECHARGE, "充值");
        assertEquals("单笔提现最高5000元", withdraw(user, 500001));
        assertEquals("", withdraw(user, 500000));
        assertEquals("", withdraw(user, 100));
        // After 500000 and 100 have gone through today, 499901 would bring the day to 1000001
        // cents, one over the daily total; refused attempts do not count toward it.
        assertEquals("每日累计提现不得超过10000元", withdraw(user, 499901));
        assertEquals("", withdraw(user, 100));
        // Three withdrawals have succeeded (500000, 100, 100), so a fourth is refused; the refused
        // attempts before them were not counted.
        assertEquals("每日限提现3笔", withdraw(user, 100));
        // Each success is taken once with its fee, which also shows that pre-withdraw-cash takes
        // no money; the refused attempts take nothing.
        assertEquals(1010000 - 500000 - Wallet.withdrawFee(500000) - 2 * (100 + 310), wallet().balance(user));
        // The refused attempt left the poor user's balance unchanged.
        assertEquals(99, wallet().balance(poor));
    }

    @Test
    public void withdrawToAlipayNeedsABoundAccount() {
        Store.User user = richUser("支付宝提现", 10000);
        // cashType 1 withdraws to the bound Alipay account, as the remark below shows; with none
        // bound it is refused.
        assertEquals("请先绑定支付账号", error(post("wallet/withdraw-cash", user, "cashType", 1, "money", 1000,
                "payPassword", PWD)));
        // Checking the pay password returns the guid that set-alipay-account requires in place of
        // the password.
        String guid = post("wallet/check-pay-pwd", user, "payPassword", PWD).getAsJsonObject("data")
                .get("disposableGuid").getAsString();
        assertEquals("", error(post("wallet/set-alipay-account", user, "disposableGuid", guid,
                "alipayAccount", "13800001111", "alipayName", "张三丰")));
        assertEquals("", error(post("wallet/withdraw-cash", user, "cashType", 1, "money", 1000, "payPassword", PWD)));
        // 1000 cents plus a 310-cent fee.
        assertEquals(10000 - 1000 - 310, wallet().balance(user));
        assertEquals("提现到支付宝(13800001111)，含手续费3.10元", wallet().trades(user).get(0).remark);
    }

    /**
     * Waits until the wallet screen shows the balance so that the withdraw click is judged against
     * it, then returns the same screen for chaining.
     */
    private static Activity waitForMoney(Activity walletScreen, String money) {
        waitForText(walletScreen, R.id.tv_money, money);
        return walletScreen;
    }

    /** Asks the server to withdraw to the bound card; the error, or "" when it was done. */
    private static String withdraw(Store.User user, long cents) {
        // The pre-withdraw check must give the same answer as the withdrawal itself; both errors
        // are "" on success.
        String pre = error(post("wallet/pre-withdraw-cash", user, "acctno", CARD, "money", cents, "payPassword", PWD));
        String done = error(post("wallet/withdraw-bank-cash", user, "acctno", CARD, "money", cents, "payPassword", PWD));
        assertEquals(pre, done);
        return done;
    }
}
