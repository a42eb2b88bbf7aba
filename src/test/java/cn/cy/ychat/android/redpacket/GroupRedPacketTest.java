/*
 * Tests group red packets in two ways. The first test goes through the app: a leader sends a lucky
 * packet of 1 yuan in 2 shares, one member grabs a share through the API and the other through the
 * chat, and the shares must add up to 100 cents. The second test calls the server directly. It
 * checks how a packet of each type is split, the minimum share, and the rules on membership, on
 * groups that forbid grabbing, on duplicate grabs and on the bill list. The send and shares
 * helpers wrap the send-group call, and shares reads the split straight from the server's
 * RedPackets store.
 */
package cn.cy.ychat.android.redpacket;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.List;

import cn.cy.ychat.android.AppScreens;
import cn.cy.ychat.android.AppTestRunner;
import cn.cy.ychat.android.activity.conversion.redpacket.RedPacketDetailActivity;
import cn.cy.ychat.android.activity.conversion.redpacket.SendGroupRedPacketActivity;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.pojo.GroupInfo;
import cn.cy.ychat.android.rc.message.RedPackageMessage;
import cn.cy.ychat.server.Groups;
import cn.cy.ychat.server.RedPackets;
import cn.cy.ychat.server.Store;
import cn.liaoxin.app.R;

