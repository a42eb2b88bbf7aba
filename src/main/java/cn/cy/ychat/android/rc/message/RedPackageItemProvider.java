/*
 * Renders RedPackageMessage rows as red-packet bubbles and picks background, padding and status
 * text from the message direction and its isGetDone value. newView() inflates the row and keeps a
 * ViewHolder in the view tag for bindView() to reuse. getContentSummary() builds the
 * conversation-list preview from the packet's name and message. A long press offers only deletion.
 */
package cn.cy.ychat.android.rc.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cy.ychat.android.util.DensityUtils;
import cn.cy.ychat.android.util.SystemUtils;
import cn.liaoxin.app.R;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

@ProviderTag(
        messageContent = RedPackageMessage.class
)
public class RedPackageItemProvider extends IContainerItemProvider.MessageProvider<RedPackageMessage> {
    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_msg_redp, null);

        ViewHolder holder = new ViewHolder(view);
        view.setTag(holder);

        return view;
    }

    @Override
    public void bindView(final View view, int i, final RedPackageMessage redPackageMessage, final UIMessage uiMessage) {
        final ViewHolder holder = (ViewHolder) view.getTag();

        // Sent and received bubbles use mirrored right and left backgrounds, so the padding
        // differs too: 13 and 55 dp for sent rows, 18 and 60 dp for received ones.
        if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
            // "0" selects the unopened background and any other value the opened one. A null
            // getIsGetDone() selects the opened one.
            if ("0".equals(redPackageMessage.getIsGetDone())) {
                holder.rlytBg.setBackgroundResource(R.mipmap.right_redpaper_bg);
            } else {
                holder.rlytBg.setBackgroundResource(R.mipmap.right_redpaper_bg02);

            }
            holder.tvRedpName.setPadding(DensityUtils.dp2px(view.getContext(), 13f), 0, 0, 0);
            holder.tvMessage.setPadding(DensityUtils.dp2px(view.getContext(), 55f), 0, 0, 0);
            holder.tvContent.setPadding(DensityUtils.dp2px(view.getContext(), 55f), 0, 0, 0);
        } else {
            if ("0".equals(redPackageMessage.getIsGetDone())) {
                holder.rlytBg.setBackgroundResource(R.mipmap.left_redpaper_bg);
            } else {
                holder.rlytBg.setBackgroundResource(R.mipmap.left_redpaper_bg02);

            }
            holder.tvRedpName.setPadding(DensityUtils.dp2px(view.getContext(), 18f), 0, 0, 0);
            holder.tvMessage.setPadding(DensityUtils.dp2px(view.getContext(), 60f), 0, 0, 0);
            holder.tvContent.setPadding(DensityUtils.dp2px(view.getContext(), 60f), 0, 0, 0);
        }
        // The title is the app's display name followed by a fixed suffix.
        holder.tvRedpName.setText(SystemUtils.getAppName(view.getContext()) + "红包");
        holder.tvMessage.setText(redPackageMessage.getBribery_Message());
        // isGetDone values "1", "2" and "3" each get a fixed status text; any other value,
        // including null, falls through to the direction check.
        if ("1".equals(redPackageMessage.getIsGetDone())) {
            holder.tvContent.setText("红包已被领完");
        } else if ("2".equals(redPackageMessage.getIsGetDone())) {
            holder.tvContent.setText("红包已退回");
        } else if ("3".equals(redPackageMessage.getIsGetDone())) {
            holder.tvContent.setText("红包已领取");
        } else {
            // Only a sent packet whose Bribery_Type is "1" gets the alternative label; received
            // packets and other types get the default prompt.
            if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND
                    && redPackageMessage.getBribery_Type().equals("1")) {
                holder.tvContent.setText("查看红包");
            } else {
                holder.tvContent.setText("点击领取");
            }
        }
    }

    @Override
    public Spannable getContentSummary(RedPackageMessage redPackageMessage) {
        // With name "X" and message "Y" the summary reads "[X] Y"; a null part appears as "null".
        return new SpannableString("[" + redPackageMessage.getBribery_Name() + "] " + redPackageMessage.getBribery_Message());
    }

    @Override
    public void onItemClick(View view, int i, RedPackageMessage redPackageMessage, UIMessage uiMessage) {

    }

    @Override
    public void onItemLongClick(final View view, final int i, RedPackageMessage redPackageMessage, final UIMessage uiMessage) {
        String[] items = {view.getContext().getResources().getString(io.rong.sight.R.string.rc_dialog_item_message_delete)};
        OptionsPopupDialog.newInstance(view.getContext(), items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                // The popup has a single delete item, so any choice removes the message by its id.
                RongIM.getInstance().deleteMessages(new int[]{uiMessage.getMessageId()}, null);
            }
        }).show();
    }

    /**
     * ButterKnife fills these fields through the generated ViewBinder; rlytBg's background is
     * replaced on every bind, so recycled rows never keep a stale state.
     */
    static class ViewHolder {
        @BindView(R.id.tv_message)
        TextView tvMessage;
        @BindView(io.rong.imkit.R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_redp_name)
        TextView tvRedpName;
        @BindView(R.id.rlyt_bg)
        RelativeLayout rlytBg;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
