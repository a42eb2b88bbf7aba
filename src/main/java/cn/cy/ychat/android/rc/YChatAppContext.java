package cn.cy.ychat.android.rc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import cn.cy.ychat.android.activity.WelcomeActivity;
import cn.cy.ychat.android.manager.DataManager;
import io.rong.imkit.RongIM;

/**
 * Keeps the open activities (each BaseActivity registers itself) so that screens can be closed by
 * class name or all at once, and signs the user out.
 */
public class YChatAppContext {
    /**
     * volatile, so a thread passing the unlocked null check never sees a half-built instance.
     */
    private static volatile YChatAppContext mInstance;
    private final List<Activity> mActivities = new ArrayList<>();
    private Context mContext;

    public static YChatAppContext getInstance() {
        if (mInstance == null) {
            synchronized (YChatAppContext.class) {
                if (mInstance == null) {
                    mInstance = new YChatAppContext();
                }
            }
        }
        return mInstance;
    }

    private YChatAppContext() {
    }

    /**
     * Must run before quit, which uses mContext. The application context keeps no activity alive.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public void pushActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * Finishes every open activity of the given class.
     */
    public void popActivity(String className) {
        // Iterates over a copy, so removing from mActivities inside the loop throws no
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (activity.getClass().getName().equals(className)) {
                mActivities.remove(activity);
                activity.finish();
            }
        }
    }

    public void popAllActivity() {
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
        // Cleared outright, so the list is empty even before the finished activities are
        // destroyed.
        mActivities.clear();
    }

    /**
     * Signs out: forgets the token and the cached user, leaves the IM, closes every screen and
     * opens the welcome screen, telling it whether the account was signed out elsewhere.
     */
    public void quit(boolean isKicked) {
        DataManager.getInstance().clearToken(mContext);
        DataManager.getInstance().clearUserInfo(mContext);
        DataManager.getInstance().clearShanLiLangUserId(mContext);
        RongIM.getInstance().logout();
        // Screens are finished before the welcome screen starts, so it ends up alone.
        popAllActivity();
        Intent intent = new Intent(mContext, WelcomeActivity.class);
        intent.putExtra("isKicked", isKicked);
        // Required because mContext is the application context, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
