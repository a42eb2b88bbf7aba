/*
 * Tests one-to-one red packets through the chat screens and the server API. The send helper
 * befriends the two users, signs the sender in, fills the send screen, pays with the pay password
 * and returns the packet message the chat recorded. The tests check sending and opening a packet
 * and its detail, the send screen's input and payment checks, grab rules and the return after a
 * day, and the screen that lists received packets. Amounts are typed in yuan and checked in cents.
 */
package cn.cy.ychat.android.redpacket;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.cy.ychat.android.AppScreens;
import cn.cy.ychat.android.AppTestRunner;
import cn.cy.ychat.android.activity.account.AlipayRedpacketActivity;
import cn.cy.ychat.android.activity.conversion.redpacket.RedPacketDetailActivity;
import cn.cy.ychat.android.activity.conversion.redpacket.SendSingleRedPacketActivity;
import cn.cy.ychat.android.fragment.RedpacketListFragment;
import cn.cy.ychat.android.rc.message.RedPackageMessage;
import cn.cy.ychat.android.rc.message.RedPackageOpenMessage;
import cn.cy.ychat.server.RedPackets;
import cn.cy.ychat.server.Store;
import cn.liaoxin.app.R;
import io.rong.imlib.model.Message;

import static io.rong.imlib.model.Conversation.ConversationType.PRIVATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class RedPacketTest {

    @Test
    public void singleRedPacketSentOpenedAndDetailed() {
        Store.User sender = Money.user("阿明", 1000);
        Store.User friend = Money.user("小红", 0);
        // 2.50 yuan is 250 cents, so the sender goes from 1000 to 750.
        RedPackageMessage packet = send(sender, friend, "2.50", "新年快乐");
        assertEquals(750, Money.wallet().balance(sender));
        assertEquals("新年快乐", packet.getBribery_Message());

        Activity chat = Money.chat(AppScreens.launchAs(friend), PRIVATE, sender.userId, "阿明", 1);
        assertTrue(AppScreens.texts(Money.message(chat, 0)).contains("点击领取"));
        Money.message(chat, 0).performClick();
        // Clicking the packet shows the flyt_red_packet overlay with the sender's nickname, before
        // anything is grabbed.
        AppScreens.waitFor(() -> chat.findViewById(R.id.flyt_red_packet).isShown());
        assertEquals("阿明", ((TextView) chat.findViewById(R.id.tv_nickname)).getText().toString());

        chat.findViewById(R.id.iv_redp_open).performClick();
        Activity detail = AppScreens.next(chat);
        // The balance is checked as soon as the detail screen starts, so the grab has already been
        // credited by then.
        assertEquals(250, Money.wallet().balance(friend));
        assertTrue(detail instanceof RedPacketDetailActivity);
        AppScreens.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_alert)).length() > 0);
        List<String> shown = AppScreens.shownTexts(detail);
        assertTrue(shown.toString(), shown.contains("1个红包共2.50元") && shown.contains("小红") && shown.contains("2.50元"));

        // The open notice, and the packet now shows as taken; opening it again leads to the detail.
        List<Message> history = AppScreens.history(PRIVATE, sender.userId);
        // Index 1 is the open notice recorded after the packet at index 0, and it refers back to
        // the packet's id.
        RedPackageOpenMessage open = (RedPackageOpenMessage) history.get(1).getContent();
        assertEquals(packet.getBribery_ID(), open.getPacketId());
        AppScreens.waitFor(() -> Money.messages(chat).getAdapter().getCount() == 2);
        // The original packet row now shows that it has been taken, and the open notice is the
        // second row.
        assertTrue(AppScreens.texts(Money.message(chat, 0)).contains("红包已被领完"));
        assertEquals("你领取了阿明的", ((TextView) Money.message(chat, 1).findViewById(R.id.packet_message)).getText().toString());
        Money.message(chat, 0).performClick();
        Activity again = AppScreens.next(chat);
        assertTrue(again instanceof RedPacketDetailActivity);
        AppScreens.waitFor(() -> ((TextView) again.findViewById(R.id.tv_alert)).length() > 0);
    }

    @Test
    public void sendingChecksAmountBalanceAndPayPassword() {
        Store.User sender = Money.user("阿明", 100);
        Store.User friend = Money.user("小红", 0);
        AppScreens.befriend(sender, friend);
        Activity chat = Money.chat(AppScreens.launchAs(sender), PRIVATE, friend.userId, "小红", 0);
        Money.plugin(chat, "红包");
        Activity screen = AppScreens.follow(chat);
        EditText money = screen.findViewById(R.id.edt_money);
        TextView send = screen.findViewById(R.id.tv_send);
        // Send stays disabled for an empty amount, for 0 and for 201. An amount of 0.29 is
        // accepted and mirrored in tv_money.
        assertFalse(send.isEnabled());
        money.setText("0");
        assertFalse(send.isEnabled());
        money.setText("201");
        assertFalse(send.isEnabled());
        money.setText("0.29");
        assertEquals("0.29", ((TextView) screen.findViewById(R.id.tv_money)).getText().toString());

        // 2 yuan is 200 cents, more than the sender's 100, so payment fails on balance. Then 1
        // yuan fails on the wrong password.
        money.setText("2");
        send.performClick();
        Money.enterPayPassword("123456");
        AppScreens.waitFor(() -> "零钱余额不足".equals(ShadowToast.getTextOfLatestToast()));
        money.setText("1");
        send.performClick();
        Money.enterPayPassword("654321");
        AppScreens.waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Neither failure closes the screen or takes any money.
        assertFalse(screen.isFinishing());
        assertEquals(100, Money.wallet().balance(sender));
    }

    @Test
    public void aPacketIsGrabbedOnceByItsReceiverAndReturnedAfterADay() throws Exception {
        Store.User sender = Money.user("阿明", 500);
        Store.User friend = Money.user("小红", 0);
        Store.User other = Money.user("小刚", 0);
        // The sender, with 500, sends 3 yuan (300) with no remark. The friend's grab below brings
        // the friend to 300.
        String id = send(sender, friend, "3", null).getBribery_ID();
        // Both users need tokens for the direct API calls.
        AppTestRunner.server().store.signIn(other);
        AppTestRunner.server().store.signIn(friend);
        String body = "{\"redEnvelopeId\":\"" + id + "\"}";
        assertEquals("这个红包不是发给你的", Money.api(other, "redpacket/get-single", body).get("error").getAsString());
        assertEquals(1, Money.api(friend, "redpacket/get-single", body).get("isSuccessful").getAsInt());
        assertEquals("你已领取过这个红包", Money.api(friend, "redpacket/get-single", body).get("error").getAsString());
        assertEquals(300, Money.wallet().balance(friend));

        // A packet left for a day goes back to its sender; the app shows it as returned.
        String late = send(sender, friend, "1.5", null).getBribery_ID();
        // The second packet of 150 leaves the sender 500 - 300 - 150 = 50.
        assertEquals(50, Money.wallet().balance(sender));
        // Moving sentAt back by RedPackets.DAY makes the packet a full day old.
        AppTestRunner.server().part(RedPackets.class).packets.get(late).sentAt -= RedPackets.DAY;
        // The friend's chat holds both packets. The grab went through the API, so no open notice
        // was added, and index 1 is the late packet.
        Activity chat = Money.chat(AppScreens.launchAs(friend), PRIVATE, sender.userId, "阿明", 2);
        Money.message(chat, 1).performClick();
        AppScreens.waitFor(() -> "红包已退回".equals(ShadowToast.getTextOfLatestToast()));
        // The returned 150 brings the sender from 50 to 200.
        assertEquals(200, Money.wallet().balance(sender));
        assertEquals("红包已过期", Money.api(friend, "redpacket/get-single",
                "{\"redEnvelopeId\":\"" + late + "\"}").get("error").getAsString());
    }

    /** Nothing in the app opens these yet: the screen is started and the list put on it as a plugin would. */
    @Test
    public void receivedRedPacketsListed() throws Exception {
        // The packet is sent and grabbed through the API only, so no chat screen is involved.
        Store.User sender = Money.user("阿明", 500);
        Store.User friend = Money.user("小红", 0);
        AppTestRunner.server().store.signIn(sender);
        AppTestRunner.server().store.signIn(friend);
        String id = Money.api(sender, "redpacket/send-single", "{\"toUserId\":\"" + friend.userId
                + "\",\"money\":250,\"payType\":0,\"payPassword\":\"" + Money.PAY_PASSWORD + "\"}")
                .getAsJsonObject("data").get("redEnvelopeId").getAsString();
        Money.api(friend, "redpacket/get-single", "{\"redEnvelopeId\":\"" + id + "\"}");
        // launchAs signs the app in as the friend before the list screen loads its data.
        AppScreens.launchAs(friend);
        AppCompatActivity screen = Robolectric.buildActivity(AlipayRedpacketActivity.class).setup().get();
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RedpacketListFragment()).commitNow();
        ListView list = screen.findViewById(R.id.lv_data);
        AppScreens.waitFor(() -> list.getAdapter().getCount() == 1);
        List<String> row = AppScreens.texts(list.getAdapter().getView(0, null, list));
        // 250 cents is shown as 2.5元, without a trailing zero.
        assertTrue(row.toString(), row.contains("收到阿明的红包") && row.contains("2.5元"));
    }

    /**
     * The sender signs in, sends the friend a red packet from their chat and pays it with the pay
     * password; returns the packet message the chat sent.
     */
    static RedPackageMessage send(Store.User sender, Store.User friend, String money, String remark) {
        AppScreens.befriend(sender, friend);
        Activity main = AppScreens.launchAs(sender);
        // Counting the existing history lets repeated sends between the same pair wait for exactly
        // one new message at index sent.
        int sent = AppScreens.history(PRIVATE, friend.userId).size();
        Activity chat = Money.chat(main, PRIVATE, friend.userId, friend.nickName, sent);
        Money.plugin(chat, "红包");
        Activity screen = AppScreens.follow(chat);
        assertTrue(screen instanceof SendSingleRedPacketActivity);
        ((EditText) screen.findViewById(R.id.edt_money)).setText(money);
        ((EditText) screen.findViewById(R.id.edt_remark)).setText(remark);
        screen.findViewById(R.id.tv_send).performClick();
        Money.enterPayPassword("123456");
        // The screen finishes only after a successful payment, and its result is then handed to
        // the chat by hand.
        AppScreens.waitFor(screen::isFinishing);
        AppScreens.returnResult(chat, screen);
        AppScreens.waitFor(() -> Money.messages(chat).getAdapter().getCount() == sent + 1);
        // The new packet row is labelled 查看红包 on the sender's side.
        assertEquals("查看红包", ((TextView) Money.message(chat, sent).findViewById(io.rong.imkit.R.id.tv_content)).getText());
        return (RedPackageMessage) AppScreens.history(PRIVATE, friend.userId).get(sent).getContent();
    }
}
