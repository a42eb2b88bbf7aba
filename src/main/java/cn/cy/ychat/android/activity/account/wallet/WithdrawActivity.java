/*
 * Lets the user withdraw wallet balance to a bank card, gated by a pay-password check, a server
 * pre-check and face verification. On start it loads the first bound bank card, plus the fee rate
 * and balance. The rate response sets the balance, the rate and mMaxCashMoney, and the amount
 * watcher compares against these on every edit to enable the withdraw button and show the fee.
 * Pressing withdraw opens the password screen; its result triggers a pre-withdraw request, after
 * which aliface obtains a certify id, runs face verification and only then posts the withdrawal.
 * Amounts are held as long fen values: typed yuan text is parsed with Double and shown again
 * through FormatString.formatMoney.
 */
package cn.cy.ychat.android.activity.account.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cy.ychat.android.activity.BaseActivity;
import cn.cy.ychat.android.activity.WebViewActivity;
import cn.cy.ychat.android.activity.WithdrawalActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.common.FormatString;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.pojo.FaceAuthenticationReq;
import cn.cy.ychat.android.pojo.RequestPay;
import cn.cy.ychat.android.pojo.ResultBankCardList;
import cn.cy.ychat.android.pojo.ResultBase;
import cn.cy.ychat.android.pojo.ResultFaceAuthInfo;
import cn.cy.ychat.android.pojo.ResultPay;
import cn.cy.ychat.android.pojo.ResultPayAccount;
import cn.cy.ychat.android.pojo.ResultRate;
import cn.cy.ychat.android.pojo.WithdrawBankReq;
import cn.cy.ychat.android.util.FileUtils;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.cy.ychat.android.view.BottomPopupDialog;
import cn.cy.ychat.android.view.CustomDialog;
import cn.liaoxin.app.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.aliyun.aliyunface.api.ZIMCallback;
import com.aliyun.aliyunface.api.ZIMFacade;
import com.aliyun.aliyunface.api.ZIMFacadeBuilder;
import com.aliyun.aliyunface.api.ZIMResponse;

import java.text.DecimalFormat;

import okhttp3.Call;

/**
 * 钱包提现
 */
public class WithdrawActivity extends BaseActivity {


    /**
     * 功能
     */
    //1：支付宝提现，2：微信提现，3：银行卡提现
    private int mWithdrawType = 1;
    //提现费率
    private double mRate = 0;
    //提现金额
    private long mCashMoney;
    //总金额
    private long mAllMoney;
    //当前最大可提现的金额
    private long mMaxCashMoney;

    //绑定账号
    private final static int REQ_BIND_ACCOUNT = 0x01;

    //获取支付账号数据
    private ResultPayAccount.Data mAccountData;
    //选择提现类型
    private BottomPopupDialog mDlgWithdrawType;
    //等待对话框
    private MaterialDialog mDlgLoading;
    //提交等待对话框
    private MaterialDialog mDlgSubmit;

    /**
     * 控件
     */
    @BindView(io.rong.sight.R.id.tv_cancel)
    TextView tvCancel;
    /**
     * These fields stay null until ButterKnife.bind runs in onCreate, and the generated unbinder
     * nulls them again. tvCancel and tvTitle use ids from other R classes, which the binder and
     * onViewClicked match.
     */
    @BindView(R.id.tv_msg_rate)
    TextView tvMsgRate;
    @BindView(R.id.iv_withdraw_type)
    ImageView ivWithdrawType;
    @BindView(R.id.tv_withdraw_type)
    TextView tvWithdrawType;
    @BindView(R.id.edt_withdraw_money)
    EditText edtWithdrawMoney;
    @BindView(R.id.tv_msg_money)
    TextView tvMsgMoney;
    @BindView(R.id.tv_msg_all)
    TextView tvMsgAll;
    @BindView(R.id.tv_withdraw)
    TextView tvWithdraw;
    @BindView(R.id.flyt_withdraw_type)
    FrameLayout flytWithdrawType;
    /**
     * Balance prompt built in getRate and restored whenever the amount field is emptied; it is
     * null until the rate response arrives.
     */
    private String mStrMsgMoneySource;
    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tvTitle;
    /**
     * Request codes are told apart in onActivityResult. REQ_BIND_ACCOUNT is also the code used
     * when starting the withdrawal result screen after a bank withdrawal succeeds.
     */
    private static final int REQ_CHECK_PAY_PWD = 0x02;
    private static final int CHOOSE_BANK_CARD_REQUEST = 0x12;
    /**
     * Formatted fee of the last amount that fit within mMaxCashMoney, handed to the result screen.
     */
    private String serviceFee;//手续费

