package cn.cy.ychat.android.shop;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import cn.cy.ychat.android.AppScreens;
import cn.cy.ychat.android.AppTestRunner;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.util.FileUtils;
import cn.cy.ychat.server.Shop;
import cn.cy.ychat.server.Store;
import cn.cy.ychat.server.Wallet;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the shop tests share: shoppers set up through the shop's own paths, and gestures on the screens. */
final class ShopSteps {

    private ShopSteps() {
    }

    /** Fails the test on what would crash the app: errors that reach RxJava's last handler (e.g. views touched off the main thread). */
    static class NoCrash extends ExternalResource {
        /**
         * Errors collected over the whole test; comparing with an empty list shows them all in the
         * failure message.
         */
        private final List<Throwable> crashes = new ArrayList<>();

        @Override
        protected void before() {
            RxJavaPlugins.setErrorHandler(crashes::add);
        }

        @Override
        protected void after() {
            // Reset before asserting so a failing test does not leave its handler installed.
            RxJavaPlugins.reset();
            assertEquals(new ArrayList<>(), crashes);
        }
    }

    static Shop shop() {
        return AppTestRunner.server().part(Shop.class);
    }

    /** A user signed in on this device with the shop's user id saved, as after sign-up. */
    static Store.User shopper(String nickName) {
        Store.User user = AppScreens.signIn(nickName);
        DataManager.getInstance().saveShanLiLangUserId(RuntimeEnvironment.getApplication(), user.userId);
        return user;
    }

    /** A shopper with the pay password "123456" and the small change in cents. */
    static Store.User payer(String nickName, long cents) {
        Store.User user = shopper(nickName);
        // Stored as the MD5 of the password, the same form the pay requests send.
        user.payPassword = FileUtils.MD5("123456");
        // 10000 cents is 100 yuan.
        AppTestRunner.server().part(Wallet.class).credit(user, cents, Wallet.RECHARGE, "充值");
        return user;
    }

    /** Calls the shop API as the app does: a query for GET, a form for POST; the pairs may repeat a key. */
    static JsonObject api(String method, String path, Object... pairs) {
        try {
            StringBuilder form = new StringBuilder();
            // Pairs must come as key then value with String keys; an odd count throws. A repeated
            // key, like "cartList[]", is sent each time.
            for (int i = 0; i < pairs.length; i += 2) {
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode((String) pairs[i], "UTF-8"))
                        .append('=').append(URLEncoder.encode(String.valueOf(pairs[i + 1]), "UTF-8"));
            }
            boolean get = method.equals("GET");
            // The server URL must end with "/". For GET the form becomes the query string and
            // nothing is written.
            URL url = new URL(AppTestRunner.server().url() + "api/" + path + (get ? "?" + form : ""));
            HttpURLConnection http = (HttpURLConnection) url.openConnection();
            http.setRequestMethod(method);
            if (!get) {
                http.setDoOutput(true);
                http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = http.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            // HttpURLConnection throws on error statuses, so the shop's errors are expected inside
            // a normal JSON reply.
            try (InputStreamReader in = new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8)) {
                return new Gson().fromJson(in, JsonObject.class);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The error of a failed reply, or "" when it succeeded. */
    static String error(JsonObject reply) {
        // A returnValue of 1 marks success; any other value must come with an "error" text.
        return reply.get("returnValue").getAsInt() == 1 ? "" : reply.get("error").getAsString();
    }

    /** Adds an address in the region given by its names and returns its id. */
    static int address(Store.User user, String province, String city, String area, String street, int status) {
        JsonObject reply = api("POST", "address/addAddress", "name", user.nickName, "phone", "13912345678",
                "province", province, "city", city, "area", area, "street", street, "address", "1号",
                "status", status, "userid", user.userId, "version", 2);
        assertEquals("", error(reply));
        return reply.getAsJsonObject("data").get("id").getAsInt();
    }

    /** Puts num of the commodity into the user's cart. */
    static void addToCart(Store.User user, int commodityId, int num) {
        assertEquals("", error(api("POST", "cart/addCart", "commodityId", commodityId, "num", num, "unitType", 0,
                "userId", user.userId, "version", 2)));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view; toasts shown before are forgotten. */
    static void click(View view) {
        // Without the reset, waitForToast could match a toast from an earlier step.
        ShadowToast.reset();
        view.performClick();
        // Runs the main-thread work the click posted before returning.
        idle();
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static void waitForToast(String text) {
        AppScreens.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Lays the list out on a phone-sized screen and returns its rows once it has count of them. */
    static List<View> rows(RecyclerView list, int count) {
        // Waits for exactly count items; one more or one fewer keeps waiting.
        AppScreens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        // 20000 px tall so every row is laid out; a RecyclerView only creates rows in its visible
        // height, and too short a list would fail the size check.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        assertEquals(count, rows.size());
        return rows;
    }

    /** A finger drag from y0 to y1 over the view (down, move, up). */
    static void drag(View view, float y0, float y1) {
        // All three events share one time, and x stays at 100; 900 to 300 moves the finger up.
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(t, t, action, 100, action == MotionEvent.ACTION_DOWN ? y0 : y1, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }
}
