/*
 * A chat-input plugin, shown with a photo title, that lets the user pick images and videos and
 * then sends each picked item to the conversation that was active when the plugin was clicked.
 * onClick saves the extension, conversation type and target id. It then opens the picker with
 * request code 23, or asks for storage and camera permissions with request code 255.
 * onActivityResult parses the picker's JSON result, a map from file URI to a type code. Code 3
 * entries go out as SightMessage videos and code 1 entries as images. getLocalVideoDuration is a
 * standalone helper that returns a video's length in milliseconds, or 0 on failure.
 */
package cn.cy.ychat.android.rc.module;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import cn.liaoxin.app.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.image.PictureSelectorActivity;
import io.rong.imkit.utilities.PermissionCheckUtil;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.SightMessage;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

public class VideoPlugin implements IPluginModule  {
    private RongExtension mRongExtension;

    /**
     * These are captured in onClick because onActivityResult receives no extension, so the sends
     * go to the conversation that was open at click time.
     */
    Conversation.ConversationType mConversationType; String mTargetId;@Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.mipmap.lt_zp_icon);
    }

    @Override
    public String obtainTitle(Context context) {
        return "照片";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        mRongExtension = extension;
        mConversationType = extension.getConversationType();
        mTargetId = extension.getTargetId();
        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
        // The picker opens only when all three permissions are already granted. Otherwise the
        // extension requests them with code 255, and this call does not open the picker.
        if (PermissionCheckUtil.checkPermissions(currentFragment.getContext(), permissions)) {
            extension.startActivityForPluginResult(new Intent(currentFragment.getActivity(), PictureSelectorActivity.class), 23, this);
        } else {
            extension.requestPermissionForPluginResult(permissions, 255, this);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(data != null) {
            String rsultString = data.getExtras().getString("android.intent.extra.RETURN_RESULT");
            Map<String,Integer> image = new LinkedHashMap<>();
            Type dataType = new TypeToken<LinkedHashMap<String,Integer>>(){}.getType();
            Gson gson = new Gson();
            image =gson.fromJson(rsultString,dataType);
            for(Map.Entry<String,Integer> entry: image.entrySet())
            {
                // Type code 3 marks a video. Its duration is read from the local file and sent in
                // seconds.
                if(Integer.valueOf(entry.getValue().toString())==3) {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    // strip the "file://" scheme to get a plain file path
                    retriever.setDataSource(entry.getKey().toString().substring(7, entry.getKey().toString().length()));
                    String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    // Missing duration metadata gives 0. Dividing the milliseconds by 1000
                    // truncates, so 2500 ms becomes 2 seconds.
                    int duration_v = durationStr != null ? Integer.parseInt(durationStr) : 0;
                    duration_v = duration_v / 1000;
                    SightMessage sightMessage = SightMessage.obtain(Uri.parse(entry.getKey().toString()), duration_v);
                    io.rong.imlib.model.Message mMessage = io.rong.imlib.model.Message.obtain(mTargetId, mConversationType, sightMessage);
                    // sendMediaMessage uploads the file and sends the message. Only the success
                    // and error callbacks do anything, and each just writes a log line.
                    RongIM.getInstance().sendMediaMessage(mMessage, null, null, new IRongCallback.ISendMediaMessageCallback() {
                        @Override
                        public void onProgress(io.rong.imlib.model.Message message, int i) {

                        }

                        @Override
                        public void onCanceled(io.rong.imlib.model.Message message) {

                        }

                        @Override
                        public void onAttached(io.rong.imlib.model.Message message) {

                        }

                        @Override
                        public void onSuccess(io.rong.imlib.model.Message message) {
                            Log.d("eeeeeee","tttttt");
                        }

                        @Override
                        public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                            Log.d("eeeeeee","tttttt");
                        }

                    });
                }else if(Integer.valueOf(entry.getValue().toString())==1) {
                    // Type code 1 marks an image. The same URI is passed as both the thumbnail and
                    // the full image.
                    ImageMessage imageMessage = ImageMessage.obtain(Uri.parse(entry.getKey().toString()), Uri.parse(entry.getKey().toString()));
                    RongIM.getInstance().sendImageMessage(mConversationType, mTargetId, imageMessage, null, null, new RongIMClient.SendImageMessageCallback() {
                        @Override
                        public void onAttached(io.rong.imlib.model.Message message) {

                        }

                        @Override
                        public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                            // Logs the numeric error code with its message. Nothing is retried.
                            Log.e("share", "url-失败---》"+errorCode.getValue()+","+errorCode.getMessage());
                        }

                        @Override
                        public void onSuccess(io.rong.imlib.model.Message message) {
                            Log.d("12121212", "发送成功");
                        }

                        @Override
                        public void onProgress(io.rong.imlib.model.Message message, int i) {

                        }

                    });
                }
            }
        }
    }



    /**
     * Returns the length in milliseconds as MediaMetadataRetriever reports it, unlike the seconds
     * value sent above. Any failure is caught and yields 0, including a bad path or absent
     * metadata (parseInt of null throws).
     */
    public static int getLocalVideoDuration(String videoPath) {
        int duration = 0;
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(videoPath);
            duration = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duration;
    }
}