    /**
     * 生命周期
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        // Keeps the soft keyboard shown so the amount field can be typed into straight away.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // Binding must happen before init, because init writes to the bound views immediately.
        ButterKnife.bind(this);
        init();
    }

        /**
     * 初始化
     */
    private void init() {
        //银行卡提现
        mWithdrawType = 3;
        // Bank card is the preset type and the only option offered below. The label stays as a
        // prompt until a card is loaded or chosen.
        ivWithdrawType.setImageResource(R.mipmap.qbcard_icon);
        tvWithdrawType.setText("请选择银行卡");
        //等待对话框
        mDlgSubmit = CustomDialog.loading(this, "提交中...");
        //初始化加载中对话框
        mDlgLoading = CustomDialog.loading(this);
        //底部选择提现类型对话框
        String[] options = {"银行卡"};
        // Position 0 is the only option and opens the card list in selectable mode; its result
        // arrives under CHOOSE_BANK_CARD_REQUEST.
        mDlgWithdrawType = new BottomPopupDialog(this, options, new BottomPopupDialog.OnOptionClickListener() {
            @Override
            public void onOptionClick(BottomPopupDialog which, int pos) {
                if (pos == 0) {
                    //银行卡提现
                    Intent intent = new Intent(mActivity, BankCardListActivity.class);
                    intent.putExtra("IsClickable", true);
                    startActivityForResult(intent, CHOOSE_BANK_CARD_REQUEST);
                }
                which.dismiss();
            }
        });
        //EdittextFilter
        edtWithdrawMoney.setFilters(new InputFilter[]{(new InputFilter() {
            // A filter can refuse input by returning an empty string, replace it with a returned
            // value, or keep it as typed by returning null. These rules look at the whole text
            // before the edit (dest), not at where the insertion lands.
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // A second decimal point is refused, so '1.5' cannot become '1.5.'.
                if (source.equals(".") && dest.toString().contains(".")) {
                    return "";
                }
                // A point typed into an empty field becomes '0.', which Double.valueOf in the
                // watcher reads as 0.
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
                // Once two digits follow the point, any further typed character is refused. For
                // example, dest '12.34' gives the substring '.34', which has length 3.
                if (dest.toString().contains(".")) {
                    int index = dest.toString().indexOf(".");
                    String substring = dest.toString().substring(index);
                    if (substring.length() == 3) {
                        return "";
                    }
                }
                // When the current text is already longer than eight characters, nothing more is
                // accepted.
                if (dest.toString().length() > 8) {
                    return "";
                }

                return null;
            }
        })});
        //用于控制最大可提现金额
        edtWithdrawMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Runs on every change, including text set by code. The button starts disabled and the
            // prompt grey, and only the within-limit branch enables the button again.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //提现按钮
                tvWithdraw.setEnabled(false);
                //提示金额
                tvMsgMoney.setTextColor(getResources().getColor(R.color.grey5));

