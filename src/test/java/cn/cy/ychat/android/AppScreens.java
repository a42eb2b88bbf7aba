package cn.cy.ychat.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;

import cn.cy.ychat.android.activity.FirstActivity;
import cn.cy.ychat.android.activity.conversion.ConversationActivity;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.pojo.UserInfo;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.server.Friends;
import cn.cy.ychat.server.StandInServer;
import cn.cy.ychat.server.Store;
import cn.liaoxin.app.R;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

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
     * app leaves a signed-in user (see signInAs).
     */
    public static Store.User signIn(String nickName) {
        Store store = AppTestRunner.server().store;
        Store.User user = store.signIn(store.addUser(String.format("139%08d", store.users.size()),
                "e10adc3949ba59abbe56e057f20f883e", nickName));
        signInAs(user);
        return user;
    }

    /**
     * Signs this device in as the server user, as sign-in leaves it: the token and the user's info
     * saved, the IM left for the app to connect. The previous user's requests and IM sends still
     * under way are let finish first, or their answers would overwrite the new user's cached info.
     * The previous user's screens close, as signing out closes them: left open, they would go on
     * drawing with no IM user.
     */
    public static void signInAs(Store.User user) {
        settle();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (View window : new ArrayList<>(windows.getWindowViews())) {
            windows.removeView(window, true);
        }
        Context app = RuntimeEnvironment.getApplication();
        RongIM.getInstance().logout();
        DataManager.getInstance().saveToken(app, user.token);
        Gson gson = new Gson();
        DataManager.getInstance().saveUserInfo(app, gson.fromJson(gson.toJson(user), UserInfo.class));
    }

    /** Makes the user friends with each of the others, both ways, on the server. */
    public static void befriend(Store.User user, Store.User... others) {
        for (Store.User other : others) {
            AppTestRunner.server().part(Friends.class).befriend(user, other, null, null);
        }
    }

    /**
     * Waits until the app's background work has come back and runs what it posted to the main
     * thread: its HTTP requests answered, an IM connect done, and the IM's sends and fetches through
     * (the IM answers a read after the work before it). Then answers to requests that this started.
     */
    public static void settle() {
        answered();
        waitFor(() -> RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING
                != RongIM.getInstance().getCurrentConnectionStatus());
        boolean[] read = {false};
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                read[0] = true;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        waitFor(() -> read[0]);
        answered();
    }

    /**
     * Waits until the app's HTTP requests are answered and their answers shown, as a user waits
     * for a screen to load before using it: a slow answer to an earlier load would otherwise
     * overwrite what the user changes.
     */
    public static void answered() {
        waitFor(() -> HttpUtils.getInstance().mOkHttpClient.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the IM has connected. */
    public static void connected() {
        waitFor(() -> RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED
                .equals(RongIM.getInstance().getCurrentConnectionStatus()));
    }

    /** Signs the user in on this device (see signInAs), launches and waits until the IM has connected. */
    public static Activity launchAs(Store.User user) {
        signInAs(AppTestRunner.server().store.signIn(user));
        Activity main = launch();
        connected();
        return main;
    }

    /** Opens the conversation the way RongIM.startConversation does. */
    public static Activity chat(Activity main, Conversation.ConversationType type, String targetId, String title) {
        RongIM.getInstance().startConversation(main, type, targetId, title, 0);
        return Robolectric.buildActivity(ConversationActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * The user signs in on this device and sends each text from the conversation's input bar, a
     * group's once its info (the member count) has arrived: the chat takes a group as muted until then.
     */
    public static void sendAs(Store.User user, Conversation.ConversationType type, String targetId, String... texts) {
        Activity chat = chat(launchAs(user), type, targetId, "");
        waitFor(() -> type != Conversation.ConversationType.GROUP || ((TextView) chat.findViewById(R.id.tv_count)).length() > 0);
        for (String text : texts) {
            ((EditText) chat.findViewById(io.rong.imkit.R.id.rc_edit_text)).setText(text);
            chat.findViewById(io.rong.imkit.R.id.rc_send_toggle).performClick();
        }
    }

    /** Starts the launcher activity and returns the screen it leads to. */
    public static Activity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity first = Robolectric.buildActivity(FirstActivity.class, launcher).setup().get();
        return follow(first);
    }

    /**
     * Creates, starts and resumes the activity started last (an implicit intent by the activity
     * that answers it). Robolectric keeps one list of started
     * activities for the whole app, newest last: the older ones, which no step followed, are dropped
     * so that a later step can't take one of them for the screen it waits for.
     */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (shadowOf(from).getNextStartedActivity() != null) {
            // an older start that no step followed
        }
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        try {
            String name = next.getComponent() != null ? next.getComponent().getClassName()
                    : from.getPackageManager().resolveActivity(next, 0).activityInfo.name;
            Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for a screen to be started, then opens it. */
    public static Activity next(Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return follow(from);
    }

    /** Hands the finished screen's result back to the screen that started it for one. */
    public static void returnResult(Activity starter, Activity finished) {
        shadowOf(starter).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** A conversation's messages, oldest first, as the IM stores them for the signed-in user. */
    public static List<Message> history(Conversation.ConversationType type, String targetId) {
        List<Message> result = new ArrayList<>();
        boolean[] done = {false};
        RongIMClient.getInstance().getHistoryMessages(type, targetId, null, -1, 1000,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        for (Message message : messages) {
                            result.add(0, message);
                        }
                        done[0] = true;
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
        waitFor(() -> done[0]);
        return result;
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

    /**
     * Has the server answer the path through the handler made from its own (a slow or broken
     * network, a failing service) until closed.
     */
    public static AutoCloseable answer(String method, String path, UnaryOperator<StandInServer.Handler> change) {
        StandInServer server = AppTestRunner.server();
        StandInServer.Handler[] own = new StandInServer.Handler[1];
        own[0] = server.route(method, path, call -> change.apply(own[0]).handle(call));
        return () -> server.route(method, path, own[0]);
    }

    /** The texts of the text views that are shown on the screen, in layout order. */
    public static List<String> shownTexts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The non-empty texts in the view and its children that are not hidden, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
