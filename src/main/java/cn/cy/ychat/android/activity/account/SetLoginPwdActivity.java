/*
 * Screen where the user enters a new login password twice and submits it. Tapping complete runs
 * inputCheck, which trims both entries, requires at least six characters and equal values, and
 * stores the value in mStrNewPwd. Only then does setPwd post the MD5 hash together with the guid
 * and token taken from the launching intent. A loading dialog shows while the request runs and is
 * dismissed in onFinish. On success the activity returns result code 21 with the "user" extra and
 * closes.
 */
package cn.cy.ychat.android.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cy.ychat.android.activity.BaseActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.pojo.RequestAccount;
import cn.cy.ychat.android.pojo.ResultBase;
import cn.cy.ychat.android.pojo.UserInfo;
import cn.cy.ychat.android.util.FileUtils;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.cy.ychat.android.view.CustomDialog;
import cn.liaoxin.app.R;

import com.afollestad.materialdialogs.MaterialDialog;

import okhttp3.Call;

public class SetLoginPwdActivity extends BaseActivity {
    /**
     * Intent extra key whose value is sent as the request's disposable guid.
     */
    public static final String GUID = "guid";

    @BindView(io.rong.sight.R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_complete)
    TextView tvComplete;
    @BindView(R.id.edt_new_pwd)
    EditText edtNewPwd;
    @BindView(R.id.edt_new_pwd_again)
    EditText edtNewPwdAgain;

    /**
     * Created once in init and reused for every submission.
     */
    private MaterialDialog mDlgSubmit;

    /**
     * Set only by inputCheck, so setPwd relies on inputCheck having passed just before it.
     */
    private String mStrNewPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_login_pwd);
        // Binding must follow setContentView so the views exist in the layout.
        ButterKnife.bind(this);
        init();
    }

    private void init(){
        mDlgSubmit = CustomDialog.loading(this,"提交中...");
    }

    private boolean inputCheck(){
        mStrNewPwd = edtNewPwd.getText().toString().trim();
        String pwdAgain = edtNewPwdAgain.getText().toString().trim();

        // Length is measured after trimming, so "  abc12  " counts as 5 and is rejected.
        if (mStrNewPwd.length() < 6) {
            ToastUtils.showShort(mActivity, "密码格式不正确");
            return false;
        }

        // Both entries are compared after trimming, so trailing spaces in either one do not cause
        // a mismatch.
        if (!mStrNewPwd.equals(pwdAgain)) {
            ToastUtils.showShort(mActivity, "两次密码输入不一致");
            return false;
        }

        return true;
    }

    private void setPwd(){
        mDlgSubmit.show();
        RequestAccount request = new RequestAccount(mActivity);
        request.setDisposableGuid(getIntent().getStringExtra(GUID));
        request.setNewPassword(FileUtils.MD5(mStrNewPwd));//p 永远为MD5加密后的值
        // The "token" extra has no constant; if it is missing the token is null.
        request.setToken(getIntent().getStringExtra("token"));
        HttpUtils.postJson(Consts.SET_NEW_LOGIN_PWD_PATH, request, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultBase result) {
                if (result.isSuccessful()) {
                    ToastUtils.showShort(mActivity, "密码设置成功");
                    // The launching intent is reused as the result, with "user" put back under the
                    // same key, so the result carries the user object the screen was started with.
                    Intent intent = getIntent();
                    UserInfo user = (UserInfo) intent.getSerializableExtra("user");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("user",user);
                    intent.putExtras(bundle);
                    setResult(21,intent);
                    finish();
                }else {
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
     * The switch picks the action by view id for both clickable views.
     */
    @OnClick({io.rong.sight.R.id.tv_cancel, R.id.tv_complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case io.rong.sight.R.id.tv_cancel:
                // Cancel closes without calling setResult, so the caller gets the default
                // cancelled result.
                finish();
                break;
            case R.id.tv_complete:
                if (inputCheck()) {
                    setPwd();
                }
                break;
        }
    }
}
