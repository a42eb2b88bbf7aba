/*
 * A chat-input plugin that opens a transfer screen for the conversation's target user and, when
 * that screen returns OK, sends a TransferMessage to the same target. onClick must run before
 * onActivityResult, because it stores the RongExtension that onActivityResult later reads for the
 * target id, context and conversation type. The activity is started with request code 1, and the
 * result handler does not look at the request code.
 */
package cn.cy.ychat.android.rc.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import cn.cy.ychat.android.activity.conversion.transfer.TransferActivity;
import cn.cy.ychat.android.common.FormatString;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.pojo.UserInfo;
import cn.cy.ychat.android.rc.message.TransferMessage;
import cn.liaoxin.app.R;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

public class TransferPlugin implements IPluginModule {

    private RongExtension mRongExtension;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.mipmap.ltzz_icon);
    }

    @Override
    public String obtainTitle(Context context) {
        return "转账";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        mRongExtension = extension;
        // Loads the target's profile to prefill the transfer screen. The display name is the note
        // name, or the nickname when the note name is null or empty, since TextUtils.isEmpty
        // treats both as empty.
        UserInfo userInfo = DataManager.getInstance().getUserInfoById(currentFragment.getActivity(), mRongExtension.getTargetId(), false, null);
        Intent intent = new Intent(currentFragment.getActivity(), TransferActivity.class);
        intent.putExtra("to_user_id", extension.getTargetId());
        intent.putExtra("to_user_show_name", TextUtils.isEmpty(userInfo.getNoteName()) ? userInfo.getNickName() : userInfo.getNoteName());
        intent.putExtra("to_user_avatar", userInfo.getHeadPortrait());
        // The extension routes the result of this activity back to onActivityResult on this
        // plugin.
        extension.startActivityForPluginResult(intent, 1, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A canceled result sends nothing, and data is read only on RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            String redPacketId = data.getStringExtra("tr_id");
            String redPacketOpenContent = data.getStringExtra("tr_remark");
            // The amount defaults to 0 when the extra is absent. FormatString.formatMoney turns it
            // into the display string carried by the message.
            long amount = data.getLongExtra("tr_money", 0);
            String targetUsers = mRongExtension.getTargetId();
            UserInfo userInfo = DataManager.getInstance().getUserInfoById(mRongExtension.getContext(), targetUsers, false, null);
            String showName = TextUtils.isEmpty(userInfo.getNoteName()) ? userInfo.getNickName() : userInfo.getNickName();
            // The sender is the current RongIM user and the receiver is the conversation target.
            // The final "1" is passed through unchanged.
            TransferMessage transferMessage = TransferMessage.obtion(redPacketId, FormatString.formatMoney(amount), redPacketOpenContent, RongIM.getInstance().getCurrentUserId(), targetUsers, showName, "1");
            Message message = Message.obtain(targetUsers,
                    mRongExtension.getConversationType(), transferMessage);
            // The second argument is the push content for this message. All three callbacks have
            // empty bodies.
            RongIM.getInstance().sendMessage(message, "[燎信转账]", null, new IRongCallback.ISendMessageCallback() {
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
