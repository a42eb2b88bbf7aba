/*
 * Drives the charge flow end to end against the test server. Each test signs in a fresh user and
 * prepares what it needs through the shared wallet steps. It then works the wallet, charge and
 * bank-code screens and checks the balance and trade the server keeps. The first test goes on to
 * the chat list, where the charge arrives as a system notice. The others cover a wrong or replaced
 * bank code and the two gates before charging, checked both on screen and by posting to the server
 * directly. Amounts typed in yuan are stored in cents.
 */
package cn.cy.ychat.android.wallet;

import android.app.Activity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

import cn.cy.ychat.android.AppScreens;
import cn.cy.ychat.android.AppTestRunner;
import cn.cy.ychat.android.activity.AuthenticationViewActivity;
import cn.cy.ychat.android.activity.account.wallet.BankCardListActivity;
import cn.cy.ychat.android.activity.account.wallet.CardVerifyCodeActivity;
import cn.cy.ychat.android.activity.account.wallet.ChargeActivity;
import cn.cy.ychat.android.activity.account.wallet.TradingRecordActivity;
import cn.cy.ychat.android.activity.conversion.SubConversationListActivity;
import cn.cy.ychat.server.Store;
import cn.cy.ychat.server.Wallet;
import cn.liaoxin.app.R;

import static cn.cy.ychat.android.wallet.WalletSteps.CARD;
import static cn.cy.ychat.android.wallet.WalletSteps.bindCard;
import static cn.cy.ychat.android.wallet.WalletSteps.certify;
import static cn.cy.ychat.android.wallet.WalletSteps.click;
import static cn.cy.ychat.android.wallet.WalletSteps.error;
import static cn.cy.ychat.android.AppScreens.next;
import static cn.cy.ychat.android.wallet.WalletSteps.openWallet;
import static cn.cy.ychat.android.wallet.WalletSteps.post;
import static cn.cy.ychat.android.wallet.WalletSteps.text;
import static cn.cy.ychat.android.wallet.WalletSteps.toast;
import static cn.cy.ychat.android.wallet.WalletSteps.type;
import static cn.cy.ychat.android.wallet.WalletSteps.waitForText;
import static cn.cy.ychat.android.wallet.WalletSteps.waitForToast;
import static cn.cy.ychat.android.wallet.WalletSteps.wallet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Charging the small change from a bound bank card, confirmed by the bank's SMS code. */
@RunWith(AppTestRunner.class)
public class ChargeTest {

    @Test
    public void chargeFromABoundCardIsCreditedAfterTheBanksCode() {
        Store.User user = AppScreens.signIn("充值");
        certify(user);
        bindCard(user, CARD);
        Activity walletScreen = openWallet();
        click(walletScreen, R.id.tv_charge);
        Activity charge = next(walletScreen);
        assertTrue(charge instanceof ChargeActivity);
        // The pay-way line names the bound card by bank and the last four digits of CARD, which
        // ends in 0123.
        waitForText(charge, R.id.tv_pay_way, "工商银行(0123)");

        // Whole yuan: the decimal point is not taken.
        EditText money = charge.findViewById(R.id.edt_charge_money);
        // The characters go in as virtual-keyboard key events rather than through setText, so the
        // field's own key handling decides what is kept: '1', '2', '.', '5' leave "125".
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents("12.5".toCharArray())) {
            money.dispatchKeyEvent(key);
        }
        assertEquals("125", money.getText().toString());
        // type replaces the text outright, so the amount is exactly 50 yuan.
        type(charge, R.id.edt_charge_money, "50");
        click(charge, R.id.tv_charge);
        Activity verify = next(charge);
        assertTrue(verify instanceof CardVerifyCodeActivity);
        assertEquals("请输入验证码", text(verify, R.id.tv_title));
        // The bank code is read from the server's record of what it sent for this user and card.
        type(verify, R.id.edt_verify_code, wallet().bankCodeSentTo(user, CARD));
        click(verify, R.id.tv_bind);
        waitForToast("充值成功");
        // Success closes both the code screen and the charge screen behind it.
        assertTrue(verify.isFinishing());
        assertTrue(charge.isFinishing());
        // The 50 yuan typed becomes 5000 in the balance, which is kept in cents; the user started
        // at zero.
        assertEquals(5000, wallet().balance(user));
        // The charge is the user's only trade, so it is first in the list.
        Wallet.Trade trade = wallet().trades(user).get(0);
        assertEquals("充值-工商银行(0123)", trade.remark);
        assertEquals("1", trade.tradingType);
        assertEquals(0, trade.type);

