/*
 * Tests money transfers between friends through the transfer screen, the transfer detail and the
 * transfers/sure API. A transfer takes money from the payer at once, but the payee is credited
 * only after confirming. A second confirm, a confirm by anyone but the payee, and a confirm after
 * the transfer has aged a day are all refused, and the aged transfer goes back to the payer. The
 * transferScreen helper opens the chat with the transfer plugin clicked, and pay clicks transfer
 * and types the password.
 */
package cn.cy.ychat.android.redpacket;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import cn.cy.ychat.android.AppScreens;
import cn.cy.ychat.android.AppTestRunner;
import cn.cy.ychat.android.activity.conversion.transfer.TransferActivity;
import cn.cy.ychat.android.activity.conversion.transfer.TransferDetailActivity;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.rc.message.TransferMessage;
import cn.cy.ychat.server.Store;
import cn.cy.ychat.server.Transfers;
import cn.liaoxin.app.R;
import io.rong.imlib.model.Message;

import static io.rong.imlib.model.Conversation.ConversationType.PRIVATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class TransferTest {

    @Test
    public void transferPaidAndConfirmedOnceByThePayee() throws Exception {
        Store.User payer = Money.user("阿明", 5000);
        Store.User payee = Money.user("小红", 0);
        Activity chat = transferScreen(payer, payee);
        // transferScreen has already clicked the transfer plugin, so the next screen is
        // TransferActivity.
        Activity screen = AppScreens.follow(chat);
        ((EditText) screen.findViewById(R.id.edt_money)).setText("12.34");
        pay(screen, "123456");
        AppScreens.waitFor(screen::isFinishing);
        AppScreens.returnResult(chat, screen);
        AppScreens.waitFor(() -> Money.messages(chat).getAdapter().getCount() == 1);
        assertTrue(AppScreens.texts(Money.message(chat, 0)).containsAll(Arrays.asList("¥12.34", "转账给小红")));
        TransferMessage transfer = (TransferMessage) AppScreens.history(PRIVATE, payee.userId).get(0).getContent();
        // 12.34 yuan is 1234 cents, taken from the payer at once, while the payee still has 0
        // until confirming.
        assertEquals(5000 - 1234, Money.wallet().balance(payer));
        assertEquals(0, Money.wallet().balance(payee));

        Activity payeeChat = Money.chat(AppScreens.launchAs(payee), PRIVATE, payer.userId, "阿明", 1);
        Money.message(payeeChat, 0).performClick();
        Activity detail = AppScreens.next(payeeChat);
        assertTrue(detail instanceof TransferDetailActivity);
        TextView title = detail.findViewById(R.id.tv_transfer_title);
        assertEquals("待确认收款", title.getText().toString());
        detail.findViewById(R.id.tv_sure).performClick();
        // The detail title changes only after the server confirms, and only then is the payee
        // credited.
        AppScreens.waitFor(() -> "你已收钱".contentEquals(title.getText()));
        assertEquals(1234, Money.wallet().balance(payee));
        List<Message> history = AppScreens.history(PRIVATE, payer.userId);
        // The newest message between the two is the confirmation, with transfer type "2".
        assertEquals("2", ((TransferMessage) history.get(history.size() - 1).getContent()).getTransferType());
        // A second confirm is refused and credits nothing more.
        assertEquals("已收钱", Money.api(payee, "transfer/sure",
                "{\"tradingId\":\"" + transfer.getTransferId() + "\"}").get("error").getAsString());
        assertEquals(1234, Money.wallet().balance(payee));

        // The payer hears of it in the chat (the server's notice, then the payee's), and the transfer shows as taken.
        Activity payerChat = Money.chat(AppScreens.launchAs(payer), PRIVATE, payee.userId, "小红", 3);
        AppScreens.waitFor(() -> AppScreens.texts(Money.message(payerChat, 0)).contains("已被领取"));
        assertEquals("转账已收钱", ((TextView) Money.message(payerChat, 1).findViewById(io.rong.imkit.R.id.tv_title)).getText().toString());
    }

    @Test
    public void transferChecksAmountBalancePasswordPayeeAndADay() throws Exception {
        Store.User payer = Money.user("阿明", 100);
        Store.User payee = Money.user("小红", 0);
        Store.User other = Money.user("小刚", 0);
        Activity chat = transferScreen(payer, payee);
        Activity screen = AppScreens.follow(chat);
        EditText money = screen.findViewById(R.id.edt_money);
        // Transfer stays disabled for an empty amount and for 0.
        assertFalse(screen.findViewById(R.id.tv_tansfer).isEnabled());
        money.setText("0");
        assertFalse(screen.findViewById(R.id.tv_tansfer).isEnabled());
        // 2 yuan (200) is more than 100, so it fails on balance. 1 yuan with the wrong password
        // fails too, and the balance is untouched until the correct password.
        money.setText("2");
        pay(screen, "123456");
        AppScreens.waitFor(() -> "零钱余额不足".equals(ShadowToast.getTextOfLatestToast()));
        money.setText("1");
        pay(screen, "654321");
        AppScreens.waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(100, Money.wallet().balance(payer));
        pay(screen, "123456");
        AppScreens.waitFor(screen::isFinishing);
        AppScreens.returnResult(chat, screen);
        // The transfer id comes from the extra TR_ID in the screen's result.
        String id = shadowOf(screen).getResultIntent().getStringExtra(TransferActivity.TR_ID);
        assertEquals(0, Money.wallet().balance(payer));

        AppTestRunner.server().store.signIn(other);
        String body = "{\"tradingId\":\"" + id + "\"}";
        assertEquals("只有收款人可以确认收钱", Money.api(other, "transfer/sure", body).get("error").getAsString());
        // Not confirmed within a day: back to the payer, and the payee can no longer take it.
        AppTestRunner.server().part(Transfers.class).transfers.get(id).createTime -= Transfers.DAY;
        // The chat already on screen picks up the sent transfer. Clicking it after the day's shift
        // refunds the payer, from 0 back to 100.
        AppScreens.waitFor(() -> Money.messages(chat).getAdapter().getCount() == 1);
        Money.message(chat, 0).performClick();
        AppScreens.waitFor(() -> "因超时未收已被退还".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(100, Money.wallet().balance(payer));
        AppTestRunner.server().store.signIn(payee);
        // Once the money has gone back, a late confirm by the payee is refused.
        assertEquals("转账已退回", Money.api(payee, "transfer/sure", body).get("error").getAsString());
    }

    /** The payer signs in with the payee a friend, opens their chat once the friends are known and clicks transfer. */
    private static Activity transferScreen(Store.User payer, Store.User payee) {
        AppScreens.befriend(payer, payee);
        Activity main = AppScreens.launchAs(payer);
        // The chat opens only after DataManager returns a friend list.
        AppScreens.waitFor(() -> DataManager.getInstance().getFriendList(main, false, null, true) != null);
        Activity chat = Money.chat(main, PRIVATE, payee.userId, payee.nickName, 0);
        Money.plugin(chat, "转账");
        return chat;
    }

    /** Clicks transfer and types the pay password into the pay dialog. */
    private static void pay(Activity screen, String password) {
        screen.findViewById(R.id.tv_tansfer).performClick();
        Money.enterPayPassword(password);
    }
}
