/*
 * Runs four payment-password flows on one screen, selected by the OptionType extra: setting a
 * first password, resetting a forgotten one, checking one, and changing one. Each six-digit entry
 * in the password grid goes to a text listener that works as a small state machine. Set, forgot
 * and the new-password step of change need two matching entries before the complete button
 * appears. Check and the old-password step of change verify the entry with the server instead. The
 * complete button calls setPwd, forgotPwd or changePwd. Each of these posts MD5-hashed passwords
 * and shows a loading dialog until the callback's onFinish dismisses it.
 */
package cn.cy.ychat.android.activity.account.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cy.ychat.android.activity.BaseActivity;
import cn.cy.ychat.android.activity.MainActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.pojo.RequestAccount;
import cn.cy.ychat.android.pojo.ResultBase;
import cn.cy.ychat.android.pojo.ResultPay;
import cn.cy.ychat.android.pojo.UserInfo;
import cn.cy.ychat.android.util.FileUtils;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.SystemUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.cy.ychat.android.view.CustomDialog;
import cn.liaoxin.app.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jungly.gridpasswordview.GridPasswordView;

import io.rong.imkit.RongIM;

import okhttp3.Call;

public class PaymentPwdAboutActivity extends BaseActivity {

    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.ps)
    GridPasswordView ps;
    @BindView(R.id.tv_alert)
    TextView tvAlert;
    @BindView(R.id.llyt_alert)
    LinearLayout llytAlert;
    @BindView(R.id.tv_complete)
    TextView tvComplete;
    /**
     * Loading dialog shared by setPwd and forgotPwd.
     */
    private MaterialDialog mDlgSetting;
    private MaterialDialog mDlgChcek;
    private MaterialDialog mDlgChange;

    /**
     * Intent extra key for the flow. Callers must supply it, because init switches on it directly.
     */
    public static final String OPTION_TYPE = "option_type";
    public static enum OptionType {
        CHECK, SET, CHANGE, FORGOT
    }
    /**
     * Extra key used both ways: forgotPwd reads the login password from it, and a successful check
     * writes the entered pay password under it in the result.
     */
    public static final String PWD = "pwd";
    public static final String CODE = "code";
    public static final String PHONE_NUMBER = "phone_number";
    /**
     * Result extra key for the disposable guid that the server returns on a successful check.
     */
    public static final String DISPOSABLEGUID = "disposableGuid";
    private OptionType mType;
    /**
     * First of the two entries that must match. Null means the next six-digit entry is taken as
     * the first one.
     */
    private String mStrFirstPwd = null;
    /**
     * Set only after the server accepts the old password in the change flow. While null, a full
     * entry in change mode is sent for verification.
     */
    private String mStrOldPwd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_pwd_about);
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        // init runs after ButterKnife.bind, so the bound views it uses are already set.
        mType = (OptionType) getIntent().getSerializableExtra(OPTION_TYPE);
        switch (mType) {
            case SET:
            case FORGOT:
                tvTitle.setText("设置支付密码");
                tvMsg.setText("请设置" + SystemUtils.getAppName(mActivity) + "支付密码，建议勿与银行卡取款密码相同");
                break;
            case CHECK:
                // Check mode keeps whatever message the layout supplies.
                tvTitle.setText("核对支付密码");
                break;
            case CHANGE:
                tvTitle.setText("修改支付密码");
                tvMsg.setText("请输入旧的支付密码，以验证身份");
                break;
        }

        // Dialogs are built once here and reused for every request.
        mDlgChcek = CustomDialog.loading(this, "核对中...");
        mDlgSetting = CustomDialog.loading(this, "设置中...");
        mDlgChange = CustomDialog.loading(this, "修改中...");

        // Taps the password grid 300 ms after setup, without user input. The same delayed tap is
        // repeated when the change flow moves to the new password.
        tvComplete.postDelayed(new Runnable() {
            @Override
            public void run() {
                ps.performClick();
            }
        }, 300);

        ps.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String textContent) {
                // Only a complete six-digit entry triggers an action. Any shorter text hides the
                // mismatch alert and the complete button, so editing a matched entry withdraws the
                // button again.
                if (textContent.length() == 6) {
                    switch (mType) {
                        case SET:
                            // Example: entering 123456 stores it and clears the grid. Entering
                            // 123456 again shows complete. Entering 654321 instead shows the alert
                            // and clears the grid, but mStrFirstPwd stays 123456, so the next
                            // entry is compared with it again.
                            if (mStrFirstPwd == null) {
                                mStrFirstPwd = textContent;
                                tvMsg.setText("请再次填写以确认");
                                clearPayPwd();
                            } else {
                                if (mStrFirstPwd.equals(textContent)) {
                                    tvComplete.setVisibility(View.VISIBLE);
                                } else {
                                    llytAlert.setVisibility(View.VISIBLE);
                                    clearPayPwd();
                                }
                            }
                            break;
                        case FORGOT:
                            if (mStrFirstPwd == null) {
                                mStrFirstPwd = textContent;
                                tvMsg.setText("请再次填写以确认");
                                clearPayPwd();
                            } else {
                                if (mStrFirstPwd.equals(textContent)) {
                                    tvComplete.setVisibility(View.VISIBLE);
                                } else {
                                    llytAlert.setVisibility(View.VISIBLE);
                                    clearPayPwd();
                                }
                            }
                            break;
                        case CHECK:
                            // Check mode sends each full entry straight to the server and keeps no
                            // local state.
                            checkPwd(false);
                            break;
                        case CHANGE:
                            // The change flow is in two stages. It stays in the old-password stage
                            // until checkPwd(true) succeeds and sets mStrOldPwd.
                            if (mStrOldPwd == null) {
                                checkPwd(true);
                            } else {
                                if (mStrFirstPwd == null) {
                                    mStrFirstPwd = textContent;
                                    tvMsg.setText("请再次填写以确认");
                                    clearPayPwd();
                                } else {
                                    if (mStrFirstPwd.equals(textContent)) {
                                        tvComplete.setVisibility(View.VISIBLE);
                                    } else {
                                        llytAlert.setVisibility(View.VISIBLE);
                                        clearPayPwd();
                                    }
                                }
                            }
                            break;
                    }
                } else {
                    // A shorter entry also hides the alert after a mismatch once the user starts
                    // typing again.
                    llytAlert.setVisibility(View.GONE);
                    tvComplete.setVisibility(View.GONE);
                }
            }

            @Override
            public void onInputFinish(String psw) {

            }
        });
    }

    /**
     * The clear is posted to the view's message queue, so it runs after the current listener call
     * returns rather than in the middle of it.
     */
    private void clearPayPwd() {
        tvComplete.post(new Runnable() {
            @Override
            public void run() {
                ps.clearPassword();
            }
        });
    }

    /**
     * Sends the hash of the current grid entry, which at this point equals mStrFirstPwd. On
     * success it marks the locally saved user info as having a pay password, opens MainActivity
     * and closes this screen.
     */
    public void setPwd() {
        mDlgSetting.show();
        final RequestAccount account = new RequestAccount(mActivity);
        account.setPayPassword(FileUtils.MD5(ps.getPassWord()));
        HttpUtils.postJson(Consts.SET_PAY_PWD_PATH, account, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultBase response) {
                if (response.isSuccessful()) {
                    UserInfo info = DataManager.getInstance().getUserInfo(mActivity, false, null);
                    info.setIsSetPayPassword(1);
                    DataManager.getInstance().saveUserInfo(mActivity, info);
                    startActivity(new Intent(mActivity, MainActivity.class));
                    finish();
                } else {
                    tvComplete.setVisibility(View.GONE);
                    // A rejected request returns to the first-entry stage, so the user must enter
                    // the password twice again.
                    mStrFirstPwd = null;
                    clearPayPwd();
                    tvMsg.setText("请设置" + SystemUtils.getAppName(mActivity) + "支付密码，建议勿与银行卡取款密码相同");
                    ResultBase.handleError(mActivity, response);
                }
            }

            @Override
            public void onFinish() {
                mDlgSetting.dismiss();
            }
        });
    }

    /**
     * Reset request: carries the hashed login password and the verification code passed in by the
     * caller, together with the hashed new pay password. On success it only shows a toast and
     * finishes.
     */
    public void forgotPwd() {
        mDlgSetting.show();
        RequestAccount account = new RequestAccount(mActivity);
        account.setLoginPassword(FileUtils.MD5(getIntent().getStringExtra(PWD)));
        account.setVerificationCode(getIntent().getStringExtra(CODE));
        account.setPayPassword(FileUtils.MD5(ps.getPassWord()));
        HttpUtils.postJson(Consts.SET_NEW_PAY_PWD_PATH, account, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultBase response) {
                if (response.isSuccessful()) {
                    ToastUtils.showShort(mActivity, "重置成功");
                    finish();
                } else {
                    tvComplete.setVisibility(View.GONE);
                    mStrFirstPwd = null;
                    clearPayPwd();
                    tvMsg.setText("请设置" + SystemUtils.getAppName(mActivity) + "支付密码，建议勿与银行卡取款密码相同");
                    ResultBase.handleError(mActivity, response);
                }
            }

            @Override
            public void onFinish() {
                mDlgSetting.dismiss();
            }
        });
    }

    /**
     * isChange picks what success means: return the result to the caller (check), or move on to
     * the new-password stage (change).
     */
    public void checkPwd(final boolean isChange) {
        mDlgChcek.show();
        RequestAccount account = new RequestAccount(this);
        account.setPayPassword(FileUtils.MD5(ps.getPassWord()));
        // Sent as the purpose value with every check request.
        account.setPurpose("1");
        HttpUtils.postJson(Consts.CHECK_PAY_PWD_PATH, account, new HttpUtils.ResultCallback<ResultPay>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultPay response) {
                if (response.isSuccessful()) {
                    if (!isChange) {
                        Intent intent = new Intent();
                        // The caller receives the entered password unhashed, together with the
                        // guid taken from the response data.
                        intent.putExtra(PWD, ps.getPassWord());
                        intent.putExtra(DISPOSABLEGUID, response.getData().getDisposableGuid());
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        // Storing the old password switches the listener to the new-password
                        // stage. mStrFirstPwd is still null, so the next full entry becomes the
                        // first new entry.
                        mStrOldPwd = ps.getPassWord();
                        clearPayPwd();
                        tvTitle.setText("新密码");
                        tvMsg.setText("请设置新支付密码");
                        tvComplete.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ps.performClick();
                            }
                        }, 300);
                    }
                } else {
                    clearPayPwd();
                    // On a wrong password, the alert offers a path to ForgotPayPwdActivity. In
                    // change mode this screen also closes; in check mode it stays open underneath.
                    CustomDialog.alert(mActivity, "支付密码错误，请重试", "忘记密码", "取消", new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            startActivity(new Intent(mActivity, ForgotPayPwdActivity.class));
                            if (isChange) {
                                finish();
                            }
                        }
                    }).show();
                    ResultBase.handleError(mActivity, response);
                }
            }

            @Override
            public void onFinish() {
                mDlgChcek.dismiss();
            }
        });
    }

    /**
     * Sends the verified old password and the confirmed new one, both hashed. On failure it only
     * clears the grid, and mStrFirstPwd keeps its value, so the next entry is compared against it.
     */
    private void changePwd() {
        mDlgChange.show();
        RequestAccount account = new RequestAccount(mActivity);
        account.setOldPassword(FileUtils.MD5(mStrOldPwd));
        account.setNewPassword(FileUtils.MD5(ps.getPassWord()));
        HttpUtils.postJson(Consts.MODIFY_PAY_PWD_PATH, account, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultBase response) {
                if (response.isSuccessful()) {
                    ToastUtils.showShort(mActivity, "修改成功");
                    finish();
                } else {
                    clearPayPwd();
                    ResultBase.handleError(mActivity, response);
                }
            }

            @Override
            public void onFinish() {
                mDlgChange.dismiss();
            }
        });
    }

    /**
     * Complete is shown only after a matching second entry. Check mode has no branch here because
     * it finishes inside checkPwd.
     */
    @OnClick({R.id.llyt_back, R.id.tv_complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llyt_back:
                onBackPressed();
                break;
            case R.id.tv_complete:
                switch (mType) {
                    case SET:
                        setPwd();
                        break;
                    case FORGOT:
                        forgotPwd();
                        break;
                    case CHANGE:
                        changePwd();
                        break;
                }
                break;
        }
    }

    /**
     * In set mode, leaving requires confirmation. Confirming clears the saved token, closes the
     * screen and logs out of RongIM. Every other mode just finishes.
     */
    @Override
    public void onBackPressed() {
        switch (mType) {
            case SET:
                CustomDialog.alert(this, "确定要放弃设置支付密码？", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        DataManager.getInstance().clearToken(mActivity);
                        finish();
                        RongIM.getInstance().logout();
                    }
                }).show();
                break;
            default:
                finish();
                break;
        }
    }
}
