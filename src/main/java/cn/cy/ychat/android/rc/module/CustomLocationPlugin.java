/*
 * Lets a user pick a place and sends it to the current conversation as a YLocationMessage. onClick
 * checks location permission through the hosting conversation fragment, remembers the extension
 * and starts LocationActivity for a result. On an OK result, onActivityResult reads the chosen
 * address item, turns its coordinates into text and sends the message to the stored extension's
 * target and conversation type. onClick must run before a result arrives, because the result path
 * reads the remembered extension.
 */
package cn.cy.ychat.android.rc.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import cn.cy.ychat.android.activity.conversion.LocationActivity;
import cn.cy.ychat.android.fragment.ConversationFragmentEx;
import cn.cy.ychat.android.rc.message.YLocationMessage;
import cn.liaoxin.app.R;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * @Description 自定义发送地址消息的插件
 */
public class CustomLocationPlugin implements IPluginModule {

    /**
     * Holds the extension from the latest click; onActivityResult reads it to address the outgoing
     * message.
     */
    private RongExtension mRongExtension;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.mipmap.ltwz_icon);
    }

    @Override
    public String obtainTitle(Context context) {
        return "位置";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        // The fragment must be a ConversationFragmentEx for this cast; if the permission check
        // returns false, no picker is started.
        boolean has = ((ConversationFragmentEx) currentFragment).checkPermissionLocate();
        if (!has) return;
        this.mRongExtension = extension;
        Intent intent = new Intent(currentFragment.getActivity(), LocationActivity.class);
        extension.startActivityForPluginResult(intent, 1, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks send nothing.
        if (resultCode == Activity.RESULT_OK) {
            // The picker must put an AddressItem under "address_item" for an OK result.
            LocationActivity.AddressItem addressItem = (LocationActivity.AddressItem) data.getSerializableExtra("address_item");
            // Coordinates become text through String.valueOf, so 30.5 becomes "30.5"; the item
            // provider later parses it back with Double.valueOf.
            YLocationMessage locationMessage = YLocationMessage.obtain(String.valueOf(addressItem.getLat()), String.valueOf(addressItem.getLng()), addressItem.getName(), addressItem.getAddress(), addressItem.getImgUrl());
            Message location = Message.obtain(mRongExtension.getTargetId(), mRongExtension.getConversationType(), locationMessage);
            // Uses the same fixed summary text that the item provider shows, and no extra push
            // data; the send callbacks take no action.
            RongIM.getInstance().sendMessage(location, "[位置消息]", null, new IRongCallback.ISendMessageCallback() {

                @Override
                public void onAttached(Message message) {

                }

                @Override
                public void onSuccess(Message message) {

                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                }
            });
        }
    }
}