                //如果有输入金额
                if (s.length() > 0) {
                    //输入的提现金额（分）
                    double inputMoney = Double.valueOf(s.toString());
                    // The yuan amount is rounded to fen, so '12.34' gives 1234. The fee below
                    // truncates amount × rate / 100 and adds 300: at rate 0.6 that is 7 + 300 =
                    // 307, raised to the 310 floor because the rate is nonzero.
                    mCashMoney = Math.round(inputMoney * 100);

                    //提现费用
                    long fee = (long) (((double) mCashMoney * mRate) / (double) 100) + 300;
                    //费用至少3.1元
                    if (mRate != 0 && fee < 310L)
                        fee = 310L;

                    // The 'withdraw all' link is hidden while an amount is present and shown again
                    // when the field is empty.
                    tvMsgAll.setVisibility(View.INVISIBLE);
                    //如果小于等于最大可提现金额
                    if (mCashMoney <= mMaxCashMoney) {
                        // Only an amount no larger than mMaxCashMoney enables withdrawing;
                        // serviceFee is captured here for the result screen.
                        tvWithdraw.setEnabled(true);
                        serviceFee = FormatString.formatMoney(fee);
                        tvMsgMoney.setText("额外扣除¥" + FormatString.formatMoney(fee) + "手续费");
                    } else if (mCashMoney > mMaxCashMoney && mCashMoney <= mAllMoney) {
                        // Between the limit and the full balance, the balance cannot also cover
                        // the fee. The dialog offers to replace the text with mMaxCashMoney, which
                        // re-runs this watcher and lands in the branch above.
                        CustomDialog.alert(mActivity, "剩余零钱不足以支付提现手续费¥" + FormatString.formatMoney(fee) + "。当前最大可提现金额为¥" + FormatString.formatMoney(mMaxCashMoney) + "，是否要全部提现？",
                                "全部提现", new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        edtWithdrawMoney.setText(FormatString.formatMoney(mMaxCashMoney));
                                    }
                                }).show();
                    } else {
                        // Above the balance, the prompt turns red and the button stays disabled.
                        tvMsgMoney.setTextColor(getResources().getColor(R.color.red1));
                        tvMsgMoney.setText("输入金额超过零钱余额");
                    }
                } else {
                    // Empty input restores the balance prompt. mCashMoney keeps its last value,
                    // but the button remains disabled.
                    tvMsgAll.setVisibility(View.VISIBLE);
                    tvMsgMoney.setText(mStrMsgMoneySource);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //初始化数据
        getPayAccount();
        // Both requests start together. Only getRate shows the loading dialog and closes the
        // screen on failure; getPayAccount errors are only printed.
        getRate();
    }
   //获取绑定的银行卡账户信息
    private void getPayAccount() {
        // Fetches the card list and preselects its first entry. The type is set to bank card
        // whether or not a card exists.
        String readToken = DataManager.getInstance().readToken(mActivity);
        HttpUtils.RequestParams returnParams = new HttpUtils.RequestParams();
        returnParams.add("token", readToken);
        returnParams.add("isSuccess", 1);
        HttpUtils.get(this, Consts.GET_BANK_CARD_LIST, returnParams, new HttpUtils.ResultCallback<ResultBankCardList>() {

            @Override
            public void onError(Call request, Exception e) {

                e.printStackTrace();
            }

            @Override
            public void onResponse(Call request, ResultBankCardList result) {
                if (result.isSuccessful()) {
                    if (result.getData().size() > 0) {
                        acctNo = result.getData().get(0).getAcctno();
                        // Only the last four digits are shown; for example, a number ending 6789
                        // is labelled 'BankName(6789)'.
                        String acctFour = acctNo.substring(acctNo.length() - 4);
                        mWithdrawType = 3;
                        ivWithdrawType.setImageResource(R.mipmap.qbcard_icon);
                        tvWithdrawType.setText(result.getData().get(0).getBankname() + "(" + acctFour + ")");
                    } else {
                        mWithdrawType = 3;
                        ivWithdrawType.setImageResource(R.mipmap.qbcard_icon);
                        tvWithdrawType.setText("请选择银行卡");
                    }

                } else {
                    // A failed result goes to the shared error handler and leaves the current
                    // label unchanged.
                    ResultBase.handleError(mActivity, result);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    //获取提现费率
    private void getRate() {
        // The loading dialog stays up until the onFinish callback dismisses it.
        mDlgLoading.show();

        HttpUtils.get(mActivity, Consts.GET_WHITHDRAW_CASH_FEE_RATE_PATH, new HttpUtils.ResultCallback<ResultRate>() {
            @Override
            public void onError(Call request, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
                // Without the rate and balance no limit can be computed, so a network error closes
                // the screen.
                finish();
            }

            @Override
            public void onResponse(Call request, ResultRate result) {
                if (result.isSuccessful()) {
                    //我的钱包余额
                    mAllMoney = result.getData().getWallet();
                    //金额提示
                    mStrMsgMoneySource = "零钱余额¥ " + FormatString.formatMoney(mAllMoney) + "，";
                    tvMsgMoney.setText(mStrMsgMoneySource);
                    //提现费率
                    mRate = result.getData().getWithdrawCashCashRate();
                    // The limit is the balance minus the fee on the whole balance. For example, a
                    // balance of 10000 at rate 0.6 gives 60 + 300 = 360, so mMaxCashMoney is 9640.
                    long fee = (long) (((double) mAllMoney * mRate) / (double) 100) + 300;
                    //费用至少3.1元
                    if (mRate > 0 && fee < 310L)
                        fee = 310L;

                    //费率提示
                    tvMsgRate.setText("每日可累计提现金额10000，且限3笔，单笔最高5000，提现手续费率" + new DecimalFormat("0.##").format(mRate) + "%+1元通道费+2元人脸验证费");
                    //当前最大可提现金额
                    mMaxCashMoney = mAllMoney - fee;
                } else {
                    //显示错误
                    ResultBase.handleError(mActivity, result);
                    // A failed rate response also closes the screen after the error is shown.
                    finish();
                }
            }

            @Override
            public void onFinish() {
                mDlgLoading.dismiss();
            }
        });
    }

    //银行卡提现信息
    private String acctNo = "";
    /**
     * Holds the password from the check screen until the pre-check succeeds and withdraw is called
     * with it.
     */
    private String password = "";

    //人脸认证通过后提交提现请求
    private void aliface(final String pwd) {
        // The device meta info and the token are posted to the server, and its response carries
        // the certifyId that verify needs.
        String metaInfos = ZIMFacade.getMetaInfos(getApplicationContext());
        String userID = DataManager.getInstance().readToken(this);
        FaceAuthenticationReq req = new FaceAuthenticationReq();
        req.setToken(userID);
        req.setMetainfo(metaInfos);
        HttpUtils.postJson(Consts.FACE_AUTH, req, new HttpUtils.ResultCallback<ResultFaceAuthInfo>() {

            @Override
            public void onError(Call request, Exception e) {
                // A failure here only shows a toast; no withdrawal is submitted.
                ToastUtils.showLong(getApplicationContext(), "失败");
            }

            @Override
            public void onResponse(Call request, ResultFaceAuthInfo result) {
                if (result.isSuccessful()) {
                    String certifyId = result.getData().get("certifyId").toString();
                    // Verification runs with this activity as context; the callback below decides
                    // whether the withdrawal is sent.
                    ZIMFacadeBuilder.create(WithdrawActivity.this).verify(certifyId, true, new ZIMCallback() {
                        @Override
                        public boolean response(ZIMResponse zimResponse) {
                            // Only a non-null response with code 1000 submits the withdrawal; any
                            // other outcome shows an authentication-failed toast.
                            if (null != zimResponse && 1000 == zimResponse.code) {
                                mDlgSubmit.show();
                                // Bank card withdrawals post the card number and amount to the
                                // bank endpoint. Other types post a RequestPay with the cash type
                                // instead.
                                if (mWithdrawType == 3) {
                                    //银行卡提交提现请求
                                    WithdrawBankReq request1 = new WithdrawBankReq();
                                    request1.setToken(DataManager.getInstance().readToken(getApplicationContext()));
                                    request1.setAcctno(acctNo);
                                    request1.setMoney(mCashMoney);
                                    // The password is sent as its FileUtils.MD5 hash, just as in
                                    // the pre-check request.
                                    request1.setPayPassword(FileUtils.MD5(pwd));

                                    HttpUtils.postJson(Consts.WITHDRAW_BANK_CASH_PATH, request1, new HttpUtils.ResultCallback<ResultBase>() {
                                        @Override
                                        public void onError(Call request, Exception e) {
                                            ToastUtils.showShort(mActivity, "当前网络不佳");
                                        }

                                        @Override
                                        public void onResponse(Call request, ResultBase result) {
                                            if (result.isSuccessful()) {
                                                ToastUtils.showShort(mActivity, "提现申请成功");
                                                // On success the caller receives RESULT_OK and this
                                                // screen finishes. The result screen is then started
                                                // with the formatted amount and the fee captured by
                                                // the watcher.
                                                setResult(RESULT_OK);
                                                finish();
                                                Intent intent = new Intent(mActivity, WithdrawalActivity.class);
                                                intent.putExtra("money", FormatString.formatMoney(mCashMoney));
                                                intent.putExtra("serviceFee", serviceFee);
                                                startActivityForResult(intent, REQ_BIND_ACCOUNT);
                                            } else {
                                                ResultBase.handleError(mActivity, result);
                                            }

                                        }

                                        @Override
                                        public void onFinish() {
                                            mDlgSubmit.dismiss();
                                        }
                                    });
                                } else {

                                    //提交提现请求
                                    RequestPay requestPay = new RequestPay(mActivity);
                                    requestPay.setCashType(mWithdrawType);
                                    requestPay.setMoney(mCashMoney);
                                    requestPay.setPayPassword(FileUtils.MD5(pwd));

                                    HttpUtils.postJson(Consts.WITHDRAW_CASH_PATH, requestPay, new HttpUtils.ResultCallback<ResultPay>() {
                                        @Override
                                        public void onError(Call request, Exception e) {
                                            ToastUtils.showShort(mActivity, "当前网络不佳");
                                        }

                                        @Override
                                        public void onResponse(Call request, ResultPay result) {
                                            if (result.isSuccessful()) {
                                                ToastUtils.showShort(mActivity, "提现申请成功");
                                                setResult(RESULT_OK);
                                                finish();
                                            } else {
                                                ResultBase.handleError(mActivity, result);
                                            }

                                        }

                                        @Override
                                        public void onFinish() {
                                            mDlgSubmit.dismiss();
                                        }
                                    });

                                }
                            } else {
                                ToastUtils.showLong(getApplicationContext(), "认证失败");
                            }
                            return true;
                        }
                    });
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 提交提现请求
     *
     * @param pwd
     */
    private void withdraw(final String pwd) {
        // Submission is delegated to face verification, so no withdrawal request is sent before
        // the face check passes.
        aliface(pwd);
    }

    /**
     * 事件处理
     */
    @OnClick({R.id.tv_cancel, R.id.tv_msg_all, R.id.tv_withdraw,R.id.iv_more,R.id.flyt_withdraw_type})

    public void onViewClicked(View view) {
        // Handles the five views wired up by the binder, switching on the clicked view's id.
        switch (view.getId()) {
            case io.rong.sight.R.id.tv_cancel:
                finish();
                break;
            case R.id.flyt_withdraw_type:
                Intent intent = new Intent(mActivity, BankCardListActivity.class);
                intent.putExtra("IsClickable", true);
                // Same card picker as the bottom dialog; the chosen card returns through
                // onActivityResult.
                startActivityForResult(intent, CHOOSE_BANK_CARD_REQUEST);
                break;
            case R.id.iv_more: {
                //提现说明
                Intent intentInfo = new Intent(mActivity, WebViewActivity.class);
                // Opens the withdrawal terms page in the web view with a fixed title.
                intentInfo.putExtra("url", Consts.WITHDRAW_ARGEEMENT_URL);
                intentInfo.putExtra("title", "提现说明");
                startActivity(intentInfo);
                break;
            }
            case R.id.tv_msg_all:
                //输入全部金额
                edtWithdrawMoney.setText(FormatString.formatMoney(mMaxCashMoney));
                break;
            case R.id.tv_withdraw:
                //小于1无法提现
                if (mCashMoney < 100) {
                    // mCashMoney is in fen, so 100 is the 1 yuan minimum named in the dialog.
                    CustomDialog.alert(mActivity, "提现金额不得少于1元。", "确定", null).show();
                    return;
                }
                //支付宝账号
                if (mWithdrawType == 1
                        && TextUtils.isEmpty(mAccountData.getAlipayAccount())) {
                    // Types 1 and 2 need a bound account before withdrawing. After binding, an OK
                    // result under REQ_BIND_ACCOUNT reloads the card data.
                    ToastUtils.showShort(this, "请先绑定支付账号");
                    startActivityForResult(new Intent(this, PayAccountActivity.class), REQ_BIND_ACCOUNT);
                    //微信账号
                } else if (mWithdrawType == 2
                        && TextUtils.isEmpty(mAccountData.getWeixinAccount())) {
                    ToastUtils.showShort(this, "请先绑定支付账号");
                    startActivityForResult(new Intent(this, PayAccountActivity.class), REQ_BIND_ACCOUNT);
                    //银行卡账号
                } else if (mWithdrawType == 3 && TextUtils.isEmpty(acctNo)) {
                    // With no card chosen, the picker opens instead of the password check.
                    ToastUtils.showShort(this, "您还未选择银行卡");
                    Intent intent1 = new Intent(mActivity, BankCardListActivity.class);
                    intent1.putExtra("IsClickable", true);
                    startActivityForResult(intent1, CHOOSE_BANK_CARD_REQUEST);
                } else {
                    //校验支付密码
                    Intent intent2 = new Intent(this, PaymentPwdAboutActivity.class);
                    // The password screen returns the entered password as the 'pwd' extra under
                    // REQ_CHECK_PAY_PWD.
                    intent2.putExtra("option_type", PaymentPwdAboutActivity.OptionType.CHECK);
                    startActivityForResult(intent2, REQ_CHECK_PAY_PWD);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so each branch below only handles RESULT_OK.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REQ_BIND_ACCOUNT:
                getPayAccount();
                break;
            case REQ_CHECK_PAY_PWD:
                // The password is kept in a field because the pre-check callback needs it. The
                // pre-check posts the same card, amount and hashed password as the final bank
                // request.
                password = data.getStringExtra("pwd");
                WithdrawBankReq request1 = new WithdrawBankReq();
                request1.setToken(DataManager.getInstance().readToken(getApplicationContext()));
                request1.setAcctno(acctNo);
                request1.setMoney(mCashMoney);
                request1.setPayPassword(FileUtils.MD5(password));

                HttpUtils.postJson(Consts.PRE_WITHDRAW_CASH_PATH, request1, new HttpUtils.ResultCallback<ResultBase>() {
                    @Override
                    public void onError(Call request, Exception e) {
                        ToastUtils.showShort(mActivity, "当前网络不佳");
                    }

                    @Override
                    public void onResponse(Call request, ResultBase result) {
                        if (result.isSuccessful()) {
                                // Only a successful pre-check moves on to face verification and
                                // submission.
                                withdraw(password);
                        } else {
                            ResultBase.handleError(mActivity, result);
                        }

                    }

                    @Override
                    public void onFinish() {

                    }
                });
                break;
            case CHOOSE_BANK_CARD_REQUEST:
                String BankName = data.getStringExtra("BankName");
                // The picked card replaces any preselected one and forces the bank card type; the
                // label shows the bank name and last four digits.
                acctNo = data.getStringExtra("AcctNo");
                String acctFour = acctNo.substring(acctNo.length() - 4);
                mWithdrawType = 3;
                ivWithdrawType.setImageResource(R.mipmap.qbcard_icon);
                tvWithdrawType.setText(BankName + "(" + acctFour + ")");
                break;
        }
    }
}
