/*
 * Lets the user edit one name and submits it to one of two server endpoints. onCreate reads the
 * type and the starting text and sets the title. save checks the text, builds a group request or a
 * user-info request depending on the type, and posts it while a loading dialog is shown. The
 * dialog is dismissed in onFinish, and only a successful answer sets RESULT_OK and closes the
 * screen.
 */
package cn.cy.ychat.android.activity.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import cn.cy.ychat.android.activity.BaseActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.pojo.RequestGroup;
import cn.cy.ychat.android.pojo.RequestUserInfo;
import cn.cy.ychat.android.pojo.ResultBase;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.cy.ychat.android.view.CustomDialog;
import cn.liaoxin.app.R;

import com.afollestad.materialdialogs.MaterialDialog;

import okhttp3.Call;

/**
 * Edits one name, starting from the "name" extra. "type" says which: 1 (the default) my
 * nickname, 3 the name of group "id", 4 my nickname in group "id", 5 my platform code (settable
 * once). The screen saves it and closes with RESULT_OK when the server accepts it.
 */
public class EditNameActivity extends BaseActivity {

    /**
     * Any value other than 3, 4 or 5 gets the default title and saves a nickname, the same as 1.
     */
    private int mType;
    private EditText edtName;
    private MaterialDialog mDlgSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_name);
        mType = getIntent().getIntExtra("type", 1);
        mDlgSubmit = CustomDialog.loading(this, "提交中...");
        edtName = findViewById(R.id.edt_name);
        edtName.setText(getIntent().getStringExtra("name"));
        // Puts the cursor after the existing text so typing continues from its end.
        edtName.setSelection(edtName.getText().length());
        ((TextView) findViewById(R.id.tv_title)).setText(mType == 3 ? "群聊名称"
                : mType == 4 ? "我在本群的昵称" : mType == 5 ? "设置燎信号" : "更改名字");
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_complete).setOnClickListener(v -> save());
    }

    private void save() {
        // The text is trimmed first, so a name of only spaces such as "   " becomes empty and is
        // rejected with a toast, and no request is sent.
        String name = edtName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort(this, "不能为空");
            return;
        }
        String path;
        Object request;
        // Types 3 and 4 share the group endpoint and the group id from the "id" extra. They differ
        // only in which field carries the name.
        if (mType == 3 || mType == 4) {
            RequestGroup group = new RequestGroup(this);
            group.setGroupId(getIntent().getStringExtra("id"));
            if (mType == 3) {
                group.setGroupName(name);
            } else {
                group.setMyNickNameInGroup(name);
            }
            path = Consts.MODIFY_GROUP;
            request = group;
        } else {
            RequestUserInfo user = new RequestUserInfo(this);
            if (mType == 5) {
                user.setPlatformCode(name);
            } else {
                user.setNickName(name);
            }
            path = Consts.MODIFY_USER_INFO_PATH;
            request = user;
        }
        mDlgSubmit.show();
        HttpUtils.postJson(path, request, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultBase response) {
                if (response.isSuccessful()) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // When the server refuses the name, the screen stays open with the text kept,
                    // so the user can edit it and submit again.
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
