/*
 * Renders red-packet open notices in a conversation as centered rows. Each row shows a sentence
 * naming who opened whose packet. Tapping the link text either opens the packet detail screen
 * directly or first asks the server about the packet. When a notice says the packet is used up,
 * binding also finds the matching red-packet message in recent history and marks it as done. The
 * Context stored by newView is shared with click handling and HTTP calls, so rows must be created
 * by this provider before they are clicked.
 */
package cn.cy.ychat.android.rc.message;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cy.ychat.android.activity.conversion.redpacket.RedPacketDetailActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.pojo.ResultBase;
import cn.cy.ychat.android.pojo.ResultRedPacketCover;
import cn.cy.ychat.android.rc.CommonOperation;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.liaoxin.app.R;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The row is centered with no portrait, and the conversation-list summary is shown without the
 * sender-name prefix.
 */
@ProviderTag(messageContent = RedPackageOpenMessage.class, showSummaryWithName = false, showPortrait = false, centerInHorizontal = true)
public class RedPackageOpenItemProvider extends IContainerItemProvider.MessageProvider<RedPackageOpenMessage> {

    /**
     * Overwritten on every newView call, so it holds the Context of the most recently inflated
     * row.
     */
    private Context context;


    static class ViewHolder {
        @BindView(R.id.packet_message)
        TextView packetMessage;
        @BindView(R.id.red_package_tv)
        TextView redPackageTV;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    @Override
    public View newView(Context context, ViewGroup group) {
        this.context = context;
        // Inflating with a null parent means the layout root's layout params are not applied at
        // this point.
        View view = LayoutInflater.from(context).inflate(R.layout.item_msg_open_redp, null);
        ViewHolder holder_content = new ViewHolder(view);
        // bindView reads this holder back with getTag, so every view passed to bindView must come
        // from newView.
        view.setTag(holder_content);
        return view;
    }

    /**
     * Holds the ids of messages whose history lookup has already started. Entries are only ever
     * added, so each message id triggers the lookup at most once per provider instance.
     */
    private List<Integer> mHasDealIdList = new ArrayList<>();

