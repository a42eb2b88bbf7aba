/*
 * Shows a group's notice and lets the user edit it and post it to the server. onCreate binds the
 * views, and init reads the GroupInfo from the intent, fills the author block and installs a text
 * watcher and a length filter. The watcher decides whether the tvEdit button shows "完成", which
 * happens when the text differs from the stored notice. Clicking that button opens a confirmation
 * dialog, and confirming calls sendNotice. On success, a non-empty notice is also sent to the
 * group as an @all text message, then the activity returns RESULT_OK and finishes.
 */
package cn.cy.ychat.android.activity.conversion;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cy.ychat.android.activity.BaseActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.pojo.GroupInfo;
import cn.cy.ychat.android.pojo.RequestGroup;
import cn.cy.ychat.android.pojo.ResultBase;
import cn.cy.ychat.android.pojo.UserInfo;
import cn.cy.ychat.android.util.BitmapUtils;
import cn.cy.ychat.android.util.DateUtils;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.KeyBoardUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.cy.ychat.android.view.CustomDialog;
import cn.liaoxin.app.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.makeramen.roundedimageview.RoundedImageView;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import okhttp3.Call;

public class GroupNoticeActivity extends BaseActivity {

    /**
     * Callers must store a serializable GroupInfo under this key; init dereferences it directly.
     */
    public static final String GROUP_INFO = "group_info";

    @BindView(R.id.llyt_back) LinearLayout llytBack;
    @BindView(R.id.tv_edit) TextView tvEdit;
    @BindView(R.id.riv_avatar) RoundedImageView rivAvatar;
    @BindView(R.id.tv_name) TextView tvName;
    @BindView(R.id.tv_time) TextView tvTime;
    @BindView(R.id.edt_notice) EditText edtNotice;
    @BindView(R.id.flyt_edit_history) FrameLayout flytEditHistory;

