/*
 * One Robolectric test that goes from a private chat's detail screen to searching that
 * conversation's records, opening a hit and deleting a message. The friend sends four texts, two
 * of them containing the keyword. The search list refreshes as the EditText changes, so each step
 * waits on the adapter count. The search screen stays alive while the opened chat deletes a
 * message, and its later searches see the deletion.
 */
package cn.cy.ychat.android.chat;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.cy.ychat.android.AppScreens;
import cn.cy.ychat.android.AppTestRunner;
import cn.cy.ychat.android.activity.conversion.ConversationActivity;
import cn.cy.ychat.server.Store;
import cn.liaoxin.app.R;
import io.rong.imkit.RongIM;
import io.rong.message.TextMessage;

import static io.rong.imlib.model.Conversation.ConversationType.PRIVATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Searching one conversation's records, and deleting messages. */
@RunWith(AppTestRunner.class)
public class SearchTest {

    @Test
    public void searchTheChatRecordsOpenOneAndDeleteMessages() {
        Store.User me = Chat.newUser("我");
        Store.User friend = Chat.newUser("小红");
        AppScreens.befriend(me, friend);
        // History keeps this order, oldest first: entry 0 is "明天吃饭" and entry 2 is "吃饭在哪".
        AppScreens.sendAs(friend, PRIVATE, me.userId, "明天吃饭", "好的", "吃饭在哪", "随便");
        Activity main = AppScreens.launchAs(me);
        RongIM.getInstance().startPrivateChat(main, friend.userId, "小红");
        Activity chat = Chat.open(main);
        chat.findViewById(R.id.iv_more).performClick();
        Activity detail = AppScreens.follow(chat);
        AppScreens.waitFor(() -> "小红".equals(Chat.text(detail, R.id.tv_name)));
        detail.findViewById(R.id.tv_search_chat_record).performClick();
        Activity search = AppScreens.follow(detail);
        EditText keyword = search.findViewById(R.id.edt_search);
        ListView found = search.findViewById(R.id.lv_data);

        keyword.setText("吃饭");
        AppScreens.waitFor(() -> found.getAdapter().getCount() == 2);
        assertEquals("共2条与吃饭相关的聊天记录", Chat.text(search, R.id.tv_msg));
        assertEquals("小红", AppScreens.texts(Chat.row(found, 0)).get(0));
        // The newer of the two matches, "吃饭在哪", is listed first.
        assertEquals("吃饭在哪", Chat.text(Chat.row(found, 0), io.rong.imkit.R.id.tv_content));
        Chat.row(found, 0).performClick();
        Activity opened = Chat.open(search);
        assertTrue(opened instanceof ConversationActivity);
        long sentAt = AppScreens.history(PRIVATE, friend.userId).get(2).getSentTime();
        // The opened chat receives the hit's sent time, that of history entry 2, in the
        // indexMessageTime extra.
        assertEquals(sentAt, opened.getIntent().getLongExtra("indexMessageTime", 0));

        // A long press on a message offers to delete it.
        ListView messages = opened.findViewById(io.rong.imkit.R.id.rc_list);
        AppScreens.waitFor(() -> messages.getAdapter().getCount() == 4);
        ((FrameLayout) Chat.row(messages, 0).findViewById(io.rong.imkit.R.id.rc_content)).getChildAt(0).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AppScreens.waitFor(() -> messages.getAdapter().getCount() == 3);
        assertEquals("好的", ((TextMessage) AppScreens.history(PRIVATE, friend.userId).get(0).getContent()).getContent());

        // After the delete only "吃饭在哪" still matches, and the trailing space does not stop the
        // match.
        keyword.setText("吃饭 ");
        AppScreens.waitFor(() -> found.getAdapter().getCount() == 1);
        keyword.setText("火锅");
        AppScreens.waitFor(() -> found.getAdapter().getCount() == 0);
        assertEquals("没有找到相关聊天记录", Chat.text(search, R.id.tv_msg));
        keyword.setText(" ");
        // A blank keyword hides the message line at once, with no wait.
        assertEquals(View.GONE, search.findViewById(R.id.tv_msg).getVisibility());
    }
}
