/*
 * Tests sending from a chat's input bar: text, emoticons, places through the location plugin and
 * screen, and pictures and video through the image, camera and video plugins. It also covers the
 * permission requests those plugins make first. Each test reads what was sent from
 * AppScreens.history, in send order, and checks the message list rows. ConversationTest also uses
 * the static helpers privateChat, sendPlace and plugin. plugin finds a plugin by its class in the
 * panel's adapter, so the tests do not depend on panel order.
 */
package cn.cy.ychat.android.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import cn.cy.ychat.android.AppScreens;
import cn.cy.ychat.android.AppTestRunner;
import cn.cy.ychat.android.activity.conversion.LocationActivity;
import cn.cy.ychat.android.rc.message.EmoticonMessage;
import cn.cy.ychat.android.rc.message.YLocationMessage;
import cn.cy.ychat.android.rc.module.CustomImagePlugin;
import cn.cy.ychat.android.rc.module.CustomLocationPlugin;
import cn.cy.ychat.android.rc.module.TakePhotoPlugin;
import cn.cy.ychat.android.rc.module.VideoPlugin;
import cn.cy.ychat.server.Groups;
import cn.cy.ychat.server.Store;
import cn.liaoxin.app.R;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.SightMessage;
import io.rong.message.TextMessage;

import static io.rong.imlib.model.Conversation.ConversationType.PRIVATE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sending from the input bar through the app's plugins and emoticon tab. */
@RunWith(AppTestRunner.class)
public class SendTest {

    @Test
    public void textEmoticonAndPlaceFromTheInputBar() {
        Store.User friend = Chat.newUser("小红");
        Activity chat = privateChat(friend);
        // A whitespace-only text is sent first. The count of three below shows it was not stored.
        Chat.send(chat, "   ");
        Chat.send(chat, "你好");
        chat.findViewById(io.rong.imkit.R.id.rc_emoticon_toggle).performClick();
        // The emoticon pager's first child is the first page's grid. Its cell 0 is the emoticon
        // named 微笑.
        GridView emoticons = (GridView) ((ViewGroup) chat.findViewById(io.rong.imkit.R.id.rc_emoticon_pager)).getChildAt(0);
        Chat.row(emoticons, 0).performClick();
        sendPlace(chat, "天安门", "39.9");

        List<Message> sent = AppScreens.history(PRIVATE, friend.userId);
        assertEquals(3, sent.size());
        assertEquals("你好", ((TextMessage) sent.get(0).getContent()).getContent());
        assertEquals("微笑", ((EmoticonMessage) sent.get(1).getContent()).getName());
        YLocationMessage place = (YLocationMessage) sent.get(2).getContent();
        // Latitude, longitude and name come from sendPlace, which always enters the longitude
        // 116.4.
        assertEquals(Arrays.asList("39.9", "116.4", "天安门"), Arrays.asList(place.getLat(), place.getLng(), place.getName()));
        ListView messages = chat.findViewById(io.rong.imkit.R.id.rc_list);
        AppScreens.waitFor(() -> messages.getAdapter().getCount() == 3);
        // The bubble is the first child of the row's content frame, and shows the place name and
        // the address.
        View bubble = ((FrameLayout) Chat.row(messages, 2).findViewById(io.rong.imkit.R.id.rc_content)).getChildAt(0);
        assertEquals(Arrays.asList("天安门", "北京市东城区"), AppScreens.texts(bubble));
        // Tapping the place opens the location screen read-only: the longitude is filled, the name
        // is disabled and send is hidden.
        bubble.performClick();
        Activity shown = AppScreens.follow(chat);
        assertEquals("116.4", Chat.text(shown, R.id.edt_lng));
        assertFalse(shown.findViewById(R.id.edt_name).isEnabled());
        assertEquals(View.GONE, shown.findViewById(R.id.tv_send).getVisibility());
    }

