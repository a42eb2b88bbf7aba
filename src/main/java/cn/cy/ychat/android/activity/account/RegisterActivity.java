/*
 * Registration screen: it collects a phone number, a verification code, the password twice, a
 * nickname and an avatar, then creates the account and signs the user in to the RongIM chat
 * service. Sending a code runs inputCheck on the phone alone, then a POST, then a 60-second
 * countdown that keeps the send button disabled. Registering runs a chain of asynchronous steps: a
 * full inputCheck, an upload of the avatar to OSS under a timestamp name, a POST of the form with
 * that name, saving the returned user data, and RongIM.connect with the returned IM token. After a
 * successful connect the payment-password setup screen opens and this one closes. The loading
 * dialog shown at upload is dismissed on failure at any step.
 */
package cn.cy.ychat.android.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cy.ychat.android.activity.BaseSelectPhotosActivity;
import cn.cy.ychat.android.activity.WebViewActivity;
import cn.cy.ychat.android.activity.account.wallet.PaymentPwdAboutActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.manager.AppManager;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.pojo.RequestAccount;
import cn.cy.ychat.android.pojo.ResultBase;
import cn.cy.ychat.android.pojo.ResultUserInfo;
import cn.cy.ychat.android.pojo.UserInfo;
import cn.cy.ychat.android.util.FileUtils;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.RegexUtils;
import cn.cy.ychat.android.util.SystemUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.cy.ychat.android.view.CustomDialog;
import cn.liaoxin.app.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import okhttp3.Call;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseSelectPhotosActivity {

    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.edt_code)
    EditText edtCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.edt_pwd)
    EditText edtPwd;
    @BindView(R.id.ch_agreement)
    AppCompatCheckBox chAgreement;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.tv_yonghu)
    TextView tvYonghu;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.tv_agree)
    TextView tvAgree;
    @BindView(R.id.edt_pwd_again)
    EditText edtPwdAgain;
    @BindView(R.id.edt_nick_name)
    EditText edtNickName;
    @BindView(R.id.riv_avatar)
    RoundedImageView rivAvatar;

    /**
     * The trimmed form values that inputCheck copies in and register sends.
     */
    private String mStrPhoneNumber;
    private String mStrPwd;
    private String mStrCode;
    private String mStrNickName;
    /**
     * A loading dialog built once in init and shown when the avatar upload starts.
     */
    private MaterialDialog mDlgSubmit;
    /**
     * The local path of the picked avatar; onActivityResult sets it and the register click uploads
     * it.
     */
    private String avatarPath;
    /**
     * The object key of the uploaded avatar. It is set only after the upload succeeds and is sent
     * as the head portrait.
     */
    private String fileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, which looks the views up in it; init
        // runs after both because it writes to the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // The dialog is only created here; ossUploadAvatar shows it.
        mDlgSubmit = CustomDialog.loading(this, "注册中...");
        tvTitle.setText(SystemUtils.getAppName(this) + "注册");
        tvAgree.setText("我已阅读并同意" + SystemUtils.getAppName(this));
        // The <u> tags make the two link texts render underlined.
        tvAgreement.setText(Html.fromHtml("<u>《隐私政策》</u>"));
        tvYonghu.setText(Html.fromHtml("<u>《用户协议》</u>"));
    }

    /**
     * Reads all five inputs into the member fields on every call, even when a check fails. It
     * returns false at the first failed check, with a toast, in this order: phone format, password
     * of at least 6 characters, matching passwords, code of at least 6 characters, non-empty
     * nickname, avatar chosen, agreement ticked. checkConfirmPwd also gates the nickname and
     * avatar checks, and an unticked agreement fails with no message. Example: a valid phone with
     * password "12345" (length 5) gives false with the password-format toast, and the code is
     * never checked.
     */
    private boolean inputCheck(boolean checkPhone, boolean checkConfirmPwd, boolean checkCode, boolean checkAgree) {
        mStrPhoneNumber = edtPhone.getText().toString().trim();
        mStrPwd = edtPwd.getText().toString().trim();
        mStrCode = edtCode.getText().toString().trim();
        String mStrPwdAgain = edtPwdAgain.getText().toString().trim();
        mStrNickName = edtNickName.getText().toString().trim();
        if (checkPhone && !RegexUtils.isMobilePhoneNumber(mStrPhoneNumber)) {
            ToastUtils.showShort(mActivity, "手机号格式不正确");
            return false;
        }
        if (checkConfirmPwd && mStrPwd.length() < 6) {
            ToastUtils.showShort(mActivity, "密码格式不正确");
            return false;
        }
        if (checkConfirmPwd && !mStrPwd.equals(mStrPwdAgain)) {
            ToastUtils.showShort(mActivity, "两次密码输入不一致");
            return false;
        }
        if (checkCode && mStrCode.length() < 6) {
            ToastUtils.showShort(mActivity, "验证码格式不正确");
            return false;
        }
        if (checkConfirmPwd && mStrNickName.length() == 0) {
            ToastUtils.showShort(mActivity, "请输入昵称");
            return false;
        }
        // mPhotoPath is inherited state; onActivityResult copies the same value into avatarPath
        // for the upload.
        if (checkConfirmPwd && mPhotoPath == null) {
            ToastUtils.showShort(mActivity, "请设置头像");
            return false;
        }
        if (checkAgree && !chAgreement.isChecked()) {
            return false;
        }
        return true;
    }

    /**
     * A single handler for all six clickable views, dispatched on the view id.
     */
    @OnClick({R.id.tv_agreement, R.id.tv_get_code, R.id.tv_yonghu, R.id.tv_register, R.id.flyt_avatar, R.id.llyt_back})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.flyt_avatar:
                showSelectPhotoDialog(SelectPhotoType.AVATAR);
                break;
            case R.id.llyt_back:
                finish();
                break;
            case R.id.tv_agreement:
                intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("url", Consts.PRIVATE_URL);
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
                break;
            case R.id.tv_get_code:
                if (inputCheck(true, false, false, false)) {
                    // The button is disabled before the request so repeated taps cannot send
                    // again. getCode re-enables it on failure, and the countdown re-enables it
                    // when it ends.
                    tvGetCode.setEnabled(false);
                    getCode();
                }
                break;
            case R.id.tv_yonghu:
                intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("url", Consts.AGREEMENT_URL);
                intent.putExtra("title", "用户协议");
                startActivity(intent);
                break;
            case R.id.tv_register:
                // The upload comes first. register runs only from the upload's success callback,
                // so the server receives the avatar's stored name.
                if (inputCheck(true, true, true, true)) {
                    ossUploadAvatar(avatarPath);
                }
                break;
        }
    }

    private void register() {
        RequestAccount request = new RequestAccount(mActivity);
        request.setMobilePhone(mStrPhoneNumber);
        // Only the MD5 digest of the trimmed password is sent.
        request.setPassword(FileUtils.MD5(mStrPwd));
        request.setVerificationCode(mStrCode);
        request.setNickName(mStrNickName);
        // The upload success callback set fileName just before it called this method.
        request.setHeadPortrait(fileName);
        HttpUtils.postJson(Consts.REGISTER_PATH, request, new HttpUtils.ResultCallback<ResultUserInfo>() {

            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultUserInfo response) {
                // The user data, token and user id are saved before the chat connect, so they stay
                // stored even if the connect then fails.
                if (response.isSuccessful()) {
                    UserInfo userInfo = response.getData();
                    DataManager.getInstance().saveUserInfo(mActivity, userInfo);
                    DataManager.getInstance().saveToken(mActivity, userInfo.getToken());

                    String mStrUserId = response.getData().getUserId();
                    DataManager.getInstance().saveShanLiLangUserId(RegisterActivity.this, mStrUserId);
                    // The IM token from the register response is what authenticates the chat
                    // connection.
                    rcLogin(userInfo.getImToken());
                } else {
                    ResultBase.handleError(mActivity, response);
                }
            }

            @Override
            public void onFinish() {
                mDlgSubmit.dismiss();
            }
        });
    }

    private void rcLogin(String token) {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {

            @Override
            public void onSuccess(String userId) {
                // On connect, the next screen asks the user to set a payment password, and finish
                // removes the registration screen from the back stack.
                mDlgSubmit.dismiss();
                Intent intent = new Intent(mActivity, PaymentPwdAboutActivity.class);
                intent.putExtra("option_type", PaymentPwdAboutActivity.OptionType.SET);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode e) {
                // An incorrect token gets a fixed message; any other error shows the error code's
                // toString text.
                if (e.equals(RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT)) {
                    mDlgSubmit.dismiss();
                    ToastUtils.showShort(mActivity, "Token错误");
                } else {
                    mDlgSubmit.dismiss();
                    String string = e.toString();
                    ToastUtils.showShort(mActivity, string);
                }
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {

            }
        });
    }

    private void getCode() {
        RequestAccount request = new RequestAccount(this);
        request.setMobilePhone(mStrPhoneNumber);
        request.setType("0");
        HttpUtils.postJson(Consts.SEND_VER_CODE_PATH, request, new HttpUtils.ResultCallback<ResultBase>() {

            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
                // Re-enabling here lets the user retry after a network failure; no countdown runs
                // in this case.
                tvGetCode.setEnabled(true);
            }

            @Override
            public void onResponse(Call call, ResultBase response) {
                if (response.isSuccessful()) {
                    // The countdown starts only after the server accepts the request, and the
                    // button stays disabled until it ends.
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
     * Runs for 60 000 ms in total with a tick every 1000 ms. The label shows whole seconds by
     * integer division: with 59 400 ms left it shows "59s后重新发送".
     */
    private CountDownTimer mTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (millisUntilFinished != 0) {
                tvGetCode.setText(millisUntilFinished / 1000 + "s后重新发送");
            }
        }

        @Override
        public void onFinish() {
            // Restores the button and its label so another code can be sent.
            tvGetCode.setEnabled(true);
            tvGetCode.setText("发送验证码");
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops any further ticks from writing to the label after the activity is
        // destroyed.
        mTimer.cancel();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns here and leaves the previous avatar in place.
        if (resultCode != RESULT_OK) return;
        // avatar photo picked
        if (requestCode == 275) {
            // Keeps the picked path for the later upload and shows the photo in the round image
            // view.
            avatarPath = mPhotoPath;
            Glide.with(this).load(mPhotoPath).into(rivAvatar);
        }
    }

    /**
     * 上传头像
     */
    private void ossUploadAvatar(String path) {
        OSS oss = AppManager.getInstance().getOssObject(this);
        // The current time in milliseconds becomes the object key. It is held in a final local so
        // the success callback can copy it into fileName.
        final String filename = String.valueOf(System.currentTimeMillis());
        PutObjectRequest put = new PutObjectRequest(Consts.OSS_BUCKET_NAME, filename, path);
        // Shown before the asynchronous upload starts; onFailure below dismisses it.
        mDlgSubmit.show();
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // fileName is set before register() is called, because register reads it for the
                // head-portrait field.
                fileName = filename;
                register();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                ToastUtils.showShort(mActivity, "头像上传失败");
                mDlgSubmit.dismiss();
            }
        });
    }
}
