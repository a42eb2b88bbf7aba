package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Stand-in for Umeng share's ShareAction. Nothing is sent anywhere: share() reports a success
 * when the platform counts as installed (see {@link UMShareAPI}) and an error otherwise.
 */
public class ShareAction {
    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private UMWeb mMedia;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        mMedia = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Listeners run at once on this thread; the real ShareAction reports later, from the platform
     * app.
     */
    public void share() {
        mListener.onStart(mPlatform);
        if (UMShareAPI.get(mActivity).isInstall(mActivity, mPlatform)) {
            mListener.onResult(mPlatform);
        } else {
            mListener.onError(mPlatform, new IllegalStateException(mPlatform + " is not installed"));
        }
    }
}
