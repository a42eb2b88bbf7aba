/*
 * Shows the user's Weixin and Alipay pay accounts in masked form and opens screens to bind or
 * change them. onCreate binds the views and calls init, which shows a loading dialog and starts
 * getPayAccount. The HTTP callback fills the two text views from a successful response, or reports
 * the error and closes the screen, and onFinish hides the dialog. mAccountData keeps the last
 * loaded data and is handed to the bind screen when a row is tapped. When a bind screen returns
 * RESULT_OK, this screen marks its own result OK and loads the accounts again.
 */
package cn.cy.ychat.android.activity.account.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cy.ychat.android.activity.BaseActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.common.FormatString;
import cn.cy.ychat.android.pojo.ResultBase;
import cn.cy.ychat.android.pojo.ResultPayAccount;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.RegexUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.cy.ychat.android.view.CustomDialog;
import cn.liaoxin.app.R;

import com.afollestad.materialdialogs.MaterialDialog;

import okhttp3.Call;

public class PayAccountActivity extends BaseActivity {
    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(R.id.tv_wx)
    TextView tvWx;
    @BindView(R.id.flyt_wx)
    FrameLayout flytWx;
    @BindView(R.id.tv_alipay)
    TextView tvAlipay;
    @BindView(R.id.flyt_alipay)
    FrameLayout flytAlipay;

    /**
     * The dialog is created and shown only in init, but every getPayAccount callback dismisses it
     * in onFinish, so a reload after onActivityResult runs without a visible dialog.
     */
    private MaterialDialog mDlgLoading;
    /**
     * Null until the first successful response, so a row tapped before then puts null under
     * account_info.
     */
    private ResultPayAccount.Data mAccountData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_account);
        ButterKnife.bind(this);
        
        init();
    }

    private void init() {
        mDlgLoading = CustomDialog.loading(this);
        mDlgLoading.show();
        
        getPayAccount();
    }
    
    private void getPayAccount() {
        HttpUtils.get(mActivity, Consts.GET_PAY_ACCOUNT_PATH, new HttpUtils.ResultCallback<ResultPayAccount>() {
            @Override
            public void onError(Call request, Exception e) {
                // On a network failure the screen shows a toast and closes instead of showing
                // empty rows.
                ToastUtils.showShort(mActivity, "当前网络不佳");
                finish();
            }
            
            @Override
            public void onResponse(Call request, ResultPayAccount response) {
                if (response.isSuccessful()) {
                    mAccountData = response.getData();
                    
                    // Only a non-empty account replaces the row text, so an unbound account keeps
                    // the text from the layout.
                    if (!TextUtils.isEmpty(mAccountData.getWeixinAccount())) {
                        tvWx.setText(FormatString.hideAccount(mAccountData.getWeixinAccount()));
                    }
                    
                    if (!TextUtils.isEmpty(mAccountData.getAlipayAccount())) {
                        String strPayAccount;
                        String accountAlipay = mAccountData.getAlipayAccount();
                        // The Alipay account is masked according to its form: a phone number is
                        // checked first, then an email, and any other string gets the generic
                        // masking, so a string matching both patterns is masked as a phone number.
                        if (RegexUtils.isMobilePhoneNumber(accountAlipay)) {
                            strPayAccount = FormatString.hidePhoneNumber(accountAlipay);
                        } else if (RegexUtils.isEmail(accountAlipay)) {
                            strPayAccount = FormatString.hideEmail(accountAlipay);
                        } else {
                            strPayAccount = FormatString.hideAccount(accountAlipay);
                        }
                        tvAlipay.setText(strPayAccount);
                    }
                } else {
                    // handleError reports the failed result, and then the screen closes because it
                    // has nothing to show.
                    ResultBase.handleError(mActivity, response);
                    finish();
                }
            }

            @Override
            public void onFinish() {
                // Hides the loading dialog that init opened.
                mDlgLoading.dismiss();
            }
        });
    }

    @OnClick({R.id.llyt_back, R.id.flyt_wx, R.id.flyt_alipay})
    public void onViewClicked(View view) {
        Intent intent;
        // The id picks the row, and ids not listed here do nothing.
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            case R.id.flyt_wx:
                intent = new Intent(PayAccountActivity.this, BindPayAccountWXActivity.class);
                // Both bind screens receive the current account data under account_info and share
                // request code 1, which onActivityResult does not check.
                intent.putExtra("account_info", mAccountData);
                startActivityForResult(intent, 1);
                break;
            case R.id.flyt_alipay:
                intent = new Intent(PayAccountActivity.this, BindPayAccountActivity.class);
                // Only the Alipay row passes type 1, and it goes to BindPayAccountActivity rather
                // than the Weixin screen.
                intent.putExtra("type", 1);
                intent.putExtra("account_info", mAccountData);
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result, whatever its request code, sets this screen's own result to OK for its
        // caller and reloads the accounts. Any other result changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            getPayAccount();
        }
    }
}
