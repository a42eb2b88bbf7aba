/*
 * Lets the user add money to a wallet by bank card, Alipay or WeChat. onCreate binds the views,
 * then init makes bank card the default type, asks the server for the user's cards, enables the
 * charge button only for positive amounts, and builds the dialogs. mPayType and acctNo are shared
 * state, written by the pay-option dialog, the card-list response and onActivityResult, and read
 * on submit. On submit the amount is sent in hundredths. The bank card path posts an agreement
 * request and opens a code-verification screen. The other types fetch charge data and pass it to
 * onAlipay or onWeChat, whose outcome comes back through onPayResult.
 */
package cn.cy.ychat.android.activity.account.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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

import cn.cy.ychat.android.activity.BasePayActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.pojo.PayApplyAgreeReq;
import cn.cy.ychat.android.pojo.RequestPay;
import cn.cy.ychat.android.pojo.ResultBankCardList;
import cn.cy.ychat.android.pojo.ResultBase;
import cn.cy.ychat.android.pojo.ResultPay;
import cn.cy.ychat.android.pojo.ResultPayApplyAgree;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.cy.ychat.android.view.BottomPopupDialog;
import cn.cy.ychat.android.view.CustomDialog;
import cn.liaoxin.app.R;

import com.afollestad.materialdialogs.MaterialDialog;

import okhttp3.Call;

public class ChargeActivity extends BasePayActivity {

