/*
 * Exercises the settings reached from the "me" tab: the privacy switch and black list, the IM
 * quiet hours set by the mute screen, the server's pages behind the about and help links, the
 * update check, and feedback with an uploaded photo. Update tests set the server's version numbers
 * relative to the installed version code, and these are put back after each test. Helpers read the
 * quiet hours through the IM's callback, wait for a toast on the main looper's clock, or take the
 * last feedback the server stored.
 */
package cn.cy.ychat.android.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.cy.ychat.android.AppScreens;
import cn.cy.ychat.android.AppTestRunner;
import cn.cy.ychat.android.activity.account.FeedBackActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.manager.AppManager;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.util.SystemUtils;
import cn.cy.ychat.server.Accounts;
import cn.cy.ychat.server.Friends;
import cn.cy.ychat.server.Store;
import cn.liaoxin.app.R;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import static cn.cy.ychat.android.account.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class SettingsTest {

    /**
     * The installed version code is read once, so tests can set the server's versions one above or
     * below it.
     */
    private static final int INSTALLED = SystemUtils.getAppVersionCode(RuntimeEnvironment.getApplication());

    @After
    public void latestVersionIsTheInstalledOne() {
        // Setting the latest version back to the installed one, with no minimum, makes later
        // update checks find nothing new.
        accounts().versionCode = INSTALLED;
        accounts().enableMinVersionCode = 0;
    }

    @Test
    public void privacySwitchIsSavedAndTheBlackListIsShown() {
        Store.User[] user = new Store.User[1];
        Activity main = meTab(user);
        Store.User blocked = newUser("拉黑的人");
        // The block is added straight to the server's friends data, which gives the black list
        // screen exactly one entry to load.
        AppTestRunner.server().part(Friends.class).blackList(user[0].userId).add(blocked.userId);
        Activity privacy = open(open(main, R.id.flyt_setting), R.id.flyt_private);
        SwitchCompat verify = privacy.findViewById(R.id.sw_block);
        assertFalse(verify.isChecked());
        verify.performClick();
        // The switch's change reaches the cached user info only after the server answers, hence
        // the wait; the server's record is checked afterwards.
        AppScreens.waitFor(() -> DataManager.getInstance().getUserInfo(privacy, false, null).getNeedVerifyWhenAddMe() == 1);
        assertEquals(1, user[0].needVerifyWhenAddMe);

        Activity blackList = open(privacy, R.id.flyt_black_list);
        ListView list = blackList.findViewById(R.id.lv_data);
        AppScreens.waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("拉黑的人", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
    }

    /** The IM's quiet hours: {start, minutes}. */
    private static Object[] quietHours() {
        Object[] hours = new Object[2];
        // The answer comes through the callback, possibly later, so the array carries it out, and
        // the wait below ends once onSuccess has set the span.
        RongIM.getInstance().getNotificationQuietHours(new RongIMClient.GetNotificationQuietHoursCallback() {
            @Override
            public void onSuccess(String startTime, int spanMinutes) {
                hours[0] = startTime;
                hours[1] = spanMinutes;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        AppScreens.waitFor(() -> hours[1] != null);
        return hours;
    }

    /** Picks the time in the time picker the row opens. */
    private static void pickTime(Activity mute, int rowId, int hour, int minute) {
        click(mute, rowId);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        TimePicker time = (TimePicker) find(picker.getWindow().getDecorView(), view -> view instanceof TimePicker);
        time.setHour(hour);
        time.setMinute(minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the positive button posted, so the screen and the IM hold the new time
        // before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void muteSetsTheImQuietHoursAndKeepsTheTimes() {
        // The quiet hours are removed first, so the mute screen opens with its switch off and a
        // span of 0.
        RongIM.getInstance().removeNotificationQuietHours(new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        Activity mute = open(open(meTab(new Store.User[1]), R.id.flyt_setting), R.id.flyt_mute);
        assertEquals(0, quietHours()[1]);
        assertEquals(View.INVISIBLE, mute.findViewById(R.id.llyt_time).getVisibility());

        click(mute, R.id.sw_mute);
        assertEquals(View.VISIBLE, mute.findViewById(R.id.llyt_time).getVisibility());
        assertEquals("00:00:00", quietHours()[0]);
        // Turning mute on sets quiet hours from 00:00:00 for 420 minutes, that is, up to 07:00.
        assertEquals(420, quietHours()[1]);

        pickTime(mute, R.id.flyt_end_time, 8, 30);
        assertEquals("08:30:00", text(mute, R.id.tv_end_time));
        assertEquals("08:30:00", AppManager.getInstance().getMuteEndTime(mute));
        // With the end moved to 08:30, the span becomes 8 × 60 + 30 = 510 minutes.
        assertEquals(510, quietHours()[1]);

        // An end before the start is taken as the next day.
        pickTime(mute, R.id.flyt_start_time, 9, 0);
        assertEquals("09:00:00", AppManager.getInstance().getMuteStartTime(mute));
        // A start of 09:00 after the 08:30 end runs into the next day: 24 × 60 − 30 = 1410
        // minutes.
        assertEquals(1410, quietHours()[1]);

        // A start equal to the end gives a span of 0. It is refused with a toast and leaves the
        // IM's 1410 minutes unchanged.
        assertEquals("间隔时间必须>0", toastAfter(() -> pickTime(mute, R.id.flyt_start_time, 8, 30)));
        assertEquals(1410, quietHours()[1]);

        click(mute, R.id.sw_mute);
        // Turning mute off brings the span back to 0.
        assertEquals(0, quietHours()[1]);
    }

    @Test
    public void aboutAndMeLinksOpenTheServersPages() throws IOException {
        Activity main = meTab(new Store.User[1]);
        Activity about = open(main, R.id.flyt_about);
        assertEquals(Consts.PRIVATE_URL, loadedUrl(open(about, R.id.tv_agreement)));
        assertEquals(Consts.AGREEMENT_URL, loadedUrl(open(about, R.id.tv_yonghu)));

        Activity help = open(main, R.id.flyt_help);
        assertEquals(Consts.HELP_URL, loadedUrl(help));
        assertEquals("帮助", text(help, R.id.tv_title));
        // The served help page must contain its heading, while the download link only has to
        // answer with a body.
        assertTrue(new String(fetch(Consts.HELP_URL), StandardCharsets.UTF_8).contains("帮助中心"));
        Activity download = open(main, R.id.flyt_download);
        assertEquals(Consts.DOWNLOAD_URL, loadedUrl(download));
        assertNotNull(fetch(Consts.DOWNLOAD_URL));
    }

    @Test
    public void quietUpdateCheckOnLaunchOffersANewerVersionToDownload() {
        // A newer version with a minimum below the installed one makes the launch check offer an
        // update that can be declined, as the visible negative button shows.
        accounts().versionCode = INSTALLED + 1;
        accounts().enableMinVersionCode = INSTALLED - 1;
        AppScreens.signIn("小明").isSetPayPassword = 1;
        Activity main = AppScreens.launch();
        MaterialDialog offer = waitForDialog("您有新的版本");
        assertEquals(View.VISIBLE, offer.getActionButton(DialogAction.NEGATIVE).getVisibility());

        confirm();
        confirm(); // downloading off Wi-Fi is asked about again
        Intent browser = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Accepting opens a browser view on the app link the server gives.
        assertEquals(accounts().appUrl, browser.getDataString());
    }

    @Test
    public void askedForUpdateCheckSaysLatestOrForcesTheUpdate() {
        Activity main = meTab(new Store.User[1]);
        Activity setting = open(main, R.id.flyt_setting);
        // With the server's version equal to the installed one, asking gives the "latest version"
        // toast and no alert mark on the row.
        assertEquals("已是最新版本", toastAfter(setting, R.id.flyt_update));
        assertEquals(View.GONE, setting.findViewById(R.id.iv_contact_alert).getVisibility());

        accounts().versionCode = INSTALLED + 1;
        // With the minimum equal to the installed version, the offer is forced: it has no negative
        // button and cannot be cancelled.
        accounts().enableMinVersionCode = INSTALLED;
        // The setting screen is opened again so its check runs against the new numbers and shows
        // the alert mark.
        Activity again = open(main, R.id.flyt_setting);
        AppScreens.waitFor(() -> again.findViewById(R.id.iv_contact_alert).getVisibility() == View.VISIBLE);
        click(again, R.id.flyt_update);
        MaterialDialog forced = waitForDialog("您有新的版本");
        assertEquals(View.GONE, forced.getActionButton(DialogAction.NEGATIVE).getVisibility());
        assertFalse(shadowOf(forced).isCancelable());
    }

    /** Waits, letting the main looper's clock run, for a toast. */
    private static String waitForToast() {
        AppScreens.waitFor(() -> {
            // Idling in 50 ms steps moves the main looper's clock forward, which lets a toast
            // posted with a delay appear.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return ShadowToast.getTextOfLatestToast() != null;
        });
        return ShadowToast.getTextOfLatestToast();
    }

    private static Accounts.Feedback lastFeedback() {
        // The last entry of the server's list is taken as the feedback just sent, so the list must
        // not be empty.
        List<Accounts.Feedback> all = accounts().feedback;
        return all.get(all.size() - 1);
    }

    @Test
    public void feedbackUploadsItsPhotosThenSendsTheSuggestionAndAComplaint() throws IOException {
        Store.User[] user = new Store.User[1];
        Activity feedback = open(meTab(user), R.id.flyt_feedback);
        assertEquals("请输入您的宝贵意见", toastAfter(feedback, R.id.tv_submit));

        GridView photos = feedback.findViewById(R.id.gv_photo);
        // The grid's first cell holds the add button that opens the photo picker.
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.flyt_add).performClick();
        Intent picker = shadowOf(feedback).getNextStartedActivityForResult().intent;
        // The picker's start is also queued among plainly started activities; taking it off clears
        // that queue for later checks.
        shadowOf(feedback).getNextStartedActivity();
        ArrayList<String> picked = new ArrayList<>(Collections.singletonList(pictureFile("feedback.png")));
        shadowOf(feedback).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("EXTRA_RESULT_SELECTION", picked));
        assertEquals(2, photos.getAdapter().getCount());
        type(feedback, R.id.edt_content, "希望增加夜间模式");
        // Resetting drops the earlier empty-content toast, so the wait below ends only on the
        // submit's own toast.
        ShadowToast.reset();
        click(feedback, R.id.tv_submit);
        assertEquals("提交成功", waitForToast());

        Accounts.Feedback sent = lastFeedback();
        assertEquals("suggest", sent.kind);
        assertEquals(user[0].userId, sent.from);
        assertEquals("希望增加夜间模式", sent.content);
        assertEquals(1, sent.pictures.size());
        // The uploaded picture must be fetchable at the object store path joined with the name the
        // server stored.
        assertNotNull(fetch(Consts.OSS_SERVICE_PATH + "/" + sent.pictures.get(0)));

        // A group's detail screen opens the same screen to complain about the group.
        Activity complain = start(new Intent(feedback, FeedBackActivity.class).putExtra("type", 2).putExtra("id", "g-1"));
        type(complain, R.id.edt_content, "群里有广告");
        assertEquals("提交成功", toastAfter(complain, R.id.tv_submit));
        // The complaint is stored with the kind "complain" and the group id passed in the intent.
        assertEquals("complain", lastFeedback().kind);
        assertEquals("g-1", lastFeedback().groupId);
    }
}
