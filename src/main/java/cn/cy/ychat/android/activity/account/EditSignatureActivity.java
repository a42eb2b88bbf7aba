/*
 * Lets the user edit their profile signature and submit it to the server. init loads the cached
 * user info and attaches a text watcher. The watcher shows the complete button only when the text
 * differs from the stored signature, and it shows how many of 30 characters remain. Completing
 * trims the text and posts it while a loading dialog shows. On success, the cached user info is
 * updated and saved, and the screen finishes with RESULT_OK.
 */
package cn.cy.ychat.android.activity.account;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cy.ychat.android.activity.BaseActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.pojo.RequestUserInfo;
import cn.cy.ychat.android.pojo.ResultBase;
import cn.cy.ychat.android.pojo.UserInfo;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.cy.ychat.android.view.CustomDialog;
import cn.liaoxin.app.R;

import com.afollestad.materialdialogs.MaterialDialog;

import okhttp3.Call;

public class EditSignatureActivity extends BaseActivity {

    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_complete)
    TextView tvComplete;
    @BindView(R.id.edt_signature)
    EditText edtSignature;
    @BindView(R.id.tv_num_left)
    TextView tvNumLeft;

    private MaterialDialog mDlgSubmit;
    private UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_signature);
        // Binding must happen before init, which uses the bound views straight away.
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        mDlgSubmit = CustomDialog.loading(this, "提交中...");

        // The watcher and the success callback both read mUserInfo, so this lookup must return a
        // user before setText below fires the watcher.
        mUserInfo = DataManager.getInstance().getUserInfo(mActivity, false, null);

        edtSignature.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().equals(mUserInfo.getSignature())) {
                    tvComplete.setVisibility(View.INVISIBLE);
                } else {
                    tvComplete.setVisibility(View.VISIBLE);
                }

                // The counter is 30 minus the current length, so 12 typed characters show 18.
                tvNumLeft.setText(String.valueOf(30 - s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // This runs after the listener is added, so the watcher fires once with the stored text,
        // hiding tvComplete and filling in the counter.
        edtSignature.setText(mUserInfo.getSignature());
    }

    @OnClick({R.id.tv_cancel, R.id.tv_complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_complete:
                // The watcher compares untrimmed text, but the trimmed value is what gets sent. So
                // "abc " shows the button against a stored "abc" and still submits "abc".
                modifyUserInfo(edtSignature.getText().toString().trim());
                break;
        }
    }

    private void modifyUserInfo(final String signature) {
        mDlgSubmit.show();

        RequestUserInfo requestUserInfo = new RequestUserInfo(this);
        requestUserInfo.setSignature(signature);

        HttpUtils.postJson(Consts.MODIFY_USER_INFO_PATH,
                requestUserInfo,
                new HttpUtils.ResultCallback<ResultBase>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(mActivity, "当前网络不佳");
                    }

                    @Override
                    public void onResponse(Call call, ResultBase response) {
                        if (response.isSuccessful()) {
                            // The cached signature changes only after the server reports success,
                            // and it uses the same trimmed value that was sent.
                            mUserInfo.setSignature(signature);
                            DataManager.getInstance().saveUserInfo(mActivity, mUserInfo);
                            // The cancel path finishes without setting a result, so RESULT_OK
                            // marks only a saved change.
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            ResultBase.handleError(mActivity, response);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Closes the loading dialog that modifyUserInfo opened before posting.
                        mDlgSubmit.dismiss();
                    }
                });
    }
}
