/*
 * Lets the user bind or rebind an Alipay or WeChat payout account. The intent's type picks the
 * service, and the passed account data decides between an empty form for binding and a masked,
 * read-only style display for an already bound account. On complete or rebind, the inputs are
 * checked, then a payment password screen is started for a result. Its returned one-time guid is
 * sent with the account and name to the service-specific endpoint, and on success the activity
 * finishes with RESULT_OK. mStrAccount and mStrRealName are filled by inputCheck and read later by
 * bindAccount, so that order is required.
 */
package cn.cy.ychat.android.activity.account.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
import cn.cy.ychat.android.pojo.ResultPayAccount;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.RegexUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.cy.ychat.android.view.CustomDialog;
import cn.liaoxin.app.R;

import com.afollestad.materialdialogs.MaterialDialog;

import okhttp3.Call;

/**
 * 绑定、修改支付账号
 */
public class BindPayAccountActivity extends BaseActivity {

    /**
     * Intent extra keys a caller uses to pass the current account data and the service type.
     */
    public static final String ACCOUNT_INFO = "account_info";
    public static final String TYPE = "type";

    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_complete)
    TextView tvComplete;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.edt_account)
    EditText edtAccount;
    @BindView(R.id.iv_clear_account)
    ImageView ivClearAccount;
    @BindView(R.id.edt_real_name)
    EditText edtRealName;
    @BindView(R.id.iv_clear_real_name)
    ImageView ivClearRealName;
    @BindView(R.id.tv_rebind)
    TextView tvRebind;

    /**
     * 1 selects Alipay; any other value selects WeChat, both for labels and for the request
     * endpoint.
     */
    private int mType;
    /**
     * init reads this without a null check, so callers must pass ACCOUNT_INFO.
     */
    private ResultPayAccount.Data mAccountData;

    /**
     * Trimmed input saved by inputCheck; it survives the password screen round trip and is
     * submitted by bindAccount.
     */
    private String mStrAccount;
    private String mStrRealName;
    private MaterialDialog mDlgSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_pay_account);
        // Binding must happen before init, which uses the bound fields right away.
        ButterKnife.bind(this);

        init();
    }

    private void init(){
        // A missing type extra defaults to 1, the Alipay mode.
        mType = getIntent().getIntExtra(TYPE, 1);
        mAccountData = (ResultPayAccount.Data) getIntent().getSerializableExtra(ACCOUNT_INFO);
        mDlgSubmit = CustomDialog.loading(this, "提交中...");

        // Shows the clear icon only while the field has text, for example hidden after the clear
        // icon empties it.
        edtAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0)
                    ivClearAccount.setVisibility(View.INVISIBLE);
                else
                    ivClearAccount.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtRealName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0)
                    ivClearRealName.setVisibility(View.INVISIBLE);
                else
                    ivClearRealName.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // An empty stored account means the user is binding for the first time; otherwise the
        // screen shows the bound account masked and offers rebind in place of complete.
        if (mType == 1){
            tvAccount.setText("支付宝");
            edtAccount.setHint("请输入支付宝账号");
            edtRealName.setHint("请输入支付宝账号对应的姓名");
            if (TextUtils.isEmpty(mAccountData.getAlipayAccount())){
                tvTitle.setText("绑定支付宝账号");
                tvMsg.setText("只有绑定了正确的支付宝账号才可取现成功");
            }else{
                tvTitle.setText("支付宝账号");
                tvMsg.setVisibility(View.GONE);
                tvComplete.setVisibility(View.INVISIBLE);
                tvRebind.setVisibility(View.VISIBLE);
                String account = mAccountData.getAlipayAccount();
                // Masking is chosen by format: a mobile number or email gets its own mask, and
                // anything else falls back to the generic account mask.
                if (RegexUtils.isMobilePhoneNumber(account))
                    account = FormatString.hidePhoneNumber(account);
                else if (RegexUtils.isEmail(account))
                    account = FormatString.hideEmail(account);
                else
                    account = FormatString.hideAccount(account);

                edtAccount.setText(account);
                edtRealName.setText(FormatString.hideAccount(mAccountData.getAlipayName()));
            }
        }else{
            tvAccount.setText("微信");
            edtAccount.setHint("请输入微信账号");
            edtRealName.setHint("请输入微信账号对应的姓名");
            if (TextUtils.isEmpty(mAccountData.getWeixinAccount())){
                tvTitle.setText("绑定微信账号");
                tvMsg.setText("只有绑定了正确的微信账号才可取现成功");
            }else{
                tvTitle.setText("微信账号");
                tvMsg.setVisibility(View.GONE);
                tvComplete.setVisibility(View.INVISIBLE);
                tvRebind.setVisibility(View.VISIBLE);
            }

            // Unlike the Alipay branch, the WeChat fields are filled with the masked values in
            // both the bind and bound cases.
            edtAccount.setText(FormatString.hideAccount(mAccountData.getWeixinAccount()));
            edtRealName.setText(FormatString.hideAccount(mAccountData.getWeixinName()));
        }
    }

    @OnClick({R.id.llyt_back, R.id.tv_complete, R.id.iv_clear_account, R.id.iv_clear_real_name, R.id.tv_rebind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llyt_back:
                finish(); break;
            case R.id.tv_complete:
            // Complete and rebind share one path: after inputCheck passes, the payment password
            // screen is opened in check mode with request code 1.
            case R.id.tv_rebind:
                if (inputCheck()){
                    Intent intent = new Intent(this, PaymentPwdAboutActivity.class);
                    intent.putExtra("option_type", PaymentPwdAboutActivity.OptionType.CHECK);
                    startActivityForResult(intent, 1);
                }
            break;
            case R.id.iv_clear_account: edtAccount.setText(null); break;
            case R.id.iv_clear_real_name: edtRealName.setText(null); break;
        }
    }

    /**
     * Trimming means whitespace-only input counts as empty. The failing field's hint is shown as
     * the toast, so the message matches the selected service.
     */
    private boolean inputCheck(){
        mStrAccount = edtAccount.getText().toString().trim();
        mStrRealName = edtRealName.getText().toString().trim();

        if (mStrAccount.isEmpty()){
            ToastUtils.showShort(this, edtAccount.getHint());
            return false;
        }

        if (mStrRealName.isEmpty()){
            ToastUtils.showShort(this, edtRealName.getHint());
            return false;
        }
        return true;
    }

    /**
     * The disposable guid comes from the password check and is sent with the request. mType
     * decides both the endpoint and which account and name setters are used.
     */
    private void bindAccount(String disposable){
        mDlgSubmit.show();
        RequestPay request = new RequestPay(this);
        request.setDisposableGuid(disposable);

        String url;
        if (mType == 1){
            url = Consts.SET_ALIPAY_ACCOUNT_PATH;
            request.setAlipayAccount(mStrAccount);
            request.setAlipayName(mStrRealName);
        }else{
            url = Consts.SET_WX_ACCOUNT_PATH;
            request.setWeixinAccount(mStrAccount);
            request.setWeixinName(mStrRealName);
        }

        // onFinish dismisses the loading dialog whether the request failed or got a response.
        HttpUtils.postJson(url, request, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultBase response) {
                // RESULT_OK tells the caller that the account changed before this screen closes.
                if (response.isSuccessful()){
                    ToastUtils.showShort(mActivity, "设置成功");
                    setResult(RESULT_OK);
                    finish();
                }else{
                    ResultBase.handleError(mActivity, response);
                }
            }

            @Override
            public void onFinish() {
                mDlgSubmit.dismiss();
            }
        });
    }

    /**
     * Any OK result is taken as a passed password check, and its disposableGuid extra is used to
     * submit the binding.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            String disposable = data.getStringExtra("disposableGuid");
            bindAccount(disposable);
        }
    }
}
