package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.image.PictureSelectorActivity;

/**
 * Stand-in for the RongCloud IM SDK's ImagePlugin: opens the picture picker for the conversation
 * fragment, which sends the picked pictures (its image picker result, request code 535).
 */
public class ImagePlugin implements IPluginModule {

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, android.R.drawable.ic_menu_gallery);
    }

    @Override
    public String obtainTitle(Context context) {
        return "图片";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        currentFragment.startActivityForResult(new Intent(currentFragment.getActivity(), PictureSelectorActivity.class), 535);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
