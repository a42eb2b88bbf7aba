/*
 * Adds a panel entry that opens the collections screen from a conversation. It passes a flag
 * marking the chat origin, the conversation's target id and the conversation type. The screen is
 * opened with plain startActivity, so this plugin's empty onActivityResult gets no result from it.
 */
package cn.cy.ychat.android.rc.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import cn.cy.ychat.android.activity.account.MyCollectionsActivity;
import cn.liaoxin.app.R;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

public class CollectPlugin implements IPluginModule {

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.mipmap.lt_sc_icon);
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        // The extras tell the collections screen which conversation it was opened from; the
        // activity of the current fragment must not be null.
        currentFragment.getActivity().startActivity(new Intent(currentFragment.getActivity(), MyCollectionsActivity.class)
                .putExtra("isFromChat", true)
                .putExtra("targetId", extension.getTargetId())
                .putExtra("conversationType", extension.getConversationType()));
    }

    @Override
    public String obtainTitle(Context context) {
        return "收藏";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
