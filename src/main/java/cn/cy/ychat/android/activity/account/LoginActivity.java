/*
 * Signs a user in by phone number with either a password or an SMS code, then connects the RongIM
 * client and routes to the next screen. On the password path, the hashed password is posted, the
 * returned user and token are saved, and rcLogin is called. On the code path, the returned user
 * goes to SetLoginPwdActivity, and onActivityResult saves it and calls rcLogin when that screen
 * answers with result code 21. After the IM connection succeeds, the activity returns RESULT_OK
 * when it was opened with a SHARE_TYPE extra, opens payment-password setup, or requests a
 * ShanLiLang user id and then opens MainActivity. The input fields copied by inputCheck, the
 * loading dialog, the resend timer and the disposables are shared across these steps.
 */
package cn.cy.ychat.android.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cy.ychat.android.activity.BaseActivity;
import cn.cy.ychat.android.activity.MainActivity;
import cn.cy.ychat.android.activity.account.wallet.PaymentPwdAboutActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.network.ServiceManager;
import cn.cy.ychat.android.pojo.RequestAccount;
import cn.cy.ychat.android.pojo.Resp;
import cn.cy.ychat.android.pojo.ResultBase;
import cn.cy.ychat.android.pojo.ResultShanLiLanUserId;
import cn.cy.ychat.android.pojo.ResultUserInfo;
import cn.cy.ychat.android.pojo.UserInfo;
import cn.cy.ychat.android.rc.YChatAppContext;
import cn.cy.ychat.android.util.BitmapUtils;
import cn.cy.ychat.android.util.FileUtils;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.SystemUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.cy.ychat.android.view.CustomDialog;
import cn.liaoxin.app.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.makeramen.roundedimageview.RoundedImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import okhttp3.Call;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {

    /**
     * View fields are assigned by ButterKnife.bind in onCreate and stay null until then.
     */
    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(R.id.riv_avatar)
    RoundedImageView rivAvatar;
    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.edt_pwd)
    EditText edtPwd;
    @BindView(R.id.flyt_pwd_login)
    FrameLayout flytPwdLogin;
    @BindView(R.id.edt_code)
    EditText edtCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.flyt_code_login)
    FrameLayout flytCodeLogin;
    @BindView(R.id.tv_change_login_way)
    TextView tvChangeLoginWay;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    /**
     * The title view is bound through an id from the RongIM kit's R class rather than the app's
     * own R class.
     */
    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tvTitle;

    /**
     * Created in init and shown when a login request starts; it stays up through the IM connection
     * and is dismissed on request failure, on the RongIM outcome, or in onActivityResult.
     */
    MaterialDialog mDlgLogining;

    /**
     * Filled only by inputCheck, so each request method depends on inputCheck having run on the
     * same click; rcLogin reads these values later, after the network calls return.
     */
    String mStrPhoneNumber, mStrPwd;
    private String mStrCode;
    /**
     * Never null, because onCreate stores "" for a missing or empty SHARE_TYPE extra; a non-empty
     * value changes back navigation and the post-login route.
     */
    String type;

    /**
     * Holds the ShanLiLang user-id subscription from rcLogin so that onDestroy can dispose it.
     */
    CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        type = TextUtils.isEmpty(getIntent().getStringExtra("SHARE_TYPE")) ? "" : getIntent()
                .getStringExtra("SHARE_TYPE");
        checkPermissionAll();
        init();
    }

    private void init() {
        tvTitle.setText(SystemUtils.getAppName(this) + "登录");
        mDlgLogining = CustomDialog.loading(this, "登录中...");
        // When a stored user is returned, the phone field and avatar are prefilled and focus moves
        // to the password field.
        UserInfo userInfo = DataManager.getInstance().getUserInfo(mActivity, false, null);
        if (userInfo != null) {
            BitmapUtils.displayAvatar(mActivity, userInfo.getHeadPortrait(), rivAvatar);
            edtPhone.setText(userInfo.getMobilePhone());
            edtPwd.requestFocus();
            BitmapUtils.displayAvatar(
                    mActivity, userInfo.getHeadPortrait(), rivAvatar);
        }
    }

    @Override
    public void onBackPressed() {
        // When the activity was opened with SHARE_TYPE, back clears the whole activity stack
        // through the app context instead of closing only this screen.
        if (!TextUtils.isEmpty(type)) {
            YChatAppContext.getInstance().popAllActivity();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Runs for 60 s with a tick every second; for example, 42,300 ms remaining gives 42300 / 1000
     * = 42, shown as "42s后重新发送". It is started only after a code is sent successfully, and
     * onFinish re-enables the button that the click handler disabled.
     */
    private CountDownTimer mTimer = new CountDownTimer(60000, 1000) {
        private final String TAG2 = LoginActivity.class.getSimpleName();

        @Override
        public void onTick(long millisUntilFinished) {
            if (millisUntilFinished != 0) {
                tvGetCode.setText(millisUntilFinished / 1000 + "s后重新发送");
            }
        }

        @Override
        public void onFinish() {
            tvGetCode.setEnabled(true);
            tvGetCode.setText("发送验证码");
        }
    };

    @OnClick({R.id.tv_get_code, R.id.tv_change_login_way, R.id.tv_register, R.id.tv_forget,
            R.id.tv_login, R.id.llyt_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code://发送验证码
                // With both length flags false, inputCheck only refreshes the fields and returns
                // true; its phone argument is not examined.
                if (!inputCheck(true, false, false)) {
                    return;
                }
                // The button is disabled before the request so that repeated taps cannot send
                // again; getCode re-enables it on failure, and the timer re-enables it on success.
                tvGetCode.setEnabled(false);
                getCode();
                break;
            case R.id.tv_change_login_way://切换登录方式
                // The visibility of the code frame is the only login-mode flag; the login click
                // and rcLogin both read it to decide which credentials apply.
                if (flytCodeLogin.getVisibility() == View.VISIBLE) {
                    tvChangeLoginWay.setText("切换为验证码登录");
                    flytPwdLogin.setVisibility(View.VISIBLE);
                    flytCodeLogin.setVisibility(View.INVISIBLE);
                    edtPhone.setHint("请填写手机号");
                } else {
                    tvChangeLoginWay.setText("切换为密码登录");
                    flytPwdLogin.setVisibility(View.INVISIBLE);
                    flytCodeLogin.setVisibility(View.VISIBLE);
                    edtPhone.setHint("请填写手机号/语基号");
                }
                break;
            case R.id.tv_register://注册
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.tv_forget://忘记密码
                // Forgot-password switches the screen into code-login mode, the same state that
                // the toggle's else branch sets.
                tvChangeLoginWay.setText("切换为密码登录");
                flytPwdLogin.setVisibility(View.INVISIBLE);
                flytCodeLogin.setVisibility(View.VISIBLE);
                edtPhone.setHint("请填写手机号/语基号");
                break;
            case R.id.tv_login://登录
                if (flytCodeLogin.getVisibility() == View.VISIBLE) {//验证码登录
                    if (inputCheck(true, false, true)) {
                        loginByCode();
                    }
                } else {//密码登录
                    if (inputCheck(true, true, false)) {
                        login();
                    }
                }
                break;
            case R.id.llyt_back://返回键
                if (!TextUtils.isEmpty(type)) {
                    YChatAppContext.getInstance().popAllActivity();
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * Copies the trimmed text of all three fields into the member fields on every call, whatever
     * the flags. A password or code shorter than 6 characters after trimming, such as "12345",
     * shows a toast and returns false.
     */
    private boolean inputCheck(boolean phone, boolean pwd, boolean code) {
        mStrPhoneNumber = edtPhone.getText().toString().trim();
        mStrPwd = edtPwd.getText().toString().trim();
        mStrCode = edtCode.getText().toString().trim();
        if (pwd && mStrPwd.length() < 6) {
            ToastUtils.showShort(mActivity, "密码格式不正确");
            return false;
        }
        if (code && mStrCode.length() < 6) {
            ToastUtils.showShort(mActivity, "验证码格式不正确");
            return false;
        }
        return true;
    }

    /**
     * Shows the dialog and posts the phone number with the MD5 of the password. On success it
     * saves the user and token before rcLogin so that they are stored even if the IM connection
     * fails. The dialog stays up until rcLogin reports its result.
     */
    private void login() {
        mDlgLogining.show();
        //登录
        //---------------- 密码登录 ----------------
        RequestAccount ra = new RequestAccount(mActivity);
        ra.setMobilePhone(mStrPhoneNumber);
        ra.setPassword(FileUtils.MD5(mStrPwd));
        HttpUtils.postJson(Consts.LOGIN_PWD_PATH, ra, new HttpUtils.ResultCallback<ResultUserInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
                mDlgLogining.dismiss();
            }

            @Override
            public void onResponse(Call call, ResultUserInfo response) {
                if (response.isSuccessful()) {
                    UserInfo userInfo = response.getData();
                    DataManager.getInstance().saveUserInfo(mActivity, userInfo);
                    DataManager.getInstance().saveToken(mActivity, userInfo.getToken());
                    rcLogin(userInfo);
                } else {
                    mDlgLogining.dismiss();
                    ResultBase.handleError(mActivity, response);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * On success nothing is saved here; the disposable guid, the token and the whole user object
     * go to SetLoginPwdActivity under request code 12. The dialog stays up until onActivityResult
     * dismisses it.
     */
    private void loginByCode() {
        mDlgLogining.show();
        //---------------- 验证码登录 ------------------
        RequestAccount ra = new RequestAccount(mActivity);
        ra.setMobilePhone(mStrPhoneNumber);
        ra.setVerificationCode(mStrCode);
        HttpUtils.postJson(Consts.LOGIN_CODE_PATH, ra,
                new HttpUtils.ResultCallback<ResultUserInfo>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(mActivity, "当前网络不佳");
                        mDlgLogining.dismiss();
                    }

                    @Override
                    public void onResponse(Call call, ResultUserInfo response) {
                        if (response.isSuccessful()) {
                            UserInfo loginData = response.getData();
                            Intent intent = new Intent(mActivity, SetLoginPwdActivity.class);
                            intent.putExtra("guid", loginData.getDisposableGuid());
                            intent.putExtra("token", loginData.getToken());
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("user", loginData);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 12);
                        } else {
                            mDlgLogining.dismiss();
                            ResultBase.handleError(mActivity, response);
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * Connects the RongIM client with the user's IM token; every later navigation step after login
     * happens in this callback.
     */
    private void rcLogin(final UserInfo info) {
        RongIM.connect(info.getImToken(), new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String s) {
                mDlgLogining.dismiss();
                // A caller that passed SHARE_TYPE gets RESULT_OK back and this screen closes
                // without opening MainActivity.
                if (!TextUtils.isEmpty(type)) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // A value of 0 opens payment-password setup; on this branch the login screen
                    // is neither finished nor replaced by MainActivity.
                    if (info.getIsSetPayPassword() == 0) {
                        Intent intent2 = new Intent(mActivity, PaymentPwdAboutActivity.class);
                        intent2.putExtra("option_type", PaymentPwdAboutActivity.OptionType.SET);
                        startActivity(intent2);
                    } else {
                        // 验证码登录时没有输入密码，使用固定值
                        String pwd = flytCodeLogin.getVisibility() == View.VISIBLE ? "000000" : mStrPwd;
                        // Runs on the io scheduler and delivers on the main thread.
                        // doAfterTerminate opens MainActivity and finishes this screen after
                        // success or error, so the id lookup cannot block entry; an error is
                        // consumed silently. The id is saved only when the response carries data.
                        Disposable disposable = ServiceManager.getGoodsService().getUserIdForShanLiLang(
                                info.getUserId(), mStrPhoneNumber, "2", pwd)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doAfterTerminate(() -> {
                                    startActivity(new Intent(mActivity, MainActivity.class));
                                    finish();
                                })
                                .subscribe(new Consumer<Resp<ResultShanLiLanUserId>>() {
                                    @Override
                                    public void accept(Resp<ResultShanLiLanUserId> resp) throws Exception {
                                        resp.handleResult(() -> {
                                            ResultShanLiLanUserId data = resp
                                                    .getData();
                                            if (data != null) {
                                                String userId = resp.getData()
                                                        .getUserId();
                                                DataManager.getInstance()
                                                        .saveShanLiLangUserId(
                                                                LoginActivity.this,
                                                                userId);
                                            }
                                        });
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {

                                    }
                                });
                        // If onDestroy disposes this before it terminates, doAfterTerminate does
                        // not run, so MainActivity is not opened from here.
                        disposables.add(disposable);
                    }
                }
            }

            @Override
            public void onError(final RongIMClient.ConnectionErrorCode connectionErrorCode) {
                // Both branches dismiss the dialog and toast on the UI thread; an incorrect token
                // gets a fixed message, and any other code shows the enum's text.
                if (connectionErrorCode.equals(RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT)) {
                    mDlgLogining.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort(mActivity, "Token错误");
                        }
                    });
                } else {
                    mDlgLogining.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort(mActivity, connectionErrorCode.toString());
                        }
                    });
                }
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {
            }
        });
    }

    /**
     * Requests a code of type "1" for the current phone number; the countdown starts only after a
     * successful response, and any failure re-enables the button immediately.
     */
    private void getCode() {
        //发送验证码
        RequestAccount requestAccount = new RequestAccount(this);
        requestAccount.setMobilePhone(mStrPhoneNumber);
        requestAccount.setType("1");
        HttpUtils.postJson(Consts.SEND_VER_CODE_PATH, requestAccount,
                new HttpUtils.ResultCallback<ResultBase>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(mActivity, "当前网络不佳");
                        tvGetCode.setEnabled(true);
                    }

                    @Override
                    public void onResponse(Call call, ResultBase response) {
                        if (response.isSuccessful()) {
                            mTimer.start();
                        } else {
                            tvGetCode.setEnabled(true);
                            ResultBase.handleError(mActivity, response);
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * Cancelling the timer stops onTick and onFinish from touching the views after destruction;
     * the pending subscription is disposed as well.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mTimer.cancel();
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    /**
     * The dialog is dismissed for any result, and the request code is not checked. Only result
     * code 21 continues, and it expects a "user" extra. The disposable guid is cleared before the
     * user is saved, and then the same save-and-connect sequence as password login follows.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mDlgLogining.dismiss();
        if (resultCode == 21) {
            UserInfo info = (UserInfo) data.getSerializableExtra("user");
            info.setDisposableGuid(null);
            DataManager.getInstance().saveUserInfo(mActivity, info);
            DataManager.getInstance().saveToken(mActivity, info.getToken());
            rcLogin(info);
        }
    }
}
