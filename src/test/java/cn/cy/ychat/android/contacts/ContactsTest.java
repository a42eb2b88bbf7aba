/*
 * Robolectric tests of the contacts tab: the letter-sorted friend list and its index bar, opening
 * a card to chat with or black-list a friend, the black list, the group list and the search-all
 * screen. Users, friendships, groups and messages are seeded on the test server before the app
 * launches. The contacts() helper opens the tab and waits for its list. The list's first child is
 * a header, so a tab with n friends has n + 1 children, and passing 0 waits for the header alone.
 */
package cn.cy.ychat.android.contacts;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import cn.cy.ychat.android.AppScreens;
import cn.cy.ychat.android.AppTestRunner;
import cn.cy.ychat.android.activity.account.AddFriendNewFriendListActivity;
import cn.cy.ychat.android.activity.account.BlackListActivity;
import cn.cy.ychat.android.activity.account.ContactInfoActivity;
import cn.cy.ychat.android.activity.account.GroupListActivity;
import cn.cy.ychat.android.activity.conversion.SearchAllActivity;
import cn.cy.ychat.android.activity.conversion.SearchChatRecordActivity;
import cn.cy.ychat.android.util.DensityUtils;
import cn.cy.ychat.android.view.CustomIndexBar;
import cn.cy.ychat.server.Friends;
import cn.cy.ychat.server.Store;
import cn.liaoxin.app.R;
import io.rong.imlib.model.Conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class ContactsTest {

    /** The contacts tab's list, once the friend list has arrived. */
    private static ListView contacts(Activity main, int friends) {
        Social.click(main, R.id.tv_tab_contacts);
        View tab = ((AppCompatActivity) main).getSupportFragmentManager().findFragmentByTag("tab1").getView();
        return Social.waitRows(tab.findViewById(R.id.lv_data), friends + 1);
    }

    @Test
    public void contactsTabSortsFriendsByLetterAndStartsAChat() {
        Store.User me = AppScreens.signIn("我");
        Store.User zhang = Social.user("张三");
        AppScreens.befriend(me, zhang, Social.user("alice"), Social.user("7号"));
        // 李四 is befriended with the note name 老李, and the list shows and sorts that friend by the
        // note name.
        Social.friends().befriend(me, Social.user("李四"), "老李", null);
        Friends.Request request = new Friends.Request();
        request.msgId = "m" + me.userId;
        request.from = Social.user("路人").userId;
        request.to = me.userId;
        // A pending request to me turns on the contacts alert on the main screen.
        Social.friends().requests.add(request);

        Activity main = AppScreens.launch();
        View alert = main.findViewById(R.id.v_contacts_alert);
        AppScreens.waitFor(() -> alert.getVisibility() == View.VISIBLE);
        ListView list = contacts(main, 4);
        List<String> rows = new ArrayList<>();
        for (int i = 1; i < list.getChildCount(); i++) {
            TextView letter = list.getChildAt(i).findViewById(R.id.tv_letter);
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            rows.add(letter.getText() + " " + name.getText());
        }
        // Each row's letter comes from the shown name. The name starting with a digit goes under
        // "#", after the letters.
        assertEquals("[A alice, L 老李, Z 张三, # 7号]", rows.toString());

        // The index bar lists the letters present (with its own "↑" and "#"): touching Z shows it.
        View tab = (View) list.getParent();
        CustomIndexBar bar = tab.findViewById(R.id.cub_index);
        int row = DensityUtils.sp2px(main, 15);
        // row is the height of one entry, in pixels. (height - 6 * row) / 2 / row uses integer
        // division to count whole entries of top padding. Adding 3 picks the fourth entry (after
        // ↑, A and L), and the extra half row aims at its middle. For example, a height of 300 and
        // a row of 30 give 2 + 3 = 5, so y = 150 + 15 = 165.
        float y = ((bar.getHeight() - 6 * row) / 2 / row + 3) * row + row / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        assertEquals("Z", ((TextView) tab.findViewById(R.id.tv_dialog)).getText().toString());

        // Child 3 is 张三, after the header, alice and 老李.
        Social.click(list.getChildAt(3));
        Activity card = AppScreens.follow(main);
        assertTrue(card instanceof ContactInfoActivity);
        AppScreens.waitFor(() -> AppScreens.shownTexts(card).contains("昵称：张三"));
        Social.click(card, R.id.tv_send_msg);
        // Send-message starts a conversation URI with the path /conversation/private and the
        // friend's id as targetId, then closes the card.
        android.net.Uri chat = Social.started(card).getData();
        assertEquals("/conversation/private", chat.getPath());
        assertEquals(zhang.userId, chat.getQueryParameter("targetId"));
        assertTrue(card.isFinishing());

        Social.click(main, R.id.flyt_new_friend);
        // Opening the new-friends screen clears the alert.
        assertEquals(View.GONE, alert.getVisibility());
        assertTrue(AppScreens.follow(main) instanceof AddFriendNewFriendListActivity);
    }

    @Test
    public void aFriendPutOnTheBlackListFromTheirCardIsTakenOffThere() {
        Store.User me = AppScreens.signIn("我");
        AppScreens.befriend(me, Social.user("拉黑"));
        Activity main = AppScreens.launch();
        Social.click(contacts(main, 1).getChildAt(1));
        Activity card = AppScreens.follow(main);
        TextView black = card.findViewById(R.id.tv_black);
        AppScreens.waitFor(() -> black.getVisibility() == View.VISIBLE);
        assertEquals("加入黑名单", black.getText().toString());
        // Black-listing from the card closes the card and drops the friend from contacts, so only
        // the header remains.
        Social.click(black);
        AppScreens.waitFor(card::isFinishing);
        contacts(main, 0);

        Activity blackList = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        ListView list = Social.waitRows(blackList.findViewById(R.id.lv_data), 1);
        assertEquals("拉黑", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        Social.click(list.getChildAt(0));
        Activity again = AppScreens.follow(blackList);
        TextView remove = again.findViewById(R.id.tv_black);
        AppScreens.waitFor(() -> "移出黑名单".equals(remove.getText().toString()));
        Social.click(remove);
        AppScreens.waitFor(again::isFinishing);
        // Removing the friend from the black list closes the card. Once the card's result reaches
        // the black-list screen, that list empties.
        AppScreens.returnResult(blackList, again);
        Social.waitRows(list, 0);
    }

    @Test
    public void searchAllFindsFriendsAndChatRecords() {
        Store.User me = Social.user("我");
        Store.User wang = Social.user("王小明");
        AppScreens.befriend(me, wang, Social.user("李雷"));
        // The group's name contains the later keyword. wang sends one matching message in the
        // private chat and one in the group.
        String groupId = Social.group(me, "周末爬山群", wang);
        AppScreens.sendAs(wang, Conversation.ConversationType.PRIVATE, me.userId, "明天去爬山吗");
        AppScreens.sendAs(wang, Conversation.ConversationType.GROUP, groupId, "爬山七点集合");
        Activity main = AppScreens.launchAs(me);
        // Waits for both friends to arrive before opening the group list.
        contacts(main, 2);
        Social.click(main, R.id.flyt_group);
        Activity groups = AppScreens.follow(main);
        assertTrue(groups instanceof GroupListActivity);
        Social.waitRows(groups.findViewById(R.id.lv_data), 1);

        Social.click(main, R.id.flyt_search);
        Activity search = AppScreens.follow(main);
        assertTrue(search instanceof SearchAllActivity);
        EditText edit = search.findViewById(R.id.edt_search);
        edit.setText("小明");
        Social.idle();
        assertTrue(AppScreens.shownTexts(search).contains("王小明"));
        // Names match by substring: "小明" finds 王小明 but not 李雷.
        assertTrue(!AppScreens.shownTexts(search).contains("李雷"));

        edit.setText("爬山");
        Social.idle();
        List<String> shown = AppScreens.shownTexts(search);
        assertTrue(shown.toString(), shown.contains("周末爬山群") && shown.contains("王小明"));
        // For "爬山" the screen lists both the group and 王小明, and its summary line reports one
        // related record.
        assertTrue(shown.contains("共1条相关聊天记录"));
        Social.click(((android.view.ViewGroup) search.findViewById(R.id.llyt_chat_record_items)).getChildAt(0));
        // Tapping the first record item starts SearchChatRecordActivity.
        assertEquals(SearchChatRecordActivity.class.getName(), Social.started(search).getComponent().getClassName());
    }
}
