/*
 * Checks the wallet screens against balances and trades put straight into the server's wallet. One
 * test builds three trades across two months. It follows them to the balance, the records list
 * with its month header and totals, the date filter and a trade's detail. Another test shows the
 * small-change screen reloading from the server on resume and refusing to withdraw under one yuan.
 * The last walks the pay management menus. Amounts are in cents.
 */
package cn.cy.ychat.android.wallet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import cn.cy.ychat.android.AppScreens;
import cn.cy.ychat.android.AppTestRunner;
import cn.cy.ychat.android.activity.TradingDetailActivity;
import cn.cy.ychat.android.activity.account.wallet.ForgotPayPwdActivity;
import cn.cy.ychat.android.activity.account.wallet.MoneyDetailActivity;
import cn.cy.ychat.android.activity.account.wallet.MyWalletActivity;
import cn.cy.ychat.android.activity.account.wallet.PayManageActivity;
import cn.cy.ychat.android.activity.account.wallet.PayPwdManageActivity;
import cn.cy.ychat.android.activity.account.wallet.PaymentPwdAboutActivity;
import cn.cy.ychat.android.activity.account.wallet.TradingRecordActivity;
import cn.cy.ychat.android.activity.account.wallet.WithdrawActivity;
import cn.cy.ychat.android.util.FileUtils;
import cn.cy.ychat.server.Store;
import cn.cy.ychat.server.Wallet;
import cn.liaoxin.app.R;

import static cn.cy.ychat.android.wallet.WalletSteps.click;
import static cn.cy.ychat.android.wallet.WalletSteps.confirmDialog;
import static cn.cy.ychat.android.wallet.WalletSteps.openWallet;
import static cn.cy.ychat.android.wallet.WalletSteps.row;
import static cn.cy.ychat.android.wallet.WalletSteps.setPayPassword;
import static cn.cy.ychat.android.wallet.WalletSteps.text;
import static cn.cy.ychat.android.wallet.WalletSteps.toast;
import static cn.cy.ychat.android.wallet.WalletSteps.waitForText;
import static cn.cy.ychat.android.wallet.WalletSteps.wallet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet, its small-change detail, the trading records by month with their detail, and the menus. */
@RunWith(AppTestRunner.class)
public class WalletTest {

    @Test
    public void walletShowsSmallChangeAndTradingRecordsByMonth() {
        Store.User user = AppScreens.signIn("钱包");
        setPayPassword(user, "123456");
        // The 50 yuan charge is kept so it can be moved back two months.
        Wallet.Trade old = wallet().credit(user, 5000, Wallet.RECHARGE, "银行卡充值");
        Calendar earlier = Calendar.getInstance();
        earlier.add(Calendar.MONTH, -2);
        // Setting the returned trade's time moves it two months back, into an earlier month than
        // the other two.
        old.tradingTime = earlier.getTimeInMillis();
        // Paying 1766 cents for a red packet needs the pay password set above.
        wallet().pay(user, FileUtils.MD5("123456"), 1766, Wallet.RED_PACKET, "发红包");
        // toUser names the other party, which the detail screen shows.
        wallet().credit(user, 300, Wallet.TRANSFER, "转账").toUser = "小红";

        Activity walletScreen = openWallet();
        assertTrue(walletScreen instanceof MyWalletActivity);
        // 5000 − 1766 + 300 = 3534 cents, shown as ¥ 35.34.
        waitForText(walletScreen, R.id.tv_money, "¥ 35.34");

        click(walletScreen, R.id.flyt_record);
        Activity records = AppScreens.follow(walletScreen);
        RecyclerView list = records.findViewById(R.id.lv_data);
        // All three trades are listed before any filter.
        AppScreens.waitFor(() -> list.getAdapter().getItemCount() == 3);
        // The header shows the last month in the list, the oldest here.
        assertEquals(String.format("%tY年%<tm月", earlier), text(records, R.id.tv_year_month));
        // That month holds only the 5000-cent charge: nothing out, 50.00 in.
        assertEquals("支出 ¥0.00  收入 ¥50.00", text(records, R.id.tv_money_total));

        // The date filter: this month only.
        click(records, R.id.tv_select_date);
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        Calendar now = Calendar.getInstance();
        // Finds the date picker among the dialog's views and sets it to the first day of the
        // current month.
        find(picker.getWindow().getDecorView(), DatePicker.class)
                .updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 1);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        // The filter keeps this month's two trades and drops the backdated one.
        AppScreens.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // This month has 1766 cents out and 300 in.
        assertEquals("支出 ¥17.66  收入 ¥3.00", text(records, R.id.tv_money_total));
        List<String> rows = rowTexts(list);
        // Rows go newest first, each giving its remark then its signed amount.
        assertEquals(Arrays.asList("转账", "+3.00", "发红包", "-17.66"), rows);