    /**
     * @param v       条目视图.
     * @param content 消息具体内容.
     */
    @Override
    public void bindView(View v, final int position, final RedPackageOpenMessage content, final UIMessage message) {

        ViewHolder holder_content = (ViewHolder) v.getTag();

        final String message_content = createSummary(content);


        holder_content.packetMessage.setText(message_content);


        // Only this text view reacts to taps, because onItemClick for the whole row is empty.
        holder_content.redPackageTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageClick(content);
            }
        });

        int msgId = message.getMessage().getMessageId();
        if (content.getIsGetDone().equals("1") && !mHasDealIdList.contains(msgId)) {
            mHasDealIdList.add(msgId);
            // Asks for at most ten RedPackageMessage entries in this conversation that are older
            // than this notice, so a matching packet further back is not updated.
            RongIM.getInstance().getHistoryMessages(message.getConversationType(), message.getTargetId(), RedPackageMessage.getObjectName(), message.getMessageId(), 10, new RongIMClient.ResultCallback<List<Message>>() {

                @Override
                public void onSuccess(List<Message> messages) {
                    if (messages == null) {
                        return;
                    }

                    for (Message m : messages) {
                        // The object-name filter in the query is what makes every result carry
                        // RedPackageMessage content.
                        RedPackageMessage r_message = (RedPackageMessage) m.getContent();

                        // The packet's Bribery_ID is matched against the notice's packetId. Only
                        // entries still at "0" are changed and passed to updateMessage, so
                        // repeated lookups don't rewrite them.
                        if (r_message.getBribery_ID().equals(content.getPacketId()) && r_message.getIsGetDone().equals("0")) {

                            r_message.setIsGetDone("1");
                            CommonOperation.getInstance().updateMessage(m);
                        }

                    }

                }

                // The id is already in mHasDealIdList, so a failed lookup is not retried for this
                // message.
                @Override
                public void onError(RongIMClient.ErrorCode e) {

                }
            });
        }


    }

    /**
     * Picks one of four sentences by comparing the current user id with the sender and opener ids.
     * Example: current user "a", sendPacketId "a", openPacketId "b" and openNickName "Bee" give
     * "Bee领取了你的". If the current user were "c" and the sender nickname "Sam", the result is
     * "Bee领取了Sam的".
     */
    private String createSummary(RedPackageOpenMessage content) {

        String sendPacketId = content.getSendPacketId();
        String sendNickName = content.getSendNickName();
        String openPacketId = content.getOpenPacketId();
        String openNickName = content.getOpenNickName();

        String currentId = RongIM.getInstance().getCurrentUserId();

        String message_content;


        if (currentId.equals(sendPacketId)) { // 当前user 发包
            if (currentId.equals(openPacketId)) { // 当前user 领包 自己
                message_content = "你领取了自己的";

            } else {
                message_content = openNickName + "领取了你的";
            }
        } else { // 当前user 不是发包

            if (currentId.equals(openPacketId)) { // 当前user 领包
                message_content = "你领取了" + sendNickName + "的";

            } else {
                message_content = openNickName + "领取了" + sendNickName + "的";
            }

        }
        return message_content;
    }

    @Override
    public Spannable getContentSummary(RedPackageOpenMessage data) {
        // The conversation list shows the same sentence as the row itself.
        return new SpannableString(createSummary(data));

    }

    @Override
    public void onItemClick(View view, int position, RedPackageOpenMessage content, UIMessage message) {

    }


    @Override
    public void onItemLongClick(View view, int position, final RedPackageOpenMessage content, final UIMessage uiMessage) {

        String[] items;

        // The long-press menu has a single entry, so the listener below ignores which and always
        // deletes.
        items = new String[] {view.getContext().getResources().getString(io.rong.sight.R.string.rc_dialog_item_message_delete)};


        OptionsPopupDialog.newInstance(view.getContext(), items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                // The delete callback is null, so the result of the deletion is not reported.
                RongIM.getInstance().deleteMessages(new int[]{uiMessage.getMessageId()}, null);
            }
        }).show();

    }

    private void messageClick(final RedPackageOpenMessage content) {


        // The sender goes straight to the detail screen, while anyone else first fetches the
        // packet's cover data using its id.
        if (RongIM.getInstance().getCurrentUserId().equals(content.getSendPacketId())) { // 自己发的红包

            Intent intent = new Intent(context, RedPacketDetailActivity.class);
            intent.putExtra("rp_id", content.getPacketId());
            context.startActivity(intent);


        } else { // 别人发的红包


            HttpUtils.RequestParams requestParams = new HttpUtils.RequestParams("redEnvelopeId", content.getPacketId());

            HttpUtils.get(context, Consts.GET_RP_COVER_PATH, requestParams, new HttpUtils.ResultCallback<ResultRedPacketCover>() {
                @Override
                public void onError(Call call, Exception e) {
                    ToastUtils.showShort(context, "当前网络不佳");
                }

                @Override
                public void onResponse(Call call, ResultRedPacketCover response) {
                    if (response.isSuccessful()) {
                        ResultRedPacketCover.DataBean redPacketCoverDataBean = response.getData();

                        int status = redPacketCoverDataBean.getStatus();

                        // Status 0 opens the detail screen only when isGrab is 1, statuses 1 and 2
                        // always open it, and any other status does nothing.
                        switch (status) {
                            case 0:
                                int isGrab = redPacketCoverDataBean.getIsGrab();

                                if (isGrab == 1) {
                                    Intent intent = new Intent(context, RedPacketDetailActivity.class);
                                    intent.putExtra("rp_id", content.getPacketId());
                                    context.startActivity(intent);
                                }


                                break;
                            case 1:

                                Intent intent = new Intent(context, RedPacketDetailActivity.class);
                                intent.putExtra("rp_id", content.getPacketId());
                                context.startActivity(intent);

                                break;
                            case 2:

                                Intent intent_1 = new Intent(context, RedPacketDetailActivity.class);
                                intent_1.putExtra("rp_id", content.getPacketId());
                                context.startActivity(intent_1);

                                break;
                        }


                    } else {
                        ResultBase.handleError(context, response);
                    }

                }

                @Override
                public void onFinish() {

                }
            });
        }

    }
}
