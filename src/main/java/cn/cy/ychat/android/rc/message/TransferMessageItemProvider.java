/*
 * Renders TransferMessage content as a chat bubble and keeps related transfer records in step.
 * bindView picks the background and text padding by direction and by whether transferType is "1".
 * It then chooses the caption from direction, state and whether the current user is the sender,
 * with state "3" overriding. For states "2" and "3" it fetches up to 10 TransferMessage records of
 * the same conversation anchored at this message and copies the state onto records with the same
 * transferId. mHasDealIdList limits that to once per message id per provider, getContentSummary
 * builds the list text, and a long press offers deletion.
 */
package cn.cy.ychat.android.rc.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cy.ychat.android.rc.CommonOperation;
import cn.cy.ychat.android.util.DensityUtils;
import cn.cy.ychat.android.util.SystemUtils;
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

@ProviderTag(messageContent = TransferMessage.class)
public class TransferMessageItemProvider extends IContainerItemProvider.MessageProvider<TransferMessage> {

    /**
     * Holds the ids whose state has already been propagated; entries are added and never removed.
     */
    private List<Integer> mHasDealIdList = new ArrayList<>();

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // The view is inflated without a parent, and the holder is kept as the view tag for
        // bindView to recover.
        View view = LayoutInflater.from(context).inflate(R.layout.item_msg_transfer, null);
        ViewHolder holder = new ViewHolder(view);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int i, final TransferMessage content, final UIMessage message) {
        ViewHolder mViewHolder = (ViewHolder) v.getTag();

        // Sent bubbles use the right-side images and received ones the left-side images. The
        // second image of each side marks any state other than "1".
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            if (content.getTransferType().equals("1")) {
                mViewHolder.rlytBg.setBackgroundResource(R.mipmap.right_zz_bg);
            } else {
                mViewHolder.rlytBg.setBackgroundResource(R.mipmap.right_zz_bg02);
            }
            // Left padding values differ by side: 13 and 55 for sent bubbles against 18 and 60 for
            // received ones, each passed through DensityUtils.dp2px with the view's context.
            mViewHolder.tvName.setPadding(DensityUtils.dp2px(v.getContext(), 13), 0, 0, 0);
            mViewHolder.tvMessage.setPadding(DensityUtils.dp2px(v.getContext(), 55), 0, 0, 0);
            mViewHolder.tvMoney.setPadding(DensityUtils.dp2px(v.getContext(), 55), 0, 0, 0);
        } else {
            if (content.getTransferType().equals("1")) {
                mViewHolder.rlytBg.setBackgroundResource(R.mipmap.left_zz_bg);
            } else {
                mViewHolder.rlytBg.setBackgroundResource(R.mipmap.left_zz_bg02);
            }
            mViewHolder.tvName.setPadding(DensityUtils.dp2px(v.getContext(), 18), 0, 0, 0);
            mViewHolder.tvMessage.setPadding(DensityUtils.dp2px(v.getContext(), 60), 0, 0, 0);
            mViewHolder.tvMoney.setPadding(DensityUtils.dp2px(v.getContext(), 60), 0, 0, 0);
        }

        mViewHolder.tvName.setText(SystemUtils.getAppName(v.getContext()) + "转账");
        mViewHolder.tvMoney.setText("¥" + content.getMoney());

        // In settled states the caption comes from comparing the current user with sendId, and the
        // mapping flips with direction. A sent bubble viewed by its sender and a received bubble
        // viewed by someone else both get the remark-based wording.
        String currentUserId = RongIM.getInstance().getCurrentUserId();
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {

            if (content.getTransferType().equals("1")) {
                // With no remark, the pending caption falls back to wording built from
                // receiveNickName; otherwise the remark is shown as is.
                String remark = TextUtils.isEmpty(content.getRemark()) ? "转账给" + content
                        .getReceiveNickName() : content.getRemark();
                mViewHolder.tvMessage.setText(remark);
            } else {
                if (currentUserId.equals(content.getSendId())) {
                    String remark = TextUtils.isEmpty(content.getRemark()) ? "已被领取" : "已被领取-" +
                            content
                                    .getRemark();
                    mViewHolder.tvMessage.setText(remark);
                } else {
                    mViewHolder.tvMessage.setText("已收钱");
                }
            }
        } else {
            if (content.getTransferType().equals("1")) {
                String remark = TextUtils.isEmpty(content.getRemark()) ? "转账给你" : content
                        .getRemark();
                mViewHolder.tvMessage.setText(remark);
            } else {
                if (currentUserId.equals(content.getSendId())) {
                    mViewHolder.tvMessage.setText("已收钱");
                } else {
                    String remark = TextUtils.isEmpty(content.getRemark()) ? "已被领取" : "已被领取-" +
                            content
                                    .getRemark();
                    mViewHolder.tvMessage.setText(remark);
                }
            }
        }

        // State "3" replaces whatever caption the branches above set, regardless of direction or
        // viewer.
        if (content.getTransferType().equals("3")) {
            mViewHolder.tvMessage.setText("已退回");
        }

        int id = message.getMessage().getMessageId();
        // Only settled states are propagated. The id is stored before the asynchronous call, so
        // rebinding does not query again, and a failed query, whose onError does nothing, is not
        // retried.
        if ((content.getTransferType().equals("2") || content.getTransferType().equals("3")) && !mHasDealIdList
                .contains(id)) {
            mHasDealIdList.add(id);

            RongIM.getInstance().getHistoryMessages(message.getConversationType(), message.getTargetId(),
                    TransferMessage.getObjectName(), message.getMessageId(), 10, new RongIMClient
                            .ResultCallback<List<Message>>() {
                        @Override
                        public void onSuccess(List<Message> messages) {
                            if (messages == null) {
                                return;
                            }
                            for (Message msg : messages) {
                                TransferMessage msgObj = (TransferMessage) msg.getContent();
                                // Example: this message has transferId "T1" and state "2". An
                                // earlier record with "T1" in state "1" is set to "2" and saved,
                                // while a record already at "2" is skipped, so repeated calls
                                // write nothing new.
                                if (msgObj.getTransferId().equals(content.getTransferId()) && !msgObj
                                        .getTransferType().equals(content.getTransferType())) {
                                    msgObj.setTransferType(content.getTransferType());
                                    CommonOperation.getInstance().updateMessage(msg);
                                }
                            }
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode e) {

                        }
                    });
        }
    }

    @Override
    public Spannable getContentSummary(TransferMessage transferMessage) {
        // Any state other than "1" shows the confirmed wording here; "3" shows the returned wording.
        String currentUserId = RongIM.getInstance().getCurrentUserId();
        String msg;
        // Unlike bindView, the sender side here is decided only by comparing the current user with
        // sendId, not by message direction.
        if (currentUserId.equals(transferMessage.getSendId())) {
            if (transferMessage.getTransferType().equals("1")) {
                msg = "[转账]" + "等待朋友收钱";
            } else {
                msg = "[转账]" + "朋友已确认收钱";
            }
        } else {
            if (transferMessage.getTransferType().equals("1")) {
                msg = "[转账]" + "请你确认收钱";
            } else {
                msg = "[转账]" + "你已确认收钱";
            }
        }

        if (transferMessage.getTransferType().equals("3")) {
            msg = "[转账]" + "已退回";
        }

        return new SpannableString(msg);
    }

    @Override
    public void onItemClick(View view, int i, TransferMessage transferMessage, UIMessage uiMessage) {

    }

    @Override
    public void onItemLongClick(View view, int position, final TransferMessage content, final UIMessage message) {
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
     * The binder class fills each field from the view passed in, which newView inflates from
     * item_msg_transfer, when the holder is constructed.
     */
    static class ViewHolder {

        @BindView(R.id.rlyt_bg)
        RelativeLayout rlytBg;
        @BindView(R.id.tv_message)
        TextView tvMessage;
        @BindView(R.id.tv_money)
        TextView tvMoney;
        @BindView(R.id.tv_name)
        TextView tvName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
