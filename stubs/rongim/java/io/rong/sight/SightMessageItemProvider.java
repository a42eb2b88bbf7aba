package io.rong.sight;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.R;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.message.SightMessage;

import java.io.File;

/**
 * Stand-in for the RongCloud IM SDK's short video provider: a bubble with the video's length; a
 * click plays the file (the uploaded copy on the receiver's side) in a video player.
 */
@ProviderTag(messageContent = SightMessage.class)
public class SightMessageItemProvider extends IContainerItemProvider.MessageProvider<SightMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        TextView view = new TextView(context);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setTextColor(0xFF222222);
        return view;
    }

    @Override
    public void bindView(View view, int position, SightMessage content, UIMessage message) {
        ((TextView) view).setText("▶ [小视频] " + content.getDuration() + "\"");
        view.setBackgroundResource(message.getMessageDirection() == Message.MessageDirection.SEND
                ? R.drawable.rc_ic_bubble_right_file : R.drawable.rc_ic_bubble_left_file);
    }

    @Override
    public Spannable getContentSummary(SightMessage content) {
        return new SpannableString("[小视频]");
    }

    @Override
    public void onItemClick(View view, int position, SightMessage content, UIMessage message) {
        Context context = view.getContext();
        Uri uri = content.getLocalPath() != null ? content.getLocalPath() : content.getMediaUrl();
        if ("file".equals(uri.getScheme())) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + context.getString(R.string.rc_authorities_fileprovider),
                    new File(uri.getPath()));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "video/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
