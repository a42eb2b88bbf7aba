/*
 * Robolectric tests of a chat's image preview and of the collections screens, run against the test
 * server reached through AppTestRunner.server(). Each test seeds users and data on the server,
 * launches the app as one user, then walks the screens by clicking views and following each
 * started activity. It waits on adapter counts or finishing states before asserting. The
 * collected() helper returns the server's CollectedImages part, which the tests both seed and
 * inspect, so results are checked on the server as well as in toasts.
 */
package cn.cy.ychat.android.chat;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.cy.ychat.android.AppScreens;
import cn.cy.ychat.android.AppTestRunner;
import cn.cy.ychat.android.activity.PreviewImagesActivity;
import cn.cy.ychat.android.rc.module.CollectPlugin;
import cn.cy.ychat.server.CollectedImages;
import cn.cy.ychat.server.Store;
import cn.liaoxin.app.R;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import static io.rong.imlib.model.Conversation.ConversationType.PRIVATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Previewing a chat's images, collecting one, and the collections. */
@RunWith(AppTestRunner.class)
public class ImagesTest {

    @Test
    public void previewPagesTenAtATimeFromBothEndsAndCollects() throws Exception {
        Store.User me = Chat.newUser("我");
        Store.User friend = Chat.newUser("小红");
        AppScreens.befriend(me, friend);
        // Twenty-five pictures sent as one batch from the friend give the chat 25 image rows, so a
        // row can have more than ten images on one side.
        for (int i = 0; i < 25; i++) {
            Chat.picture("p" + i + ".png");
        }
        Chat.sendPictures(friend, me.userId);
        Activity main = AppScreens.launchAs(me);
        RongIM.getInstance().startPrivateChat(main, friend.userId, "小红");
        Activity chat = Chat.open(main);
        ListView messages = chat.findViewById(io.rong.imkit.R.id.rc_list);
        AppScreens.waitFor(() -> messages.getAdapter().getCount() == 25);
        ((FrameLayout) Chat.row(messages, 14).findViewById(io.rong.imkit.R.id.rc_content)).getChildAt(0).performClick();
        Activity preview = AppScreens.follow(chat);
        assertTrue(preview instanceof PreviewImagesActivity);

        // Ten older ones, the image itself, ten newer ones.
        ViewPager pager = preview.findViewById(R.id.vp_content);
        // The first page set is rows 4 to 24: ten older (4 to 13), the opened row 14 and ten newer
        // (15 to 24). That is 21 pages, with the opened one at index 10.
        AppScreens.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 21);
        assertEquals(10, pager.getCurrentItem());
        // Reaching page 0 loads the remaining older rows 0 to 3. The four pages inserted in front
        // move the page on screen from index 0 to 4, so the same image stays shown.
        pager.setCurrentItem(0);
        AppScreens.waitFor(() -> pager.getAdapter().getCount() == 25);
        assertEquals(4, pager.getCurrentItem());
        // Page 24 is the newest row, so nothing newer exists and the count must stay 25.
        pager.setCurrentItem(24);
        AppScreens.waitFor(() -> pager.getCurrentItem() == 24);
        assertEquals(25, pager.getAdapter().getCount());