import static io.rong.imlib.model.Conversation.ConversationType.GROUP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class GroupRedPacketTest {

    @Test
    public void luckyGroupPacketSplitAmongItsGrabbers() throws Exception {
        Store.User leader = Money.user("群主", 1000);
        Store.User first = Money.user("小刚", 0);
        Store.User last = Money.user("小红", 0);
        // The group holds three people: the leader, who creates it, plus the two members passed
        // in.
        String groupId = groups().create(leader, "红包群", Arrays.asList(first.userId, last.userId)).groupId;
        Activity main = AppScreens.launchAs(leader);
        boolean[] known = {false};
        // The group info is loaded into DataManager before the chat opens, so the send screen can
        // count the members shown as 本群共3人.
        DataManager.getInstance().getGroupInfo(main, groupId, true, new DataManager.OnGetInfoCallBack<GroupInfo>() {
            @Override
            public void onResponse(GroupInfo info) {
                known[0] = true;
            }

            @Override
            public void onError(Exception e) {
            }
        });
        // Only onResponse sets the flag, so an error leaves the wait going.
        AppScreens.waitFor(() -> known[0]);
        Activity chat = Money.chat(main, GROUP, groupId, "红包群", 0);
        Money.plugin(chat, "红包");
        Activity screen = AppScreens.follow(chat);
        assertTrue(screen instanceof SendGroupRedPacketActivity);
        // Three people in all: the leader plus the two members.
        assertEquals("本群共3人", ((TextView) screen.findViewById(R.id.tv_msg_group_member)).getText().toString());
        ((EditText) screen.findViewById(R.id.edt_rp_count)).setText("2");
        ((EditText) screen.findViewById(R.id.edt_money)).setText("1");
        screen.findViewById(R.id.tv_send).performClick();
        Money.enterPayPassword("123456");
        AppScreens.waitFor(screen::isFinishing);
        AppScreens.returnResult(chat, screen);
        AppScreens.waitFor(() -> Money.messages(chat).getAdapter().getCount() == 1);
        RedPackageMessage packet = (RedPackageMessage) AppScreens.history(GROUP, groupId).get(0).getContent();
        // The lucky packet's message type "11" is the same number the second test sends as
        // redEnvelopeType 11.
        assertEquals("11", packet.getBribery_Type());
        // Sending 1 yuan, which is 100 cents, takes the leader from 1000 to 900.
        assertEquals(900, Money.wallet().balance(leader));

        // signIn gives first a token, which Money.api sends as the token header.
        AppTestRunner.server().store.signIn(first);
        String body = "{\"redEnvelopeId\":\"" + packet.getBribery_ID() + "\"}";
        // receiveStatus 1 marks a successful grab of one of the two shares.
        assertEquals(1, Money.api(first, "redpacket/get-group", body).getAsJsonObject("data").get("receiveStatus").getAsInt());
        // The last member's chat must show the one packet message before it is clicked.
        Activity lastChat = Money.chat(AppScreens.launchAs(last), GROUP, groupId, "红包群", 1);
        Money.message(lastChat, 0).performClick();
        AppScreens.waitFor(() -> lastChat.findViewById(R.id.flyt_red_packet).isShown());
        assertEquals("发了一个拼手气红包", ((TextView) lastChat.findViewById(R.id.tv_alert)).getText().toString());
        lastChat.findViewById(R.id.iv_redp_open).performClick();
        Activity detail = AppScreens.next(lastChat);
        assertTrue(detail instanceof RedPacketDetailActivity);
        LinearLayout items = detail.findViewById(R.id.llyt_items);
        // Two rows appear in the detail, one for each grabber, once both shares are taken.
        AppScreens.waitFor(() -> items.getChildCount() == 2);
        assertTrue(((TextView) detail.findViewById(R.id.tv_alert)).getText().toString().startsWith("2个红包共1.00元，"));
        assertEquals(100, Money.wallet().balance(first) + Money.wallet().balance(last));
        // The random split is checked only by its sum, 100, and by each share being at least 1
        // cent.
        assertTrue(Money.wallet().balance(first) >= 1 && Money.wallet().balance(last) >= 1);
        // With both shares gone, even the sender gets the error that the packet is finished.
        assertEquals("手慢了，红包派完了", Money.api(leader, "redpacket/get-group", body).get("error").getAsString());
    }

    @Test
    public void groupPacketsSplitExactlyAmongMembersOnly() throws Exception {
        Store.User leader = Money.user("群主", 100000);
        Store.User member = Money.user("小红", 0);
        Store.User outsider = Money.user("路人", 100);
        Groups.Group group = groups().create(leader, "红包群", Arrays.asList(member.userId));
        for (Store.User user : Arrays.asList(leader, member, outsider)) {
            AppTestRunner.server().store.signIn(user);
        }
        // Type 10 splits evenly. 301 cents over 3 shares is 100 each with 1 cent left, and that
        // cent goes to the first share, giving 101, 100, 100.
        assertEquals(Arrays.asList(101L, 100L, 100L), shares(leader, group.groupId, 10, 3, 301));
        // Five cents over five shares leaves the random type no choice: each share is exactly 1
        // cent.
        assertEquals(Arrays.asList(1L, 1L, 1L, 1L, 1L), shares(leader, group.groupId, 11, 5, 5));
        // Twenty random splits of 7 shares, with totals from 50 to 69 cents, must each sum exactly
        // and give no share under 1 cent.
        for (int i = 0; i < 20; i++) {
            long total = 0;
            for (long share : shares(leader, group.groupId, 11, 7, 50 + i)) {
                assertTrue(share >= 1);
                total += share;
            }
            assertEquals(50 + i, total);
        }
        // Four cents cannot give 5 shares a cent each, so the send is refused.
        assertEquals("单个红包金额不可低于0.01元", send(leader, group.groupId, 11, 5, 4).get("error").getAsString());
        assertEquals("你不在该群中", send(outsider, group.groupId, 11, 1, 100).get("error").getAsString());

        // Two even shares of 200 cents, so the member's grab below is worth 100.
        String body = "{\"redEnvelopeId\":\"" + send(leader, group.groupId, 10, 2, 200)
                .getAsJsonObject("data").get("redEnvelopeId").getAsString() + "\"}";
        assertEquals("你不在该群中", Money.api(outsider, "redpacket/get-group", body).get("error").getAsString());
        // canGetRed is changed on the server's own group object, so the next grab sees the ban at
        // once.
        group.canGetRed = 0;
        assertEquals("本群已禁止领取红包", Money.api(member, "redpacket/get-group", body).get("error").getAsString());
        group.canGetRed = 1;
        assertEquals(1, Money.api(member, "redpacket/get-group", body).get("isSuccessful").getAsInt());
        assertEquals("你已领取过这个红包", Money.api(member, "redpacket/get-group", body).get("error").getAsString());
        assertEquals(100, Money.wallet().balance(member));
        String bill = "redpacket/search-bill?groupId=" + group.groupId;
        // 23 bills match the successful sends in this group: 1 + 1 + 20 + 1. The two refused sends
        // add none.
        assertEquals(23, Money.api(member, bill, null).getAsJsonArray("data").size());
        assertEquals("你不在该群中", Money.api(outsider, bill, null).get("error").getAsString());
    }

    private static Groups groups() {
        return AppTestRunner.server().part(Groups.class);
    }

    /**
     * Money is in cents, payType 0 pays from the wallet, and the pay password is sent as
     * Money.PAY_PASSWORD.
     */
    private static JsonObject send(Store.User user, String groupId, int type, int count, long money) throws Exception {
        return Money.api(user, "redpacket/send-group", "{\"toGroupId\":\"" + groupId + "\",\"redEnvelopeType\":" + type
                + ",\"count\":" + count + ",\"money\":" + money + ",\"payType\":0,\"payPassword\":\"" + Money.PAY_PASSWORD + "\"}");
    }

    /** Sends a group packet and returns its shares as the server split them. */
    private static List<Long> shares(Store.User user, String groupId, int type, int count, long money) throws Exception {
        String id = send(user, groupId, type, count, money).getAsJsonObject("data").get("redEnvelopeId").getAsString();
        // The share list is read from the server's stored packet, not from the reply.
        return AppTestRunner.server().part(RedPackets.class).packets.get(id).shares;
    }
}
