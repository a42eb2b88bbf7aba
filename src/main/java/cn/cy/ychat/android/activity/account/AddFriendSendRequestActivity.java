/*
 * Sends a friend request to the user whose id arrives in the USER_ID intent extra. onCreate
 * inflates the layout, binds the views, then runs init, which prefills the greeting and shows each
 * clear icon only while its field has text. Clicks are dispatched by view id: cancel finishes, the
 * clear icons empty their fields, and complete trims both inputs and passes them to makeFriend. A
 * loading dialog covers the request. On success the activity finishes with RESULT_OK. When no
 * verification is needed, it also broadcasts a friend-list update and inserts a local notice into
 * the private conversation.
 */
package cn.cy.ychat.android.activity.account;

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
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.pojo.RequestMakeFriend;
import cn.cy.ychat.android.pojo.ResultBase;
import cn.cy.ychat.android.pojo.ResultSearch;
import cn.cy.ychat.android.pojo.UserInfo;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.cy.ychat.android.view.CustomDialog;
import cn.liaoxin.app.R;

import com.afollestad.materialdialogs.MaterialDialog;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;

import okhttp3.Call;

public class AddFriendSendRequestActivity extends BaseActivity {
    @BindView(io.rong.sight.R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_complete)
    TextView tvComplete;
    @BindView(R.id.edt_msg)
    EditText edtMsg;
    @BindView(R.id.iv_clear_msg)
    ImageView ivClearMsg;
    @BindView(R.id.edt_note_name)
    EditText edtNoteName;
    @BindView(R.id.iv_clear_note_name)
    ImageView ivClearNoteName;

    private MaterialDialog mDlgSend;
    /**
     * Intent extra key that is read twice in makeFriend: once for the request and once as the
     * conversation target for the inserted notice.
     */
    public static final String USER_ID = "user_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend_send_request);
        // Binding must come after setContentView so the views exist, and before init, which uses
        // the bound fields.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // Built once and reused for every send; makeFriend shows it and the request's onFinish
        // dismisses it.
        mDlgSend = CustomDialog.loading(this, "发送中...");
        UserInfo userInfo = DataManager.getInstance().getUserInfo(this, false, null);
        edtMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty text hides the icon with INVISIBLE, not GONE, so the row keeps its layout
                // space.
                if (charSequence.length() == 0) {
                    ivClearMsg.setVisibility(View.INVISIBLE);
                } else {
                    ivClearMsg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Set after the watcher is attached, so the prefilled greeting immediately makes
        // ivClearMsg visible; a nickname such as "Ann" gives non-empty text, so the icon shows.
        edtMsg.setText("我是" + userInfo.getNickName());
        edtNoteName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() == 0) {
                    ivClearNoteName.setVisibility(View.INVISIBLE);
                } else {
                    ivClearNoteName.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @OnClick({R.id.iv_clear_msg, io.rong.sight.R.id.tv_cancel, R.id.tv_complete, R.id.iv_clear_note_name})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case io.rong.sight.R.id.tv_cancel:
                finish();
                break;
            case R.id.iv_clear_msg:
                // Emptying the field fires the watcher above, which hides this icon again.
                edtMsg.setText("");
                break;
            case R.id.iv_clear_note_name:
                edtNoteName.setText("");
                break;
            case R.id.tv_complete:
                // Both inputs are trimmed, but empty strings are still sent; nothing here blocks
                // an empty message or note name.
                String message = edtMsg.getText().toString().trim();
                String noteName = edtNoteName.getText().toString().trim();
                makeFriend(message, noteName);
                break;
            default:
                break;
        }
    }

    /**
     * 发送好友添加请求
     *
     * @param message  申请内容
     * @param noteName 备注名称
     */
    private void makeFriend(String message, String noteName) {

        mDlgSend.show();
        RequestMakeFriend requestMakeFriend = new RequestMakeFriend(this);
        requestMakeFriend.setFriendUserId(getIntent().getStringExtra(USER_ID));
        requestMakeFriend.setMessage(message);
        requestMakeFriend.setNoteName(noteName);
        HttpUtils.postJson(Consts.MAKE_FRIEND_PATH, requestMakeFriend, new HttpUtils.ResultCallback<ResultSearch>() {
            @Override
            public void onError(Call call, Exception e) {
                // Only a toast is shown; the screen stays open for a retry, and onFinish closes
                // the dialog.
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultSearch response) {
                if (response.isSuccessful()) {
                    // A value of 1 means the other side must approve, so only a request is
                    // recorded; any other value is treated as an immediate friendship.
                    if (response.getData().getIsNeedVerify() == 1) {
                        ToastUtils.showShort(mActivity, "申请成功");
                    } else {
                        ToastUtils.showShort(mActivity, "添加成功");
                        EventBus.getDefault().post(new EventType.UpdateFriendsList());
                        InformationNotificationMessage informationMessage = InformationNotificationMessage.obtain("你已添加对方为好友");
                        Message myMsg = Message.obtain(RongIM.getInstance().getCurrentUserId(), Conversation.ConversationType.PRIVATE, informationMessage);
                        // Inserts the notice into the private conversation with the new friend,
                        // with the current user as sender and the received status taken from a
                        // freshly obtained Message. The callback is null, so the result is not
                        // observed.
                        RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, getIntent().getStringExtra(USER_ID), RongIM.getInstance().getCurrentUserId(), myMsg.getReceivedStatus(), informationMessage, null);
                    }
                    // Reached in both success branches, so the caller gets RESULT_OK whether or
                    // not approval is pending.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // On a failed response the screen stays open.
                    ResultBase.handleError(mActivity, response);
                }
            }

            @Override
            public void onFinish() {
                mDlgSend.dismiss();
            }
        });
    }
}