    @Test
    public void emoticonsShowTheirPicturesInPrivateAndGroupChatsAndTheirNamesInTheList() {
        Store.User me = AppScreens.signIn("我");
        Store.User friend = Chat.newUser("小红");
        AppScreens.befriend(me, friend);
        Groups.Group group = AppTestRunner.server().part(Groups.class).create(me, "周末群", Arrays.asList(friend.userId));
        Activity main = Chat.launchConnected();
        // The same emoticon steps run first in the private chat, then in a group, from one main
        // screen.
        for (boolean inGroup : new boolean[]{false, true}) {
            if (inGroup) {
                RongIM.getInstance().startGroupChat(main, group.groupId, "周末群");
            } else {
                RongIM.getInstance().startPrivateChat(main, friend.userId, "小红");
            }
            Activity chat = Chat.open(main);
            // The chat takes a group as muted until its info (the member count) has arrived.
            AppScreens.waitFor(() -> !inGroup || "(2)".equals(Chat.text(chat, R.id.tv_count)));
            chat.findViewById(io.rong.imkit.R.id.rc_emoticon_toggle).performClick();
            GridView emoticons = (GridView) ((ViewGroup) chat.findViewById(io.rong.imkit.R.id.rc_emoticon_pager)).getChildAt(0);
            Chat.row(emoticons, 0).performClick();
            Chat.row(emoticons, 1).performClick();
            ListView messages = chat.findViewById(io.rong.imkit.R.id.rc_list);
            AppScreens.waitFor(() -> messages.getAdapter().getCount() == 2);
            // The expected pictures are the first two in emoticon group 1, one per tapped cell.
            int[] pictures = {R.mipmap.emoticon_group1_01, R.mipmap.emoticon_group1_02};
            for (int i = 0; i < 2; i++) {
                ImageView shown = Chat.row(messages, i).findViewById(R.id.iv_img);
                // Pictures load asynchronously, so each row is waited on before its pixel is read.
                AppScreens.waitFor(() -> shown.getDrawable() != null);
                // Comparing the top-left pixel of the decoded resource with the shown bitmap
                // checks which picture is shown.
                assertEquals(BitmapFactory.decodeResource(chat.getResources(), pictures[i]).getPixel(0, 0),
                        ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(0, 0));
            }
        }
        ListView list = main.findViewById(io.rong.imkit.R.id.rc_list);
        AppScreens.waitFor(() -> list.getAdapter().getCount() == 2);
        // The list shows the last emoticon's name in brackets. The group row adds the sender and
        // comes first because it was sent last.
        assertEquals(Arrays.asList("周末群", "我: [大笑]"), AppScreens.texts(Chat.row(list, 0)));
        assertEquals(Arrays.asList("小红", "[大笑]"), AppScreens.texts(Chat.row(list, 1)));
    }

    @Test
    public void placeNeedsANameAndNumbers() {
        // Builds the location screen on its own, with no chat behind it, to check its checks in
        // order.
        Activity location = org.robolectric.Robolectric.buildActivity(LocationActivity.class).setup().get();
        ((EditText) location.findViewById(R.id.edt_lat)).setText("北纬");
        location.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入正确的经纬度", ShadowToast.getTextOfLatestToast());
        ((EditText) location.findViewById(R.id.edt_lat)).setText("39.9");
        ((EditText) location.findViewById(R.id.edt_lng)).setText("116.4");
        location.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入地点名称", ShadowToast.getTextOfLatestToast());
        // Neither failure closes the screen.
        assertFalse(location.isFinishing());
    }

    @Test
    public void picturesFromTheImagePhotoAndVideoPlugins() throws Exception {
        Store.User friend = Chat.newUser("小红");
        // The video is an empty file beside the picture. Its duration exists only as retriever
        // metadata, set to 4999 ms.
        File photo = Chat.picture("photo.png");
        File video = new File(photo.getParentFile(), "clip.mp4");
        new FileOutputStream(video).close();
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(video.getPath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "4999");
        Activity chat = privateChat(friend);
        // Granting these permissions up front lets each plugin go straight to its screen.
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        plugin(chat, CustomImagePlugin.class);
        Activity picker = AppScreens.follow(chat);
        // Picks the first picture in the picker grid, confirms, and hands the result back to the
        // chat, giving message 0.
        Chat.find(picker, GridView.class).performItemClick(null, 0, 0);
        Chat.withText(picker, "确定").performClick();
        AppScreens.returnResult(chat, picker);

        plugin(chat, TakePhotoPlugin.class);
        Intent camera = shadowOf(chat).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // An OK result with an empty intent makes the app send the file it asked the camera to
        // write. That file is a .jpg in the picture's folder.
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, new Intent());

        plugin(chat, VideoPlugin.class);
        Activity selector = AppScreens.follow(chat);
        ListView files = Chat.find(selector, ListView.class);
        // The selector rows are the picture and the clip. Choosing both sends an image (message 2)
        // and a sight (message 3).
        files.performItemClick(null, 0, 0);
        files.performItemClick(null, 1, 1);
        Chat.withText(selector, "发送").performClick();
        AppScreens.returnResult(chat, selector);

