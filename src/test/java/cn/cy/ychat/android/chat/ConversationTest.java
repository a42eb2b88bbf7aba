/*
 * Drives the app's chat screens under Robolectric against an in-process server. Each test creates
 * users and groups, seeds messages with AppScreens.sendAs and launches the main screen as one
 * user. It then polls adapters and view texts with AppScreens.waitFor, because list and title
 * updates arrive asynchronously. The tests cover the conversation list and search, private chat
 * detail, contact cards, sign-out of a banned account, a custom message type, group mentions and
 * member cards, and muted groups. Group flags are changed directly on the server's group objects
 * mid-test, and the next request sees the change.
 */
package cn.cy.ychat.android.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import cn.cy.ychat.android.AppScreens;
import cn.cy.ychat.android.AppTestRunner;
import cn.cy.ychat.android.activity.WelcomeActivity;
import cn.cy.ychat.android.activity.account.ContactInfoActivity;
import cn.cy.ychat.android.activity.account.LoginActivity;
import cn.cy.ychat.android.activity.conversion.ConversationActivity;
import cn.cy.ychat.android.activity.conversion.SearchAllActivity;
import cn.cy.ychat.android.activity.conversion.transfer.TransferActivity;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.pojo.UserInfoBrief;
import cn.cy.ychat.android.rc.message.RedPackageMessage;
import cn.cy.ychat.android.rc.module.TransferPlugin;
import cn.cy.ychat.server.Groups;
import cn.cy.ychat.server.Store;
import cn.liaoxin.app.R;
import io.rong.contactcard.ContactCardPlugin;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import static io.rong.imlib.model.Conversation.ConversationType.GROUP;
import static io.rong.imlib.model.Conversation.ConversationType.PRIVATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The conversation list, private and group chats, their detail and group rules. */
@RunWith(AppTestRunner.class)
public class ConversationTest {

    /**
     * The friend sends two messages and the other sends one, so the expected unread counts are 2
     * and 1. The other's chat is row 0 because its message is the latest.
     */
    @Test
    public void listShowsUnreadCountsAndOpensThePrivateChat() {
        Store.User me = Chat.newUser("我");
        Store.User friend = Chat.newUser("小红");
        Store.User other = Chat.newUser("小明");
        AppScreens.befriend(me, friend, other);
        AppScreens.sendAs(friend, PRIVATE, me.userId, "在吗", "你好");
        AppScreens.sendAs(other, PRIVATE, me.userId, "hi");
        Activity main = AppScreens.launchAs(me);
        ListView list = main.findViewById(io.rong.imkit.R.id.rc_list);
        // All three conditions sit in one predicate because the list fills in steps, and a row's
        // texts are its name, its last message and its unread badge.
        AppScreens.waitFor(() -> list.getAdapter().getCount() == 2
                && AppScreens.texts(Chat.row(list, 0)).equals(Arrays.asList("小明", "hi", "1"))
                && AppScreens.texts(Chat.row(list, 1)).equals(Arrays.asList("小红", "你好", "2")));

        // Position 1 is the friend's chat, as the wait above established.
        list.performItemClick(null, 1, 1);
        Activity chat = Chat.open(main);
        assertTrue(chat instanceof ConversationActivity);
        assertEquals("小红", Chat.text(chat, io.rong.imkit.R.id.tv_title));
        ListView messages = chat.findViewById(io.rong.imkit.R.id.rc_list);
        AppScreens.waitFor(() -> messages.getAdapter().getCount() == 2);
        // Row 1 is the friend's later message, and index 1 of its texts is the message body.
        assertEquals("你好", AppScreens.texts(Chat.row(messages, 1)).get(1));
        // The back label counts what is still unread elsewhere; this conversation is read.
        AppScreens.waitFor(() -> "返回(1)".equals(Chat.text(chat, R.id.tv_back)));
        // Once the chat is read, its row loses the badge, so only the name and the last message
        // remain.
        AppScreens.waitFor(() -> Arrays.asList("小红", "你好").equals(AppScreens.texts(Chat.row(list, 1))));

        // With a token, the search bar opens the search screen. After clearToken, the same click
        // starts the login screen instead.
        main.findViewById(io.rong.imkit.R.id.flyt_search).performClick();
        assertTrue(AppScreens.follow(main) instanceof SearchAllActivity);
        DataManager.getInstance().clearToken(main);
        main.findViewById(io.rong.imkit.R.id.flyt_search).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // getBooleanExtra defaults to true here, so this only passes if the extra is present and
        // false.
        assertFalse(login.getBooleanExtra("NeedCloseAll", true));
    }

