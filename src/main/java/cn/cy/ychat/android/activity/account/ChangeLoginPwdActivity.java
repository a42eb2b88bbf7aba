/*
 * Changes the login password. Clicking complete runs inputCheck on the three fields, then posts
 * the old and new passwords and closes on success. inputCheck stores the trimmed old and new
 * values in fields that changePwd reads, so changePwd is only called right after a passing check.
 * The submit dialog is shown before the request and dismissed in its onFinish callback.
 */
package cn.cy.ychat.android.activity.account;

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
import cn.cy.ychat.android.util.FileUtils;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.cy.ychat.android.view.CustomDialog;
import cn.liaoxin.app.R;

import com.afollestad.materialdialogs.MaterialDialog;

import okhttp3.Call;

/**
 * 修改登录密码
 */
public class ChangeLoginPwdActivity extends BaseActivity {

    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_complete)
    TextView tvComplete;
    @BindView(R.id.edt_old_pwd)
    EditText edtOldPwd;
    @BindView(R.id.edt_new_pwd)
    EditText edtNewPwd;
    @BindView(R.id.edt_new_pwd_again)
    EditText edtNewPwdAgain;

    private MaterialDialog mDlgSubmit;
    /**
     * Set by inputCheck and read by changePwd; these hold the trimmed text.
     */
    private String mStrOldPwd;
    private String mStrNewPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_login_pwd);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mDlgSubmit = CustomDialog.loading(this, "提交中...");
    }

    /**
     * Checks run in order and stop at the first failure, which shows a toast and returns false. An
     * old password of 5 characters fails first, even if the two new entries also differ.
     */
    private boolean inputCheck() {
        mStrOldPwd = edtOldPwd.getText().toString().trim();
        mStrNewPwd = edtNewPwd.getText().toString().trim();
        String strNewPwdAgain = edtNewPwdAgain.getText().toString().trim();
        if (mStrOldPwd.length() < 6) {
            ToastUtils.showShort(mActivity, "旧密码格式不正确");
            return false;
        }
        if (mStrNewPwd.length() < 6) {
            ToastUtils.showShort(mActivity, "新密码格式不正确");
            return false;
        }
        // The comparison is made on trimmed text, so "abcdef " and "abcdef" count as equal.
        if (!mStrNewPwd.equals(strNewPwdAgain)) {
            ToastUtils.showShort(mActivity, "两次密码输入不一致");
            return false;
        }
        return true;
    }

    @OnClick({R.id.tv_cancel, R.id.tv_complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;

            case R.id.tv_complete:
                if (inputCheck()) {
                    changePwd();
                }
                break;
        }
    }

    /**
     * 修改密码
     */
    private void changePwd() {
        mDlgSubmit.show();
        RequestAccount request = new RequestAccount(mActivity);
        // The request carries the FileUtils.MD5 results of the trimmed old and new passwords.
        request.setOldPassword(FileUtils.MD5(mStrOldPwd));
        request.setNewPassword(FileUtils.MD5(mStrNewPwd));

        HttpUtils.postJson(Consts.MODIFY_LOING_PWD_PATH, request, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onError(Call call, Exception e) {
                // On a network error the screen stays open with the input intact, so the user can
                // submit again.
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultBase response) {
                if (response.isSuccessful()) {
                    ToastUtils.showShort(mActivity, "修改密码成功");
                    finish();
                } else {
                    // A rejected change keeps the screen open; only a successful response finishes
                    // it.
                    ResultBase.handleError(mActivity, response);
                }
            }

            @Override
            public void onFinish() {
                mDlgSubmit.dismiss();
            }
        });
    }
}
