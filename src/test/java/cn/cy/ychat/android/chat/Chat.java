package cn.cy.ychat.android.chat;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.Predicate;

import cn.cy.ychat.android.AppScreens;
import cn.cy.ychat.android.AppTestRunner;
import cn.cy.ychat.android.rc.module.VideoPlugin;
import cn.cy.ychat.server.Store;
import io.rong.imlib.model.Conversation;

import static org.robolectric.Shadows.shadowOf;

/** What the chat tests share: users on the server, the signed-in main screen, IM lists and rows. */
final class Chat {

    private Chat() {
    }

    /** Another user on the server stand-in (not signed in here). */
    static Store.User newUser(String nickName) {
        // A new user needs a free mobile number, and addUser gives null for one already taken, so
        // the loop draws again until it succeeds.
        Store store = AppTestRunner.server().store;
        Store.User user = null;
        while (user == null) {
            // The number is "136" and eight zero-padded random digits, so it always has 11 digits:
            // a draw of 0.0123 gives 1230000 and "13601230000". The password value is stored as
            // given.
            user = store.addUser(String.format("136%08d", (int) (Math.random() * 1e8)),
                    "e10adc3949ba59abbe56e057f20f883e", nickName);
        }
        // url() is joined directly to "oss/...", so it has to end with a slash. For user 12 this
        // gives "<url>oss/images/avatar12".
        user.headPortrait = AppTestRunner.server().url() + "oss/images/avatar" + user.userId;
        return user;
    }

    /** Launches the app (signed in) and waits for the IM to connect; returns MainActivity. */
    static Activity launchConnected() {
        // The folders are set before launch, so whatever the app reads at start already finds
        // them.
        sharedFoldersOnExternalStorage();
        Activity main = AppScreens.launch();
        AppScreens.connected();
        return main;
    }

    /** Puts the shared folders (Pictures...) on the external storage, as a device has them. */
    private static void sharedFoldersOnExternalStorage() {
        // Public directories resolve under this base, so DIRECTORY_PICTURES becomes "<external
        // storage>/Pictures".
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    /** A small picture in the device's shared Pictures folder, where the pickers look. */
    static File picture(String name) throws IOException {
        // Set here too, so picture() works without launchConnected having run first.
        sharedFoldersOnExternalStorage();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The result is ignored because the folder may already exist.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8x8 PNG. PNG is lossless, so the quality argument of 100 has no effect.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The user signs in on this device and sends every picture there to the friend, picked in the input bar's album. */
    static void sendPictures(Store.User user, String friendId) {
        // Signs in as the given user, which replaces whoever was signed in. The empty title is
        // what the chat is opened with.
        Activity chat = AppScreens.chat(AppScreens.launchAs(user), Conversation.ConversationType.PRIVATE, friendId, "");
        // Storage and camera permissions are granted before the plugin runs, so the album can list
        // the folder.
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        SendTest.plugin(chat, VideoPlugin.class);
        Activity album = AppScreens.follow(chat);
        ListView files = find(album, ListView.class);
        // Every row is selected, so every picture in the folder at that moment is sent, not only
        // the last one written.
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            // No view is needed, and position and id are both i.
            files.performItemClick(null, i, i);
        }
        withText(album, "发送").performClick();
        // The album's result goes back to the chat, which does the sending.
        AppScreens.returnResult(chat, album);
    }

    /** Types the text into the chat's input bar and presses send. */
    static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(io.rong.imkit.R.id.rc_edit_text)).setText(text);
        chat.findViewById(io.rong.imkit.R.id.rc_send_toggle).performClick();
    }

    static String text(Activity activity, int id) {
        // Looks the id up from the window's root, so views outside the content area are found too.
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        // Throws if the id is missing or the view is no TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Moves screens through pause and resume, as leaving and coming back does. */
    static Instrumentation lifecycle() {
        return InstrumentationRegistry.getInstrumentation();
    }

    /** Like AppScreens.follow, also for implicit intents (a conversation opened by its URI). */
    static Activity open(Activity from) {
        // The activity's own queue is checked first. Starts made through the application context,
        // as the IM's startPrivateChat can do, land in the application's queue instead.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        // An implicit intent has no component and is resolved through the package manager. If
        // nothing matches, info is null and this throws.
        String name = next.getComponent() != null ? next.getComponent().getClassName() : null;
        if (name == null) {
            ResolveInfo info = from.getPackageManager().resolveActivity(next, 0);
            name = info.activityInfo.name;
        }
        try {
            // The activity is built with the intent itself, so its data and extras reach it, and
            // setup runs it up to resumed.
            return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The row the list's adapter draws at the position. */
    static View row(android.widget.AdapterView<?> list, int position) {
        // A null convertView makes the adapter build a fresh row each call. Clicks on it reach the
        // same listeners, but it is not the row on screen.
        return list.getAdapter().getView(position, null, list);
    }

    /** The first view of the type in the screen, depth first. */
    static <T extends View> T find(Activity activity, Class<T> type) {
        // Gives null when no view matches, since cast(null) is null.
        return type.cast(first(activity.getWindow().getDecorView(), type::isInstance));
    }

    /** The first text view in the screen whose text starts with the prefix. */
    static View withText(Activity activity, String prefix) {
        // Gives null when no text view starts with the prefix.
        return first(activity.getWindow().getDecorView(),
                v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith(prefix));
    }

    /** Clicks the clickable view that shows the text (a dialog's option, a list row...). */
    static void click(View root, String text) {
        // The matching text view is often only a label inside the clickable row, so the loop
        // climbs to the first ancestor with a listener. It throws if the text is missing or no
        // ancestor has one.
        View view = first(root, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text));
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View first(View view, Predicate<View> test) {
        // The search is pre-order: a parent is tested before its children, and children are tested
        // in index order.
        if (test.test(view)) {
            return view;
        }
        // The ViewGroup test sits in the loop condition, so leaf views skip the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = first(((ViewGroup) view).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

}
