/*
 * Opens the payment-collection screen in send mode. When that screen returns data, the image at
 * the returned path is sent as an image message. onClick stores the extension, conversation type
 * and target id, then starts GatherActivity for a result with request code 90. onActivityResult
 * uses the stored type and id to address the image, so a click must come before any result. A
 * cancelled return carries no data and sends nothing.
 */
package cn.cy.ychat.android.rc.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import cn.cy.ychat.android.activity.conversion.gather.GatherActivity;
import cn.liaoxin.app.R;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

/**
 * @Description 收款
 */
public class GatherPlugin implements IPluginModule {
    /**
     * The three fields are set on each click and read when the result arrives.
     */
    private RongExtension mRongExtension;
    Conversation.ConversationType conversationType;
    String targetId;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.mipmap.ltsk_icon);
    }

    @Override
    public String obtainTitle(Context context) {
        return "收款";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        mRongExtension = extension;
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();
        Intent intent = new Intent(currentFragment.getActivity(), GatherActivity.class);
        // Tells the collection screen it was opened from the chat to send something.
        intent.putExtra("is_send", true);
        extension.startActivityForPluginResult(intent, 90, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 取消返回时没有数据
        if (data == null) return;
        String path = data.getStringExtra("qr_path");
        ImageMessage  imageMessage =  ImageMessage.obtain(Uri.parse("file://"+path),Uri.parse("file://"+ path));
        // Addressed with the conversation type and target id saved at click time, not by reading
        // the extension again.
        RongIM.getInstance().sendImageMessage(conversationType,
                targetId, imageMessage, null, null, new RongIMClient.SendImageMessageCallback() {
                    @Override
                    public void onAttached(Message message) {

                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        // Logs the numeric error code and its message.
                        Log.e("share", "url-失败---》" + errorCode.getValue() + "," + errorCode.getMessage());

                    }

                    @Override
                    public void onSuccess(Message message) {
                        Log.d("12121212",  "发送成功");

                    }

                    @Override
                    public void onProgress(Message message, int i) {

                    }
                });
        Log.d("1212121", "121212");
    }
}
