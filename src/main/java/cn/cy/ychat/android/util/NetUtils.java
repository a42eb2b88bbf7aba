/*
 * Reads the connectivity service's active network and reports whether its type is Wi-Fi.
 */
package cn.cy.ychat.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state.
 */
public class NetUtils {

    /** True when the active connection is Wi-Fi. */
    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, which answers false.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
