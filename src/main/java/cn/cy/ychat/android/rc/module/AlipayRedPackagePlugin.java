/*
 * Adds an extension-panel entry with its own icon and title. onClick and onActivityResult have
 * empty bodies, so choosing it starts no screen and sends nothing.
 */
package cn.cy.ychat.android.rc.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import cn.liaoxin.app.R;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

/**
 * @Description 自定义支付宝红包项目
 */
public class AlipayRedPackagePlugin implements IPluginModule {

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.mipmap.lt_zhb_icon);
    }

    @Override
    public String obtainTitle(Context context) {
        // Title shown under the icon in the plugin panel.
        return "支红包";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