    /**
     * Checks that the list names a private chat and a group as soon as it appears, without waiting
     * for a later refresh.
     */
    @Test
    public void chatsTabNamesFriendsAndGroupsAtOnceAndTheirChatsKnowThem() {
        Store.User me = Chat.newUser("我");
        Store.User friend = Chat.newUser("小红");
        Store.User other = Chat.newUser("小明");
        AppScreens.befriend(me, friend, other);
        Groups.Group group = groups().create(other, "周末群", Arrays.asList(me.userId));
        AppScreens.sendAs(friend, PRIVATE, me.userId, "在吗");
        AppScreens.sendAs(other, GROUP, group.groupId, "周六爬山");
        AppScreens.sendAs(me, GROUP, group.groupId, "我也去");
        Activity main = AppScreens.launchAs(me);
        ListView list = main.findViewById(io.rong.imkit.R.id.rc_list);
        // The group row prefixes the last message with its sender's name. It sorts first because
        // my message was sent last.
        AppScreens.waitFor(() -> list.getAdapter().getCount() == 2
                && AppScreens.texts(Chat.row(list, 0)).equals(Arrays.asList("周末群", "我: 我也去"))
                && AppScreens.texts(Chat.row(list, 1)).get(0).equals("小红"));

        list.performItemClick(null, 1, 1);
        Activity chat = Chat.open(main);
        // The transfer plugin in the friend's chat opens the transfer screen, already addressed to
        // that friend.
        SendTest.plugin(chat, TransferPlugin.class);
        Activity transfer = AppScreens.follow(chat);
        assertTrue(transfer instanceof TransferActivity);
        assertEquals("小红", Chat.text(transfer, R.id.tv_name));

        main.findViewById(io.rong.imkit.R.id.flyt_search).performClick();
        Activity search = AppScreens.follow(main);
        ((EditText) search.findViewById(R.id.edt_search)).setText("爬山");
        AppScreens.waitFor(() -> AppScreens.shownTexts(search).contains("共1条相关聊天记录"));
    }

