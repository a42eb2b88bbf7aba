/*
 * Shows ShareImageMessage items in the Rong IM conversation list and opens a preview when one is
 * tapped. newView inflates the item layout and stores a ViewHolder in the view's tag. bindView
 * receives that same view, reads the holder back, fills in the app name and loads the shared image
 * and the app logo with Glide. onItemClick hands the image and the whole message to
 * PreviewAvatarActivity, and getContentSummary returns the same fixed text for every message.
 */
package cn.cy.ychat.android.rc.message;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cy.ychat.android.activity.BaseSelectPhotosActivity;
import cn.cy.ychat.android.activity.PreviewAvatarActivity;
import cn.liaoxin.app.R;

import com.bumptech.glide.Glide;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.util.ArrayList;

/**
 * 分享图片消息
 */
@ProviderTag(messageContent = ShareImageMessage.class, showReadState = true)
public class ShareImageMessageItemProvider extends IContainerItemProvider.MessageProvider<ShareImageMessage> {

    @Override
    public void bindView(View view, int i, final ShareImageMessage shareImageMessage, UIMessage uiMessage) {
        // This cast depends on newView having stored the holder as the tag, so the view passed in
        // must be one that newView created.
        ViewHolder holder = (ViewHolder) view.getTag();
        // A null or empty app name shows the placeholder "[应用]" instead.
        holder.name.setText(TextUtils.isEmpty(shareImageMessage.getAppName()) ? "[应用]" : shareImageMessage.getAppName());
        // centerCrop fills the image view by cropping the shared image; the logo below is loaded
        // without cropping.
        Glide.with(view.getContext())
                .load(shareImageMessage.getImage())
                .centerCrop()
                .into(holder.image);
        Glide.with(view.getContext())
                .load(shareImageMessage.getAppLogo())
                .into(holder.logo);
    }

    @Override
    public Spannable getContentSummary(ShareImageMessage shareImageMessage) {
        return new SpannableString("[分享图片]");
    }

    @Override
    public void onItemClick(View view, int i, ShareImageMessage shareImageMessage, UIMessage uiMessage) {
        Intent intent = new Intent(view.getContext(), PreviewAvatarActivity.class);
        intent.putExtra("is_local", false);
        // The preview gets a one-element list, so it shows only this message's image and not the
        // rest of the conversation.
        intent.putExtra("image_type", BaseSelectPhotosActivity.SelectPhotoType.PHOTO);
        // ArrayList holding only this message's image string.
        ArrayList<String> imageList = new ArrayList<>();
        imageList.add(shareImageMessage.getImage());
        intent.putExtra("image_list", imageList);
        intent.putExtra("message_content", shareImageMessage);
        view.getContext().startActivity(intent);
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // With a null parent, the layout_ attributes on the root of item_msg_share_image are not
        // resolved against viewGroup.
        View view = LayoutInflater.from(context).inflate(R.layout.item_msg_share_image, null);
        ViewHolder holder = new ViewHolder(view);
        view.setTag(holder);
        return view;
    }

    static class ViewHolder {
        @BindView(io.rong.sight.R.id.image)
        ImageView image;
        @BindView(R.id.appLogo)
        ImageView logo;
        @BindView(R.id.appName)
        TextView name;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
