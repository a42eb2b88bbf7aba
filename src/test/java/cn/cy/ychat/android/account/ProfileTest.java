/*
 * Edits the signed-in user's profile through its screens and checks each change both in the
 * server's user record and in the app's cached user info. One helper opens the profile and waits
 * until it shows the user's phone. Another waits for an editing screen to finish, passes its
 * result back and lets the profile reload. The tests cover the nickname, signature, region and
 * gender, the avatar upload, the one-time platform code and the QR card.
 */
package cn.cy.ychat.android.account;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.io.IOException;

import cn.cy.ychat.android.AppScreens;
import cn.cy.ychat.android.AppTestRunner;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.pojo.UserInfo;
import cn.cy.ychat.android.third.qrscan.activity.QRReaderActivity;
import cn.cy.ychat.android.util.FileUtils;
import cn.cy.ychat.server.Store;
import cn.liaoxin.app.R;

import static cn.cy.ychat.android.AppScreens.returnResult;
import static cn.cy.ychat.android.account.Steps.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class ProfileTest {

    /** Signs a new user in and opens the profile from "me". */
    private static Activity profile(Store.User[] user) {
        // Waiting until the shown phone matches the user's means the later steps start from a
        // profile that has loaded.
        Activity info = open(meTab(user), R.id.flyt_edit);
        AppScreens.waitFor(() -> text(info, R.id.tv_phone).equals(user[0].mobilePhone));
        AppScreens.answered();
        return info;
    }

    /** Waits for the editing screen to close, hands its result to the profile and lets it reload. */
    private static void done(Activity info, Activity editor) {
        AppScreens.waitFor(editor::isFinishing);
        // The editor has a result to pass only once it has finished, hence the wait above.
        returnResult(info, editor);
        AppScreens.answered();
    }

    @Test
    public void nicknameSignatureRegionAndGenderEachChangeOnlyTheirField() {
        Store.User[] user = new Store.User[1];
        Activity info = profile(user);

        Activity name = open(info, R.id.flyt_nickname);
        // The signed-in user's nickname is "小红", so the name editor opens filled with it.
        assertEquals("小红", text(name, R.id.edt_name));
        type(name, R.id.edt_name, "大红");
        click(name, R.id.tv_complete);
        done(info, name);
        AppScreens.waitFor(() -> text(info, R.id.tv_nickname).equals("大红"));

        Activity signature = open(info, R.id.flyt_signature);
        type(signature, R.id.edt_signature, "天天向上");
        click(signature, R.id.tv_complete);
        done(info, signature);
        AppScreens.waitFor(() -> text(info, R.id.tv_signature).equals("天天向上"));

        // Clicking the row at position 1 picks a region without naming it. The later checks
        // therefore read the province and city back from the server's record.
        Activity city = open(info, R.id.flyt_address);
        ((ListView) city.findViewById(R.id.lv_data)).performItemClick(null, 1, 0);
        done(info, city);
        assertNotNull(user[0].city);
        AppScreens.waitFor(() -> text(info, R.id.tv_address).equals(user[0].province + " " + user[0].city));

        click(info, R.id.flyt_sex);
        // Gender is chosen from an option list, not from a screen, so there is no result to pass
        // back and the test just waits for the label.
        chooseOption("男");
        AppScreens.waitFor(() -> text(info, R.id.tv_sex).equals("男"));

        assertEquals("大红", user[0].nickName);
        assertEquals("天天向上", user[0].signature);
        assertEquals(1, user[0].gender);
        // The new name and city must reach the app's cached user info, not only the server.
        UserInfo cached = DataManager.getInstance().getUserInfo(info, false, null);
        assertEquals("大红", cached.getNickName());
        assertEquals(user[0].city, cached.getCity());
    }

    @Test
    public void avatarIsUploadedToTheObjectStoreAndKept() throws IOException {
        Store.User[] user = new Store.User[1];
        Activity preview = open(profile(user), R.id.flyt_avatar);
        click(preview, R.id.iv_more);
        pickFromAlbum(preview);
        // Waiting for RESULT_OK on the preview lets the upload's answer come back before the
        // stored bytes are checked.
        AppScreens.waitFor(() -> shadowOf(preview).getResultCode() == Activity.RESULT_OK);

        assertArrayEquals(png(0xffcc3366), fetch(user[0].headPortrait));
        String kept = DataManager.getInstance().getUserInfo(preview, false, null).getHeadPortrait();
        assertArrayEquals(png(0xffcc3366), fetch(kept));
        // Only the parts after the last '/' are compared: the two links must name the same file
        // while their leading parts may differ.
        assertEquals(kept.substring(kept.lastIndexOf('/')), user[0].headPortrait.substring(user[0].headPortrait.lastIndexOf('/')));
    }

    @Test
    public void platformCodeIsSetOnceAndMustBeFree() {
        // Another user already holds a code built from that user's phone, so typing it triggers
        // the "taken" toast.
        Store.User other = newUser("别人");
        other.platformCode = "code" + other.mobilePhone;
        other.isSetPlatformCode = 1;
        Store.User[] user = new Store.User[1];
        Activity info = profile(user);

        Activity edit = open(info, R.id.flyt_platform_number);
        type(edit, R.id.edt_name, other.platformCode);
        assertEquals("该号已被占用", toastAfter(edit, R.id.tv_complete));
        String code = "me" + user[0].mobilePhone;
        type(edit, R.id.edt_name, code);
        click(edit, R.id.tv_complete);
        done(info, edit);
        AppScreens.waitFor(() -> text(info, R.id.tv_platform_number).equals(code));
        assertEquals(code, user[0].platformCode);

        // Once the code is set, tapping the row again only toasts that it can be changed once, and
        // no editing screen starts.
        assertTrue(toastAfter(info, R.id.flyt_platform_number).endsWith("只能修改一次"));
        assertNull(shadowOf(info).peekNextStartedActivity());
    }

    @Test
    public void myQrCardLinksToMeAndIsSavedAsAnImage() {
        Store.User[] user = new Store.User[1];
        Activity card = open(profile(user), R.id.flyt_my_code);
        String link = Consts.LINK_USER + user[0].userId;
        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.iv_qr)).getDrawable()).getBitmap();
        // Decoding the shown bitmap must give LINK_USER followed by the user id.
        assertEquals(link, QRReaderActivity.scanImageQRSyn(qr));

        click(card, R.id.iv_more);
        assertEquals("保存成功", toastAfter(() -> chooseOption("保存图片")));
        // The saved image is named after the MD5 of the link, and a non-empty file shows that the
        // save wrote data.
        assertTrue(new File(FileUtils.getSDCardPicturesSavePath(), FileUtils.MD5(link) + ".jpg").length() > 0);
    }
}
