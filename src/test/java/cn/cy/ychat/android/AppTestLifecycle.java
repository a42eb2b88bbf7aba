package cn.cy.ychat.android;

import org.robolectric.DefaultTestLifecycle;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import butterknife.internal.DebouncingOnClickListener;
import cn.cy.ychat.android.util.ToastUtils;
import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;

/**
 * Before each test, clears the statics that outlive a test in the shared sandbox: ToastUtils' one
 * Toast (made for an earlier test's application, it would show in that application's record),
 * ButterKnife's click debounce (cleared by a message posted to the main looper, which a test that
 * ends right after a click never runs, so every later ButterKnife click would be dropped), the
 * IM's EventBus subscribers but the IM kit itself (earlier tests' screens would answer this
 * test's events) and the IM kit's send listener (an earlier test's chat screen would check each
 * send against the user cached in that test's application).
 */
public class AppTestLifecycle extends DefaultTestLifecycle {

    /**
     * Runs before every test, so no test sees statics left by the one before, whatever order the
     * tests run in.
     */
    @Override
    public void beforeTest(Method method) {
        super.beforeTest(method);
        try {
            set(ToastUtils.class, "mToast", null);
            set(DebouncingOnClickListener.class, "enabled", true);
            Field subscribers = EventBus.class.getDeclaredField("mSubscribers");
            subscribers.setAccessible(true);
            ((List<?>) subscribers.get(EventBus.getDefault())).removeIf(s -> !(s instanceof RongIM));
            RongIM.getInstance().setSendMessageListener(null);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails every test at setup instead of leaving earlier
            // tests' state behind.
            throw new AssertionError(e);
        }
    }

    /**
     * Lets the test's background work come back before Robolectric sets up the next test: an
     * answer posted to the main thread while it does so runs there before the next test's
     * application exists (a late user info answer to an earlier screen threw there).
     */
    @Override
    public void afterTest(Method method) {
        // Runs before super.afterTest, while this test's application still exists to take late
        // answers.
        AppScreens.settle();
        super.afterTest(method);
    }

    /**
     * Static fields only: field.set(null, ...) on an instance field throws NullPointerException.
     */
    private static void set(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
