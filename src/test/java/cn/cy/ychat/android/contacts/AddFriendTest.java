/*
 * Robolectric tests of adding friends: searching by phone number, opening a user card from a QR
 * link, sending and accepting requests, matching the phone's contacts and the black list.
 * Friendship state lives on the test server's Friends part (Social.friends()). Tests seed it
 * directly with requests and black lists, then check it with areFriends. PhoneBook is registered
 * under the contacts authority, so the app's address-book query returns the rows a test sets. The
 * private helpers reach screens either by tapping through the main screen or by building the
 * activity with the one extra it reads.
 */
package cn.cy.ychat.android.contacts;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.cy.ychat.android.AppScreens;
import cn.cy.ychat.android.AppTestRunner;
import cn.cy.ychat.android.activity.account.AddFreindPhoneContactsActivity;
import cn.cy.ychat.android.activity.account.AddFriendAccceptActivity;
import cn.cy.ychat.android.activity.account.AddFriendMainActivity;
import cn.cy.ychat.android.activity.account.AddFriendNewFriendListActivity;
import cn.cy.ychat.android.activity.account.AddFriendSendRequestActivity;
import cn.cy.ychat.android.activity.account.BlackListActivity;
import cn.cy.ychat.android.activity.account.ContactInfoActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.manager.AppManager;
import cn.cy.ychat.server.Friends;
import cn.cy.ychat.server.Store;
import cn.liaoxin.app.R;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class AddFriendTest {

    /** The phone's address book as the contacts provider serves it: photo, number, name. */
    public static class PhoneBook extends ContentProvider {
        /**
         * These are the rows for the next query. A test must set them before the app queries, with
         * one value per projected column in the app's projection order.
         */
        static Object[][] rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes its columns from the app's projection. The rows line up only if the
            // app asks for photo, number and name in that order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The provider only serves reads: it gives no type and ignores inserts, deletes and
            // updates.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The add-friend screen, reached through the contacts tab's "+" menu. */
    private static Activity addFriendScreen() {
        Activity main = AppScreens.launch();
        Social.click(main, R.id.tv_tab_contacts);
        Social.click(main, R.id.tv_add);
        // The "+" button opens a popup window, not an activity, so the add-friend entry is clicked
        // through the application's latest popup.
        Social.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.llyt_add_friend));
        Activity add = AppScreens.follow(main);
        assertTrue(add instanceof AddFriendMainActivity);
        return add;
    }

    private static Activity search(Activity add, String phone) {
        ((EditText) add.findViewById(R.id.edt_phone)).setText(phone);
        Social.click(add, R.id.tv_search);
        // This returns the screen the search leads to: the request screen for a stranger, or the
        // contact card for an existing friend.
        return AppScreens.next(add);
    }

    private static Activity sendRequestTo(String userId) {
        // The activity is built straight from an intent carrying only USER_ID, skipping search, so
        // refusals can be tested for any target.
        return Robolectric.buildActivity(AddFriendSendRequestActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AddFriendSendRequestActivity.class).putExtra(AddFriendSendRequestActivity.USER_ID, userId)).setup().get();
    }

    private static Activity accept(String msgId) {
        // Builds the accept screen for one request by its MSG_ID, without going through the
        // request list.
        return Robolectric.buildActivity(AddFriendAccceptActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AddFriendAccceptActivity.class).putExtra(AddFriendAccceptActivity.MSG_ID, msgId)).setup().get();
    }

    @Test
    public void requestToAUserWhoVerifiesWaitsUntilAccepted() {
        Store.User red = Social.user("小红");
        // A value of 1 makes the target verify requests, so sending only records a pending
        // request.
        red.needVerifyWhenAddMe = 1;
        Store.User me = AppScreens.signIn("小明");
        Activity send = search(addFriendScreen(), red.mobilePhone);
        assertTrue(send instanceof AddFriendSendRequestActivity);
        // The request message is prefilled as "我是" followed by the sender's name.
        assertEquals("我是小明", ((EditText) send.findViewById(R.id.edt_msg)).getText().toString());
        ((EditText) send.findViewById(R.id.edt_note_name)).setText("红红");
        Social.click(send, R.id.tv_complete);
        Social.waitToast("申请成功");
        assertTrue(send.isFinishing());
        // They are not friends yet, because the request waits for red to accept it.
        assertFalse(Social.friends().areFriends(me, red));

        // Signs in as the target to see the pending request from the other side.
        AppScreens.signInAs(red);
        Activity main = AppScreens.launch();
        AppScreens.waitFor(() -> main.findViewById(R.id.v_contacts_alert).getVisibility() == View.VISIBLE);
        Social.click(main, R.id.tv_tab_contacts);
        Social.click(main, R.id.flyt_new_friend);
        Activity requests = AppScreens.follow(main);
        assertTrue(requests instanceof AddFriendNewFriendListActivity);
        ListView list = Social.waitRows(requests.findViewById(R.id.lv_data), 1);
        TextView status = list.getChildAt(0).findViewById(R.id.tv_status);
        // The request row ends with the sender's name, the message and an accept button.
        assertTrue(AppScreens.shownTexts(requests).toString().endsWith("小明, 我是小明, 接受]"));
        Social.click(status);
        Activity accept = AppScreens.follow(requests);
        ((EditText) accept.findViewById(R.id.edt_note_name)).setText("同学小明");
        Social.click(accept, R.id.tv_complete);
        AppScreens.waitFor(accept::isFinishing);
        // Accepting makes the friendship two-way on the server and returns RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(accept).getResultCode());
        assertTrue(Social.friends().areFriends(me, red) && Social.friends().areFriends(red, me));

        // The result is delivered to the list by hand. The row then turns to "已添加" and shows the
        // note name the accepter entered.
        shadowOf(requests).receiveResult(new Intent(requests, AddFriendAccceptActivity.class), Activity.RESULT_OK, null);
        AppScreens.waitFor(() -> "已添加".equals(((TextView) Social.laidOut(list).getChildAt(0)
                .findViewById(R.id.tv_status)).getText().toString()));
        assertEquals("同学小明", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void requestToAUserWhoDoesNotVerifyMakesFriendsAtOnce() {
        Store.User bob = Social.user("Bob");
        Store.User me = AppScreens.signIn("小明");
        Activity main = AppScreens.launch();
        Social.connected(me);
        // The start's friend list, which has no Bob yet, would clear the chat where the note goes.
        AppScreens.answered();
        // A user link from a QR code opens that user's contact card, with send-message hidden
        // while they are not friends.
        AppManager.getInstance().handlerQRResult(main, Consts.LINK_USER + bob.userId);
        Activity card = AppScreens.next(main);
        assertTrue(card instanceof ContactInfoActivity);
        assertEquals(View.GONE, card.findViewById(R.id.tv_send_msg).getVisibility());
        Social.click(card, R.id.tv_add_friend);
        Activity send = AppScreens.follow(card);
        Social.click(send, R.id.tv_complete);
        // Bob does not verify requests, so sending one makes both sides friends at once.
        Social.waitToast("添加成功");
        assertTrue(Social.friends().areFriends(me, bob) && Social.friends().areFriends(bob, me));

        List<Message> notes = AppScreens.history(Conversation.ConversationType.PRIVATE, bob.userId);
        // The private chat with Bob gets an information note about the new friendship as its first
        // message.
        assertEquals("你已添加对方为好友", ((InformationNotificationMessage) notes.get(0).getContent()).getMessage());

        // Returning RESULT_OK to the card swaps the add-friend button for send-message.
        shadowOf(card).receiveResult(new Intent(card, AddFriendSendRequestActivity.class), Activity.RESULT_OK, null);
        AppScreens.waitFor(() -> card.findViewById(R.id.tv_send_msg).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, card.findViewById(R.id.tv_add_friend).getVisibility());

        // A user link with an unknown id is reported by a toast instead of opening a card.
        AppManager.getInstance().handlerQRResult(main, Consts.LINK_USER + "no-such-user");
        Social.waitToast("该用户不存在");
    }

    @Test
    public void requestsThatCannotBeMadeOrAcceptedAreRefused() {
        Store.User friend = Social.user("老朋友");
        Store.User blocker = Social.user("冷漠");
        Store.User me = AppScreens.signIn("小明");
        AppScreens.befriend(me, friend);
        // Me is on blocker's black list, so a request from me to blocker is refused.
        Social.friends().blackList(blocker.userId).add(me.userId);

        Activity add = addFriendScreen();
        // An empty phone field is refused by a toast.
        Social.click(add, R.id.tv_search);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.edt_phone)).setText("13999999999");
        Social.click(add, R.id.tv_search);
        Social.waitToast("该用户不存在");
        // Searching a friend's number opens their card, not the request screen.
        assertTrue(search(add, friend.mobilePhone) instanceof ContactInfoActivity);

        // Each target gets its own refusal message, and the request screen stays open after each
        // one.
        String[][] refused = {{friend.userId, "对方已经是你的好友"}, {me.userId, "不能添加自己为好友"},
                {blocker.userId, "对方拒绝添加你为好友"}};
        for (String[] each : refused) {
            Activity send = sendRequestTo(each[0]);
            Social.click(send, R.id.tv_complete);
            Social.waitToast(each[1]);
            assertFalse(send.isFinishing());
        }

        Store.User other = Social.user("别人");
        other.needVerifyWhenAddMe = 1;
        // This request is addressed to someone else. Although it is in the store, accepting it as
        // the signed-in user is reported as a request that does not exist.
        Friends.Request toOther = new Friends.Request();
        toOther.msgId = "x" + other.userId;
        toOther.from = friend.userId;
        toOther.to = other.userId;
        Social.friends().requests.add(toOther);
        Activity accept = accept(toOther.msgId);
        Social.click(accept, R.id.tv_complete);
        Social.waitToast("好友申请不存在");

        Store.User asker = Social.user("申请人");
        Friends.Request toMe = new Friends.Request();
        toMe.msgId = "y" + asker.userId;
        toMe.from = asker.userId;
        toMe.to = me.userId;
        Social.friends().requests.add(toMe);
        // The first accept succeeds and closes the screen. A second accept of the same request is
        // refused as already handled, and that screen stays open.
        accept = accept(toMe.msgId);
        Social.click(accept, R.id.tv_complete);
        AppScreens.waitFor(accept::isFinishing);
        accept = accept(toMe.msgId);
        Social.click(accept, R.id.tv_complete);
        Social.waitToast("该申请已处理");
        assertFalse(accept.isFinishing());
    }

    @Test
    public void phoneContactsShowWhoIsRegisteredAndWhoIsAFriend() {
        Store.User friend = Social.user("老朋友");
        Store.User stranger = Social.user("陌生人");
        Store.User me = AppScreens.signIn("小明");
        AppScreens.befriend(me, friend);
        // All photos are null. The friend's number is as stored, the stranger's has a "+" in
        // front, the third is a dashed unregistered mobile number and the last is a landline.
        PhoneBook.rows = new Object[][]{{null, friend.mobilePhone, "阿朋"}, {null, "+" + stranger.mobilePhone, "王五"},
                {null, "135-0000-0000", "赵六"}, {null, "010-12345678", "座机"}};
        // Registers PhoneBook for the contacts authority and grants the read permission, so the
        // contacts screen can query it.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        Activity add = addFriendScreen();
        Social.click(add, R.id.tv_phone_contacts);
        Activity book = AppScreens.follow(add);
        assertTrue(book instanceof AddFreindPhoneContactsActivity);
        // Child 0 of the list is a header, so four children mean three contact rows, and the loop
        // starts at 1.
        ListView list = Social.waitRows(book.findViewById(R.id.lv_data), 4);
        List<String> rows = new ArrayList<>();
        for (int i = 1; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row shows one of two buttons: tv_accept when it is visible, otherwise tv_alert.
            TextView button = row.findViewById(R.id.tv_accept).getVisibility() == View.VISIBLE
                    ? row.findViewById(R.id.tv_accept) : row.findViewById(R.id.tv_alert);
            rows.add(((TextView) row.findViewById(R.id.tv_contact_name)).getText() + " " + button.getText());
        }
        // The friend shows as added, the stranger is matched despite the "+", the unregistered
        // number is offered an invite and the landline is not listed.
        assertEquals("[阿朋 已添加, 王五 添加, 赵六 邀请]", rows.toString());
        // Child 2 is the stranger's row. Its add button starts the request screen with the
        // stranger's id.
        Social.click(list.getChildAt(2).findViewById(R.id.tv_accept));
        Intent request = Social.started(book);
        assertEquals(AddFriendSendRequestActivity.class.getName(), request.getComponent().getClassName());
        assertEquals(stranger.userId, request.getStringExtra(AddFriendSendRequestActivity.USER_ID));
    }

    @Test
    public void blackListShowsBlockedUsersAndHidesThemFromFriends() {
        Store.User kept = Social.user("好友");
        Store.User blocked = Social.user("拉黑的好友");
        Store.User me = AppScreens.signIn("小明");
        AppScreens.befriend(me, kept, blocked);
        // Me's black list holds one of me's two friends.
        Social.friends().blackList(me.userId).add(blocked.userId);

        Activity black = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        ListView list = Social.waitRows(black.findViewById(R.id.lv_data), 1);
        assertEquals("拉黑的好友", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        Activity main = AppScreens.launch();
        Social.click(main, R.id.tv_tab_contacts);
        View tab = ((AppCompatActivity) main).getSupportFragmentManager().findFragmentByTag("tab1").getView();
        // Header plus one row: the blocked friend is left out of the contacts list.
        list = Social.waitRows(tab.findViewById(R.id.lv_data), 2);
        assertEquals("好友", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
    }
}
