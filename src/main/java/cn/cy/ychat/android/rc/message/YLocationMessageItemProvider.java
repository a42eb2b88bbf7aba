/*
 * Renders location messages in the conversation list and opens a map screen when one is tapped.
 * newView inflates the item layout and stores a ViewHolder as the view's tag. bindView reads that
 * holder back, picks the bubble background from the message direction, and fills in the name,
 * address and map image. onItemClick parses the stored coordinates and passes them, with the name
 * and address, to LocationActivity. The list summary is a fixed text.
 */
package cn.cy.ychat.android.rc.message;

import android.app.Activity;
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

import cn.cy.ychat.android.activity.conversion.LocationActivity;
import cn.cy.ychat.android.util.BitmapUtils;
import cn.cy.ychat.android.view.MessageItemFrameLayout;
import cn.liaoxin.app.R;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * @Description 定位消息展示Provider
 */
@ProviderTag(messageContent = YLocationMessage.class, showReadState = true)
public class YLocationMessageItemProvider extends IContainerItemProvider.MessageProvider<YLocationMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_msg_loaction, null);
        ViewHolder holder = new ViewHolder(view);
        // The tag lets bindView reach the bound views without looking them up again.
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int i, YLocationMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // Sent messages get the right-hand bubble; every other direction gets the left-hand one.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.flytBg.setBackgroundResource(io.rong.sight.R.drawable.rc_ic_bubble_right_file);
        } else {
            holder.flytBg.setBackgroundResource(io.rong.sight.R.drawable.rc_ic_bubble_left_file);
        }
        // A null or empty name shows a fixed placeholder label instead.
        holder.tvName.setText(TextUtils.isEmpty(content.getName()) ? "[位置]" : content.getName());
        holder.tvAddress.setText(content.getAddress());
        // The view's context must be an Activity for this cast to succeed.
        BitmapUtils.displayNetworkImg((Activity) view.getContext(), content.getImgUri(), holder.ivMap);
    }

    @Override
    public Spannable getContentSummary(YLocationMessage data) {
        return new SpannableString("[位置消息]");
    }

    @Override
    public void onItemClick(View view, int i, YLocationMessage content, UIMessage message) {
        // Without both coordinates, the tap does nothing.
        if (TextUtils.isEmpty(content.getLat()) || TextUtils.isEmpty(content.getLng())) {
            return;
        }
        double lat;
        double lng;
        // Text such as "30.5" parses to 30.5; non-numeric text returns silently and opens nothing.
        try {
            lat = Double.valueOf(content.getLat());
            lng = Double.valueOf(content.getLng());
        } catch (NumberFormatException e) {
            return;
        }
        Intent intent = new Intent(view.getContext(), LocationActivity.class);
        intent.putExtra("address_item", new LocationActivity.AddressItem(lat, lng, content.getName(), content.getAddress(), false));
        view.getContext().startActivity(intent);
    }


    /**
     * Fields are filled by the generated ViewBinder when ButterKnife.bind runs in the constructor.
     */
    static class ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_address)
        TextView tvAddress;
        @BindView(R.id.iv_map)
        ImageView ivMap;
        @BindView(R.id.flyt_bg)
        MessageItemFrameLayout flytBg;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
