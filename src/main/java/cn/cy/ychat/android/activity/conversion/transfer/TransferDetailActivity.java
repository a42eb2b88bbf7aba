/*
 * Shows the details of a money transfer passed in through the launching intent and lets the user
 * act on it. init reads the transfer record and the chat transfer message from the intent extras.
 * setView then fills in the title, amount, note and times according to the record's status and
 * whether the current user is the sender. The recipient of a pending transfer can confirm it: sure
 * posts the trading id to the server, and on success sendSureMsg posts a confirmation into the
 * private chat before the returned record is rendered again. The resend action sends the stored
 * transfer message again and closes the screen once it goes out.
 */
package cn.cy.ychat.android.activity.conversion.transfer;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cy.ychat.android.activity.BaseActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.common.FormatString;
import cn.cy.ychat.android.pojo.RequestPay;
import cn.cy.ychat.android.pojo.ResultBase;
import cn.cy.ychat.android.pojo.ResultTransferCover;
import cn.cy.ychat.android.rc.message.TransferMessage;
import cn.cy.ychat.android.util.DateUtils;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.cy.ychat.android.view.CustomDialog;
import cn.liaoxin.app.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import okhttp3.Call;

public class TransferDetailActivity extends BaseActivity {

    /**
     * Intent extra keys. TRANSFER_INFO holds a serializable ResultTransferCover.Data, MESSAGE_INFO
     * a parcelable TransferMessage, and TO_USER_ID the recipient id used for outgoing chat
     * messages.
     */
    public static final String TRANSFER_INFO = "transfer_info";
    public static final String MESSAGE_INFO = "message_info";
    public static final String TO_USER_ID = "to_user_id";
    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_transfer_title)
    TextView tvTransferTitle;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.tv_msg_send)
    TextView tvMsgSend;
    @BindView(R.id.tv_time1)
    TextView tvTime1;
    @BindView(R.id.tv_time2)
    TextView tvTime2;
    @BindView(R.id.llyt_msg)
    LinearLayout llytMsg;
    @BindView(R.id.tv_sure)
    TextView tvSure;

    /**
     * This is replaced by the server's copy after a successful confirmation, so the next setView
     * renders the updated status.
     */
    private ResultTransferCover.Data mTransferInfo;
    /**
     * Both resend and confirmation use this same object, and sendSureMsg changes its transfer type
     * in place.
     */
    private TransferMessage mTransferMessage;
    private MaterialDialog mDlgLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_detail);
        ButterKnife.bind(this);
        init();
    }

    /**
     * The loading dialog is built up front so sure can show it at once. setView runs last because
     * it reads both extras, and it dereferences mTransferInfo with no null check, so the intent
     * must carry TRANSFER_INFO.
     */
    private void init() {
        mDlgLoading = CustomDialog.loading(this, "提交中...");
        mTransferInfo = (ResultTransferCover.Data) getIntent().getSerializableExtra(TRANSFER_INFO);
        mTransferMessage = getIntent().getParcelableExtra(MESSAGE_INFO);
        setView();
    }

    private void setView() {
        String currentUserId = RongIM.getInstance().getCurrentUserId();
        String transferToNickName;
        // The note name wins when one is set. For example, with an empty note name and a nickname
        // present, the nickname goes into the sender's title.
        if (TextUtils.isEmpty(mTransferInfo.getTransferToNoteName())) {
            transferToNickName = mTransferInfo.getTransferToNickName();
        } else {
            transferToNickName = mTransferInfo.getTransferToNoteName();
        }
        // These defaults are reset on every call, so a re-render after confirming starts with the
        // message row shown and the confirm button hidden.
        llytMsg.setVisibility(View.VISIBLE);
        tvSure.setVisibility(View.GONE);
        // Status 1 depends on role: the sender, whose id matches the transfer user id, sees a
        // waiting title with the recipient's name. Anyone else gets the confirm button and loses
        // the message row. Status 2 swaps the icon and hides resend. Statuses 0 and 99 only show a
        // toast, and other values keep the defaults.
        switch (mTransferInfo.getStatus()) {
            case 0:
                ToastUtils.showShort(mActivity, "转账未付款");
                break;
            case 1:
                if (currentUserId.equals(mTransferInfo.getTransferUserId())) {
                    tvTransferTitle.setText("待" + transferToNickName + "确认收款");
                    tvMsg.setText("一天内朋友未确认，将退还给你。");
                } else {
                    llytMsg.setVisibility(View.GONE);
                    tvTransferTitle.setText("待确认收款");
                    tvSure.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                ivIcon.setImageResource(R.mipmap.ysk_icon);
                tvMsgSend.setVisibility(View.GONE);
                if (currentUserId.equals(mTransferInfo.getTransferUserId())) {
                    tvTransferTitle.setText(transferToNickName + "已收钱");
                    tvMsg.setText("已存入对方零钱中");
                } else {
                    tvTransferTitle.setText("你已收钱");
                    tvMsg.setText("已存入你的零钱中");
                }
                break;
            case 99:
                ToastUtils.showShort(mActivity, "转账已退回");
                break;
        }
        // The amount and the transfer time are filled in for every status; DateUtils receives the
        // time as a long with the given pattern.
        tvMoney.setText("¥ " + FormatString.formatMoney(mTransferInfo.getMoney()));
        tvTime1.setText("转账时间：" + DateUtils.getStrTime(Long.valueOf(mTransferInfo.getCreateTime()), "yyyy-MM-dd HH:mm:ss"));
        // A sure time of zero means there is no receipt time, so tvTime2 keeps the visibility it
        // has in the layout.
        if (mTransferInfo.getSureTime() != 0) {
            tvTime2.setVisibility(View.VISIBLE);
            tvTime2.setText("收钱时间：" + DateUtils.getStrTime(Long.valueOf(mTransferInfo.getSureTime()), "yyyy-MM-dd HH:mm:ss"));
        }
    }

    @OnClick({R.id.llyt_back, R.id.tv_msg_send, R.id.tv_sure})
    public void onViewClicked(View view) {
        // These ids are the same three the generated binder attached listeners to.
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            case R.id.tv_msg_send:
                CustomDialog.alert(this, "是否要重发转账消息？", "重发", "取消", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // This runs only from the dialog's positive button and targets the
                        // TO_USER_ID recipient in a private conversation. Only a successful send
                        // closes the screen; the attach and error callbacks do nothing.
                        Message msg = Message.obtain(getIntent().getStringExtra(TO_USER_ID), Conversation.ConversationType.PRIVATE, mTransferMessage);
                        RongIM.getInstance().sendMessage(msg, "[燎信转账]", null, new IRongCallback.ISendMessageCallback() {
                            @Override
                            public void onAttached(Message message) {
                            }

                            @Override
                            public void onSuccess(Message message) {
                                finish();
                            }

                            @Override
                            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                            }
                        });
                    }
                }).show();
                break;
            case R.id.tv_sure:
                sure();
                break;
        }
    }

    private void sure() {
        // The loading dialog stays up until onFinish dismisses it.
        mDlgLoading.show();
        RequestPay requestPay = new RequestPay(this);
        requestPay.setTradingId(mTransferInfo.getTradingId());
        HttpUtils.postJson(Consts.SURE_TRANSFER_TO_USER_PATH, requestPay, new HttpUtils.ResultCallback<ResultTransferCover>() {
            @Override
            public void onError(Call call, Exception error) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultTransferCover response) {
                // The confirmation chat message goes out before the record is replaced. The
                // returned data is then rendered, and setView's reset hides the confirm button
                // unless the status is still 1.
                if (response.isSuccessful()) {
                    sendSureMsg();
                    mTransferInfo = response.getData();
                    setView();
                } else {
                    ResultBase.handleError(mActivity, response);
                }
            }

            @Override
            public void onFinish() {
                mDlgLoading.dismiss();
            }
        });
    }

    private void sendSureMsg() {
        // Type "2" is set on the shared message before it is wrapped, so the chat receives the
        // confirmation variant. All send results are ignored.
        mTransferMessage.setTransferType("2");
        Message msg = Message.obtain(getIntent().getStringExtra(TO_USER_ID), Conversation.ConversationType.PRIVATE, mTransferMessage);
        RongIM.getInstance().sendMessage(msg, "[燎信转账]确认收钱", null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            }
        });
    }
}
