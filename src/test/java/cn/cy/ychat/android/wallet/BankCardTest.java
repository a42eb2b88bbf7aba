/*
 * Exercises the bank card screens reached from the wallet, together with the server's card rules.
 * Cards are bound in two steps. First, an apply call makes the test server record an SMS code for
 * the user and card, readable through wallet().bankCodeSentTo. Then a confirm call sends that
 * code, and only after the confirm does the card appear in the server's list. The tests walk these
 * steps through the screens, open the list directly as a picker, and check the server's refusals
 * by posting to it. cardList reads the server's own view so that the screens' claims can be
 * checked against it.
 */
package cn.cy.ychat.android.wallet;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.cy.ychat.android.AppScreens;
import cn.cy.ychat.android.AppTestRunner;
import cn.cy.ychat.android.activity.AuthenticationViewActivity;
import cn.cy.ychat.android.activity.account.wallet.BankCardListActivity;
import cn.cy.ychat.android.activity.account.wallet.BindCardInfoActivity;
import cn.cy.ychat.android.activity.account.wallet.CardVerifyCodeActivity;
import cn.cy.ychat.server.Store;
import cn.liaoxin.app.R;

import static cn.cy.ychat.android.wallet.WalletSteps.CARD;
import static cn.cy.ychat.android.wallet.WalletSteps.ID_NO;
import static cn.cy.ychat.android.wallet.WalletSteps.NAME;
import static cn.cy.ychat.android.wallet.WalletSteps.PHONE;
import static cn.cy.ychat.android.wallet.WalletSteps.bindCard;
import static cn.cy.ychat.android.wallet.WalletSteps.call;
import static cn.cy.ychat.android.wallet.WalletSteps.certify;
import static cn.cy.ychat.android.wallet.WalletSteps.click;
import static cn.cy.ychat.android.wallet.WalletSteps.confirmDialog;
import static cn.cy.ychat.android.wallet.WalletSteps.error;
import static cn.cy.ychat.android.AppScreens.next;
import static cn.cy.ychat.android.wallet.WalletSteps.openWallet;
import static cn.cy.ychat.android.wallet.WalletSteps.post;
import static cn.cy.ychat.android.wallet.WalletSteps.row;
import static cn.cy.ychat.android.wallet.WalletSteps.text;
import static cn.cy.ychat.android.wallet.WalletSteps.type;
import static cn.cy.ychat.android.wallet.WalletSteps.waitForText;
import static cn.cy.ychat.android.wallet.WalletSteps.waitForToast;
import static cn.cy.ychat.android.wallet.WalletSteps.wallet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bank cards listed, picked, unbound by swipe, and bound after the bank's SMS code. */
@RunWith(AppTestRunner.class)
public class BankCardTest {

    /**
     * A second card number, distinct from CARD; the server names its bank 农业银行 and the list shows
     * its last four digits as (7890), while CARD is reported as 工商银行.
     */
    private static final String CARD2 = "6228481234567890";

