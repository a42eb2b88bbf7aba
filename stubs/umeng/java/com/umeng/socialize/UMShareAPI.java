package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Umeng share's UMShareAPI (sign-in with an outside platform account). No outside
 * app can be reached here, so the platform's signed-in account is read from Java system
 * properties named "umeng." + platform in lower case + "." + key, e.g. umeng.weixin.name and
 * umeng.weixin.openid: the platform counts as installed when it has any such property, and a
 * sign-in answers at once with those keys and values, or is cancelled when there are none.
 */
public class UMShareAPI {

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return !account(platform).isEmpty();
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> account = account(platform);
        listener.onStart(platform);
        if (account.isEmpty()) {
            // The action is always 0 here, unlike the real API, so a sign-in cannot be told from a
            // removal.
            listener.onCancel(platform, 0);
        } else {
            listener.onComplete(platform, 0, account);
        }
    }

    /** Nothing of a sign-in is kept between calls, so there is always nothing left to remove. */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onComplete(platform, 0, new HashMap<>());
    }

    /** No outside app is started, so no result ever comes back for this stand-in. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static Map<String, String> account(SHARE_MEDIA platform) {
        String prefix = "umeng." + platform.name().toLowerCase() + ".";
        Map<String, String> account = new HashMap<>();
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith(prefix)) {
                account.put(name.substring(prefix.length()), System.getProperty(name));
            }
        }
        return account;
    }
}
