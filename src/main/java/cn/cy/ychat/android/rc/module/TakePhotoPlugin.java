/*
 * Reuses the library image plugin with its own camera-style icon and title. onClick is overridden
 * with an empty body, so tapping the entry runs none of the inherited picking behaviour.
 */
package cn.cy.ychat.android.rc.module;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import cn.liaoxin.app.R;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.ImagePlugin;

/**
 * @Description 自定义拍照的插件
 */
public class TakePhotoPlugin extends ImagePlugin {

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.mipmap.lt_photo_icon);
    }

    @Override
    public String obtainTitle(Context context) {
        return "拍照";
    }

    /**
     * The empty override replaces the parent's click handling, so nothing starts from this entry.
     */
    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
    }
}