    @Test
    public void aCardIsBoundAfterTheBanksCodeAndUnboundBySwipe() {
        Store.User user = AppScreens.signIn("绑卡");
        certify(user);
        Activity walletScreen = openWallet();
        Activity cards = next(click(walletScreen, R.id.bind_card_layout));
        assertTrue(cards instanceof BankCardListActivity);
        // With no cards yet, the list screen shows its empty placeholder.
        AppScreens.waitFor(() -> cards.findViewById(R.id.nolist).getVisibility() == View.VISIBLE);

        Activity info = next(click(cards, R.id.iv_bindCard));
        assertTrue(info instanceof BindCardInfoActivity);
        // The binding form is prefilled with the certified details, masked.
        waitForText(info, R.id.edt_id_no, "1101*********1234");
        assertEquals("张*丰", text(info, R.id.edt_real_name));
        assertEquals("138****1111", text(info, R.id.edt_phone));
        type(info, R.id.edt_card_number, CARD2);
        Activity verify = next(click(info, R.id.tv_bind));
        assertTrue(verify instanceof CardVerifyCodeActivity);
        // Applying alone binds nothing: the server's list stays empty until the code is confirmed.
        assertEquals("[]", cardList(user));

        type(verify, R.id.edt_verify_code, wallet().bankCodeSentTo(user, CARD2));
        click(verify, R.id.tv_bind);
        waitForToast("绑定成功");
        assertTrue(verify.isFinishing());
        // A successful bind closes both the code screen and the form that opened it, which leaves
        // the wallet screen in front.
        assertTrue(info.isFinishing());

        Activity bound = next(click(walletScreen, R.id.bind_card_layout));
        RecyclerView list = bound.findViewById(R.id.rv_bank_card);
        AppScreens.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("农业银行", text(row(list, 0), R.id.tv_bank_name));
        assertEquals("(7890)", text(row(list, 0), R.id.tv_acct_no));
        // Unbinding goes through the row's delete button and a confirm dialog; afterwards both the
        // screen and the server report no cards.
        click(row(list, 0).findViewById(R.id.btnDelete));
        confirmDialog();
        waitForToast("解绑成功");
        AppScreens.waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, bound.findViewById(R.id.nolist).getVisibility());
        assertEquals("[]", cardList(user));
    }

    @Test
    public void pickingACardReturnsItToTheCaller() {
        Store.User user = AppScreens.signIn("选卡");
        certify(user);
        bindCard(user, CARD);
        // ChargeActivity and WithdrawActivity open the list as a picker.
        Activity picker = Robolectric.buildActivity(BankCardListActivity.class,
                new Intent().putExtra("IsClickable", true)).setup().get();
        RecyclerView list = picker.findViewById(R.id.rv_bank_card);
        AppScreens.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Tapping a row in picker mode finishes the list with RESULT_OK and hands back the bank
        // name and the full card number as extras.
        click(row(list, 0).findViewById(R.id.main_layout));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("工商银行", shadowOf(picker).getResultIntent().getStringExtra("BankName"));
        assertEquals(CARD, shadowOf(picker).getResultIntent().getStringExtra("AcctNo"));
    }

    @Test
    public void aWrongCodeOrAnEmptyNumberBindsNothing() {
        Store.User user = AppScreens.signIn("错码");
        certify(user);
        Activity cards = next(click(openWallet(), R.id.bind_card_layout));
        Activity form = next(click(cards, R.id.iv_bindCard));
        waitForText(form, R.id.edt_phone, "138****1111");

        // An empty card number: the server refuses and no code is sent.
        click(form, R.id.tv_bind);
        assertEquals("请输入您的银行卡号", WalletSteps.toast());
        // The toast is checked again once the latest dialog is no longer showing, so the refusal
        // is still the last toast after the request ends.
        AppScreens.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("请输入您的银行卡号", WalletSteps.toast());
        assertNull(shadowOf(form).peekNextStartedActivity());
        // No code was recorded for an empty card number.
        assertNull(wallet().bankCodeSentTo(user, ""));

        type(form, R.id.edt_card_number, CARD2);
        Activity verify = next(click(form, R.id.tv_bind));
        String first = wallet().bankCodeSentTo(user, CARD2);
        // Picks a code that always differs from the one sent: if the sent code is 000000 it types
        // 111111, otherwise it types 000000.
        type(verify, R.id.edt_verify_code, first.equals("000000") ? "111111" : "000000");
        click(verify, R.id.tv_bind);
        waitForToast("验证码错误");
        assertFalse(verify.isFinishing());
        assertEquals("[]", cardList(user));

        click(verify, R.id.tv_get_code);
        // Asking for a new code replaces the first one; the old code is then refused, and only the
        // newest one binds the card.
        AppScreens.waitFor(() -> !first.equals(wallet().bankCodeSentTo(user, CARD2)));
        type(verify, R.id.edt_verify_code, first);
        click(verify, R.id.tv_bind);
        waitForToast("验证码错误");
        type(verify, R.id.edt_verify_code, wallet().bankCodeSentTo(user, CARD2));
        click(verify, R.id.tv_bind);
        waitForToast("绑定成功");
        assertEquals("[{\"acctno\":\"" + CARD2 + "\",\"bankname\":\"农业银行\"}]", cardList(user));
    }

    @Test
    public void bindingNeedsRealNameAndTheHoldersOwnDetails() {
        Store.User user = AppScreens.signIn("未实名");
        Activity cards = next(click(openWallet(), R.id.bind_card_layout));
        Activity verification = next(click(cards, R.id.iv_bindCard));
        // Without real-name verification, the add-card button leads to the verification screen,
        // and the server refuses the apply call.
        assertTrue(verification instanceof AuthenticationViewActivity);
        assertEquals("请先实名认证", error(post("bank/agree-apply", user, "acctno", CARD, "idno", ID_NO,
                "acctname", NAME, "mobile", PHONE)));

        certify(user);
        // Each later refusal covers one rule: a holder name unlike the certified one, a four-digit
        // card number, confirming without applying first, binding the same card twice, and
        // unbinding a card that was never bound.
        assertEquals("持卡人信息与实名信息不一致", error(post("bank/agree-apply", user, "acctno", CARD,
                "idno", ID_NO, "acctname", "李四", "mobile", PHONE)));
        assertEquals("银行卡号格式不正确", error(post("bank/agree-apply", user, "acctno", "1234",
                "idno", ID_NO, "acctname", NAME, "mobile", PHONE)));
        assertEquals("请先提交绑卡申请", error(post("bank/agree-confirm", user, "acctno", CARD, "code", "123456")));
        bindCard(user, CARD);
        assertEquals("该银行卡已绑定", error(post("bank/agree-apply", user, "acctno", CARD, "idno", ID_NO,
                "acctname", NAME, "mobile", PHONE)));
        assertEquals("请先绑定银行卡", error(post("bank/unbind", user, "acctno", CARD2)));
    }

    /** The user's bound cards as the server lists them. */
    private static String cardList(Store.User user) {
        // Returns the data part of the server's reply as JSON text, e.g. [] when the user has no
        // cards.
        return call("GET", "bank/card-list?isSuccess=1", user).get("data").toString();
    }
}