    /**
     * Every launch of BankCardListActivity uses this code, and onActivityResult accepts a chosen
     * card only when the result carries it.
     */
    private static final int CHOOSE_BANK_CARD_REQUEST = 17;

    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_pay_way)
    ImageView ivPayWay;
    @BindView(R.id.tv_pay_way)
    TextView tvPayWay;
    @BindView(R.id.flyt_charge)
    FrameLayout flytCharge;
    @BindView(R.id.edt_charge_money)
    EditText edtChargeMoney;
    @BindView(R.id.tv_charge)
    TextView tvCharge;

    private MaterialDialog mDlgSubmit;
    private BottomPopupDialog mDlgPayWay;

    /**
     * Account number of the chosen card; it stays null until the server returns a card or the user
     * picks one, and the bank card submit path will not send a request while it is null.
     */
    private String acctNo;

    // 1: 支付宝, 2: 微信, 3: 银行卡
    private int mPayType = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);
        // The soft keyboard is forced open so the amount field can be typed into at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // Binding must come after setContentView so the ids can be found, and before init, which
        // uses the bound views right away.
        ButterKnife.bind(this);
        init();
    }

    private void init() {

        // Sets the default label before the card list arrives; a successful getAccount response
        // may replace it with a real card.
        mPayType = 3;
        ivPayWay.setImageResource(R.mipmap.qbcard_icon);
        tvPayWay.setText("请选择银行卡");
        getAccount();
        edtChargeMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text, text parseAmount cannot read (for example "."), zero and negatives
                // all disable the button, since bad input parses as 0; "0.5" enables it.
                if (s.toString().isEmpty() || parseAmount(s.toString()) <= 0) {
                    tvCharge.setEnabled(false);
                } else {
                    tvCharge.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mDlgSubmit = CustomDialog.loading(this, "提交中...");
        mDlgPayWay = new BottomPopupDialog(ChargeActivity.this, new String[]{"支付宝", "微信", "银行卡"},
                new BottomPopupDialog.OnOptionClickListener() {
                    @Override
                    public void onOptionClick(BottomPopupDialog dialog, int position) {
                        // Position 0 sets type 1 and position 1 sets type 2. Position 2 does not
                        // set a type here; it opens the card list, and type 3 is set in
                        // onActivityResult once a card comes back.
                        switch (position) {
                            case 0:
                                mPayType = 1;
                                ivPayWay.setImageResource(R.mipmap.zfzfb_icon);
                                tvPayWay.setText("支付宝");
                                break;
                            case 1:
                                mPayType = 2;
                                ivPayWay.setImageResource(R.mipmap.zfwx_icon);
                                tvPayWay.setText("微信");
                                break;
                            case 2://银行卡
                                Intent intent = new Intent(ChargeActivity.this, BankCardListActivity.class)
                                        .putExtra("IsClickable", true);
                                startActivityForResult(intent, CHOOSE_BANK_CARD_REQUEST);
                                break;
                            default:
                                break;
                        }
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 获取银行卡列表，显示默认的银行卡*/
    private void getAccount() {
        String token = DataManager.getInstance().readToken(mActivity);

        HttpUtils.RequestParams params = new HttpUtils.RequestParams();
        params.add("token", token);
        // The token and an isSuccess flag of 1 are sent as parameters of the GET request.
        params.add("isSuccess", 1);
        HttpUtils.get(this, Consts.GET_BANK_CARD_LIST, params, new HttpUtils.ResultCallback<ResultBankCardList>() {
            @Override
            public void onError(Call request, Exception e) {
                // Network errors are only printed, so the label keeps the default prompt.
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, ResultBankCardList result) {
                if (result.isSuccessful()) {
                    if (result.getData().size() > 0) {
                        // The first card in the list becomes the default. The label shows the bank
                        // name and the last four digits, e.g. an account ending in 1234 gives
                        // "(1234)". The substring needs an account number of at least four
                        // characters.
                        acctNo = result.getData().get(0).getAcctno();
                        String acctNo4 = acctNo.substring(acctNo.length() - 4);
                        mPayType = 3;
                        ivPayWay.setImageResource(R.mipmap.qbcard_icon);
                        tvPayWay.setText(result.getData().get(0).getBankname() + "(" + acctNo4 + ")");
                    } else {
                        mPayType = 3;
                        ivPayWay.setImageResource(R.mipmap.qbcard_icon);
                        tvPayWay.setText("请选择银行卡");
                    }
                } else {
                    ResultBase.handleError(mActivity, result);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @OnClick({R.id.tv_cancel, R.id.flyt_charge, R.id.tv_charge})
    public void onViewClicked(View view) {
        // This is the single handler the view binder wires to all three clickable ids.
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.flyt_charge:
                // Tapping the pay-way frame goes straight to the card list, with the same request
                // code as the dialog's bank card option.
                Intent intent = new Intent(ChargeActivity.this, BankCardListActivity.class)
                        .putExtra("IsClickable", true);
                startActivityForResult(intent, CHOOSE_BANK_CARD_REQUEST);
                break;
            case R.id.tv_charge:

                // Units typed in the field are multiplied by 100 and rounded before sending, so an
                // entry of 50 goes out as 5000.
                int money = (int) Math.round(parseAmount(edtChargeMoney.getText().toString().trim()) * 100);
                // The rounding matters because 0.29 * 100 is 28.999999999999996 as a double, which
                // a plain cast would cut to 28, while rounding gives 29. Type 3 needs a chosen
                // account; types 1 and 2 take the else branch.
                if (mPayType == 3) {
                    if (acctNo != null) {
                        String token = DataManager.getInstance().readToken(ChargeActivity.this.getApplicationContext());

                        // The request carries the token, read through the application context, the
                        // account number and the amount in hundredths.
                        PayApplyAgreeReq payApplyAgreeReq = new PayApplyAgreeReq(token, acctNo, money);
                        HttpUtils.postJson(Consts.PAY_APPLY_AGREE, payApplyAgreeReq, new HttpUtils.ResultCallback<ResultPayApplyAgree>() {
                            @Override
                            public void onError(Call request, Exception e) {
                                e.printStackTrace();
                            }

                            @Override
                            public void onResponse(Call call, ResultPayApplyAgree result) {
                                if (result.isSuccessful()) {
                                    // On success, the verification screen receives CodeUseType 2,
                                    // the account number and the server's order data; this
                                    // activity stays open under it.
                                    startActivity(new Intent(ChargeActivity.this, CardVerifyCodeActivity.class)
                                            .putExtra("CodeUseType", 2)
                                            .putExtra("AcctNo", acctNo)
                                            .putExtra("PayOrderInfo", result.getData()));
                                } else {
                                    // The server's error text is shown here, while network errors
                                    // in onError above are only printed.
                                    ToastUtils.showShort(ChargeActivity.this, result.getError());
                                }
                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    } else {
                        ToastUtils.showShort(mActivity, "请选择银行卡");
                        // The user is sent to pick a card, but the charge is not resent after the
                        // card comes back; another tap is needed.
                        startActivityForResult(
                                new Intent(ChargeActivity.this, BankCardListActivity.class)
                                        .putExtra("IsClickable", true),
                                CHOOSE_BANK_CARD_REQUEST);
                    }
                } else {
                    getPayInfo(money);

                }
                break;
        }
    }

    /**
     * Returns 0 for any text Double.valueOf rejects, so callers treat bad input as a zero amount.
     * Forms such as "1e3" are accepted and read as 1000.
     */
    private static double parseAmount(String text) {
        try {
            return Double.valueOf(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void getPayInfo(int money) {
        // The loading dialog opens before the request and closes in onFinish.
        mDlgSubmit.show();
        RequestPay requestPay = new RequestPay(mActivity);
        requestPay.setPayType(mPayType);
        requestPay.setMoney(money);

        HttpUtils.postJson(Consts.RECHARGE_PATH, requestPay, new HttpUtils.ResultCallback<ResultPay>() {
            @Override
            public void onError(Call request, Exception e) {
                // Network failures show a toast only; the amount and pay type stay set, so the
                // user can tap again.
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultPay result) {
                if (result.isSuccessful()) {
                    // Any type other than 1 goes to onWeChat; only types 1 and 2 reach this
                    // request, because type 3 is handled in onViewClicked.
                    if (mPayType == 1) {
                        onAlipay(result.getData().getCharge());
                    } else {
                        onWeChat(result.getData().getCharge());
                    }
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

    /**
     * Only SUCCESS sets RESULT_OK and closes the screen; FAIL and CANCEL just show a toast and
     * leave the screen open for another try.
     */
    @Override
    protected void onPayResult(PayModeType payModeType, PayResultType payResultType, String error) {
        switch (payResultType) {
            case SUCCESS:
                ToastUtils.showShort(this, "付款成功");
                setResult(RESULT_OK);
                finish();
                break;
            case FAIL:
                ToastUtils.showShort(this, "付款失败");
                break;
            case CANCEL:
                ToastUtils.showShort(this, "付款取消");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: data is read only when the card list finished with RESULT_OK
        // under this request code, and other results go to super only.
        if (resultCode == RESULT_OK && requestCode == CHOOSE_BANK_CARD_REQUEST) {
            String bankName = data.getStringExtra("BankName");
            acctNo = data.getStringExtra("AcctNo");
            // This builds the same last-four-digits label as getAccount, and it also needs an
            // AcctNo of at least four characters.
            String acctNo4 = acctNo.substring(acctNo.length() - 4);
            mPayType = 3;
            ivPayWay.setImageResource(R.mipmap.qbcard_icon);
            tvPayWay.setText(bankName + "(" + acctNo4 + ")");
        }
    }
}
