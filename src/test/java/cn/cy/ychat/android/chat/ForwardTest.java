/*
 * End-to-end tests of RepeatActivity, the screen that forwards or shares content into a friend's
 * or a group's chat. The first test forwards a received image from the image preview to a friend
 * and then to a group. The second shares a link from another app into a group with a note and
 * follows its bubble to the web page. The third shares an image while signed out, which passes
 * through login first. Each test checks the outcome in the IM history and, for shared content, by
 * fetching the uploaded bytes back from the server. Private helpers drive the preview menu, build
 * the share intent, press dialog buttons by label and read URLs.
 */
package cn.cy.ychat.android.chat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import cn.cy.ychat.android.AppScreens;
import cn.cy.ychat.android.AppTestRunner;
import cn.cy.ychat.android.activity.MainActivity;
import cn.cy.ychat.android.activity.WebViewActivity;
import cn.cy.ychat.android.activity.account.LoginActivity;
import cn.cy.ychat.android.activity.conversion.RepeatActivity;
import cn.cy.ychat.android.rc.message.ShareImageMessage;
import cn.cy.ychat.android.rc.message.ShareUrlMessage;
import cn.cy.ychat.server.Groups;
import cn.cy.ychat.server.OAuth;
import cn.cy.ychat.server.Store;
import cn.liaoxin.app.R;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import static io.rong.imlib.model.Conversation.ConversationType.GROUP;
import static io.rong.imlib.model.Conversation.ConversationType.PRIVATE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forwarding a message to a friend or group, and sharing into a chat from another app. */
@RunWith(AppTestRunner.class)
public class ForwardTest {

    @Test
    public void forwardAnImageToAFriendAndToAGroup() throws Exception {
        Store.User me = AppScreens.signIn("我");
        Store.User friend = Chat.newUser("小红");
        Store.User other = Chat.newUser("小明");
        AppScreens.befriend(me, friend, other);
        // The group holds only me and the other user, so RepeatActivity lists exactly this one
        // group; forwardFromPreview waits for that count.
        Groups.Group group = groups().create(me, "周末群", Arrays.asList(other.userId));
        Chat.picture("p.png");
        // sendPictures signs in as the other user and sends every picture in the Pictures folder
        // to me, so exactly one image arrives in that private chat.
        Chat.sendPictures(other, me.userId);
        Activity main = AppScreens.launchAs(me);
        // startPrivateChat opens the conversation through an implicit intent, which is why
        // Chat.open, not AppScreens.follow, builds the screen.
        RongIM.getInstance().startPrivateChat(main, other.userId, "小明");
        Activity chat = Chat.open(main);
        Uri picture = ((ImageMessage) AppScreens.history(PRIVATE, other.userId).get(0).getContent()).getRemoteUri();
        // The remote address must sit under the server's oss/images path, which shows the image
        // was uploaded through the server.
        assertTrue(picture.toString(), picture.toString().startsWith(AppTestRunner.server().url() + "oss/images/"));

        Activity repeat = forwardFromPreview(chat);
        repeat.findViewById(R.id.llyt_contacts).performClick();
        Activity select = AppScreens.follow(repeat);
        ListView friendList = select.findViewById(R.id.lv_data);
        // The test does not rely on the row order of the two friends: it takes row 0 if it shows
        // the friend's nickname, otherwise row 1.
        int at = AppScreens.texts(Chat.row(friendList, 0)).contains("小红") ? 0 : 1;
        friendList.performItemClick(null, at, at);
        confirm("发送");
        // The toast is read only after the select screen finishes, so it is the toast of the
        // finished send.
        AppScreens.waitFor(select::isFinishing);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // Handing the select screen's result back is what makes RepeatActivity close.
        AppScreens.returnResult(repeat, select);
        assertTrue(repeat.isFinishing());
        List<Message> sent = AppScreens.history(PRIVATE, friend.userId);
        // The forwarded message points at the same address as the received image.
        assertEquals(picture, ((ImageMessage) sent.get(0).getContent()).getLocalUri());

        // The chat with the other user still holds one image, because the first forward went to
        // the friend's conversation.
        repeat = forwardFromPreview(chat);
        ((LinearLayout) repeat.findViewById(R.id.llyt_groups_items)).getChildAt(0).performClick();
        confirm("发送");
        // A fresh local is needed because repeat is reassigned and a lambda can only capture an
        // effectively final variable.
        Activity done = repeat;
        AppScreens.waitFor(done::isFinishing);
        assertEquals(picture, ((ImageMessage) AppScreens.history(GROUP, group.groupId).get(0).getContent()).getLocalUri());
    }

