/*
 * Lets a user pick three distinct security questions from a string-array resource, type an answer
 * for each and submit them to the server. Each spinner shows the full question list minus whatever
 * the other two currently show, and a selection in any spinner rebuilds the other two lists in
 * place through their adapters. Tapping the completion view validates the input, storing the
 * chosen questions and trimmed answers in fields, and only then posts them. Success marks the
 * cached user as having set questions and opens the main screen, while leaving by back needs
 * confirmation and logs the user out.
 */
package cn.cy.ychat.android.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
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
import cn.cy.ychat.android.pojo.UserInfo;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.cy.ychat.android.view.CustomDialog;
import cn.liaoxin.app.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

/**
 * Description: 设置安全问题界面
 */
public class SetSafeQuestionActivity extends BaseActivity {
    @BindView(R.id.edt_question1)
    EditText edtQuestion1;
    @BindView(R.id.edt_question2)
    EditText edtQuestion2;
    @BindView(R.id.edt_question3)
    EditText edtQuestion3;

    @BindView(R.id.sp_question1)
    Spinner spQuestion1;
    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.sp_question2)
    Spinner spQuestion2;
    @BindView(R.id.sp_question3)
    Spinner spQuestion3;
    @BindView(R.id.tv_cimplete)
    TextView tvCimplete;


    /**
     * Created once in init and reused for every submission; shown before the request and dismissed
     * in the callback's onFinish.
     */
    private MaterialDialog mDlgSetting;

    /**
     * Backing lists of the three adapters, which hold these same objects, so they are changed with
     * clear and addAll and never reassigned.
     */
    private List<String> mList1;
    private List<String> mList2;
    private List<String> mList3;

    private ArrayAdapter<String> mAdapter1;
    private ArrayAdapter<String> mAdapter2;
    private ArrayAdapter<String> mAdapter3;

    /**
     * Filled by inputCheck and read by setSafeQuestion, so a submission sends exactly what was
     * validated.
     */
    private String mStrQuestion1;
    private String mStrQuestion2;
    private String mStrQuestion3;
    private String mStrAnswer1;
    private String mStrAnswer2;
    private String mStrAnswer3;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_safe_question);
        ButterKnife.bind(this);

        // init wires the spinners, so it must run after ButterKnife.bind has assigned them.
        init();
    }

    private void init () {
        // 设置中的弹出框
        mDlgSetting = CustomDialog.loading(mActivity, "设置中...");

        // The resource array needs at least three entries, or these removals throw
        // IndexOutOfBoundsException. With entries A, B, C, D this list becomes A, D, the second B,
        // D and the third C, D, so the spinners start on A, B and C with no repeats.
        mList1 = getOriQuestionList();
        // 删除第二、三个
        mList1.remove(1);
        mList1.remove(1);
        mAdapter1 = new ArrayAdapter<>(SetSafeQuestionActivity.this,
                android.R.layout.simple_spinner_item, mList1);
        spQuestion1.setAdapter(mAdapter1);
        // Reads mList2, mAdapter2, mList3 and mAdapter3, which are assigned further down in init,
        // so it relies on no selection callback arriving before init returns.
        spQuestion1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected (AdapterView<?> adapterView, View view, int i, long l) {
                // Rebuilds the second spinner's choices as all questions minus the first and third
                // selections, then reselects the second spinner's current question at its new
                // index. With A, B, C, D and the first spinner moved to D, the second becomes A, B
                // with B kept at index 1, and the third becomes A, C with C at index 1.
                List<String> list = getOriQuestionList();
                list.remove(String.valueOf(spQuestion1.getSelectedItem()));
                list.remove(String.valueOf(spQuestion3.getSelectedItem()));
                int position = list.indexOf(String.valueOf(spQuestion2.getSelectedItem()));
                mList2.clear();
                mList2.addAll(list);
                mAdapter2.notifyDataSetChanged();
                spQuestion2.setSelection(position);

                // Uses the second spinner's selection as just restored, so the third list excludes
                // the question the second now shows.
                list = getOriQuestionList();
                list.remove(String.valueOf(spQuestion1.getSelectedItem()));
                list.remove(String.valueOf(spQuestion2.getSelectedItem()));
                position = list.indexOf(String.valueOf(spQuestion3.getSelectedItem()));
                mList3.clear();
                mList3.addAll(list);
                mAdapter3.notifyDataSetChanged();
                spQuestion3.setSelection(position);
            }

            @Override
            public void onNothingSelected (AdapterView<?> adapterView) {
            }
        });

        mList2 = getOriQuestionList();
        // 删除第一个
        mList2.remove(0);
        // 删除原来的第三个
        mList2.remove(1);
        mAdapter2 = new ArrayAdapter<>(SetSafeQuestionActivity.this,
                android.R.layout.simple_spinner_item, mList2);
        spQuestion2.setAdapter(mAdapter2);
        spQuestion2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected (AdapterView<?> adapterView, View view, int i, long l) {
                // Mirrors the first spinner's listener: the first list excludes the second and
                // third selections, then the third list excludes the first and second.
                List<String> list = getOriQuestionList();
                list.remove(String.valueOf(spQuestion2.getSelectedItem()));
                list.remove(String.valueOf(spQuestion3.getSelectedItem()));
                int position = list.indexOf(String.valueOf(spQuestion1.getSelectedItem()));
                mList1.clear();
                mList1.addAll(list);
                mAdapter1.notifyDataSetChanged();
                spQuestion1.setSelection(position);

                list = getOriQuestionList();
                list.remove(String.valueOf(spQuestion1.getSelectedItem()));
                list.remove(String.valueOf(spQuestion2.getSelectedItem()));
                position = list.indexOf(String.valueOf(spQuestion3.getSelectedItem()));
                mList3.clear();
                mList3.addAll(list);
                mAdapter3.notifyDataSetChanged();
                spQuestion3.setSelection(position);
            }

            @Override
            public void onNothingSelected (AdapterView<?> adapterView) {

            }
        });

        mList3 = getOriQuestionList();
        // 删除第一个
        mList3.remove(0);
        // 删除原来的第二个
        mList3.remove(0);
        mAdapter3 = new ArrayAdapter<>(SetSafeQuestionActivity.this,
                android.R.layout.simple_spinner_item, mList3);
        spQuestion3.setAdapter(mAdapter3);
        spQuestion3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected (AdapterView<?> adapterView, View view, int i, long l) {
                // Mirror for the third spinner: the first list drops the second and third
                // selections, then the second list drops the first and third.
                List<String> list = getOriQuestionList();
                list.remove(String.valueOf(spQuestion2.getSelectedItem()));
                list.remove(String.valueOf(spQuestion3.getSelectedItem()));
                int position = list.indexOf(String.valueOf(spQuestion1.getSelectedItem()));
                mList1.clear();
                mList1.addAll(list);
                mAdapter1.notifyDataSetChanged();
                spQuestion1.setSelection(position);

                list = getOriQuestionList();
                list.remove(String.valueOf(spQuestion1.getSelectedItem()));
                list.remove(String.valueOf(spQuestion3.getSelectedItem()));
                position = list.indexOf(String.valueOf(spQuestion2.getSelectedItem()));
                mList2.clear();
                mList2.addAll(list);
                mAdapter2.notifyDataSetChanged();
                spQuestion2.setSelection(position);
            }

            @Override
            public void onNothingSelected (AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Description:安全问题输入检测
     *
     * @return 输入是否有效
     */
    private boolean inputCheck () {
        mStrQuestion1 = spQuestion1.getSelectedItem().toString();
        mStrQuestion2 = spQuestion2.getSelectedItem().toString();
        mStrQuestion3 = spQuestion3.getSelectedItem().toString();

        // Answers are trimmed, so one made only of spaces counts as empty.
        mStrAnswer1 = edtQuestion1.getText().toString().trim();
        mStrAnswer2 = edtQuestion2.getText().toString().trim();
        mStrAnswer3 = edtQuestion3.getText().toString().trim();

        if (!mStrQuestion1.equals(mStrQuestion2)
                && !mStrQuestion1.equals(mStrQuestion3)
                && !mStrQuestion2.equals(mStrQuestion3)) {
            // Answers are checked in order, and the first empty one stops the check with its
            // field's hint shown as the message.
            if (TextUtils.isEmpty(mStrAnswer1)) {
                ToastUtils.showShort(mActivity, edtQuestion1.getHint().toString());
                return false;
            }

            if (TextUtils.isEmpty(mStrAnswer2)) {
                ToastUtils.showShort(mActivity, edtQuestion2.getHint().toString());
                return false;
            }

            if (TextUtils.isEmpty(mStrAnswer3)) {
                ToastUtils.showShort(mActivity, edtQuestion3.getHint().toString());
                return false;
            }

            return true;
        } else {
            ToastUtils.showShort(mActivity, "安全问题请勿重复");
            return false;
        }
    }

    /**
     * Copies into an ArrayList because Arrays.asList is fixed-size and callers remove entries,
     * which would throw UnsupportedOperationException; a fresh list per call also keeps callers
     * from sharing one.
     */
    private List<String> getOriQuestionList () {
        List<String> list = new ArrayList<>();
        list.addAll(Arrays.asList(getResources().getStringArray(R.array.safe_question)));
        return list;
    }

    /**
     * 设置安全问题
     */
    private void setSafeQuestion () {
        // Relies on inputCheck having just filled the question and answer fields.
        mDlgSetting.show();
        RequestAccount requestAccount = new RequestAccount(mActivity);
        requestAccount.setQuestion1(mStrQuestion1);
        requestAccount.setQuestion2(mStrQuestion2);
        requestAccount.setQuestion3(mStrQuestion3);
        requestAccount.setAnswer1(mStrAnswer1);
        requestAccount.setAnswer2(mStrAnswer2);
        requestAccount.setAnswer3(mStrAnswer3);

        HttpUtils.postJson(Consts.SET_SAFE_QUESTION_PATH, requestAccount, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onError (Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse (Call call, ResultBase result) {
                // The cached user info is flagged with 1 and saved before MainActivity starts, so
                // later reads of the cache see the questions as set.
                if (result.isSuccessful()) {
                    UserInfo userInfo = DataManager.getInstance().getUserInfo(mActivity, false, null);
                    userInfo.setIsSetSecurityQuestion(1);
                    DataManager.getInstance().saveUserInfo(mActivity, userInfo);
                    startActivity(new Intent(mActivity, MainActivity.class));
                    finish();
                } else {
                    // A failed result is handed to ResultBase.handleError rather than reported
                    // here.
                    ResultBase.handleError(mActivity, result);
                }
            }

            @Override
            public void onFinish () {
                // Dismisses the loading dialog shown at the start of setSafeQuestion.
                mDlgSetting.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed () {
        // super.onBackPressed is not called, so back closes the screen only through this
        // confirmation; confirming clears the stored token, finishes and logs out of RongIM,
        // ending the session.
        CustomDialog.alert(this, "确定要放弃设置安全问题？", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick (@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                DataManager.getInstance().clearToken(mActivity);
                finish();
                RongIM.getInstance().logout();
            }
        }).show();
    }

    @OnClick({R.id.llyt_back, R.id.tv_cimplete})
    public void onViewClicked (View view) {
        // The back container goes through onBackPressed to get the same confirmation; the
        // completion view submits only if inputCheck passes.
        switch (view.getId()) {
            case R.id.llyt_back:
                onBackPressed();
                break;
            case R.id.tv_cimplete:
                if (inputCheck()) {
                    setSafeQuestion();
                }
                break;
        }
    }
}
