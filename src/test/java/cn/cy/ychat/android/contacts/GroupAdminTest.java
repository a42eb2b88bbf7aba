/*
 * Drives the group administration screens under Robolectric and checks the group records they
 * change on the server: name, notice, nickname, avatar, the member list, admin and leader roles,
 * the group switches, leaving, and refusals by role. Each test creates users and a group directly
 * through Social, signs one user in through AppScreens, opens the group's detail screen with
 * GroupsTest.detail and follows the activities that clicks start. It waits on the main looper
 * until the app's answers arrive. Assertions read the group back through Social.groups(), so they
 * check the server's state after the app's requests rather than what the screens show.
 */
package cn.cy.ychat.android.contacts;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import cn.cy.ychat.android.AppScreens;
import cn.cy.ychat.android.AppTestRunner;
import cn.cy.ychat.android.activity.GroupAvatarActivity;
import cn.cy.ychat.android.activity.MainActivity;
import cn.cy.ychat.android.activity.account.ContactInfoActivity;
import cn.cy.ychat.android.activity.account.EditNameActivity;
import cn.cy.ychat.android.activity.account.ManageActivity;
import cn.cy.ychat.android.activity.account.SelectFriendActivity;
import cn.cy.ychat.android.activity.account.SelectManageActivity;
import cn.cy.ychat.android.activity.account.SelectTransferActivity;
import cn.cy.ychat.android.activity.conversion.GroupManageActivity;
import cn.cy.ychat.android.activity.conversion.GroupMemberDetailActivity;
import cn.cy.ychat.android.activity.conversion.GroupNoticeActivity;
import cn.cy.ychat.android.pojo.GroupInfo;
import cn.cy.ychat.android.pojo.SortSelectFriend;
import cn.cy.ychat.android.pojo.UserInfo;
import cn.cy.ychat.server.Groups;
import cn.cy.ychat.server.Store;
import cn.liaoxin.app.R;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * AppTestRunner.server() is the server Social reads and changes, so each test's set-up and
 * assertions work on the same group records the app talks to.
 */
@RunWith(AppTestRunner.class)
public class GroupAdminTest {

    /**
     * Goes through Social.groups() on every call, and the tests call it only after waiting, so
     * each check sees the record as it stands after the app's last request.
     */
    private static Groups.Group group(String groupId) {
        return Social.groups().group(groupId);
    }

    /**
     * The view must exist in the activity's layout and be a TextView; otherwise this throws a
     * NullPointerException or ClassCastException instead of failing an assertion.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the screen the detail's row leads to and saves a new name there. */
    private static Activity rename(Activity detail, int row, String name) {
        // The row has to start EditNameActivity, which the assertion checks. The edit screen is
        // returned, not awaited, because saving finishes asynchronously and callers wait for its
        // isFinishing.
        Social.click(detail, row);
        Activity edit = AppScreens.follow(detail);
        assertTrue(edit instanceof EditNameActivity);
        ((EditText) edit.findViewById(R.id.edt_name)).setText(name);
        Social.click(edit, R.id.tv_complete);
        return edit;
    }

    /** The user as a picker's row. */
    private static SortSelectFriend row(Store.User user) {
        // The server user becomes the app's UserInfo through a Gson round trip: fields with
        // matching JSON names carry over and the rest keep their defaults.
        SortSelectFriend row = new SortSelectFriend();
        Gson gson = new Gson();
        row.setUserInfo(gson.fromJson(gson.toJson(user), UserInfo.class));
        return row;
    }