    /**
     * Covers the private chat's detail screen: pin, mute and clear history.
     */
    @Test
    public void privateDetailPinsMutesAndClearsTheChat() {
        Store.User me = Chat.newUser("我");
        Store.User friend = Chat.newUser("小红");
        Store.User other = Chat.newUser("小明");
        AppScreens.befriend(me, friend, other);
        AppScreens.sendAs(friend, PRIVATE, me.userId, "在吗");
        AppScreens.sendAs(other, PRIVATE, me.userId, "hi");
        Activity main = AppScreens.launchAs(me);
        // Opens the chat directly through RongIM, and Chat.open follows the intent that this
        // starts.
        RongIM.getInstance().startPrivateChat(main, friend.userId, "小红");
        Activity chat = Chat.open(main);
        ListView messages = chat.findViewById(io.rong.imkit.R.id.rc_list);
        AppScreens.waitFor(() -> messages.getAdapter().getCount() == 1);
        // Clicking the sender title on the friend's message starts the contact card. The card
        // receives a UserInfoBrief carrying the friend's id.
        Chat.row(messages, 0).findViewById(io.rong.imkit.R.id.rc_title).performClick();
        Intent card = shadowOf(chat).getNextStartedActivity();
        assertEquals(ContactInfoActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(friend.userId, ((UserInfoBrief) card.getSerializableExtra("user_info_brief")).getUserId());

        chat.findViewById(R.id.iv_more).performClick();
        Activity detail = AppScreens.follow(chat);
        AppScreens.waitFor(() -> "小红".equals(Chat.text(detail, R.id.tv_name)));
        ((CompoundButton) detail.findViewById(R.id.sw_top)).setChecked(true);
        ((CompoundButton) detail.findViewById(R.id.sw_notif)).setChecked(true);
        // Pinning moves the friend's chat to row 0, even though the other user's message is newer.
        ListView pinned = main.findViewById(io.rong.imkit.R.id.rc_list);
        AppScreens.waitFor(() -> AppScreens.texts(Chat.row(pinned, 0)).get(0).equals("小红"));
        // A new message in the muted chat only gets a dot in the list; the chat shows the mute mark.
        Chat.lifecycle().callActivityOnPause(chat);
        AppScreens.sendAs(friend, PRIVATE, me.userId, "睡了吗");
        Activity back = AppScreens.launchAs(me);
        ListView list = back.findViewById(io.rong.imkit.R.id.rc_list);
        AppScreens.waitFor(() -> list.getAdapter().getCount() == 2
                && Chat.row(list, 0).findViewById(io.rong.imkit.R.id.rc_unread_message).getVisibility() == View.VISIBLE);
        assertEquals("睡了吗", AppScreens.texts(Chat.row(list, 0)).get(1));
        assertEquals("", Chat.text(Chat.row(list, 0), io.rong.imkit.R.id.rc_unread_message));
        RongIM.getInstance().startPrivateChat(back, friend.userId, "小红");
        Activity muted = Chat.open(back);
        AppScreens.waitFor(() -> muted.findViewById(R.id.iv_mute).getVisibility() == View.VISIBLE);

        muted.findViewById(R.id.iv_more).performClick();
        Activity mutedDetail = AppScreens.follow(muted);
        mutedDetail.findViewById(R.id.tv_clear_chat_record).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("清空成功", ShadowToast.getTextOfLatestToast());
        // The relaunched list drops from two rows to one once the friend's history is cleared.
        AppScreens.waitFor(() -> list.getAdapter().getCount() == 1);
        assertTrue(AppScreens.history(PRIVATE, friend.userId).isEmpty());
    }

    @Test
    public void contactCardFromTheFriendsOwnContactsOpensThatContactsCard() {
        Store.User me = Chat.newUser("我");
        Store.User friend = Chat.newUser("小红");
        Store.User other = Chat.newUser("小明");
        AppScreens.befriend(me, friend, Chat.newUser("老王"));
        AppScreens.befriend(friend, other);
        contacts(AppScreens.launchAs(me));
        Activity main = AppScreens.launchAs(friend);
        contacts(main);
        Activity chat = AppScreens.chat(main, PRIVATE, me.userId, "我");
        SendTest.plugin(chat, ContactCardPlugin.class);
        // The account signed in before has left no contacts behind.
        List<CharSequence> offered = Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
        // The dialog order is not fixed, so the items are compared as a set.
        assertEquals(new HashSet<>(Arrays.asList("我", "小明")), new HashSet<>(offered));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(offered.indexOf("小明"));

        // Back as me, the only message in the friend's chat is the card. Clicking its text opens
        // the card of 小明.
        Activity mine = AppScreens.chat(AppScreens.launchAs(me), PRIVATE, friend.userId, "小红");
        ListView messages = mine.findViewById(io.rong.imkit.R.id.rc_list);
        AppScreens.waitFor(() -> messages.getAdapter().getCount() == 1);
        Chat.click(Chat.row(messages, 0), "小明\n个人名片");
        Activity card = AppScreens.follow(mine);
        assertTrue(card instanceof ContactInfoActivity);
        AppScreens.waitFor(() -> "昵称：小明".equals(Chat.text(card, R.id.tv_nickname)));
    }

    /** Opens the contacts tab and waits for the friend list, which the IM then knows by name. */
    private static void contacts(Activity main) {
        // Waiting until the friend list is loaded lets the chat screens resolve friends by name.
        main.findViewById(R.id.tv_tab_contacts).performClick();
        AppScreens.waitFor(() -> DataManager.getInstance().getFriendList(main, false, null, true) != null);
    }

    /**
     * The status is raised on the server after sign-in, and the app notices it on a later send.
     */
    @Test
    public void bannedAccountIsSignedOutOnItsNextSend() {
        // signIn, rather than newUser, makes launchConnected start already signed in as this user.
        Store.User me = AppScreens.signIn("我");
        Store.User friend = Chat.newUser("小红");
        AppScreens.befriend(me, friend);
        Activity main = Chat.launchConnected();
        RongIM.getInstance().startPrivateChat(main, friend.userId, "小红");
        Activity chat = Chat.open(main);
        me.status = 99;
        // The first send still goes out. The wait then holds until the app's cached user info
        // shows status 99.
        Chat.send(chat, "第一句");
        AppScreens.waitFor(() -> DataManager.getInstance().getUserInfo(chat, false, null).getStatus() == 99);
        // The second send is refused: it shows the banned toast, clears the token and starts the
        // welcome screen from the application.
        Chat.send(chat, "第二句");
        assertEquals("账号涉嫌违规已封号", ShadowToast.getTextOfLatestToast());
        assertNull(DataManager.getInstance().readToken(chat));
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(chat.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Every stored message is the first one, so the second never reached the history.
        for (Message message : AppScreens.history(PRIVATE, friend.userId)) {
            assertEquals("第一句", ((TextMessage) message.getContent()).getContent());
        }
    }

    /** The IM stand-in keeps an app message as its own encoding and shows it by its provider. */
    @Test
    public void appMessageRoundTripsThroughTheIm() {
        Store.User me = AppScreens.signIn("我");
        Store.User friend = Chat.newUser("小红");
        AppScreens.befriend(me, friend);
        Activity main = Chat.launchConnected();
        RongIM.getInstance().startPrivateChat(main, friend.userId, "小红");
        Activity chat = Chat.open(main);
        // Sends a RedPackageMessage through RongIM with no callbacks.
        RongIM.getInstance().sendMessage(Message.obtain(friend.userId, PRIVATE,
                RedPackageMessage.obtain("rp1", "1", "燎信红包", "恭喜发财", "点击领取", "0")), null, null, null);
        // Reads the message back from the stored history and checks that its fields survive the
        // encoding.
        RedPackageMessage read = (RedPackageMessage) AppScreens.history(PRIVATE, friend.userId).get(0).getContent();
        assertEquals("rp1", read.getBribery_ID());
        assertEquals("恭喜发财", read.getBribery_Message());
        ListView messages = chat.findViewById(io.rong.imkit.R.id.rc_list);
        AppScreens.waitFor(() -> messages.getAdapter().getCount() == 1);
        List<String> shown = AppScreens.texts(Chat.row(messages, 0));
        // The list text is passed as the failure message, so a missing label shows what was
        // rendered.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("恭喜发财", "查看红包")));
    }

    /**
     * Three members (leader, me, other) give the count "(3)". The title comes from the server's
     * group name, not the "群" passed to startGroupChat.
     */
    @Test
    public void groupChatShowsItsInfoMentionsMembersAndOpensTheirCards() {
        Store.User me = Chat.newUser("我");
        Store.User leader = Chat.newUser("群主");
        Store.User other = Chat.newUser("小明");
        other.headPortrait = null;
        Groups.Group group = groups().create(leader, "周末群", Arrays.asList(me.userId, other.userId));
        AppScreens.sendAs(other, GROUP, group.groupId, "大家好");
        Activity main = AppScreens.launchAs(me);
        RongIM.getInstance().startGroupChat(main, group.groupId, "群");
        Activity chat = Chat.open(main);
        AppScreens.waitFor(() -> "(3)".equals(Chat.text(chat, R.id.tv_count)));
        assertEquals("周末群", Chat.text(chat, io.rong.imkit.R.id.tv_title));

        EditText edit = chat.findViewById(io.rong.imkit.R.id.rc_edit_text);
        // Typing "@" opens the member picker asynchronously, so the test waits for the started
        // activity.
        edit.append("@");
        AppScreens.waitFor(() -> shadowOf(chat).peekNextStartedActivity() != null);
        Activity picker = AppScreens.follow(chat);
        ListView members = picker.findViewById(R.id.lv_data);
        // The picker lists the members other than me, which is two of three.
        assertEquals(2, members.getAdapter().getCount());
        // The row order is not fixed, so the row holding 小明 is found by its text.
        int at = AppScreens.texts(Chat.row(members, 0)).contains("小明") ? 0 : 1;
        members.performItemClick(null, at, at);
        // Delivering the picker's result inserts the mention followed by a space.
        AppScreens.returnResult(chat, picker);
        assertEquals("@小明 ", edit.getText().toString());
        Chat.send(chat, "@小明 来吗");
        // Index 1 is my message, because index 0 is the other's greeting. Its mention list holds
        // only the other's id.
        TextMessage sent = (TextMessage) AppScreens.history(GROUP, group.groupId).get(1).getContent();
        assertEquals(Arrays.asList(other.userId), sent.getMentionedInfo().getMentionedUserIdList());

        ListView messages = chat.findViewById(io.rong.imkit.R.id.rc_list);
        // Clicking the other's name in the group opens the card with the group id and an isMaster
        // extra of "0".
        Chat.row(messages, 0).findViewById(io.rong.imkit.R.id.rc_title).performClick();
        AppScreens.waitFor(() -> shadowOf(chat).peekNextStartedActivity() != null);
        Intent card = shadowOf(chat).getNextStartedActivity();
        assertEquals(group.groupId, ((UserInfoBrief) card.getSerializableExtra("user_info_brief")).getGroupId());
        assertEquals("0", card.getStringExtra("isMaster"));
        // A group that forbids adding each other shows why instead of the card.
        group.isAddFriend = 0;
        Chat.row(messages, 0).findViewById(io.rong.imkit.R.id.rc_title).performClick();
        AppScreens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString().contains("禁止群成员相互添加好友"));
        // Instead of a card, the click shows a dialog and starts no screen.
        assertNull(shadowOf(chat).getNextStartedActivity());
    }

    /** In the app a talk flag of 1 mutes everyone but the leader and the admins. */
    @Test
    public void mutedGroupLocksTheInputOfMembersButNotOfItsLeader() {
        Store.User me = AppScreens.signIn("我");
        Store.User leader = Chat.newUser("群主");
        Groups.Group muted = groups().create(leader, "禁言群", Arrays.asList(me.userId));
        Groups.Group mine = groups().create(me, "我的群", Arrays.asList(leader.userId));
        muted.isCanTalk = 1;
        mine.isCanTalk = 1;
        Activity main = Chat.launchConnected();
        // Left, after typing @, before the group's detail arrives (the server is held till then),
        // then opened again.
        synchronized (muted) {
            RongIM.getInstance().startGroupChat(main, muted.groupId, "禁言群");
            ActivityController<ConversationActivity> left = Robolectric.buildActivity(ConversationActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup();
            ((EditText) left.get().findViewById(io.rong.imkit.R.id.rc_edit_text)).append("@");
            // The first screen is torn down inside the lock, before the group request can answer.
            // Reopening must still lock the input.
            left.pause().stop().destroy();
        }
        RongIM.getInstance().startGroupChat(main, muted.groupId, "禁言群");
        Activity chat = Chat.open(main);
        EditText edit = chat.findViewById(io.rong.imkit.R.id.rc_edit_text);
        // Locked input is disabled, shows the mute placeholder, and hides the send toggle.
        AppScreens.waitFor(() -> !edit.isEnabled());
        assertEquals("全民禁言中", edit.getText().toString());
        assertEquals(View.GONE, chat.findViewById(io.rong.imkit.R.id.rc_send_toggle).getVisibility());
        // The plugins still open, but what they send is stopped.
        AppScreens.waitFor(() -> "(2)".equals(Chat.text(chat, R.id.tv_count)));
        // The location screen still opens, but the send is refused with a toast and nothing is
        // stored.
        SendTest.sendPlace(chat, "天安门", "39.9");
        assertEquals("群已被禁言", ShadowToast.getTextOfLatestToast());
        assertTrue(AppScreens.history(GROUP, muted.groupId).isEmpty());

        RongIM.getInstance().startGroupChat(main, mine.groupId, "我的群");
        Activity own = Chat.open(main);
        AppScreens.waitFor(() -> "(2)".equals(Chat.text(own, R.id.tv_count)));
        // As leader, my send in my own group goes through: one stored message, and the input stays
        // enabled.
        Chat.send(own, "大家好");
        assertEquals(1, AppScreens.history(GROUP, mine.groupId).size());
        assertTrue(((EditText) own.findViewById(io.rong.imkit.R.id.rc_edit_text)).isEnabled());
    }

    private static Groups groups() {
        // Returns the Groups part of the server the runner started, so tests can create groups and
        // change their flags in place.
        return AppTestRunner.server().part(Groups.class);
    }
}
