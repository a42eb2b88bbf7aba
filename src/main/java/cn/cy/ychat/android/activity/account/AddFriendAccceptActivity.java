/*
 * Accepts a pending friend request: the user can enter a note name, which is posted together with
 * the request's message id to the add-friend endpoint. onCreate binds the views, and init prepares
 * a loading dialog and a watcher that shows the clear icon only while the note field has text.
 * Clicks arrive in onViewClicked, which clears the field, finishes, or calls agreeFriend. A
 * successful response posts two list-refresh events, returns RESULT_OK and closes the screen; a
 * failed one shows a message.
 */
package cn.cy.ychat.android.activity.account;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cy.ychat.android.activity.BaseActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.common.EventType;
import cn.cy.ychat.android.pojo.RequestMakeFriend;
import cn.cy.ychat.android.pojo.ResultBase;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.cy.ychat.android.view.CustomDialog;
import cn.liaoxin.app.R;

import com.afollestad.materialdialogs.MaterialDialog;

import io.rong.eventbus.EventBus;

import okhttp3.Call;

/**
 * 通过好友验证
 */

public class AddFriendAccceptActivity extends BaseActivity {

    /**
     * Intent extra key that agreeFriend reads to get the message id it sends with the accept
     * request.
     */
    public static final String MSG_ID = "msg_id";
    @BindView(io.rong.sight.R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_complete)
    TextView tvComplete;
    @BindView(R.id.edt_note_name)
    EditText edtNoteName;
    @BindView(R.id.iv_clear_note_name)
    ImageView ivClearNoteName;

    private MaterialDialog mDlgSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend_acccept);
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        // The dialog is built once here and reused: agreeFriend shows it and onFinish dismisses
        // it.
        mDlgSubmit = CustomDialog.loading(this, "处理中...");
        edtNoteName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift
                // as text appears or clears.
                if (s.length() == 0) {
                    ivClearNoteName.setVisibility(View.INVISIBLE);
                } else {
                    ivClearNoteName.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({io.rong.sight.R.id.tv_cancel, R.id.tv_complete, R.id.iv_clear_note_name})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_clear_note_name:
                // Clearing non-empty text triggers onTextChanged with length 0, which hides the
                // clear icon again.
                edtNoteName.setText("");
                break;
            case io.rong.sight.R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_complete:
                // Surrounding spaces are trimmed, so a note of only spaces is sent as an empty
                // string.
                String noteName = edtNoteName.getText().toString().trim();
                agreeFriend(noteName);
                break;
        }
    }

    private void agreeFriend(String noteName) {
        mDlgSubmit.show();
        RequestMakeFriend agreeFriendApply = new RequestMakeFriend(mActivity);
        // A missing MSG_ID extra leaves the message id null.
        agreeFriendApply.setMsgId(getIntent().getStringExtra(MSG_ID));
        agreeFriendApply.setNoteName(noteName);

        HttpUtils.postJson(Consts.ADD_FRIEND_PATH, agreeFriendApply, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onError(Call call, Exception e) {
                // On a network error only a toast is shown, and the screen stays open so that
                // complete can be tapped again.
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultBase bean) {
                if (bean.isSuccessful()) {
                    // Both refresh events are posted before finishing, and RESULT_OK tells the
                    // launching screen that the request was accepted.
                    EventBus.getDefault().post(new EventType.UpdateFriendsList()); // 更新好友列表
                    EventBus.getDefault().post(new EventType.UpdateNewFriendsList()); // 更新新的好友列表
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    // A non-success result is passed to ResultBase.handleError, and the activity
                    // stays open.
                    ResultBase.handleError(mActivity, bean);
                }
            }

            @Override
            public void onFinish() {
                mDlgSubmit.dismiss();
            }
        });
    }
}
