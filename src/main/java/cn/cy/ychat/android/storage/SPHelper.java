/*
 * Static helpers over one private SharedPreferences file: each call looks the file up by name,
 * reads return the given default when a key is absent, and writes use apply, which updates memory
 * at once and saves to disk in the background.
 */
package cn.cy.ychat.android.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small app settings kept in one SharedPreferences file.
 */
public class SPHelper {

    private static final String FILE_NAME = "app_settings";

    /**
     * Any Context works here; the file name alone selects the file.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    /** Null when the key was never set. */
    public static String getString(Context context, String key) {
        return sp(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }
}