    /**
     * Created once in init, shown by sendNotice and dismissed in the HTTP callback's onFinish.
     */
    private MaterialDialog mDlgSubmit;
    /**
     * Its stored notice is the baseline that both the watcher and the clear confirmation compare
     * against.
     */
    private GroupInfo mGroupInfo;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_notice);
        // Binding has to come before init, which writes to the bound views.
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        mDlgSubmit = CustomDialog.loading(this, "操作中...");

        mGroupInfo = (GroupInfo) getIntent().getSerializableExtra(GROUP_INFO);

        // The avatar/name/time block appears only when a notice already exists; the avatar and
        // name shown come from the current user's info, not from the group.
        if (!TextUtils.isEmpty(mGroupInfo.getGroupNotice())) {
            flytEditHistory.setVisibility(View.VISIBLE);

            UserInfo userInfo = DataManager.getInstance().getUserInfo(this, false, null);
            BitmapUtils.displayAvatar(mActivity, userInfo.getHeadPortrait(), rivAvatar);
            tvName.setText(userInfo.getNickName());

            // The notice time is parsed as a long, so a non-numeric value makes Long.valueOf throw
            // NumberFormatException.
            String time = DateUtils.getStrTime(Long.valueOf(mGroupInfo.getGroupNoticeTime()), "yyyy.MM.dd HH:mm");
            tvTime.setText(time);

            // The watcher is attached after this setText, so prefilling the field does not change
            // tvEdit.
            edtNotice.setText(mGroupInfo.getGroupNotice());
        } else {
            flytEditHistory.setVisibility(View.GONE);
        }

        edtNotice.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Runs on every edit and sets the button's visibility from how the text compares with
            // the stored notice.
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.equals(mGroupInfo.getGroupNotice())) {
                    tvEdit.setVisibility(View.INVISIBLE);
                } else if (s.length() == 0 && TextUtils.isEmpty(mGroupInfo.getGroupNotice())) {
                    // 原群公告就是空
                    tvEdit.setVisibility(View.INVISIBLE);
                } else {
                    // Any real change turns the button into "完成", which onViewClicked treats as
                    // submit rather than as entering edit mode.
                    tvEdit.setVisibility(View.VISIBLE);
                    tvEdit.setText("完成");
                }
            }

            @Override public void afterTextChanged(Editable s) {
            }
        });

        // The filter counts the whole current text plus the whole inserted source, without
        // subtracting any replaced range. Example: with 58 characters present, pasting 3 gives 61
        // > 60, so an alert is shown and "" is returned, which drops the entire insert. Returning
        // null keeps the input as typed.
        int noticeLengthMax = 60; // 公告最大长度60
        edtNotice.setFilters(new InputFilter[] { new InputFilter() {
            @Override public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                    int dend) {
                if (dest.length() + source.length() > noticeLengthMax) {
                    CustomDialog.alert(mActivity, "群公告最多可支持60个汉字或字符", "知道了", null).show();
                    return "";
                }
                return null;
            }
        } });
    }

    /**
     * Shared handler for both bound clickable views, chosen by view id.
     */
    @OnClick({ R.id.llyt_back, R.id.tv_edit }) public void onViewClicked(View view) {
        switch (view.getId()) {
        case R.id.llyt_back:
            finish();
            break;
        case R.id.tv_edit:
            // The button label selects the mode: "编辑" unlocks the field, focuses it, opens the
            // keyboard and hides the button until the watcher shows it again.
            if (tvEdit.getText().toString().equals("编辑")) {
                edtNotice.setEnabled(true);
                edtNotice.requestFocus();
                KeyBoardUtils.openKeybord(edtNotice, mActivity);

                tvEdit.setVisibility(View.INVISIBLE);

            } else {
                // Trimming makes whitespace-only input count as an empty notice.
                final String notice = edtNotice.getText().toString().trim();

                // Clearing an existing notice gets its own confirmation. Every other case,
                // including empty old and new text, goes to the publish confirmation.
                if (TextUtils.isEmpty(notice) && !TextUtils.isEmpty(mGroupInfo.getGroupNotice())) {
                    CustomDialog.alert(mActivity, "确定要清空群公告?", new MaterialDialog.SingleButtonCallback() {
                        @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            sendNotice(notice);
                        }
                    }).show();
                } else {
                    CustomDialog.alert(mActivity, "该公告会通知全部群成员，是否发布?", "发布", "取消",
                            new MaterialDialog.SingleButtonCallback() {
                                @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    sendNotice(notice);
                                }
                            }).show();
                }

            }
            break;
        }
    }

    /** 发布群公告 */
    private void sendNotice(final String notice) {
        // The loading dialog stays up until the request callback's onFinish dismisses it.
        mDlgSubmit.show();

        // The request carries the trimmed notice and the group id; an empty notice is sent as is.
        RequestGroup request = new RequestGroup(this);
        request.setGroupNotice(notice);
        request.setGroupId(mGroupInfo.getGroupId());
        HttpUtils.postJson(Consts.SEND_GROUP_NOTICE_PATH, request, new HttpUtils.ResultCallback<ResultBase>() {
            @Override public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override public void onResponse(Call call, ResultBase response) {
                // A failed response goes to ResultBase.handleError and the activity stays open for
                // another try.
                if (response.isSuccessful()) {
                    // 如果不是清空公告，提示所有人
                    if (!TextUtils.isEmpty(notice)) {
                        // The text is "@所有人", a newline, then the notice. MentionedInfo type ALL
                        // with no user list marks the message as mentioning every member.
                        TextMessage textMessage = TextMessage.obtain("@所有人" + '\n' + notice);

                        MentionedInfo mentionedInfo = new MentionedInfo(MentionedInfo.MentionedType.ALL, null, null);
                        textMessage.setMentionedInfo(mentionedInfo);

                        Message rongMessage = Message.obtain(mGroupInfo.getGroupId(), Conversation.ConversationType.GROUP, textMessage);

                        // All send callbacks are empty, so the message's outcome has no effect
                        // here.
                        RongIM.getInstance().sendMessage(rongMessage, "群公告", null, new IRongCallback.ISendMediaMessageCallback() {
                            @Override public void onAttached(Message message) {
                            }

                            @Override public void onSuccess(Message message) {
                            }

                            @Override public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                            }

                            @Override public void onProgress(Message message, int progress) {
                            }

                            @Override public void onCanceled(Message message) {
                            }
                        });
                    }

                    // The result is set and the screen finished right after the send starts,
                    // without waiting for the message send to complete.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ResultBase.handleError(mActivity, response);
                }
            }

            @Override public void onFinish() {
                mDlgSubmit.dismiss();
            }
        });
    }
}
