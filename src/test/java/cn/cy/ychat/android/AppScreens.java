package cn.cy.ychat.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.cy.ychat.android.activity.FirstActivity;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.pojo.UserInfo;
import cn.cy.ychat.server.Store;
import io.rong.imkit.RongIM;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's screens the way Android would in Robolectric: the launcher first, then each
 * activity that a screen starts.
 */
public final class AppScreens {

    private AppScreens() {
    }

    /**
     * A new user on the server stand-in (login password "123456"), signed in on this device as the
     * app leaves a signed-in user: the token and the user's info saved. The IM is left for the app
     * to connect.
     */
    public static Store.User signIn(String nickName) {
        Store store = AppTestRunner.server().store;
        Store.User user = store.signIn(store.addUser(String.format("139%08d", store.users.size()),
                "e10adc3949ba59abbe56e057f20f883e", nickName));
        android.content.Context app = RuntimeEnvironment.getApplication();
        RongIM.getInstance().logout();
        DataManager.getInstance().saveToken(app, user.token);
        Gson gson = new Gson();
        DataManager.getInstance().saveUserInfo(app, gson.fromJson(gson.toJson(user), UserInfo.class));
        return user;
    }

    /** Starts the launcher activity and returns the screen it leads to. */
    public static Activity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity first = Robolectric.buildActivity(FirstActivity.class, launcher).setup().get();
        return follow(first);
    }

    /** Creates, starts and resumes the activity that the given one (or the app) started last. */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        try {
            Class<? extends Activity> type =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper until the condition holds: background work such as the app's HTTP calls
     * posts its results there. Fails after ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the text views that are shown on the screen, in layout order. */
    public static List<String> shownTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
