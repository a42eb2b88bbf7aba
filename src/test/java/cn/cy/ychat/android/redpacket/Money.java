package cn.cy.ychat.android.redpacket;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jungly.gridpasswordview.GridPasswordView;

import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import cn.cy.ychat.android.AppScreens;
import cn.cy.ychat.android.AppTestRunner;
import cn.cy.ychat.server.Store;
import cn.cy.ychat.server.Wallet;
import io.rong.imlib.model.Conversation;

/** What the money tests share: users with small change, chats, paying, reading rows. */
final class Money {

    /** MD5 of the pay password "123456" that every user here has. */
    static final String PAY_PASSWORD = "e14fcd72fc01736928c70c08a0328de5";
    /**
     * Shared across calls, so repeated phone numbers stay unlikely.
     */
    private static final Random RANDOM = new Random();

    private Money() {
    }

    static Wallet wallet() {
        return AppTestRunner.server().part(Wallet.class);
    }

    /** A new user on the server with the pay password "123456" and the small change given. */
    static Store.User user(String nickName, long cents) {
        Store store = AppTestRunner.server().store;
        Store.User user = null;
        // addUser returns null when it adds no user, so a new number is drawn until one is
        // accepted.
        while (user == null) {
            // "135" plus eight digits. The bound of 10^8 keeps the number within eight digits.
            user = store.addUser(String.format("135%08d", RANDOM.nextInt(100000000)), PAY_PASSWORD, nickName);
        }
        // The pay password is set directly on the server record, so no user goes through the app's
        // setup for it.
        user.payPassword = PAY_PASSWORD;
        user.isSetPayPassword = 1;
        // Zero cents or less leaves the wallet uncredited.
        if (cents > 0) {
            wallet().credit(user, cents, Wallet.RECHARGE, "充值");
        }
        return user;
    }

    /** Opens the conversation the way RongIM.startConversation does; waits until it shows count messages. */
    static Activity chat(Activity main, Conversation.ConversationType type, String targetId, String title, int count) {
        Activity chat = AppScreens.chat(main, type, targetId, title);
        AppScreens.waitFor(() -> messages(chat).getAdapter().getCount() == count);
        return chat;
    }

    static ListView messages(Activity chat) {
        return chat.findViewById(io.rong.imkit.R.id.rc_list);
    }

    /** Clicks the input bar's plugin with the title. */
    static void plugin(Activity chat, String title) {
        GridView panel = chat.findViewById(io.rong.imkit.R.id.rc_plugin_panel);
        for (int i = 0; i < panel.getAdapter().getCount(); i++) {
            // Each plugin view is built fresh from the adapter and must be a TextView.
            View item = panel.getAdapter().getView(i, null, panel);
            if (((TextView) item).getText().toString().equals(title)) {
                panel.performItemClick(item, i, i);
                return;
            }
        }
        // No plugin with that title fails the test.
        throw new AssertionError("no plugin " + title);
    }

    /** The content view of the message at the position, as the conversation draws it. */
    static View message(Activity chat, int position) {
        ListView list = messages(chat);
        // The row is built by the adapter, not taken from the list's children, so the list needs
        // no layout.
        View row = list.getAdapter().getView(position, null, list);
        return ((FrameLayout) row.findViewById(io.rong.imkit.R.id.rc_content)).getChildAt(0);
    }

    /** Types the pay password into the pay dialog that is showing. */
    static void enterPayPassword(String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Searches the dialog's whole view tree for the password grid. Its first child is the
        // field that takes the typed digits.
        GridPasswordView grid = find(dialog.getWindow().getDecorView(), GridPasswordView.class);
        ((EditText) grid.getChildAt(0)).setText(password);
        AppScreens.waitFor(() -> true);
    }

    /**
     * Depth-first, returning the first match or null when none exists.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Calls the API as the user, outside the app (a GET when body is null); the reply envelope. */
    static JsonObject api(Store.User user, String path, String body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(AppTestRunner.server().url() + path).openConnection();
        // The user must already be signed in on the server, so it has a token to send.
        http.setRequestProperty("token", user.token);
        if (body != null) {
            // Turning on output sends the body, making the request a POST.
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws on an error status, so failures are read from the envelope's
        // "error" field of a normal reply.
        try (Reader in = new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, JsonObject.class);
        }
    }

}