        List<Message> sent = AppScreens.history(PRIVATE, friend.userId);
        assertEquals(4, sent.size());
        assertEquals(Uri.fromFile(photo), ((ImageMessage) sent.get(0).getContent()).getLocalUri());
        Uri taken = ((ImageMessage) sent.get(1).getContent()).getLocalUri();
        assertEquals(photo.getParent(), new File(taken.getPath()).getParent());
        assertTrue(taken.getPath().endsWith(".jpg"));
        assertEquals(Uri.fromFile(photo), ((ImageMessage) sent.get(2).getContent()).getLocalUri());
        SightMessage clip = (SightMessage) sent.get(3).getContent();
        assertEquals(Uri.fromFile(video), clip.getLocalPath());
        // 4999 ms is stored as 4, so the duration is kept in whole seconds, rounded down.
        assertEquals(4, clip.getDuration());
        // The receiver gets the uploaded copies.
        assertTrue(clip.getMediaUrl().toString().startsWith(AppTestRunner.server().url() + "oss/images/"));
        assertTrue(((ImageMessage) sent.get(0).getContent()).getRemoteUri().toString().startsWith(AppTestRunner.server().url()));
    }

    @Test
    public void pluginsAskForTheirPermissionsFirst() {
        Activity chat = privateChat(Chat.newUser("小红"));
        // Each row holds the dialog text shown when the plugin at the same index is denied.
        String[][] cases = {{"文件存储相关权限未被允许！"}, {"拍照相关权限未被允许！"}, {"定位相关权限未被允许！"}};
        Class<?>[] plugins = {CustomImagePlugin.class, TakePhotoPlugin.class, CustomLocationPlugin.class};
        for (int i = 0; i < plugins.length; i++) {
            // Nothing is granted yet, so each plugin starts a permission request instead of its
            // screen.
            plugin(chat, plugins[i]);
            Intent ask = shadowOf(chat).getNextStartedActivity();
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
            deny(chat, ask);
            MaterialDialog denied = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertEquals(cases[i][0], denied.getContentView().getText().toString());
        }
        // The photo is saved in the shared Pictures folder, so the camera also needs storage.
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        plugin(chat, TakePhotoPlugin.class);
        Intent ask = shadowOf(chat).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        // With the camera granted, only storage is still asked for.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(chat).getLastRequestedPermission().requestedPermissions);
        deny(chat, ask);
        plugin(chat, VideoPlugin.class);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(chat).getNextStartedActivity().getAction());
        // The video plugin, still missing its storage permissions, asks for three permissions at
        // once.
        assertEquals(3, shadowOf(chat).getLastRequestedPermission().requestedPermissions.length);
    }

    /** Answers the screen's permission request as a user who denies it. */
    private static void deny(Activity chat, Intent ask) {
        // Replies with the names from the last request and a denied result, as the system's
        // permission screen would.
        shadowOf(chat).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, shadowOf(chat).getLastRequestedPermission().requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED}));
    }

    /** Signs in, launches the app and opens the private chat with the user. */
    static Activity privateChat(Store.User with) {
        // Signs in as 我 before the friendship is made, then launches already connected.
        AppScreens.befriend(AppScreens.signIn("我"), with);
        Activity main = Chat.launchConnected();
        RongIM.getInstance().startPrivateChat(main, with.userId, with.nickName);
        return Chat.open(main);
    }

    /** Sends a place through the location plugin and the place screen. */
    static void sendPlace(Activity chat, String name, String lat) {
        // Granting coarse location makes the plugin open the location screen instead of requesting
        // permission.
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        plugin(chat, CustomLocationPlugin.class);
        Activity location = AppScreens.follow(chat);
        ((EditText) location.findViewById(R.id.edt_name)).setText(name);
        ((EditText) location.findViewById(R.id.edt_address)).setText("北京市东城区");
        ((EditText) location.findViewById(R.id.edt_lat)).setText(lat);
        ((EditText) location.findViewById(R.id.edt_lng)).setText("116.4");
        location.findViewById(R.id.tv_send).performClick();
        // Handing the screen's result back to the chat is what sends the place, or gets it refused
        // in a muted group.
        AppScreens.returnResult(chat, location);
    }

    /** Clicks the input bar's plugin of the type. */
    static void plugin(Activity chat, Class<?> type) {
        GridView panel = chat.findViewById(io.rong.imkit.R.id.rc_plugin_panel);
        // Matches plugins by isInstance, so a subclass of the type is also found.
        for (int i = 0; i < panel.getAdapter().getCount(); i++) {
            if (type.isInstance(panel.getAdapter().getItem(i))) {
                panel.performItemClick(null, i, i);
                return;
            }
        }
        // Fails the test with the plugin's name when the panel has no such plugin.
        throw new AssertionError("no " + type.getSimpleName());
    }
}
