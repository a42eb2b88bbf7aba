package cn.cy.ychat.android.account;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.function.Predicate;

import cn.cy.ychat.android.AppScreens;
import cn.cy.ychat.android.AppTestRunner;
import cn.cy.ychat.android.util.FileUtils;
import cn.cy.ychat.server.Accounts;
import cn.cy.ychat.server.Store;
import cn.liaoxin.app.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the account tests do again and again: reach screens, type, pick pictures, read replies. */
final class Steps {

    /**
     * Unseeded, so phone numbers differ from run to run; newPhone retries on a clash.
     */
    private static final Random RANDOM = new Random();

    private Steps() {
    }

    static Store store() {
        return AppTestRunner.server().store;
    }

    static Accounts accounts() {
        return AppTestRunner.server().part(Accounts.class);
    }

    /** A phone number no user has yet. */
    static String newPhone() {
        String phone;
        do {
            // "136" plus eight zero-padded digits is always 11 digits, e.g. 7 gives "13600000007".
            phone = String.format("136%08d", RANDOM.nextInt(100000000));
        } while (store().byPhone(phone) != null);
        return phone;
    }

    /** A new user on the server (login password "123456", a pay password set), not signed in here. */
    static Store.User newUser(String nickName) {
        // The store keeps the MD5 of the password, as the app sends it.
        Store.User user = store().addUser(newPhone(), FileUtils.MD5("123456"), nickName);
        user.isSetPayPassword = 1;
        return user;
    }

    /** Waits for the screen to start another one and returns the intent. */
    static Intent nextStarted(Activity activity) {
        // Peeks while waiting so the start is taken off the queue only once.
        AppScreens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Creates and resumes the screen the intent names. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) {
        // Permissions are granted before creation so checks made while the screen starts pass.
        grantPermissions();
        try {
            // The intent must name a component; without one getComponent is null and this throws
            // NullPointerException.
            return (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            // An unknown class fails the test rather than the caller.
            throw new AssertionError(e);
        }
    }

    /** Signs a new user in (with a pay password, so sign-in leads to the main screen) and opens "me". */
    static Activity meTab(Store.User[] user) {
        user[0] = AppScreens.signIn("小红");
        user[0].isSetPayPassword = 1;
        Activity main = AppScreens.launch();
        main.findViewById(R.id.tv_tab_me).performClick();
        // The phone field is empty until the user's info has loaded.
        AppScreens.waitFor(() -> !"".equals(text(main, R.id.tv_phone)));
        AppScreens.answered();
        return main;
    }

    /** Clicks the view and returns the screen it starts (with every permission the app asks for granted). */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from, int viewId) {
        // Granted before the click so the started screen's permission checks pass.
        grantPermissions();
        click(from, viewId);
        return (T) AppScreens.follow(from);
    }

    static void type(Activity activity, int editId, String text) {
        ((EditText) activity.findViewById(editId)).setText(text);
    }

    static String text(Activity activity, int textId) {
        return ((TextView) activity.findViewById(textId)).getText().toString();
    }

    /** Clicks the view; idling after it lets ButterKnife take the next click. */
    static void click(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the action, then waits for the toast it leads to and returns its text. */
    static String toastAfter(Runnable action) {
        // Reset first so a toast shown before the action is not returned. The looper's clock is
        // not moved, so a delayed toast needs waitForToast.
        ShadowToast.reset();
        action.run();
        AppScreens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    static String toastAfter(Activity activity, int viewId) {
        return toastAfter(() -> click(activity, viewId));
    }

    static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Waits for a shown (material) dialog whose text contains the given one. */
    static MaterialDialog waitForDialog(String containing) {
        // The type check comes first because dialog() casts and would throw on any other dialog.
        AppScreens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && dialog().isShowing()
                && dialog().getContentView().getText().toString().contains(containing));
        return dialog();
    }

    /** The address the screen's web view was asked to load. */
    static String loadedUrl(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.wv_content)).getLastLoadedUrl();
    }

    /** Clicks the option with this text in the latest dialog (a list of options). */
    static void chooseOption(String option) {
        // If no view has that text, find returns null and the click throws NullPointerException.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), view -> view instanceof TextView
                && option.equals(((TextView) view).getText().toString())).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view in the tree that passes the test, or null. */
    static View find(View view, Predicate<View> test) {
        // Depth-first and root first, so the given view itself can be the match.
        if (test.test(view)) {
            return view;
        }
        // For a view that is not a group, the loop ends at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Presses the positive button of the latest (material) dialog. */
    static void confirm() {
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** A small picture as PNG bytes. */
    static byte[] png(int color) {
        // An 8 x 8 bitmap in one colour; for PNG the quality 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** A picture file on the device. */
    static String pictureFile(String name) throws IOException {
        // The same name overwrites the earlier file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png(0xff3366cc));
        }
        return file.getPath();
    }

    /**
     * Answers the photo dialog the screen shows (camera / album / cancel) with "album", and the
     * album with a picture.
     */
    static void pickFromAlbum(Activity activity) {
        MaterialDialog choose = dialog();
        // Index 1 is "album" in the order camera, album, cancel.
        choose.onItemSelected(choose, new View(activity), 1, "相册", false);
        shadowOf(activity).getNextStartedActivityForResult();
        // The start sits in both queues; the second take returns the pick intent.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // The app reads the picture through the content resolver, so the PNG bytes are registered
        // for this URI.
        shadowOf(activity.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png(0xffcc3366)));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
    }

    /** POSTs the JSON as another device would. */
    static void post(String url, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        // Reading the response code sends the request, and fails the test on any other status.
        assertEquals(200, connection.getResponseCode());
    }

    /** The body at the URL (a page or an uploaded object), or null when there is none. */
    static byte[] fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // A missing page or object, or any other non-200 reply, gives null rather than an
        // exception.
        if (connection.getResponseCode() != 200) {
            return null;
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
