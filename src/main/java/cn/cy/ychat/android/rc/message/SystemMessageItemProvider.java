/*
 * Renders SystemMessage content as centered items with no portrait, showing a title and body text.
 * When a message has subType "1" and its JSON extra parses with type 2, bindView records the
 * message id and calls updateTransferMessage. That method fetches TransferMessage records from the
 * private conversation with the other party, marks the matching transfer as state "2" and saves it
 * through CommonOperation. mHasDealIdList is instance state, so each message id triggers that
 * update once per provider. Clicking a message whose type is "1" opens TradingRecordActivity, and
 * a long press offers a single delete option.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cy.ychat.android.activity.account.wallet.TradingRecordActivity;
import cn.cy.ychat.android.rc.CommonOperation;
import cn.cy.ychat.android.util.JsonUtils;
import cn.liaoxin.app.R;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

@ProviderTag(messageContent = SystemMessage.class, showPortrait = false, centerInHorizontal = true, showSummaryWithName = false)
public class SystemMessageItemProvider extends IContainerItemProvider.MessageProvider<SystemMessage> {

    /**
     * Holds the message ids bindView has already handled. Entries are only ever added, so the list
     * keeps growing while this provider lives.
     */
    private List<Integer> mHasDealIdList = new ArrayList<>();

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // The view is inflated with a null parent. The holder is stored as the tag so bindView can
        // recover it for reused rows.
        View view = LayoutInflater.from(context).inflate(R.layout.item_msg_system, null);
        ViewHolder mViewHolder = new ViewHolder(view);
        view.setTag(mViewHolder);
        return view;
    }

    @Override
    public void bindView(View v, int position, SystemMessage content, UIMessage message) {
        ViewHolder mViewHolder = (ViewHolder) v.getTag();
        mViewHolder.tvTitle.setText(content.getTitle());
        mViewHolder.tvContent.setText(content.getContent());
        // Only subType "1" carries transfer data in extra; other system messages just show their
        // title and content.
        if ("1".equals(content.getSubType())) {
            TransferExtra extra = JsonUtils.parseJson(TransferExtra.class, content.getExtra());
            int id = message.getMessage().getMessageId();

            // The id check limits the history lookup to one per message when a row is bound again.
            // The id is stored before the asynchronous call and onError does nothing, so a failed
            // lookup is not retried.
            if (extra != null && extra.getType() == 2 && !mHasDealIdList.contains(id)) {
                // 对方确认收钱 需要设置一下发的钱的状态
                mHasDealIdList.add(id);
                updateTransferMessage(id, extra);
            }
        }
    }

    @Override
    public Spannable getContentSummary(SystemMessage systemMessage) {
        return new SpannableString(systemMessage.getContent());
    }

    @Override
    public void onItemClick(View view, int i, SystemMessage systemMessage, UIMessage uiMessage) {
        // The isEmpty check means a missing type does nothing instead of reaching Integer.valueOf.
        if (!TextUtils.isEmpty(systemMessage.getType()) && Integer.valueOf(systemMessage
                .getType()) == 1) {
            // 验证信息跳转到交易记录
            view.getContext().startActivity(new Intent(view.getContext(), TradingRecordActivity.class));
        }
    }

    static class ViewHolder {

        @BindView(io.rong.imkit.R.id.tv_title)
        TextView tvTitle;
        @BindView(io.rong.imkit.R.id.tv_content)
        TextView tvContent;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Resolves the other party: if the current user is the recipient, the sender's id is used,
     * otherwise the recipient's. For example, current "A", to "A" and from "B" gives "B". It then
     * requests up to 10 TransferMessage records of that private conversation, anchored at msgid.
     */
    private void updateTransferMessage(final int msgid, final TransferExtra extra) {
        String targetId = RongIM.getInstance().getCurrentUserId().equals(extra.getTransferToUserId()) ? extra
                .getTransferFromUserId() : extra.getTransferToUserId();
        RongIM.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE,
                targetId, TransferMessage.getObjectName(), msgid, 10, new RongIMClient
                        .ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (messages == null) {
                    return;
                }
                for (Message message : messages) {
                    // The cast holds because the query is filtered by TransferMessage's object
                    // name.
                    TransferMessage mMessage = (TransferMessage) message.getContent();
                    // Marks the matching transfer as "2" (received) and persists it; messages
                    // already at "2" are skipped so no redundant update is written.
                    if (mMessage.getTransferId().equals(extra.getTradingId()) && !mMessage
                            .getTransferType().equals("2")) {
                        mMessage.setTransferType("2");
                        CommonOperation.getInstance().updateMessage(message);
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }
        });
    }

    @Override
    public void onItemLongClick(View view, int position, final SystemMessage content, final UIMessage message) {
        // The dialog has one entry, so any selection deletes this message by id, with no result
        // callback.
        String[] items = new String[]{view.getContext().getResources().getString(io.rong.sight.R.string
                .rc_dialog_item_message_delete)};
        OptionsPopupDialog.newInstance(view.getContext(), items).setOptionsPopupDialogListener(new
                OptionsPopupDialog.OnOptionsItemClickedListener() {
                    @Override
                    public void onOptionsItemClicked(int which) {
                        RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
                    }
                }).show();
    }

    /**
     * JsonUtils fills these fields from the system message's extra JSON. Type 2 triggers the
     * received update, and tradingId is matched against TransferMessage.transferId.
     */
    public static class TransferExtra {
        private int type;
        private String tradingId;
        private String transferToUserId;
        private String transferFromUserId;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTradingId() {
            return tradingId;
        }

        public void setTradingId(String tradingId) {
            this.tradingId = tradingId;
        }

        public String getTransferToUserId() {
            return transferToUserId;
        }

        public void setTransferToUserId(String transferToUserId) {
            this.transferToUserId = transferToUserId;
        }

        public String getTransferFromUserId() {
            return transferFromUserId;
        }

        public void setTransferFromUserId(String transferFromUserId) {
            this.transferFromUserId = transferFromUserId;
        }
    }
}
