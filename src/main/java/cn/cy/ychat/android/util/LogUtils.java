/*
 * Wraps android.util.Log: each level method checks the static logLevel against its own constant,
 * then createMessage prefixes the text with the caller's class, method and line read from the
 * thread's stack.
 */
package cn.cy.ychat.android.util;

import android.util.Log;

/**
 * Log管理类
 */
public class LogUtils {
    public static String TAG = "mDebug";

    private LogUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public final static int VERBOSE = 0;
    public final static int DEBUG = 1;
    public final static int INFO = 2;
    public final static int WARN = 3;
    public final static int ERROR = 4;
    public final static int FORBID = 5;
    /**
     * A call logs only when logLevel is at or below its constant; left unset it is 0, so all
     * levels log, and FORBID silences every method.
     */
    public static int logLevel;

    public static void v(String msg) {
        if (logLevel <= VERBOSE) Log.v(TAG, createMessage(msg));

    }

    public static void d(String msg) {
        if (logLevel <= DEBUG) Log.d(TAG, createMessage(msg));
    }

    public static void i(String msg) {
        if (logLevel <= INFO) Log.i(TAG, createMessage(msg));
    }

    public static void w(String msg) {
        if (logLevel <= WARN) Log.w(TAG, createMessage(msg));
    }

    public static void e(String msg) {
        if (logLevel <= ERROR) Log.e(TAG, createMessage(msg));
    }

    private static String createMessage(String msg) {
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        if (stackTraceElements == null)
            return msg;
        return "[" +
                stackTraceElements[4].getClassName().substring(stackTraceElements[4].getClassName().lastIndexOf(".") + 1)
                + "$" +
                stackTraceElements[4].getMethodName()
                + ":" +
                stackTraceElements[4].getLineNumber()
                + "] "
                + msg;
    }
}