    /** A picker of the given type over these users, as the group screens build it; picks them all and submits. */
    private static Activity picker(int type, String groupId, Store.User... users) {
        ArrayList<SortSelectFriend> list = new ArrayList<>();
        for (Store.User user : users) {
            list.add(row(user));
        }
        // setup() takes the picker through create, start and resume, so its list is built from
        // friends_list before any row is picked.
        Activity select = Robolectric.buildActivity(SelectFriendActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SelectFriendActivity.class).putExtra("type", type).putExtra("id", groupId).putExtra("friends_list", list))
                .setup().get();
        for (Store.User user : users) {
            // Rows are found by the text they contain, so a nickname that appears inside another
            // row's text could match the wrong row.
            Social.pick(Social.laidOut(select.findViewById(R.id.lv_data)), user.nickName);
        }
        // Returns right after submitting; callers wait either for a toast or for isFinishing to
        // see whether the server accepted the request.
        Social.click(select, R.id.tv_complete);
        return select;
    }

    @Test
    public void nameNoticeAndNicknameFollowTheRoles() {
        Store.User member = Social.user("组员");
        Store.User me = AppScreens.signIn("我");
        String groupId = Social.group(me, "旧名", member);
        // The app is launched and connected to IM as the leader because the notice is also sent as
        // a group message, which is read back from the history below.
        AppScreens.launch();
        Social.connected(me);
        Activity detail = GroupsTest.detail(groupId);
        // Waiting for the edit screen to finish ensures the save request was answered before the
        // group is read.
        AppScreens.waitFor(rename(detail, R.id.flyt_group_name, "新名")::isFinishing);
        assertEquals("新名", group(groupId).groupName);
        AppScreens.waitFor(rename(detail, R.id.flyt_my_group_nick_name, "老大")::isFinishing);
        assertEquals("老大", group(groupId).members.get(me.userId).nickNameInGroup);

        Social.click(detail, R.id.flyt_group_notice);
        Activity notice = AppScreens.follow(detail);
        assertTrue(notice instanceof GroupNoticeActivity);
        // The first click switches the notice screen into editing. The label then reads 完成, and a
        // second click asks for confirmation, which confirm() accepts.
        Social.click(notice, R.id.tv_edit);
        ((EditText) notice.findViewById(R.id.edt_notice)).setText("周六七点集合");
        assertEquals("完成", text(notice, R.id.tv_edit));
        Social.click(notice, R.id.tv_edit);
        Social.confirm();
        AppScreens.waitFor(notice::isFinishing);
        assertEquals("周六七点集合", group(groupId).groupNotice);
        // The notice is also posted as a text message in the group. Its content is the notice
        // prefixed with @所有人 and a newline.
        TextMessage sent = (TextMessage) AppScreens.history(Conversation.ConversationType.GROUP, groupId).get(0).getContent();
        assertEquals("@所有人\n周六七点集合", sent.getContent());

        // A plain member gets neither edit screen; the server refuses him both changes too.
        AppScreens.signInAs(member);
        detail = GroupsTest.detail(groupId);
        Social.click(detail, R.id.flyt_group_name);
        // For a plain member the name row starts no activity at all, and the notice row below
        // opens a dialog instead.
        assertNull(shadowOf(detail).getNextStartedActivity());
        Social.click(detail, R.id.flyt_group_notice);
        assertEquals("只有群主可以编辑公告", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        // Opening the edit screen directly with its extras skips the hidden rows, so this
        // exercises the server's own refusal and not just the detail screen's check.
        Activity edit = Robolectric.buildActivity(EditNameActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                EditNameActivity.class).putExtra("type", 3).putExtra("id", groupId).putExtra("name", "新名")).setup().get();
        ((EditText) edit.findViewById(R.id.edt_name)).setText("篡改");
        Social.click(edit, R.id.tv_complete);
        Social.waitToast("只有群主和管理员可以修改");
        GroupInfo info = new GroupInfo();
        info.setGroupId(groupId);
        // The notice screen is built from a GroupInfo that carries only the group id, again
        // bypassing the detail screen.
        notice = Robolectric.buildActivity(GroupNoticeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GroupNoticeActivity.class).putExtra(GroupNoticeActivity.GROUP_INFO, info)).setup().get();
        Social.click(notice, R.id.tv_edit);
        ((EditText) notice.findViewById(R.id.edt_notice)).setText("篡改");
        Social.click(notice, R.id.tv_edit);
        Social.confirm();
        Social.waitToast("只有群主可以操作");
        // Both values still hold the leader's edits, which shows that both refused requests left
        // the group unchanged.
        assertEquals("新名", group(groupId).groupName);
        assertEquals("周六七点集合", group(groupId).groupNotice);
    }

    @Test
    public void groupAvatarIsUploadedAndSet() throws Exception {
        Store.User me = AppScreens.signIn("我");
        String groupId = Social.group(me, "头像群", Social.user("组员"));
        Activity detail = GroupsTest.detail(groupId);
        Social.click(detail, R.id.flyt_group_avatar);
        Activity avatar = AppScreens.follow(detail);
        assertTrue(avatar instanceof GroupAvatarActivity);
        // Both storage permissions are granted before the menu is used, so choosing the album
        // below goes on to a pick intent and is not stopped by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Social.click(avatar, R.id.iv_more);
        MaterialDialog choose = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Selects item 1 of the chooser. The test expects this to start an ACTION_PICK intent.
        choose.onItemSelected(choose, new View(avatar), 1, "相册", false);
        Intent pick = Social.started(avatar);
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "group.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // An 8×8 ARGB PNG is written to the cache directory so that the result below points to
            // a real, readable file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Hands the file URI back to the avatar screen as the gallery's answer to the pick intent.
        shadowOf(avatar).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        AppScreens.waitFor(() -> group(groupId).groupHeadPortrait != null);
        byte[] stored;
        // Downloads the portrait from the stored URL and compares it byte for byte with the file
        // written, so the upload must keep the bytes unchanged.
        try (InputStream in = new URL(group(groupId).groupHeadPortrait).openStream()) {
            stored = in.readAllBytes();
        }
        assertArrayEquals(java.nio.file.Files.readAllBytes(picture.toPath()), stored);
    }

    @Test
    public void membersScreenListsAllAndTheLeaderRemovesFromTheCard() {
        Store.User me = AppScreens.signIn("我");
        // Fourteen members plus the leader give 15, which is the count the members screen's title
        // must show.
        Store.User[] members = new Store.User[14];
        for (int i = 0; i < members.length; i++) {
            members[i] = Social.user("成员" + (i + 1));
        }
        String groupId = Social.group(me, "大群", members);
        Activity detail = GroupsTest.detail(groupId);
        // With 15 members the see-all link is visible on the detail screen.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_ckqcy).getVisibility());
        Social.click(detail, R.id.tv_ckqcy);
        Activity all = AppScreens.follow(detail);
        assertTrue(all instanceof GroupMemberDetailActivity);
        AppScreens.waitFor(() -> "聊天信息(15)".equals(text(all, io.rong.imkit.R.id.tv_title)));
        // The cached members show first; the search filters the list once the server's has come.
        AppScreens.answered();
        Social.click(all, R.id.edt_search);
        ((EditText) all.findViewById(R.id.edt_search)).setText("成员3");
        Social.idle();
        // Of 成员1 through 成员14, only 成员3 contains the searched text. The adapter therefore holds
        // that one member plus two further items, written as 1 + 2.
        assertEquals(1 + 2, ((android.widget.GridView) all.findViewById(R.id.gv_members)).getAdapter().getCount());

        // After filtering, cell 0 is 成员3, which is members[2]. That is why the removal is checked
        // against members[2] and the count falls from 15 to 14.
        Social.click(Social.cell(all, 0));
        Activity card = AppScreens.follow(all);
        assertTrue(card instanceof ContactInfoActivity);
        // The card says the signed-in user invited the member, because the group was created with
        // every member invited by the leader.
        assertEquals("由我邀请入群", text(card, R.id.tv_invite));
        Social.click(card, R.id.tv_remove);
        Social.confirm();
        AppScreens.waitFor(card::isFinishing);
        assertFalse(Social.groups().isMember(groupId, members[2].userId));
        assertEquals(14, Social.groups().members(groupId).size());
    }

    @Test
    public void leaderNamesAdminsSetsSwitchesAndHandsTheGroupOn() {
        Store.User hua = Social.user("阿华");
        Store.User bao = Social.user("宝宝");
        Store.User me = AppScreens.signIn("我");
        String groupId = Social.group(me, "管理群", hua, bao);
        Activity detail = GroupsTest.detail(groupId);
        Social.click(detail, R.id.flyt_group_manage);
        Activity manage = AppScreens.follow(detail);
        assertTrue(manage instanceof GroupManageActivity);
        // Each switch writes one field on the server. Mute-all sets isCanTalk to 1, and the
        // red-packet switch sets canGetRed to 0.
        Social.click(manage, R.id.sw_mute_all);
        AppScreens.waitFor(() -> group(groupId).isCanTalk == 1);
        Social.click(manage, R.id.sw_forbid_red);
        AppScreens.waitFor(() -> group(groupId).canGetRed == 0);
        // Re-checks isCanTalk after the second switch to show that changing one field left the
        // other alone. isAddFriend also keeps its value of 1.
        assertEquals(1, group(groupId).isCanTalk);
        assertEquals(1, group(groupId).isAddFriend);

        Social.click(manage, R.id.tv_manager);
        Activity admins = AppScreens.follow(manage);
        assertTrue(admins instanceof ManageActivity);
        // Cell 1 appears only once the admin list has loaded. Cell 0 is then the entry that opens
        // the selector.
        AppScreens.waitFor(() -> Social.cell(admins, 1) != null);
        Social.click(Social.cell(admins, 0));
        Activity select = AppScreens.follow(admins);
        assertTrue(select instanceof SelectManageActivity);
        Social.pick(Social.laidOut(select.findViewById(R.id.lv_data)), "阿华");
        Social.click(select, R.id.tv_complete);
        AppScreens.waitFor(select::isFinishing);
        // The selector finishes with result code 44. The test delivers that code to the admins
        // screen by hand so the screen reloads its list.
        assertEquals(44, shadowOf(select).getResultCode());
        assertTrue(Social.groups().isManager(groupId, hua.userId));
        shadowOf(admins).receiveResult(new Intent(admins, SelectManageActivity.class), 44, null);
        // After reloading, the list has a cell at index 2 because 阿华 is now listed. That cell
        // opens the selector again, and picking 阿华 there takes the role away.
        AppScreens.waitFor(() -> Social.cell(admins, 2) != null);
        assertTrue(AppScreens.shownTexts(admins).contains("阿华"));
        Social.click(Social.cell(admins, 2));
        select = AppScreens.follow(admins);
        Social.pick(Social.laidOut(select.findViewById(R.id.lv_data)), "阿华");
        Social.click(select, R.id.tv_complete);
        AppScreens.waitFor(select::isFinishing);
        assertFalse(Social.groups().isManager(groupId, hua.userId));

        Social.click(manage, R.id.tv_transfer);
        Activity transfer = AppScreens.follow(manage);
        assertTrue(transfer instanceof SelectTransferActivity);
        // The transfer screen acts as soon as a row is picked, with no complete button.
        Social.pick(Social.laidOut(transfer.findViewById(R.id.lv_data)), "宝宝");
        Social.waitToast("更换成功");
        assertTrue(Social.groups().isLeader(groupId, bao.userId));
        // Once 宝宝 leads, the signed-in user is no longer the leader, so a second transfer is
        // refused and the leader stays unchanged.
        Social.pick(Social.laidOut(transfer.findViewById(R.id.lv_data)), "阿华");
        Social.waitToast("只有群主可以操作");
        assertTrue(Social.groups().isLeader(groupId, bao.userId));
    }

    @Test
    public void membersLeaveAndALeaderWhoLeavesHandsTheGroupOn() {
        Store.User admin = Social.user("管理员");
        Store.User member = Social.user("组员");
        Store.User me = AppScreens.signIn("我");
        String groupId = Social.group(me, "散伙群", member, admin);
        // The admin role is given directly on the server record, not through the screens.
        group(groupId).admins.add(admin.userId);
        AppScreens.launch();
        Social.connected(me);
        Activity detail = GroupsTest.detail(groupId);
        Social.click(detail, R.id.tv_quite);
        Social.confirm();
        AppScreens.waitFor(detail::isFinishing);
        // After leaving, the app opens MainActivity, not the chat.
        assertEquals(MainActivity.class.getName(), Social.started(detail).getComponent().getClassName());
        assertEquals(Arrays.asList(member.userId, admin.userId), Social.groups().members(groupId));
        // Although the member is listed first, the leadership goes to the admin in this case, and
        // the plain member gains no role.
        assertTrue(Social.groups().isLeader(groupId, admin.userId));
        assertFalse(Social.groups().isManager(groupId, member.userId));

        AppScreens.signInAs(member);
        detail = GroupsTest.detail(groupId);
        Social.click(detail, R.id.tv_quite);
        Social.confirm();
        AppScreens.waitFor(detail::isFinishing);
        // Once the plain member has also left, only the new leader remains.
        assertEquals(Arrays.asList(admin.userId), Social.groups().members(groupId));
    }

    @Test
    public void memberChangesAreRefusedToThoseWhoseRoleForbidsThem() {
        Store.User leader = Social.user("群主");
        Store.User otherAdmin = Social.user("另一管理员");
        Store.User member = Social.user("组员");
        Store.User stranger = Social.user("陌生人");
        // The signed-in user is an admin in this group, not its leader.
        Store.User me = AppScreens.signIn("管理员");
        String groupId = Social.group(leader, "规矩群", me, otherAdmin, member);
        group(groupId).admins.addAll(Arrays.asList(me.userId, otherAdmin.userId));

        for (Store.User target : new Store.User[]{leader, otherAdmin}) {
            // An admin's picker over the leader, and then over the other admin, is refused, and
            // the picker stays open.
            Activity select = picker(2, groupId, target);
            Social.waitToast("管理员不能移除群主或其他管理员");
            assertFalse(select.isFinishing());
        }
        // Only the leader names admins.
        Activity admins = Robolectric.buildActivity(SelectManageActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SelectManageActivity.class).putExtra("type", "3").putExtra("id", groupId)
                .putExtra("friends_list", new ArrayList<>(Arrays.asList(row(member))))).setup().get();
        Social.pick(Social.laidOut(admins.findViewById(R.id.lv_data)), "组员");
        Social.click(admins, R.id.tv_complete);
        Social.waitToast("只有群主可以操作");
        assertFalse(Social.groups().isManager(groupId, member.userId));
        // Picking a user who is not a friend is refused both with the group id and, in the next
        // call, with no id.
        picker(3, groupId, stranger);
        Social.waitToast("只能邀请好友入群");
        picker(0, null, stranger);
        Social.waitToast("只能邀请好友入群");
        // Removing a plain member as an admin succeeds, so the picker finishes.
        Activity removed = picker(2, groupId, member);
        AppScreens.waitFor(removed::isFinishing);

        AppScreens.signInAs(otherAdmin);
        // After signing in, otherAdmin is demoted on the server. His removal request is then made
        // as a plain member and must be refused.
        group(groupId).admins.remove(otherAdmin.userId);
        picker(2, groupId, me);
        Social.waitToast("只有群主和管理员可以移除成员");
        // Only the member removed earlier is gone. Leader, admin and the demoted user keep their
        // order.
        assertEquals(Arrays.asList(leader.userId, me.userId, otherAdmin.userId), Social.groups().members(groupId));
    }
}
