/*
 * Shows one image loaded from a URL and, when opened from a chat, offers a button that sends that
 * image into the conversation. init reads the intent extras, loads the image with Glide and shows
 * the send button only when isFromChat is true. Sending loads the image again as a Bitmap and
 * saves it to a file named from the URL. It then sends that file through RongIMClient; on success
 * it sets RESULT_OK and finishes.
 */
package cn.cy.ychat.android.activity.account;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cy.ychat.android.activity.BaseActivity;
import cn.cy.ychat.android.util.BitmapUtils;
import cn.cy.ychat.android.util.FileUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.liaoxin.app.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.io.File;

/**
 * 图片详情
 */
public class CollectionDetailActivity extends BaseActivity {

    @BindView(R.id.llyt_back)
    LinearLayout llyt_back;
    @BindView(R.id.iv_img_detail)
    ImageView iv_img_detail;
    @BindView(R.id.tv_send_collection)
    TextView tv_send_collection;
    /**
     * Without the extra this stays false, so the send button is hidden.
     */
    private boolean isFromChat = false;
    private String imgUrl;
    /**
     * Read from the intent and null when the extra is absent; used only when sending.
     */
    private String targetId;//聊天对象id
    private Conversation.ConversationType type;//会话类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_detail);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        isFromChat = getIntent().getBooleanExtra("isFromChat", false);
        imgUrl = getIntent().getStringExtra("imgUrl");
        targetId = getIntent().getStringExtra("targetId");
        // The extra must hold a ConversationType, or this cast throws ClassCastException.
        type = (Conversation.ConversationType) getIntent().getSerializableExtra("conversationType");

        Glide.with(mActivity).load(imgUrl).into(iv_img_detail);
        tv_send_collection.setVisibility(isFromChat ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.llyt_back, R.id.tv_send_collection})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;

            case R.id.tv_send_collection:
                // Sends to the conversation given in the intent, using the fields read by init.
                sendImageMessage(targetId, type);
                break;
        }
    }

    /**
     * 发送图片消息
     */
    private void sendImageMessage(final String targetId, final Conversation.ConversationType type) {
        // The image is fetched again as a Bitmap, and the send only starts once it is ready.
        Glide.with(mActivity).asBitmap().load(imgUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                // The file name comes from FileUtils.MD5 of the URL, so the same URL always gives
                // the same file name under the pictures path.
                File newFile = FileUtils.makeFile(FileUtils.getSDCardPicturesSavePath(), FileUtils.MD5(imgUrl) + ".jpg");
                BitmapUtils.saveBitmap(resource, newFile);
                String path = newFile.getPath();
                // The same local file URI is passed as both arguments to ImageMessage.obtain.
                ImageMessage imageMessage = ImageMessage.obtain(Uri.parse("file://" + path), Uri.parse("file://" + path));
                RongIMClient.getInstance().sendImageMessage(type, targetId, imageMessage, null, null, new RongIMClient.SendImageMessageCallback() {

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        // A failed send is only logged, and the screen stays open without a toast.
                        Log.e("share", "url-失败---》" + errorCode.getValue() + "," + errorCode.getMessage());
                    }

                    @Override
                    public void onSuccess(Message message) {
                        ToastUtils.showShort(CollectionDetailActivity.this, "发送成功");
                        // RESULT_OK tells the screen that opened this one that the image was sent.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onProgress(Message message, int i) {

                    }

                    @Override
                    public void onAttached(Message message) {

                    }
                });
            }
        });
    }
}
