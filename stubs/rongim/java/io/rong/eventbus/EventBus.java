package io.rong.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the EventBus bundled with the RongCloud IM SDK. post(event) calls, on each
 * registered subscriber, every public one-argument method named onEvent (on the posting thread) or
 * onEventMainThread (on the main thread) whose parameter type accepts the event.
 */
public class EventBus {
    private static final EventBus DEFAULT = new EventBus();

    private final List<Object> mSubscribers = new CopyOnWriteArrayList<>();
    private final Handler mMain = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        return DEFAULT;
    }

    /**
     * Registering the same subscriber twice is ignored here, whereas greenrobot EventBus throws
     * EventBusException.
     */
    public void register(Object subscriber) {
        if (!mSubscribers.contains(subscriber)) {
            mSubscribers.add(subscriber);
        }
    }

    public boolean isRegistered(Object subscriber) {
        return mSubscribers.contains(subscriber);
    }

    public void unregister(Object subscriber) {
        mSubscribers.remove(subscriber);
    }

    public void post(final Object event) {
        for (final Object subscriber : mSubscribers) {
            for (final Method method : subscriber.getClass().getMethods()) {
                Class<?>[] parameters = method.getParameterTypes();
                if (parameters.length != 1 || !parameters[0].isInstance(event) || !mSubscribers.contains(subscriber)) {
                    continue;
                }
                // Only onEvent and onEventMainThread are called; onEventBackgroundThread and
                // onEventAsync methods, which EventBus delivers, are skipped here.
                if (method.getName().equals("onEvent")) {
                    invoke(subscriber, method, event);
                } else if (method.getName().equals("onEventMainThread")) {
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        invoke(subscriber, method, event);
                    } else {
                        mMain.post(() -> {
                            if (mSubscribers.contains(subscriber)) {
                                invoke(subscriber, method, event);
                            }
                        });
                    }
                }
            }
        }
    }

    private static void invoke(Object subscriber, Method method, Object event) {
        try {
            method.invoke(subscriber, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            // Exceptions from a subscriber reach the poster here, whereas EventBus by default logs
            // them.
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
                    : new IllegalStateException(e.getCause());
        }
    }
}