    @Test
    public void shareALinkFromAnotherAppIntoAGroupWithANote() throws Exception {
        Store.User me = AppScreens.signIn("我");
        Store.User friend = Chat.newUser("小红");
        // Me has no friends here, so tapping contacts gives a toast instead of opening a list.
        Groups.Group group = groups().create(me, "周末群", Arrays.asList(friend.userId));
        Activity main = Chat.launchConnected();
        // RepeatActivity is built straight from the share intent, as another app would start it,
        // with a link's title, address and description.
        Activity repeat = Robolectric.buildActivity(RepeatActivity.class, share(main, RepeatActivity.SHARE_URL)
                .putExtra(RepeatActivity.SHARE_TITLE_KEY, "好文")
                .putExtra(RepeatActivity.SHARE_URL_KEY, "http://example.com/a")
                .putExtra(RepeatActivity.SHARE_DESC_KEY, "一篇好文章")).setup().get();
        LinearLayout groupItems = repeat.findViewById(R.id.llyt_groups_items);
        // The group list loads from the server, so the test waits for its one entry before it
        // clicks.
        AppScreens.waitFor(() -> groupItems.getChildCount() == 1);
        repeat.findViewById(R.id.llyt_contacts).performClick();
        assertEquals("没有添加联络人", ShadowToast.getTextOfLatestToast());

        groupItems.getChildAt(0).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("[分享链接]好文", Chat.text(dialog.getCustomView(), R.id.content));
        ((EditText) dialog.getCustomView().findViewById(R.id.editText)).setText("看看");
        confirm("分享");
        // The first dialog is replaced by a second one; waiting for a different latest dialog
        // keeps confirm from pressing a button on the old one.
        AppScreens.waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
        confirm("留在燎信");
        // Choosing that button sends the user to MainActivity and finishes RepeatActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(repeat).getNextStartedActivity().getComponent().getClassName());
        assertTrue(repeat.isFinishing());

        List<Message> sent = AppScreens.history(GROUP, group.groupId);
        // The link goes first and the note follows as a separate text message.
        ShareUrlMessage link = (ShareUrlMessage) sent.get(0).getContent();
        // The app name comes from the server's record for the client id in the intent, not from
        // the intent itself.
        assertEquals(Arrays.asList("好文", "http://example.com/a", "示例商城"),
                Arrays.asList(link.getTitle(), link.getUrl(), link.getAppName()));
        // The icon address serves exactly the thumbnail bytes the intent carried, so the thumbnail
        // was uploaded unchanged.
        assertArrayEquals(new byte[]{1, 2, 3}, fetch(link.getIcon()));
        assertEquals("看看", ((TextMessage) sent.get(1).getContent()).getContent());

        RongIM.getInstance().startGroupChat(main, group.groupId, "周末群");
        Activity chat = Chat.open(main);
        ListView messages = chat.findViewById(io.rong.imkit.R.id.rc_list);
        // Two rows: the link bubble and the note.
        AppScreens.waitFor(() -> messages.getAdapter().getCount() == 2);
        View bubble = ((FrameLayout) Chat.row(messages, 0).findViewById(io.rong.imkit.R.id.rc_content)).getChildAt(0);
        assertEquals(Arrays.asList("好文", "一篇好文章", "示例商城"), AppScreens.texts(bubble));
        bubble.performClick();
        // Clicking the link bubble opens WebViewActivity with the shared address in the "url"
        // extra.
        Intent web = shadowOf(chat).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://example.com/a", web.getStringExtra("url"));
    }