        // Row 0 is the transfer, the newest trade.
        click(list.getChildAt(0));
        Activity detail = AppScreens.follow(records);
        assertTrue(detail instanceof TradingDetailActivity);
        assertEquals("交易类型：转账", text(detail, R.id.tv_type));
        assertEquals("说明：转账(来自：小红)", text(detail, R.id.tv_shuoming));
        assertEquals("金额：+3.00", text(detail, R.id.tv_jine));
        // The newest trade is first in the server's list too; %tF %<tT prints its time as
        // year-month-day and hours:minutes:seconds.
        assertEquals(String.format("交易日期：%tF %<tT", wallet().trades(user).get(0).tradingTime), text(detail, R.id.tv_date));
    }

    @Test
    public void moneyDetailRefreshesTheSmallChangeAndGatesWithdraw() {
        Store.User user = AppScreens.signIn("零钱");
        // 99 cents is just under one yuan.
        wallet().credit(user, 99, Wallet.RECHARGE, "充值");
        // ConfirmOrderActivity opens it with the small change it read.
        ActivityController<MoneyDetailActivity> screen = Robolectric.buildActivity(MoneyDetailActivity.class,
                new Intent().putExtra("money", 0L)).setup();
        Activity detail = screen.get();
        // The screen was given 0 but shows 0.99, so it reads the balance from the server.
        waitForText(detail, R.id.tv_money, "¥ 0.99");
        click(detail, R.id.tv_withdraw);
        // At 99 cents, withdraw only toasts the one-yuan minimum.
        assertEquals("零钱少于1元，无法提现", toast());

        wallet().credit(user, 1, Wallet.RECHARGE, "充值");
        // Pausing and resuming reloads the balance, now 100 cents, shown as ¥ 1.00.
        screen.pause().resume();
        waitForText(detail, R.id.tv_money, "¥ 1.00");
        click(detail, R.id.tv_withdraw);
        // At exactly one yuan, withdraw opens the withdraw screen.
        assertEquals(WithdrawActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void payManageMenusLeadToRecordsAndPayPassword() {
        // The menus need a signed-in user but no wallet data.
        AppScreens.signIn("管理");
        Activity manage = Robolectric.buildActivity(PayManageActivity.class).setup().get();
        click(manage, R.id.flyt_record);
        // getNextStartedActivity takes the intent off Robolectric's queue, so later checks see
        // only later starts.
        assertEquals(TradingRecordActivity.class.getName(),
                shadowOf(manage).getNextStartedActivity().getComponent().getClassName());

        click(manage, R.id.flyt_pay_pwd);
        Activity pwdMenu = AppScreens.follow(manage);
        assertTrue(pwdMenu instanceof PayPwdManageActivity);
        click(pwdMenu, R.id.tv_change_pay_pwd);
        Activity change = AppScreens.follow(pwdMenu);
        assertTrue(change instanceof PaymentPwdAboutActivity);
        assertEquals("修改支付密码", text(change, R.id.tv_title));

        // The forgotten-password item also asks for confirmation before starting its screen.
        click(pwdMenu, R.id.tv_forgot_pay_pwd);
        confirmDialog();
        assertEquals(ForgotPayPwdActivity.class.getName(),
                shadowOf(pwdMenu).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Depth-first search: the view itself first, then each child in order, returning the first
     * match, or null when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The remark and money of each of the list's rows. */
    private static List<String> rowTexts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        // row lays the list out again on each call and returns null past the last row, which ends
        // the loop; each row adds its remark and then its money, so there are twice as many texts
        // as rows.
        for (int i = 0; row(list, i) != null; i++) {
            texts.add(text(row(list, i), R.id.tv_remark));
            texts.add(text(row(list, i), R.id.tv_money));
        }
        return texts;
    }
}