        // The system notices' row tells of it; its notice there leads to the trading records.
        Activity main = AppScreens.launch();
        ListView chats = main.findViewById(io.rong.imkit.R.id.rc_list);
        // The list fills in asynchronously, so the test waits for exactly one row before reading
        // it.
        AppScreens.waitFor(() -> chats.getAdapter().getCount() == 1);
        // The row repeats the trade's remark and formats the amount as yuan with two decimals:
        // 5000 cents show as ¥50.00.
        assertEquals(Arrays.asList("系统消息", "充值-工商银行(0123) ¥50.00", "1"), AppScreens.texts(chats.getAdapter().getView(0, null, chats)));
        chats.performItemClick(null, 0, 0);
        Activity sub = AppScreens.follow(main);
        assertTrue(sub instanceof SubConversationListActivity);
        ListView systemChats = sub.findViewById(io.rong.imkit.R.id.rc_list);
        AppScreens.waitFor(() -> systemChats.getAdapter().getCount() == 1);
        systemChats.performItemClick(null, 0, 0);
        Activity notices = AppScreens.follow(sub);
        ListView messages = notices.findViewById(io.rong.imkit.R.id.rc_list);
        AppScreens.waitFor(() -> messages.getAdapter().getCount() == 1);
        // The notice's own view is the first child inside the row's content frame; its title and
        // click handling live there.
        View notice = ((FrameLayout) messages.getAdapter().getView(0, null, messages).findViewById(io.rong.imkit.R.id.rc_content)).getChildAt(0);
        assertEquals("充值到账", ((TextView) notice.findViewById(io.rong.imkit.R.id.tv_title)).getText().toString());
        click(notice);
        assertTrue(AppScreens.follow(notices) instanceof TradingRecordActivity);
    }

    @Test
    public void aWrongCodeChargesNothingAndAResentCodeReplacesTheOld() {
        Store.User user = AppScreens.signIn("验证码");
        certify(user);
        bindCard(user, CARD);
        // click returns the activity it clicked on, so next yields the screen the wallet's charge
        // button opened.
        Activity charge = next(click(openWallet(), R.id.tv_charge));
        waitForText(charge, R.id.tv_pay_way, "工商银行(0123)");
        type(charge, R.id.edt_charge_money, "20");
        click(charge, R.id.tv_charge);
        Activity verify = next(charge);
        // Kept to show later that a resent code replaces this one.
        String first = wallet().bankCodeSentTo(user, CARD);

        // Picks a six-digit code sure to differ from the real one: "000000", or "111111" if the
        // real code happens to be "000000".
        type(verify, R.id.edt_verify_code, first.equals("000000") ? "111111" : "000000");
        click(verify, R.id.tv_bind);
        waitForToast("验证码错误");
        // A wrong code leaves the code screen open for another try, and nothing is credited.
        assertFalse(verify.isFinishing());
        assertEquals(0, wallet().balance(user));

        // Sending again replaces the code: the first one no longer pays.
        click(verify, R.id.tv_get_code);
        // The send is not immediate, so the test waits until the server's stored code changes
        // instead of reading it right after the click.
        AppScreens.waitFor(() -> !first.equals(wallet().bankCodeSentTo(user, CARD)));
        // The send button stays disabled right after a send.
        assertFalse(verify.findViewById(R.id.tv_get_code).isEnabled());
        // The first code, once correct, is now refused because only the latest counts.
        type(verify, R.id.edt_verify_code, first);
        click(verify, R.id.tv_bind);
        waitForToast("验证码错误");
        type(verify, R.id.edt_verify_code, wallet().bankCodeSentTo(user, CARD));
        click(verify, R.id.tv_bind);
        waitForToast("充值成功");
        // The 20 yuan land as 2000 cents, credited once despite the two failed tries.
        assertEquals(2000, wallet().balance(user));
    }

    @Test
    public void chargeNeedsRealNameAndABoundCard() {
        // No real name yet: the wallet sends the user to verification first.
        Store.User user = AppScreens.signIn("未认证");
        Activity walletScreen = openWallet();
        click(walletScreen, R.id.tv_charge);
        Activity verification = next(walletScreen);
        // The verification screen gets the int extra "type" set to 1; the default of 0 would mean
        // the extra is missing.
        assertTrue(verification instanceof AuthenticationViewActivity);
        assertEquals(1, verification.getIntent().getIntExtra("type", 0));

        // Verified but no card: the screen asks for one before charging.
        certify(user);
        Activity charge = next(click(openWallet(), R.id.tv_charge));
        // With no bound card the pay-way line shows the choose-a-card prompt instead of a bank
        // name.
        waitForText(charge, R.id.tv_pay_way, "请选择银行卡");
        type(charge, R.id.edt_charge_money, "10");
        click(charge, R.id.tv_charge);
        // Charging then only toasts that prompt and opens the card list instead of the code
        // screen.
        assertEquals("请选择银行卡", toast());
        assertTrue(next(charge) instanceof BankCardListActivity);
        // The server enforces the same rule on its own: a charge request without a bound card is
        // refused.
        assertEquals("请先绑定银行卡", error(post("bank/pay-apply-agree", user, "acctno", CARD, "money", 1000)));

        // A card that was applied for but never confirmed cannot pay either.
        post("bank/agree-apply", user, "acctno", CARD, "idno", WalletSteps.ID_NO, "acctname", WalletSteps.NAME,
                "mobile", WalletSteps.PHONE);
        // Applying without the agree-confirm step that bindCard performs leaves the card unbound,
        // so the charge is still refused.
        assertEquals("请先绑定银行卡", error(post("bank/pay-apply-agree", user, "acctno", CARD, "money", 1000)));
        // Neither refused request moved any money.
        assertEquals(0, wallet().balance(user));
    }
}
