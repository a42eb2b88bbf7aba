/*
 * Tests the group flows reached from contacts and chats: creating a group from friends, the group
 * list and detail screens, inviting and removing members, invitations that need the leader's
 * confirmation, and joining through a QR link. Each test prepares users and groups on the server
 * through Social, drives the screens and then reads the server's group records. detail and
 * chatStarted are package-level helpers that GroupAdminTest also calls.
 */
package cn.cy.ychat.android.contacts;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import cn.cy.ychat.android.AppScreens;
import cn.cy.ychat.android.AppTestRunner;
import cn.cy.ychat.android.activity.account.GroupListActivity;
import cn.cy.ychat.android.activity.account.SelectFriendActivity;
import cn.cy.ychat.android.activity.conversion.GroupDetailActivity;
import cn.cy.ychat.android.activity.conversion.GroupQRCardActivity;
import cn.cy.ychat.android.activity.conversion.JoinGroupByQrActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.manager.AppManager;
import cn.cy.ychat.server.Groups;
import cn.cy.ychat.server.Store;
import cn.liaoxin.app.R;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class GroupsTest {

    /** The group's detail screen (the chat's "more"), once it shows the group with its member count. */
    static Activity detail(String groupId) {
        // The detail screen is built directly with the GROUP_ID extra and taken through setup()
        // before the title is polled.
        Activity detail = Robolectric.buildActivity(GroupDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GroupDetailActivity.class).putExtra(GroupDetailActivity.GROUP_ID, groupId)).setup().get();
        // The count is read from the server when detail is called. The wait therefore ends only
        // once the title matches the membership at that moment.
        int count = Social.groups().members(groupId).size();
        AppScreens.waitFor(() -> ("聊天信息(" + count + ")").equals(((TextView) detail.findViewById(R.id.tv_title)).getText().toString()));
        return detail;
    }

    /** The conversation a screen opened last: its type and target. */
    static String chatStarted(Activity from) {
        Uri chat = Social.started(from).getData();
        // Joins the path and targetId with a space, for example "/conversation/group 12". Callers
        // split on that space, which works only while neither part contains one.
        return chat.getPath() + " " + chat.getQueryParameter("targetId");
    }

    @Test
    public void createGroupFromFriendsOpensItsChat() {
        Store.User me = AppScreens.signIn("我");
        Store.User hua = Social.user("阿华");
        Store.User bao = Social.user("宝宝");
        // Three friends are added and only two are chosen, so the list must show all three rows
        // while the group gets only the picked ones.
        AppScreens.befriend(me, hua, bao, Social.user("不选"));
        Activity main = Social.home();
        Social.click(main, R.id.tv_add);
        Social.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.llyt_group));
        Activity select = AppScreens.follow(main);
        assertTrue(select instanceof SelectFriendActivity);
        ListView list = Social.waitRows(select.findViewById(R.id.lv_data), 3);
        Social.pick(list, "宝宝");
        Social.pick(list, "阿华");
        // The complete button counts the picks made so far.
        assertEquals("完成(2)", ((TextView) select.findViewById(R.id.tv_complete)).getText().toString());
        Social.click(select, R.id.tv_complete);
        // Creating the group is asynchronous. The chat intent is read only after some activity has
        // been started.
        AppScreens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        String[] chat = chatStarted(select).split(" ");
        assertEquals("/conversation/group", chat[0]);
        // The members come back as leader, 阿华, 宝宝, although 宝宝 was picked first. The default name
        // joins the nicknames with 、 in that same order.
        assertEquals(Arrays.asList(me.userId, hua.userId, bao.userId), Social.groups().members(chat[1]));
        Groups.Group group = Social.groups().group(chat[1]);
        assertEquals(me.userId, group.leaderId);
        assertEquals("阿华、宝宝", group.groupName);
    }

    @Test
    public void groupListAndDetailShowTheGroupAndTheRoles() {
        Store.User leader = Social.user("老大");
        Store.User me = AppScreens.signIn("我");
        String groupId = Social.group(leader, "家人群", me, Social.user("弟弟"));
        // The signed-in user is made an admin, so the detail screen must show both role labels and
        // hide the manage row, which is only for the leader.
        Social.groups().group(groupId).admins.add(me.userId);
        Activity main = Social.home();
        Social.connected(me);
        Social.click(main, R.id.flyt_group);
        Activity groups = AppScreens.follow(main);
        assertTrue(groups instanceof GroupListActivity);
        ListView list = Social.waitRows(groups.findViewById(R.id.lv_data), 1);
        assertEquals("家人群", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // Tapping the list row opens the group's chat, checked through the started intent's path
        // and target.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("/conversation/group " + groupId, chatStarted(groups));

        Activity detail = detail(groupId);
        List<String> shown = AppScreens.shownTexts(detail);
        // The group number is shown as the id plus 10000 in brackets, so group id 7 shows [10007].
        // parseInt requires a numeric id.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("老大", "群主", "我", "管理员", "弟弟", "家人群",
                "[" + (Integer.parseInt(groupId) + 10000) + "]", "未设置")));
        assertEquals(View.GONE, detail.findViewById(R.id.flyt_group_manage).getVisibility());
        // For three members the grid's adapter holds 5 items.
        assertEquals(5, ((android.widget.GridView) detail.findViewById(R.id.gv_members)).getAdapter().getCount());

        Social.click(detail, R.id.sw_top);
        Social.click(detail, R.id.sw_notif);
        Conversation[] state = new Conversation[1];
        // Reads the conversation state back from IM after toggling pin and do-not-disturb. onError
        // leaves state[0] null, so the next assertions would throw.
        RongIM.getInstance().getConversation(Conversation.ConversationType.GROUP, groupId, new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                state[0] = conversation;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        // idle() lets the IM callback run before state[0] is read.
        Social.idle();
        assertTrue(state[0].isTop());
        assertEquals(Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, state[0].getNotificationStatus());
    }

    @Test
    public void leaderInvitesFriendsAndRemovesMembers() {
        Store.User me = AppScreens.signIn("我");
        Store.User hua = Social.user("阿华");
        Store.User chen = Social.user("陈晨");
        AppScreens.befriend(me, hua, chen);
        String groupId = Social.group(me, "小组", hua);
        Social.home();
        Activity detail = detail(groupId);
        // With two members, cell 2 is the one after them and opens the friend picker. Only the two
        // friends are listed.
        Social.click(Social.cell(detail, 2));
        Activity add = AppScreens.follow(detail);
        Social.pick(Social.waitRows(add.findViewById(R.id.lv_data), 2), "陈晨");
        Social.click(add, R.id.tv_complete);
        AppScreens.waitFor(add::isFinishing);
        assertEquals(Arrays.asList(me.userId, hua.userId, chen.userId), Social.groups().members(groupId));
        // The new member's record names the inviter as the signed-in user.
        assertEquals(me.userId, Social.groups().group(groupId).members.get(chen.userId).inviteUserId);

        // Returning RESULT_OK to the detail screen makes it reload, so its title reaches 3 before
        // the cells are used.
        shadowOf(detail).receiveResult(new Intent(detail, SelectFriendActivity.class), Activity.RESULT_OK, null);
        AppScreens.waitFor(() -> "聊天信息(3)".equals(((TextView) detail.findViewById(R.id.tv_title)).getText().toString()));
        // With three members, cell 4 opens the removal picker, and its button counts the picks as
        // 删除(1).
        Social.click(Social.cell(detail, 4));
        Activity remove = AppScreens.follow(detail);
        Social.pick(Social.waitRows(remove.findViewById(R.id.lv_data), 3), "陈晨");
        assertEquals("删除(1)", ((TextView) remove.findViewById(R.id.tv_complete)).getText().toString());
        Social.click(remove, R.id.tv_complete);
        AppScreens.waitFor(remove::isFinishing);
        assertEquals(Arrays.asList(me.userId, hua.userId), Social.groups().members(groupId));
    }

    @Test
    public void invitationsInAGroupWithVerificationWaitForTheLeader() {
        Store.User leader = Social.user("群主");
        Store.User friend = Social.user("新人");
        Store.User me = AppScreens.signIn("我");
        AppScreens.befriend(me, friend);
        String groupId = Social.group(leader, "验证群", me);
        // needInvite is set to 1 on the server, so an invitation becomes a pending invite instead
        // of adding the friend.
        Social.groups().group(groupId).needInvite = 1;
        Social.home();
        Activity detail = detail(groupId);
        Social.click(Social.cell(detail, 2));
        Activity add = AppScreens.follow(detail);
        Social.pick(Social.waitRows(add.findViewById(R.id.lv_data), 1), "新人");
        Social.click(add, R.id.tv_complete);
        Social.waitToast("邀请成功，等待群主确认");
        assertFalse(Social.groups().isMember(groupId, friend.userId));
        // The pending invite is found by group id. get() throws if the server stored none.
        Groups.Invite invite = Social.groups().invites.values().stream()
                .filter(each -> each.groupId.equals(groupId)).findFirst().get();
        assertEquals("我想邀请新人加入群聊", invite.content);

        // The invitation reaches the leader's group chat; confirming it there adds the invitee.
        Activity chat = AppScreens.chat(AppScreens.launchAs(leader), Conversation.ConversationType.GROUP, groupId, "验证群");
        ListView messages = chat.findViewById(io.rong.imkit.R.id.rc_list);
        // The leader's chat shows exactly one message, the invitation, whose bubble holds the
        // confirm button.
        AppScreens.waitFor(() -> messages.getAdapter().getCount() == 1);
        View bubble = ((FrameLayout) messages.getAdapter().getView(0, null, messages)
                .findViewById(io.rong.imkit.R.id.rc_content)).getChildAt(0);
        assertEquals("我想邀请新人加入群聊", ((TextView) bubble.findViewById(io.rong.imkit.R.id.tv_content)).getText().toString());
        Social.click(bubble.findViewById(io.rong.sight.R.id.tv_confirm));
        // After confirming, the test waits for the group's history as AppScreens.history reports
        // it to become empty, and then checks that the friend joined with the original inviter
        // recorded.
        AppScreens.waitFor(() -> AppScreens.history(Conversation.ConversationType.GROUP, groupId).isEmpty());
        assertTrue(Social.groups().isMember(groupId, friend.userId));
        assertEquals(me.userId, Social.groups().group(groupId).members.get(friend.userId).inviteUserId);
    }

    @Test
    public void groupQrCardLetsOthersJoinUnlessTheGroupVerifies() {
        Store.User stranger = Social.user("路人");
        Store.User me = AppScreens.signIn("我");
        String open = Social.group(me, "开放群", Social.user("甲"));
        String closed = Social.group(me, "验证群", Social.user("乙"));
        Social.groups().group(closed).needInvite = 1;
        Activity main = AppScreens.launch();
        Social.connected(me);
        String[] links = new String[2];
        for (String groupId : new String[]{open, closed}) {
            Activity detail = detail(groupId);
            Social.click(detail, R.id.flyt_group_code);
            Activity card = AppScreens.follow(detail);
            assertTrue(card instanceof GroupQRCardActivity);
            boolean verifies = groupId.equals(closed);
            // A group that needs verification shows the alert and no QR image, while the open
            // group shows an image and no alert.
            assertEquals(verifies, card.findViewById(R.id.tv_alert).getVisibility() == View.VISIBLE);
            assertEquals(verifies, ((ImageView) card.findViewById(R.id.iv_qr)).getDrawable() == null);
            // The join link is built by hand in the format the card encodes. Index 0 holds the
            // open group and index 1 the closed one.
            links[verifies ? 1 : 0] = Consts.LINK_GROUP + "groupId=" + groupId + "&userId=" + me.userId;
        }

        AppScreens.signInAs(stranger);
        main = AppScreens.launch();
        // Feeds the link through the app's QR handler, as a scan would.
        AppManager.getInstance().handlerQRResult(main, links[0]);
        Activity join = AppScreens.next(main);
        assertTrue(join instanceof JoinGroupByQrActivity);
        // The join screen shows the group's name and size: the leader and 甲 make 2.
        assertEquals("开放群(2人)", ((TextView) join.findViewById(R.id.tv_name)).getText().toString());
        Social.click(join, R.id.tv_join);
        AppScreens.waitFor(join::isFinishing);
        assertEquals("/conversation/group " + open, chatStarted(join));
        assertTrue(Social.groups().isMember(open, stranger.userId));

        // The closed group's link ends in a pending application holding exactly the stranger, not
        // in membership.
        AppManager.getInstance().handlerQRResult(main, links[1]);
        join = AppScreens.next(main);
        Social.click(join, R.id.tv_join);
        Social.waitToast("申请成功，等待群主确认");
        assertFalse(Social.groups().isMember(closed, stranger.userId));
        assertTrue(Social.groups().invites.values().stream().anyMatch(invite -> invite.groupId.equals(closed)
                && invite.userIds.equals(Arrays.asList(stranger.userId))));

        // A link to a group id the server does not know gives the not-found toast.
        AppManager.getInstance().handlerQRResult(main, Consts.LINK_GROUP + "groupId=999999&userId=1");
        Social.waitToast("群不存在");
    }
}