    @Test
    public void shareAnImageSignsInFirstThenGoesToAFriend() throws Exception {
        // Chat.newUser only adds users on the server, and logout drops the IM session, so the
        // share starts with no one signed in.
        Store.User me = Chat.newUser("我");
        Store.User friend = Chat.newUser("小红");
        AppScreens.befriend(me, friend);
        RongIM.getInstance().logout();
        Activity welcome = AppScreens.launch();
        Activity repeat = Robolectric.buildActivity(RepeatActivity.class, share(welcome, RepeatActivity.SHARE_IMAGE)
                .putExtra(RepeatActivity.SHARE_IMAGE_KEY, new byte[]{4, 5, 6})).setup().get();
        // Without a session, RepeatActivity first sends the user to LoginActivity.
        Activity login = AppScreens.follow(repeat);
        assertTrue(login instanceof LoginActivity);
        ((EditText) login.findViewById(R.id.edt_phone)).setText(me.mobilePhone);
        ((EditText) login.findViewById(R.id.edt_pwd)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        AppScreens.waitFor(login::isFinishing);
        // Login's result goes back to RepeatActivity, which then carries on with the share.
        AppScreens.returnResult(repeat, login);

        LinearLayout contacts = repeat.findViewById(R.id.llyt_contacts);
        // The test waits until the latest dialog is no longer showing before it taps contacts.
        AppScreens.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Signing in connects the IM, which a share needs.
        AppScreens.connected();
        contacts.performClick();
        Activity select = AppScreens.follow(repeat);
        ((ListView) select.findViewById(R.id.lv_data)).performItemClick(null, 0, 0);
        confirm("分享");
        AppScreens.waitFor(() -> !AppScreens.history(PRIVATE, friend.userId).isEmpty());
        ShareImageMessage image = (ShareImageMessage) AppScreens.history(PRIVATE, friend.userId).get(0).getContent();
        // The server serves the shared image's bytes unchanged.
        assertArrayEquals(new byte[]{4, 5, 6}, fetch(image.getImage()));
        assertEquals("示例商城", image.getAppName());
    }

    /** Opens the first image of the chat in the preview and forwards it from there. */
    private static Activity forwardFromPreview(Activity chat) {
        ListView messages = chat.findViewById(io.rong.imkit.R.id.rc_list);
        // The chat holds a single image row; the test waits for the list to fill before reading
        // it.
        AppScreens.waitFor(() -> messages.getAdapter().getCount() == 1);
        ((FrameLayout) Chat.row(messages, 0).findViewById(io.rong.imkit.R.id.rc_content)).getChildAt(0).performClick();
        Activity preview = AppScreens.follow(chat);
        ViewPager pager = preview.findViewById(R.id.vp_content);
        // The preview's pager gets its adapter asynchronously; one page means the single image.
        AppScreens.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1);
        preview.findViewById(R.id.iv_more).performClick();
        // Chat.click finds the option's text and climbs to the nearest parent with a click
        // listener.
        Chat.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "转发图片");
        Activity repeat = AppScreens.follow(preview);
        LinearLayout groups = repeat.findViewById(R.id.llyt_groups_items);
        AppScreens.waitFor(() -> groups.getChildCount() == 1);
        // Only the one group, so a click on child 0 in the test targets it.
        assertEquals(Arrays.asList("周末群"), AppScreens.texts(groups));
        return repeat;
    }

    /** The share intent another app sends: its client id and a thumbnail. */
    private static Intent share(Activity from, String type) {
        // The client id is the server's sample one, and the thumbnail bytes {1, 2, 3} are checked
        // later through the link icon.
        return new Intent(from, RepeatActivity.class).putExtra(RepeatActivity.SHARE_TYPE, type)
                .putExtra(RepeatActivity.APP_ID_KEY, OAuth.SAMPLE_ID)
                .putExtra(RepeatActivity.SHARE_THUMB_KEY, new byte[]{1, 2, 3});
    }

    /** Presses the button with the text on the dialog shown last. */
    private static void confirm(String button) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Every action button is checked by label and the first match is pressed; if no button has
        // the label, an AssertionError names it.
        for (DialogAction action : DialogAction.values()) {
            if (dialog.getActionButton(action).getText().toString().equals(button)) {
                dialog.getActionButton(action).performClick();
                return;
            }
        }
        throw new AssertionError("no " + button);
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The whole body is read; an HTTP error status makes openStream throw an IOException.
            return in.readAllBytes();
        }
    }

    private static Groups groups() {
        return AppTestRunner.server().part(Groups.class);
    }
}
