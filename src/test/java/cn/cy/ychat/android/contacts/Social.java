package cn.cy.ychat.android.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.cy.ychat.android.AppScreens;
import cn.cy.ychat.android.AppTestRunner;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.server.Friends;
import cn.cy.ychat.server.Groups;
import cn.cy.ychat.server.Store;
import cn.liaoxin.app.R;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import static org.robolectric.Shadows.shadowOf;

/**
 * Set-up and gestures the contacts and group tests share: users on the server stand-in, friends
 * and groups made there, clicks that let the app's answers arrive.
 */
final class Social {

    private Social() {
    }

    /** A new server user (signed in on the server, not on this device). */
    static Store.User user(String nickName) {
        // The phone is "137" plus the user count in eight digits, e.g. "13700000005" when five
        // users exist. It stays unique only while users are never removed.
        Store store = AppTestRunner.server().store;
        // signIn gives the server user a token, so API calls can be made as them.
        return store.signIn(store.addUser(String.format("137%08d", store.users.size()),
                "e10adc3949ba59abbe56e057f20f883e", nickName));
    }

    static Friends friends() {
        return AppTestRunner.server().part(Friends.class);
    }

    static Groups groups() {
        return AppTestRunner.server().part(Groups.class);
    }

    /** A group the leader leads with the others in it. */
    static String group(Store.User leader, String name, Store.User... others) {
        // Only the other members' ids are passed. The leader goes in separately.
        String[] ids = new String[others.length];
        for (int i = 0; i < others.length; i++) {
            ids[i] = others[i].userId;
        }
        return groups().create(leader, name, Arrays.asList(ids)).groupId;
    }

    static void idle() {
        // Runs the tasks queued on the main looper, so posted callbacks land before the next
        // assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        view.performClick();
        // Idles after every click, so work the click posts has run before the caller checks
        // anything.
        idle();
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Clicks the latest dialog's positive button. */
    static void confirm() {
        // The latest dialog must be a MaterialDialog, or the cast fails.
        click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
    }

    /** Waits until a toast with this text has been shown, then forgets the toasts shown so far. */
    static void waitToast(String text) {
        AppScreens.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Resetting keeps a later wait from matching an earlier toast with the same text.
        ShadowToast.reset();
    }

    /** The rows a list shows (header views included), laid out. */
    static ListView laidOut(ListView list) {
        // populateItems turns the adapter's rows into child views. Without it getChildAt returns
        // null.
        shadowOf(list).populateItems();
        return list;
    }

    /** Waits until the list's adapter holds count items (headers included), then lays it out. */
    static ListView waitRows(ListView list, int count) {
        AppScreens.waitFor(() -> list.getAdapter().getCount() == count);
        return laidOut(list);
    }

    /** Waits until the IM is connected as this user. */
    static void connected(Store.User user) {
        AppScreens.waitFor(() -> user.userId.equals(RongIM.getInstance().getCurrentUserId())
                && RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED
                .equals(RongIM.getInstance().getCurrentConnectionStatus()));
    }

    /** The main screen on its contacts tab, once the friend list has arrived (and is cached). */
    static Activity home() {
        Activity main = AppScreens.launch();
        click(main, R.id.tv_tab_contacts);
        // A non-null answer here means the friend list is already cached.
        AppScreens.waitFor(() -> DataManager.getInstance().getFriendList(main, false, null, true) != null);
        return main;
    }

    /** Taps the row of the list that shows this text. */
    static void pick(ListView list, String text) {
        // The index counts header rows, the same way getChildAt does, because every row is laid
        // out.
        int index = shadowOf(laidOut(list)).findIndexOfItemContainingText(text);
        View row = list.getChildAt(index);
        list.performItemClick(row, index, 0);
        // Both the item click and the row's own click are fired, so the tap reaches a screen
        // listening to either one.
        row.performClick();
        idle();
    }

    /** The cell of a screen's member grid, laid out. */
    static View cell(Activity activity, int index) {
        GridView grid = activity.findViewById(R.id.gv_members);
        shadowOf(grid).populateItems();
        return grid.getChildAt(index);
    }

    /** The intent the activity (or the app) started last. */
    static Intent started(Activity activity) {
        // The activity's queue is tried first, then the application's. Either way the intent is
        // consumed.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
