/*
 * Lets the user enter an amount and a remark for a red packet to one user, then pays for it by
 * balance with a six-digit password, by Alipay, or by WeChat. The amount field's input filter and
 * text watcher keep the value in cents in mMoney and enable sending only from 0.01 to 200 yuan.
 * Tapping send opens a pay dialog whose views are reached through ViewHolder. A full password or a
 * third-party choice calls sendSingleRedPacket, which posts the request. Balance payments finish
 * at once with the red packet id and remark as the result, while Alipay and WeChat hand the
 * returned charge to the base class and finish in onPayResult.
 */
package cn.cy.ychat.android.activity.conversion.redpacket;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cy.ychat.android.activity.BasePayActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.common.FormatString;
import cn.cy.ychat.android.pojo.RequestPay;
import cn.cy.ychat.android.pojo.ResultBase;
import cn.cy.ychat.android.pojo.ResultPay;
import cn.cy.ychat.android.util.FileUtils;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.cy.ychat.android.view.CustomDialog;
import cn.liaoxin.app.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jungly.gridpasswordview.GridPasswordView;

import okhttp3.Call;

/**
 * 发单个红包页面
 */

public class SendSingleRedPacketActivity extends BasePayActivity {

    /**
     * Keys of the extras put on the result intent once the red packet is paid.
     */
    public static final String RP_ID = "rp_id";
    public static final String RP_REMARK = "rp_remark";
    public static final String RP_TYPE = "rp_type";
    /**
     * Key of the extra, read from the intent that started this screen, that names the receiving
     * user.
     */
    public static final String TO_USER_ID = "to_user_id";
    @BindView(R.id.edt_money)
    EditText edtMoney;
    @BindView(R.id.edt_remark)
    EditText edtRemark;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_alert)
    TextView tvAlert;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_send)
    TextView tvSend;

    /**
     * 红包金额
     */
    private long mMoney;
    /**
     * 红包备注
     */
    private String mStrRemark;
    /**
     * 红包id
     */
    private String mRedPacketId;

    /**
     * 用于复用的支付弹窗的控件
     */
    private ViewHolder mViewHolder;
    /**
     * Loading dialog created in init, shown while a send request is in flight and dismissed in the
     * request's onFinish.
     */
    private MaterialDialog mDlgSubmiting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_red_packet);
        // Binding must follow setContentView so the views exist, and must come before init, which
        // uses edtMoney, tvMoney and tvSend.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mDlgSubmiting = CustomDialog.loading(this, "提交中...");
        //限制能够输入的金额格式
        edtMoney.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                // A second point is dropped. A point typed into an empty field becomes "0.", so
                // the text starts with a digit.
                if (source.equals(".") && dest.toString().contains(".")) {
                    return "";
                }
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
                // substring(index) includes the point, so length 3 means two digits already follow
                // it, as in "12.34". From then on every insertion is refused wherever the cursor
                // is, but a deletion still deletes, because its source is empty anyway.
                if (dest.toString().contains(".")) {
                    int index = dest.toString().indexOf(".");
                    int mlength = dest.toString().substring(index).length();
                    if (mlength == 3) {
                        return "";
                    }
                }
                // Input is refused once the existing text is longer than 8 characters, so typed
                // text tops out at 9 characters. Returning null keeps the input as typed.
                if (dest.toString().length() > 8) {
                    return "";
                }
                return null;
            }
        }});

        edtMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone point cannot be parsed by Double.valueOf, so the watcher returns and
                // leaves mMoney and the display unchanged.
                if (".".equals(s.toString().trim())) {
                    return;
                }
                // The text is in yuan with at most two decimals and is turned into whole cents by
                // scaling and rounding; for example, "12.34" becomes mMoney 1234, and rounding
                // absorbs any floating error in the product.
                if (s.length() > 0 && Double.valueOf(s.toString()) >= 0.01) {
                    mMoney = Math.round(Double.valueOf(s.toString()) * 100);
                    tvMoney.setText(FormatString.formatMoney(mMoney));
                    // 20000 cents is 200 yuan: "200" gives 20000 and stays sendable, while
                    // "200.01" gives 20001, which shows the alert and disables send.
                    if (mMoney > 20000) {
                        //若单金额超过200元，发送按钮设为不可点击
                        tvAlert.setVisibility(View.VISIBLE);
                        tvSend.setEnabled(false);
                        tvAlert.setText("单个红包金额不可超过200元");
                    } else {
                        tvAlert.setVisibility(View.INVISIBLE);
                        tvSend.setEnabled(true);
                    }
                } else {
                    // Below 0.01 (empty, "0." or "0.00"), the display resets and send is disabled,
                    // but mMoney keeps its last value.
                    tvMoney.setText("0.00");
                    tvSend.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.tv_cancel, R.id.tv_send})
    public void onViewClicked(View view) {
        // Both buttons share this handler and are told apart by view id.
        switch (view.getId()) {
            case R.id.tv_cancel: //取消
                finish();
                break;
            case R.id.tv_send: //点击发送按钮，显示支付方式弹窗
                showPayDialog();
                break;
        }
    }

    /**
     * 支付方式弹窗
     */
    private void showPayDialog() {

        // A new dialog and ViewHolder are built on each send tap, replacing mViewHolder, so the
        // listeners below act on the dialog now shown.
        MaterialDialog.Builder builder = CustomDialog.defaultSet(new MaterialDialog.Builder(this));
        View dialogView = getLayoutInflater().inflate(R.layout.view_select_pay_type, null, false);
        builder.customView(dialogView, true);
        // With autoDismiss off, taps inside the custom view do not close the dialog; ivClose below
        // dismisses it explicitly.
        builder.autoDismiss(false);

        final MaterialDialog dialog = builder.build();
        mViewHolder = new ViewHolder(dialogView);

        mViewHolder.ivClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //选择支付方式
        mViewHolder.flytPayType.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // llytPay and llytPayType swap visibility so only one of them shows; flytBalance
                // and ivBack switch back the other way.
                mViewHolder.llytPay.setVisibility(View.GONE);
                mViewHolder.llytPayType.setVisibility(View.VISIBLE);
            }
        });

        // Shows the same cent amount as the main screen, formatted the same way.
        mViewHolder.tvMoney.setText(FormatString.formatMoney(mMoney));
        mViewHolder.flytBalance.setOnClickListener(new View.OnClickListener() { //余额支付

            @Override
            public void onClick(View v) {
                mViewHolder.llytPay.setVisibility(View.VISIBLE);
                mViewHolder.llytPayType.setVisibility(View.GONE);
            }
        });

        mViewHolder.flytAlipay.setOnClickListener(new View.OnClickListener() { //支付宝支付

            @Override
            public void onClick(View v) {
                // Alipay and WeChat submit at once with pay types 1 and 2, with no password.
                sendSingleRedPacket(1);
            }
        });

        mViewHolder.flytWx.setOnClickListener(new View.OnClickListener() { //微信支付

            @Override
            public void onClick(View v) {
                sendSingleRedPacket(2);
            }
        });

        mViewHolder.ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mViewHolder.llytPay.setVisibility(View.VISIBLE);
                mViewHolder.llytPayType.setVisibility(View.GONE);
            }
        });


        mViewHolder.ps.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

            @Override
            public void onTextChanged(String psw) {
                // Reaching six digits submits a balance payment (pay type 0). The grid is cleared
                // in the request's onFinish, so a retry means entering all six digits again.
                if (psw.length() == 6) {
                    sendSingleRedPacket(0);
                }
            }

            @Override
            public void onInputFinish(String psw) {
            }
        });

        dialog.show();

        //延时点击密码框，弹出密码输入
        tvSend.postDelayed(new Runnable() {

            @Override
            public void run() {
                mViewHolder.ps.callOnClick();
            }
        }, 100);
    }

    private void sendSingleRedPacket(final int payType) {
        mDlgSubmiting.show();
        RequestPay requestPay = new RequestPay(this);
        // A blank remark is sent as the field's hint text. The value is kept in a field because
        // the result intent needs it later, including from onPayResult.
        mStrRemark = edtRemark.getText().toString().trim().isEmpty() ? edtRemark.getHint().toString() : edtRemark.getText().toString().trim();
        requestPay.setRemark(mStrRemark);
        // mMoney is in cents, as computed by the amount watcher.
        requestPay.setMoney(mMoney);
        requestPay.setToUserId(getIntent().getStringExtra(TO_USER_ID));
        requestPay.setPayType(payType);
        // Only balance payments carry a password, and it is passed through FileUtils.MD5 before
        // sending.
        if (payType == 0) {
            requestPay.setPayPassword(FileUtils.MD5(mViewHolder.ps.getPassWord()));
        }
        HttpUtils.postJson(Consts.SEND_SINGLE_RP_PATH, requestPay, new HttpUtils.ResultCallback<ResultPay>() {

            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onFinish() {
                // 不论支付完成与否，都需要隐藏Dialog
                mDlgSubmiting.dismiss();
                // Clearing the grid here lets the next full six-digit entry trigger a new
                // submission.
                mViewHolder.ps.clearPassword();
            }

            @Override
            public void onResponse(Call call, ResultPay result) {

                if (result.isSuccessful()) {
                    // The id is stored because Alipay and WeChat payments report back later
                    // through onPayResult, which puts it on the result.
                    mRedPacketId = result.getData().getRedEnvelopeId();
                    switch (payType) {
                        case 0: //余额支付
                            Intent intent = new Intent();
                            intent.putExtra(RP_ID, mRedPacketId);
                            intent.putExtra(RP_REMARK, mStrRemark);
                            intent.putExtra(RP_TYPE, 1); //个人红包
                            setResult(RESULT_OK, intent);
                            finish();
                            break;
                        case 1: //支付宝支付
                            // The charge from the response goes to the base class's payment flow;
                            // this screen stays open until onPayResult reports the outcome.
                            onAlipay(result.getData().getCharge());
                            break;
                        case 2: //微信支付
                            onWeChat(result.getData().getCharge());
                            break;
                        default:
                            break;
                    }
                } else if (result.getIsSuccessful() == 3) {
                    //支付密码错误
                    ToastUtils.showShort(getApplicationContext(), result.getError());
                } else {
                    // Other failures go to the shared error handler.
                    ResultBase.handleError(mActivity, result);
                }
            }
        });
    }

    @Override
    protected void onPayResult(PayModeType mode, PayResultType resultType, String result) {
        // Only SUCCESS finishes the screen, returning the same extras as the balance path: RP_ID,
        // RP_REMARK and RP_TYPE 1. FAIL and CANCEL just show a toast and keep the screen open.
        switch (resultType) {
            case SUCCESS: //支付成功
                Intent intent = new Intent();
                intent.putExtra(RP_ID, mRedPacketId);
                intent.putExtra(RP_REMARK, mStrRemark);
                intent.putExtra(RP_TYPE, 1); //个人红包
                setResult(RESULT_OK, intent);
                finish();
                break;
            case FAIL: //支付失败
                ToastUtils.showShort(this, "付款失败");
                break;
            case CANCEL: //支付取消
                ToastUtils.showShort(this, "付款取消");
                break;
        }
    }

    /**
     * Holds the pay dialog's views. A new instance is made for each dialog shown.
     */
    static class ViewHolder {
        @BindView(R.id.ps)
        GridPasswordView ps;
        @BindView(R.id.flyt_balance)
        FrameLayout flytBalance;
        @BindView(R.id.flyt_alipay)
        FrameLayout flytAlipay;
        @BindView(R.id.flyt_wx)
        FrameLayout flytWx;
        @BindView(R.id.llyt_pay)
        LinearLayout llytPay;
        @BindView(R.id.iv_back)
        ImageView ivBack;
        @BindView(R.id.iv_close)
        ImageView ivClose;
        @BindView(R.id.tv_money)
        TextView tvMoney;
        @BindView(R.id.flyt_pay_type)
        FrameLayout flytPayType;
        @BindView(R.id.tv_pay_type)
        TextView tvPayType;
        @BindView(R.id.iv_pay_type)
        ImageView ivPayType;
        @BindView(R.id.llyt_pay_type)
        LinearLayout llytPayType;
        @BindView(R.id.tv_title)
        TextView tvTitle;

        /**
         * Binding against view limits lookups to the dialog's layout, so tv_title and tv_money
         * here do not clash with the activity's views of the same ids.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
