package cn.cy.ychat.android.rc.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cy.ychat.android.pojo.Emoticon;
import cn.cy.ychat.android.util.JsonUtils;
import cn.liaoxin.app.R;

import com.bumptech.glide.Glide;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.util.Map;

/**
 * 表情消息: the picture of the emoticon tab's entry whose display name the message carries.
 */
@ProviderTag(messageContent = EmoticonMessage.class, showReadState = true)
public class EmoticonMessageItemProvider extends IContainerItemProvider.MessageProvider<EmoticonMessage> {

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // Inflated without a parent, so the layout_ attributes on the root of item_msg_emoticon
        // are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_msg_emoticon, null);
        ViewHolder holder = new ViewHolder(view);
        // bindView reads the holder back from the tag instead of looking views up again.
        view.setTag(holder);
        return view;
    }

    /**
     * Looks the name up in the tab's JSON resource and loads the mipmap its key names, as the tab
     * does; an unknown name finds no mipmap (0).
     */
    @Override
    public void bindView(View view, int i, EmoticonMessage emoticonMessage, UIMessage uiMessage) {
        ViewHolder holder = (ViewHolder) view.getTag();
        Context context = view.getContext();
        // The group's JSON is parsed again on every bind. Its entries map a key to a display name.
        Emoticon emoticon = JsonUtils.parseJson(Emoticon.class, context.getString(R.string.ychat_emoticon_group1));
        int resId = 0;
        // There is no break: if two entries share the name, the last one in the map's iteration
        // order wins.
        for (Map.Entry<String, String> en : emoticon.getEmoticon().entrySet()) {
            if (en.getValue().equals(emoticonMessage.getName())) {
                // getIdentifier returns 0 when no mipmap named emoticon_group1_<key> exists.
                resId = context.getResources().getIdentifier("emoticon_group1_" + en.getKey(), "mipmap", context.getPackageName());
            }
        }
        Glide.with(context).load(resId).into(holder.image);
    }

    /**
     * The name in brackets, as the push content the emoticon tab sends.
     */
    @Override
    public Spannable getContentSummary(EmoticonMessage emoticonMessage) {
        // A null name gives "[null]".
        return new SpannableString("[" + emoticonMessage.getName() + "]");
    }

    @Override
    public void onItemClick(View view, int i, EmoticonMessage emoticonMessage, UIMessage uiMessage) {

    }

    static class ViewHolder {
        @BindView(R.id.iv_img)
        ImageView image;

        ViewHolder(View view) {
            // Fills image through the ViewBinder; a missing iv_img throws here.
            ButterKnife.bind(this, view);
        }
    }
}
