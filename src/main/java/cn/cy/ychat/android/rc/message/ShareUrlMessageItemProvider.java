/*
 * Shows ShareUrlMessage items in the Rong IM conversation list as a link card and opens the link
 * when one is tapped. newView inflates item_msg_share_url and tags the view with a ViewHolder
 * whose fields ButterKnife fills. bindView reads that holder back and picks a right or left bubble
 * by message direction. It fills title, description and app name, using placeholders for empty
 * values, and loads the icon and app logo with Glide. onItemClick starts WebViewActivity with the
 * message's url, and getContentSummary returns fixed summary text.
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

import cn.cy.ychat.android.activity.WebViewActivity;
import cn.cy.ychat.android.view.MessageItemFrameLayout;

import com.bumptech.glide.Glide;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * 分享消息
 */
@ProviderTag(messageContent = ShareUrlMessage.class, showReadState = true)
public class ShareUrlMessageItemProvider extends IContainerItemProvider.MessageProvider<ShareUrlMessage> {

    @Override
    public void bindView(View view, int i, ShareUrlMessage shareUrlMessage, UIMessage uiMessage) {
        // The holder comes from the tag that newView set, so the view must have been created by
        // newView.
        ViewHolder holder = (ViewHolder) view.getTag();
        // Outgoing messages get the right-hand bubble and any other direction gets the left. Both
        // branches set the background, so a reused item view never keeps the bubble from a message
        // on the other side.
        if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.flytBg.setBackgroundResource(io.rong.sight.R.drawable.rc_ic_bubble_right_file);
        } else {
            holder.flytBg.setBackgroundResource(io.rong.sight.R.drawable.rc_ic_bubble_left_file);
        }
        // Null or empty values fall back to "[分享]" for the title and description and "[应用]" for
        // the app name. For example, a message decoded with no title or desc shows "[分享]" in both
        // fields.
        holder.shareTitle.setText(TextUtils.isEmpty(shareUrlMessage.getTitle()) ? "[分享]" : shareUrlMessage.getTitle());
        holder.shareContent.setText(TextUtils.isEmpty(shareUrlMessage.getDesc()) ? "[分享]" : shareUrlMessage.getDesc());
        holder.appName.setText(TextUtils.isEmpty(shareUrlMessage.getAppName()) ? "[应用]" : shareUrlMessage.getAppName());
        // Loads start on every bind, so a reused view gets this message's images; the icon is
        // center-cropped and the logo is not.
        Glide.with(view.getContext())
                .load(shareUrlMessage.getIcon())
                .centerCrop()
                .into(holder.shareIcon);
        Glide.with(view.getContext())
                .load(shareUrlMessage.getAppLogo())
                .into(holder.appLogo);
    }

    @Override
    public Spannable getContentSummary(ShareUrlMessage shareUrlMessage) {
        return new SpannableString("[分享消息]");
    }

    @Override
    public void onItemClick(View view, int i, ShareUrlMessage shareUrlMessage, UIMessage uiMessage) {
        // The title extra is fixed text, not the message's title. A message with no url passes a
        // null url extra.
        Intent intent = new Intent(view.getContext(), WebViewActivity.class);
        intent.putExtra("title", "分享消息");
        intent.putExtra("url", shareUrlMessage.getUrl());
        view.getContext().startActivity(intent);
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // With a null parent, the layout_ attributes on the layout's root are not resolved against
        // viewGroup.
        View view = LayoutInflater.from(context).inflate(cn.liaoxin.app.R.layout.item_msg_share_url, null);
        ViewHolder holder = new ViewHolder(view);
        view.setTag(holder);
        return view;
    }

    /**
     * Fields stay package-private and keep these ids because the matching ViewBinder assigns each
     * field directly after looking up its id.
     */
    static class ViewHolder {
        @BindView(cn.liaoxin.app.R.id.flyt_bg)
        MessageItemFrameLayout flytBg;
        @BindView(io.rong.imlib.R.id.title)
        TextView shareTitle;
        @BindView(io.rong.imkit.R.id.icon)
        ImageView shareIcon;
        @BindView(cn.liaoxin.app.R.id.content)
        TextView shareContent;
        @BindView(cn.liaoxin.app.R.id.appLogo)
        ImageView appLogo;
        @BindView(cn.liaoxin.app.R.id.appName)
        TextView appName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