        // The image on screen is collected, not the one opened.
        pager.setCurrentItem(13);
        preview.findViewById(R.id.iv_more).performClick();
        Chat.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "收藏");
        AppScreens.waitFor(preview::isFinishing);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        CollectedImages.Item item = collected().of(me).get(0);
        // The history entry at that index gives the URL the picture was uploaded to. The collected
        // item must store exactly that remote URL and the sender's id.
        Uri uploaded = ((ImageMessage) AppScreens.history(PRIVATE, friend.userId).get(13).getContent()).getRemoteUri();
        assertTrue(uploaded.toString(), uploaded.toString().startsWith(AppTestRunner.server().url() + "oss/images/"));
        assertEquals(uploaded.toString(), item.image);
        assertEquals(friend.userId, item.fromUserId);
    }

    @Test
    public void collectionsDeleteBySwipeAndSendIntoTheChat() throws Exception {
        Store.User me = AppScreens.signIn("我");
        Store.User friend = Chat.newUser("小红");
        AppScreens.befriend(me, friend);
        // The first collection points at a local file, and it is the one later sent into the chat;
        // the other two point at server URLs.
        String image = Uri.fromFile(Chat.picture("c.png")).toString();
        collected().collect(me, friend, image);
        CollectedImages.Item gone = collected().collect(me, friend, AppTestRunner.server().url() + "oss/images/2");
        CollectedImages.Item kept = collected().collect(me, friend, AppTestRunner.server().url() + "oss/images/3");
        Activity main = Chat.launchConnected();
        main.findViewById(R.id.tv_tab_me).performClick();
        AppScreens.waitFor(() -> main.findViewById(R.id.flyt_collection) != null);
        main.findViewById(R.id.flyt_collection).performClick();
        Activity collections = AppScreens.follow(main);
        ListView list = collections.findViewById(R.id.lv_my_collections);
        AppScreens.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals(View.GONE, collections.findViewById(R.id.ll_nolist).getVisibility());
        assertEquals("小红", AppScreens.texts(Chat.row(list, 0)).get(0));

        // The list shows the newest collection first, so this deletes the oss/images/3 item held
        // in kept. The later server checks confirm this, because only image is left.
        Chat.row(list, 0).findViewById(R.id.btnDelete).performClick();
        AppScreens.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("删除收藏成功", ShadowToast.getTextOfLatestToast());
        // Gone on the server already (deleted elsewhere): the row stays and the reason shows.
        collected().of(me).remove(gone);
        // Row 0 is now the item just removed from the server's store.
        Chat.row(list, 0).findViewById(R.id.btnDelete).performClick();
        AppScreens.waitFor(() -> "收藏不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, list.getAdapter().getCount());
        // One item is left on the server: the first delete removed kept and the direct store edit
        // removed gone.
        assertEquals(1, collected().of(me).size());
        assertEquals(image, collected().of(me).get(0).image);

        RongIM.getInstance().startPrivateChat(main, friend.userId, "小红");
        Activity chat = Chat.open(main);
        // The chat's CollectPlugin opens the same collections list, which now holds only the
        // local-file item.
        SendTest.plugin(chat, CollectPlugin.class);
        Activity fromChat = AppScreens.follow(chat);
        ListView chatList = fromChat.findViewById(R.id.lv_my_collections);
        AppScreens.waitFor(() -> chatList.getAdapter().getCount() == 1);
        Chat.row(chatList, 0).findViewById(R.id.ll_item).performClick();
        Activity detail = AppScreens.follow(fromChat);
        detail.findViewById(R.id.tv_send_collection).performClick();
        AppScreens.waitFor(detail::isFinishing);
        // The detail screen's result is handed to the list by hand. The list then finishes, and
        // the chat history holds the sent image.
        AppScreens.returnResult(fromChat, detail);
        assertTrue(fromChat.isFinishing());
        List<Message> sent = AppScreens.history(PRIVATE, friend.userId);
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).getContent() instanceof ImageMessage);
    }

    @Test
    public void emptyCollectionsShowThePlaceholder() {
        // A signed-in user with no collections, whose list shows the ll_nolist placeholder once
        // loaded.
        AppScreens.signIn("我");
        Activity main = Chat.launchConnected();
        main.findViewById(R.id.tv_tab_me).performClick();
        AppScreens.waitFor(() -> main.findViewById(R.id.flyt_collection) != null);
        main.findViewById(R.id.flyt_collection).performClick();
        Activity collections = AppScreens.follow(main);
        AppScreens.waitFor(() -> collections.findViewById(R.id.ll_nolist).getVisibility() == View.VISIBLE);
    }

    /**
     * Seeding and checks both go through this lookup, so they use the same running server's
     * CollectedImages part.
     */
    private static CollectedImages collected() {
        return AppTestRunner.server().part(CollectedImages.class);
    }
}
