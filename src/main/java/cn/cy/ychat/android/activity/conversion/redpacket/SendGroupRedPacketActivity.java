/*
 * Screen for composing and paying for a group red packet. The amount, count, remark and type
 * entered here feed a server request. Text watchers on the amount and count fields keep mMoney
 * (cents), mRedPacketCount and mRedPacketType consistent, show a per-packet limit alert and enable
 * or disable the send view. Send opens a payment dialog: a six-digit password pays from balance,
 * while the other two choices post the request and hand the returned charge to the base class. The
 * new packet's id and remark go back to the caller through setResult.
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
import cn.cy.ychat.android.activity.account.wallet.BankCardListActivity;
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
 * 发送群红包
 */
public class SendGroupRedPacketActivity extends BasePayActivity {
    /**
     * TO_GROUP_ID and GROUPD_MEMBER_COUNT are read from the starting intent; RP_ID, RP_REMARK and
     * RP_TYPE are written into the result intent.
     */
    public static final String TO_GROUP_ID = "to_group_id";
    public static final String GROUPD_MEMBER_COUNT = "group_member_count";
    public static final String RP_ID = "rp_id";
    public static final String RP_REMARK = "rp_remark";
    public static final String RP_TYPE = "rp_type";

    /**
     * These ids must match the ones looked up in SendGroupRedPacketActivity$$ViewBinder.
     */
    @BindView(io.rong.sight.R.id.tv_cancel)
    TextView tvCancel;
    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_money_title)
    TextView tvMoneyTitle;
    @BindView(R.id.edt_money)
    EditText edtMoney;
    @BindView(R.id.tv_msg_rp_type)
    TextView tvMsgRpType;
    @BindView(R.id.tv_msg_rp_type_change)
    TextView tvMsgRpTypeChange;
    @BindView(R.id.edt_rp_count)
    EditText edtRpCount;
    @BindView(R.id.tv_msg_group_member)
    TextView tvMsgGroupMember;
    @BindView(R.id.edt_remark)
    EditText edtRemark;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.tv_alert)
    TextView tvAlert;

    /**
     * Set when the request is built and later returned to the caller.
     */
    private String mStrRemark;
    /**
     * Zero means no valid count has been entered; the send view stays disabled while it is zero.
     */
    private int mRedPacketCount = 0;
    // 10：普通红包，11：拼手气红包
    private int mRedPacketType = 11;
    /**
     * Amount in cents; for type 10 it holds per-packet amount times count, for type 11 the entered
     * total.
     */
    private long mMoney = 0;
    /**
     * Filled from the server response after a successful request.
     */
    private String mRedPacketId;

    private MaterialDialog mDlgSubmiting;  // 提交对话框
    /**
     * Replaced every time the pay dialog opens; sendGroupRedPacket and its callback read its
     * password grid, so showPayDialog must run before them.
     */
    private ViewHolder mViewHolder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_group_red_packet);
        // Binding must come before init, because init reads the bound views.
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        // 提交中对话框
        mDlgSubmiting = CustomDialog.loading(this, "提交中...");

        // 获取群成员数量
        int groupdMemberCount = getIntent().getIntExtra(GROUPD_MEMBER_COUNT, 0);
        tvMsgGroupMember.setText("本群共" + groupdMemberCount + "人");

        //编辑框设置数字小数上限
        edtMoney.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // In an InputFilter, returning "" drops the typed text and returning null accepts
                // it unchanged.
                if (source.equals(".") && dest.toString().contains(".")) {
                    // 已经输入过小数点
                    return "";
                }

                if (source.equals(".") && dest.toString().length() == 0) {
                    // 第一个字符若为"."
                    return "0.";
                }

                if (dest.toString().contains(".")) {
                    // 小数点的位置
                    int index = dest.toString().indexOf(".");
                    // 小数点之后的数字长度
                    int len = dest.toString().substring(index).length();

                    if (len == 3) {
                        // 小数点后已有两位
                        return "";
                    }
                }

                // The length test is on the text before insertion, so input stops once it already
                // holds 9 or more characters.
                if (dest.toString().length() > 8) {
                    // 长度上限
                    return "";
                }

                return null;
            }
        }});

        //编辑框的格式化
        edtMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Double.valueOf would throw on a lone ".".
                if (".".equals(s.toString().trim())) {
                    return;
                }
                if (s.length() > 0 && Double.valueOf(s.toString()) >= 0.01) {
                    //输入的金额（分）
                    mMoney = Math.round((Double.valueOf(s.toString())) * 100);
                    if (mRedPacketType == 10) {
                        //普通红包：单个红包金额超过200元时提示
                        tvAlert.setVisibility(View.INVISIBLE);
                        if (mMoney > 20000) {
                            tvAlert.setVisibility(View.VISIBLE);
                            tvAlert.setText("单个红包金额不可超过200元");
                        }
                    } else {
                        tvAlert.setVisibility(View.INVISIBLE);
                        //依次输入金额后、判断一个红包金额是否大于200
                        if (mRedPacketCount != 0) {
                            if (mMoney > (mRedPacketCount * 20000)) {
                                tvAlert.setVisibility(View.VISIBLE);
                                tvAlert.setText("单个红包金额不可超过" + mRedPacketCount * 200 + "元");
                            }
                        }
                    }

                    // For type 10 the field is a per-packet amount, so 1250 with count 4 gives
                    // 5000; with count 0 the product is 0, and the total shows 0.00 until a count
                    // is entered.
                    if (mRedPacketType == 10 || mRedPacketCount == 0) {
                        mMoney = mMoney * mRedPacketCount;
                    }

                    tvMoney.setText(FormatString.formatMoney(mMoney));
                    if (mMoney >= 0.01 && mRedPacketCount > 0) {
                        tvSend.setEnabled(true);
                    }
                } else {
                    mMoney = 0;
                    tvMoney.setText("0.00");
                    tvSend.setEnabled(false);
                }

                // A visible alert overrides any enabling done above.
                if (tvAlert.getVisibility() == View.VISIBLE) {
                    tvSend.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //编辑红包个数上限
        edtRpCount.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(".") && dest.toString().contains(".")) {
                    // 已经输入过小数点
                    return "";
                }

                if (!(dest.toString().length() <= 0)) {
                    // The new digit is appended to the old text before checking: dest "10" plus
                    // "1" is 101 and is refused, so counts stay at or below 100.
                    if (Integer.valueOf(dest.toString()+source)>100) {

                        return "";
                    }
                }

                if (dest.toString().length() > 3) {
                    // 长度上限
                    return "";
                }

                return null;
            }
        }});
        //红包个数
        edtRpCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A count of "0" falls to the else branch, which resets both the count and the
                // money.
                if (s.length() > 0 && (Integer.valueOf(s.toString())) > 0) {
                    mRedPacketCount = Integer.valueOf(s.toString());
                    // The money is recomputed from the field because mMoney may already hold a
                    // multiplied total.
                    String lMoney = edtMoney.getText().toString().trim();
                    if (!lMoney.isEmpty() &&  Double.valueOf(lMoney)>0) {
                        mMoney = Math.round(Double.valueOf(lMoney) * 100);
                    }
                    if (mRedPacketType == 10) {
                        // Example: an amount of "5" with count 4 gives 500 × 4 = 2000 cents.
                        mMoney = mMoney * mRedPacketCount;
                    } else if (mMoney > (mRedPacketCount * 20000)) {
                        //依次输入金额后、判断一个红包金额是否大于200
                        tvAlert.setVisibility(View.VISIBLE);
                        tvAlert.setText("单个红包金额不可超过" + mRedPacketCount * 200 + "元");
                    } else {
                        tvAlert.setVisibility(View.INVISIBLE);
                    }

                    tvMoney.setText(FormatString.formatMoney(mMoney));
                    if (mMoney > 0.01 && mRedPacketCount > 0) {
                        tvSend.setEnabled(true);
                    }
                } else {
                    mMoney = 0;
                    mRedPacketCount = 0;
                    tvMoney.setText("0.00");
                    tvSend.setEnabled(false);
                }
                if (tvAlert.getVisibility() == View.VISIBLE) {
                    tvSend.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void showPayDialog() {
        // 选择支付方式
        MaterialDialog.Builder builder = CustomDialog.defaultSet(new MaterialDialog.Builder(this));
        View payView = getLayoutInflater().inflate(R.layout.view_select_pay_type, null, false);
        builder.customView(payView, true);
        // With autoDismiss off, the dialog stays open until the close icon or a bank-card error
        // dismisses it.
        builder.autoDismiss(false);

        final MaterialDialog dialog = builder.build();
        // Binds a fresh holder to this dialog's view, and the listeners below use it.
        mViewHolder = new ViewHolder(payView);

        // 关闭按钮
        mViewHolder.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // 显示支付方式列表
        mViewHolder.flytPayType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The amount/password panel and the payment-type list share space; each toggle
                // shows one and hides the other.
                mViewHolder.llytPay.setVisibility(View.GONE);
                mViewHolder.llytPayType.setVisibility(View.VISIBLE);
            }
        });

        mViewHolder.tvMoney.setText(FormatString.formatMoney(mMoney)); //红包总金额

        // 余额支付，返回密码输入
        mViewHolder.flytBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewHolder.llytPay.setVisibility(View.VISIBLE);
                mViewHolder.llytPayType.setVisibility(View.GONE);
            }
        });

        // 支付宝支付
        mViewHolder.flytAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The codes passed here match sendGroupRedPacket's payType: 1 and 2 are the two
                // non-balance choices.
                sendGroupRedPacket(1, dialog);
            }
        });

        mViewHolder.flytWx.setOnClickListener(new View.OnClickListener() {
            //微信支付
            @Override
            public void onClick(View v) {
                sendGroupRedPacket(2, dialog);
            }
        });

        // 从支付方式列表返回
        mViewHolder.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewHolder.llytPay.setVisibility(View.VISIBLE);
                mViewHolder.llytPayType.setVisibility(View.GONE);
            }
        });

        //填写完支付密码后，直接支付
        mViewHolder.ps.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String s) {
                // The sixth digit triggers a balance payment at once, with no confirm step.
                if (s.length() == 6) {
                    //余额支付
                    sendGroupRedPacket(0, dialog);
                }
            }

            @Override
            public void onInputFinish(String s) {

            }
        });
        dialog.show();
        // tvSend serves only as a handler here: 100 ms after the dialog shows, a click is
        // simulated on the password grid.
        tvSend.postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewHolder.ps.callOnClick();
            }
        }, 100);
    }

    @Override
    protected void onPayResult(PayModeType payMode, PayResultType payResult, String errorMsg) {
        // Success returns the id and remark like the balance path, but without the RP_TYPE extra;
        // cancel and failure leave the screen open.
        switch (payResult) {
            case SUCCESS:
                //跳转回发红包的界面
                Intent i = new Intent();
                i.putExtra(RP_ID, mRedPacketId);
                i.putExtra(RP_REMARK, mStrRemark);
                setResult(RESULT_OK, i);
                finish();
                break;
            case CANCEL:
                ToastUtils.showShort(this, "付款取消");
                break;
            case FAIL:
                ToastUtils.showShort(this, "付款失败");
                break;
        }
    }


    // 发送群红包，payType：0 余额，1 支付宝，2 微信
    private void sendGroupRedPacket(final int payType, final MaterialDialog dialog) {
        mDlgSubmiting.show();
        RequestPay request = new RequestPay(this);
        // A blank remark falls back to the field's hint text.
        mStrRemark = edtRemark.getText().toString().trim().isEmpty() ? edtRemark.getHint().toString() : edtRemark.getText().toString().trim();
        request.setRemark(mStrRemark);
        // The amount is sent in cents, already multiplied by the count for normal packets.
        request.setMoney(mMoney);
        request.setToGroupId(getIntent().getStringExtra(TO_GROUP_ID));
        // 红包类型
        request.setRedEnvelopeType(mRedPacketType);
        // 红包数量
        request.setCount(mRedPacketCount);
        // 支付方式
        request.setPayType(payType);

        if (payType == 0) {
            // 余额支付还需要支付密码
            request.setPayPassword(FileUtils.MD5(mViewHolder.ps.getPassWord()));
        }

        HttpUtils.ResultCallback<ResultPay> callback = new HttpUtils.ResultCallback<ResultPay>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultPay result) {
                if (result.isSuccessful()) {
                    // The id is stored before branching, so both the balance path and onPayResult
                    // can return it.
                    mRedPacketId = result.getData().getRedEnvelopeId();
                    // 支付类型
                    switch (payType) {
                        case 0:
                        /*余额支付，直接返回红包信息*/
                            Intent i = new Intent();
                            i.putExtra(RP_ID, mRedPacketId);
                            i.putExtra(RP_REMARK, mStrRemark);
                            i.putExtra(RP_TYPE, mRedPacketType);
                            setResult(RESULT_OK, i);

                            finish();
                            break;

                        case 1:  // 支付宝支付
                            // For the non-balance choices, the charge object from the response
                            // goes to the base class instead of the screen finishing here.
                            onAlipay(result.getData().getCharge());
                            break;

                        case 2:    // 微信支付
                            onWeChat(result.getData().getCharge());
                            break;
                    }
                } else {
                    // 错误码3：跳转到银行卡列表
                    if (result.getIsSuccessful() == 3) {
                        ToastUtils.showLong(getApplicationContext(), result.getError());
                        mDlgSubmiting.dismiss();
                        dialog.dismiss();
                        mViewHolder.ps.clearPassword();
                        startActivity(new Intent(SendGroupRedPacketActivity.this, BankCardListActivity.class).putExtra("IsClickable", false));
                    } else {
                        ResultBase.handleError(mActivity, result);
                    }
                }
            }

            @Override
            public void onFinish() {
                mDlgSubmiting.dismiss();
                // The grid is cleared so that a retry starts from an empty password.
                mViewHolder.ps.clearPassword();
            }
        };
        HttpUtils.postJson(Consts.SEND_GROUP_RP_PATH, request, callback);
    }

    @OnClick({io.rong.sight.R.id.tv_cancel, R.id.tv_msg_rp_type_change, R.id.tv_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case io.rong.sight.R.id.tv_cancel://取消
                finish();
                break;
            case R.id.tv_msg_rp_type_change:     // 改为...红包
                // The mode is chosen by the label's ending: while it offers the normal type, a tap
                // switches to type 10, and otherwise back to 11.
                if (tvMsgRpTypeChange.getText().toString().endsWith("普通红包")) {
                    tvMsgRpType.setText("当前为普通红包，");
                    tvMsgRpTypeChange.setText("改完拼手气红包");
                    tvMoneyTitle.setText("单个金额");
                    mRedPacketType = 10;
                    if(mRedPacketCount!=0){
                        // This uses integer division in cents: a total of 1000 with count 3 gives
                        // 333 per packet, and setText re-runs the money watcher, which makes the
                        // total 999.
                        edtMoney.setText(FormatString.formatMoney(mMoney/mRedPacketCount));//金额输入
                    }
                } else {
                    tvMsgRpType.setText("当前为拼手气红包，");
                    tvMsgRpTypeChange.setText("改完普通红包");
                    tvMoneyTitle.setText("总金额");
                    mRedPacketType = 11;
                    if(mRedPacketCount!=0){
                        // In lucky mode the field holds the total, so it is refilled from the
                        // displayed total; the input filter and watcher run again on this text.
                        edtMoney.setText(tvMoney.getText().toString());//金额输入
                    }
                }
                break;
            case R.id.tv_send: //发红包
                showPayDialog();
                break;
        }
    }

    /**
     * Holds the views of the pay-type dialog; the constructor binds them from the inflated view.
     */
    static class ViewHolder {
        @BindView(io.rong.imkit.R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.iv_close)
        ImageView ivClose;  // 关闭
        @BindView(R.id.tv_money)
        TextView tvMoney;   // 总金额
        @BindView(R.id.iv_pay_type)
        ImageView ivPayType;// 支付方式图标
        @BindView(R.id.tv_pay_type)
        TextView tvPayType; // 支付方式文本
        @BindView(R.id.flyt_pay_type)
        FrameLayout flytPayType;
        @BindView(R.id.ps)
        GridPasswordView ps;
        @BindView(R.id.llyt_pay)
        LinearLayout llytPay;

        @BindView(R.id.iv_back)
        ImageView ivBack;
        @BindView(R.id.flyt_balance)
        FrameLayout flytBalance;
        @BindView(R.id.flyt_alipay)
        FrameLayout flytAlipay;
        @BindView(R.id.flyt_wx)
        FrameLayout flytWx;
        @BindView(R.id.llyt_pay_type)
        LinearLayout llytPayType;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
