package cn.cy.ychat.android.wallet;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jungly.gridpasswordview.GridPasswordView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cn.cy.ychat.android.AppScreens;
import cn.cy.ychat.android.AppTestRunner;
import cn.cy.ychat.android.util.FileUtils;
import cn.cy.ychat.server.Store;
import cn.cy.ychat.server.Wallet;
import cn.liaoxin.app.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the wallet tests do often: set a user up through the server's paths, and work the screens. */
final class WalletSteps {
    /**
     * Fixed identity that certify and bindCard both send, so the card is bound under the same ID,
     * name and phone as the real-name check.
     */
    static final String ID_NO = "110101199003071234";
    static final String NAME = "张三丰";
    static final String PHONE = "13800001111";
    /**
     * Its last four digits are what the withdraw screen shows, as "工商银行(0123)".
     */
    static final String CARD = "6222021234567890123";

    private WalletSteps() {
    }

    static Wallet wallet() {
        return AppTestRunner.server().part(Wallet.class);
    }

    /** Calls the server as the user, the way the app does (JSON body for POST, query for GET). */
    static JsonObject call(String method, String path, Store.User user, Object... keysAndValues) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(AppTestRunner.server().url() + path).openConnection();
            http.setRequestMethod(method);
            http.setRequestProperty("token", user.token);
            if (method.equals("POST")) {
                JsonObject body = new JsonObject();
                for (int i = 0; i < keysAndValues.length; i += 2) {
                    // Every value goes as a JSON string, so money 1000 is sent as "1000".
                    body.addProperty((String) keysAndValues[i], String.valueOf(keysAndValues[i + 1]));
                }
                http.setDoOutput(true);
                try (OutputStream out = http.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            // A reply with an HTTP error status throws here and comes out as UncheckedIOException.
            // Refusals the tests check must therefore arrive as normal replies with isSuccessful
            // other than 1.
            try (InputStreamReader in = new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8)) {
                return new Gson().fromJson(in, JsonObject.class);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static JsonObject post(String path, Store.User user, Object... keysAndValues) {
        return call("POST", path, user, keysAndValues);
    }

    /** The error of a failed reply, or "" when it succeeded. */
    static String error(JsonObject reply) {
        // Only isSuccessful == 1 counts as success. Any other reply must carry "error", or this
        // throws.
        return reply.get("isSuccessful").getAsInt() == 1 ? "" : reply.get("error").getAsString();
    }

    static void certify(Store.User user) {
        assertEquals("", error(post("user/certification", user, "idno", ID_NO, "acctname", NAME, "mobile", PHONE)));
    }

    static void bindCard(Store.User user, String acctno) {
        assertEquals("", error(post("bank/agree-apply", user, "acctno", acctno, "idno", ID_NO, "acctname", NAME,
                "mobile", PHONE)));
        // The code is read from the server's Wallet instead of a text message, so this must come
        // after agree-apply.
        assertEquals("", error(post("bank/agree-confirm", user, "acctno", acctno,
                "code", wallet().bankCodeSentTo(user, acctno))));
    }

    static void setPayPassword(Store.User user, String password) {
        // The server gets the MD5 of the digits, never the digits themselves; pay and withdraw
        // calls must send the same hash.
        assertEquals("", error(post("wallet/set-pay-pwd", user, "payPassword", FileUtils.MD5(password))));
    }

    /** A signed-in user with real name, a bound card, the pay password "123456" and the given small change. */
    static Store.User richUser(String nickName, long cents) {
        Store.User user = AppScreens.signIn(nickName);
        certify(user);
        bindCard(user, CARD);
        setPayPassword(user, "123456");
        // The money is put on the server directly instead of going through a recharge screen.
        wallet().credit(user, cents, Wallet.RECHARGE, "充值");
        return user;
    }

    /** From the launcher to the wallet: the Me tab, then its wallet row. */
    static Activity openWallet() {
        Activity main = AppScreens.launch();
        click(main.findViewById(R.id.tv_tab_me));
        click(main.findViewById(R.id.flyt_wallet));
        // The wallet screen is the activity started by the last click.
        return AppScreens.follow(main);
    }

    static void idle() {
        // Runs the main looper's queued tasks, so posted UI updates land before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view; toasts shown before are forgotten. */
    static void click(View view) {
        // With the old toast gone, toast() afterwards gives only what this click showed, or null.
        ShadowToast.reset();
        view.performClick();
        idle();
    }

    static Activity click(Activity activity, int id) {
        click(activity.findViewById(id));
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        idle();
    }

    /** Types into the screen's six-digit pay password grid. */
    static void typePassword(Activity activity, String password) {
        // Child 0 is the entry EditText of GridPasswordView; six digits also fire its
        // onInputFinish.
        GridPasswordView grid = activity.findViewById(R.id.ps);
        ((EditText) grid.getChildAt(0)).setText(password);
        idle();
    }

    /** The list's row at the position, after laying the list out on a phone-sized screen. */
    static View row(RecyclerView list, int position) {
        // A RecyclerView makes no row views until it is measured and laid out. Only the rows that
        // fit in 1080×1920 exist, and past them getChildAt gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the toast to say the text. */
    static void waitForToast(String text) {
        AppScreens.waitFor(() -> text.equals(toast()));
    }

    /** Presses the positive button of the dialog shown last. */
    static void confirmDialog() {
        // The dialog shown last must be a MaterialDialog, or the cast throws.
        click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
    }

    /** Waits for the view's text to be the text. */
    static void waitForText(Activity activity, int id, String text) {
        AppScreens.waitFor(() -> text.equals(text(activity, id)));
    }
}
