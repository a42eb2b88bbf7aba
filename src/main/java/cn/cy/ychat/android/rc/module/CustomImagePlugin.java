/*
 * Reuses the library image plugin but swaps in its own icon and title. onClick is overridden with
 * an empty body, so the inherited click behaviour does not run when the entry is tapped.
 */
package cn.cy.ychat.android.rc.module;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import cn.liaoxin.app.R;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.ImagePlugin;

public class CustomImagePlugin extends ImagePlugin {

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.mipmap.lt_zp_icon);
    }

    @Override
    public String obtainTitle(Context context) {
        return "照片";
    }

    /**
     * The empty body replaces the parent's click handling, so tapping does nothing.
     */
    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
    }
}
