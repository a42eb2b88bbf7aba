/*
 * Shows the settings of the private chat with the user whose id arrives as "user_id". onCreate
 * wires every control. A user lookup fills the header and the mBrief that a header tap hands to
 * ContactInfoActivity. Two IM client queries set the pin and do-not-disturb switches, and only
 * after that attach listeners that save changes through CommonOperation. The search and clear
 * actions act on the same id. Every answer comes back through a callback, so the screen first
 * appears with layout defaults and fills in as each answer arrives.
 */
package cn.cy.ychat.android.activity.conversion;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cy.ychat.android.activity.BaseActivity;
import cn.cy.ychat.android.activity.account.ContactInfoActivity;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.pojo.UserInfo;
import cn.cy.ychat.android.pojo.UserInfoBrief;
import cn.cy.ychat.android.rc.CommonOperation;
import cn.cy.ychat.android.util.BitmapUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.cy.ychat.android.view.CustomDialog;
import cn.liaoxin.app.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * Settings of the private chat with "user_id": the friend (a tap opens the card), do not disturb,
 * pin to top, search and clear the history, as the group settings do.
 */
public class PrivateDetailActivity extends BaseActivity {

    private String mUserId;
    /**
     * Filled in stages: the id in onCreate, then the display name and avatar only when the user
     * lookup answers, so a header tap before that sends a brief that carries just the id.
     */
    private final UserInfoBrief mBrief = new UserInfoBrief();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_detail);
        mUserId = getIntent().getStringExtra("user_id");
        mBrief.setUserId(mUserId);
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        findViewById(R.id.llyt_header).setOnClickListener(v -> startActivity(
                new Intent(this, ContactInfoActivity.class).putExtra("user_info_brief", mBrief)));

        DataManager.getInstance().getUserInfoById(this, mUserId, true, new DataManager.OnGetInfoCallBack<UserInfo>() {
            @Override
            public void onResponse(UserInfo info) {
                // The answer may arrive after the user has left; a null info or a finishing
                // activity skips every view update.
                if (info == null || isFinishing()) {
                    return;
                }
                // TextUtils.isEmpty treats null and "" alike, so a missing or blank note name
                // falls back to the nickname.
                mBrief.setShowName(TextUtils.isEmpty(info.getNoteName()) ? info.getNickName() : info.getNoteName());
                mBrief.setHeadPortrait(info.getHeadPortrait());
                ((TextView) findViewById(R.id.tv_name)).setText(mBrief.getShowName());
                BitmapUtils.displayAvatar(mActivity, info.getHeadPortrait(), (ImageView) findViewById(R.id.iv_avatar));
            }

            @Override
            public void onError(Exception e) {
            }
        });

        final CompoundButton swTop = findViewById(R.id.sw_top);
        final CompoundButton swNotif = findViewById(R.id.sw_notif);
        // The saved states are shown first; the listeners, set once they are known, save changes.
        RongIM.getInstance().getConversation(Conversation.ConversationType.PRIVATE, mUserId,
                new RongIMClient.ResultCallback<Conversation>() {
                    @Override
                    public void onSuccess(Conversation conversation) {
                        // A null conversation, for example a chat with no stored history, shows as
                        // not pinned.
                        swTop.setChecked(conversation != null && conversation.isTop());
                        swTop.setOnCheckedChangeListener((button, checked) -> CommonOperation.getInstance()
                                .setConversationTop(mActivity, Conversation.ConversationType.PRIVATE, mUserId, checked));
                    }

                    // On failure the switch keeps its layout state and never gets a listener, so
                    // toggling it saves nothing; the same holds for the notification switch below.
                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
        RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.PRIVATE, mUserId,
                new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus status) {
                        // Only DO_NOT_DISTURB turns the switch on; any other status, null
                        // included, leaves it off.
                        swNotif.setChecked(status == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB);
                        swNotif.setOnCheckedChangeListener((button, checked) -> CommonOperation.getInstance()
                                .setConverstionNotif(mActivity, Conversation.ConversationType.PRIVATE, mUserId, checked));
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });

        findViewById(R.id.tv_search_chat_record).setOnClickListener(v -> startActivity(
                new Intent(this, SearchChatRecordActivity.class).putExtra("id", mUserId).putExtra("type", 1)));
        // Clearing runs only from the dialog's confirm button, and the success toast comes
        // straight after the clear call.
        findViewById(R.id.tv_clear_chat_record).setOnClickListener(v -> CustomDialog.alert(this, "确定要清空聊天记录?",
                (dialog, which) -> {
                    CommonOperation.getInstance().clearConversion(Conversation.ConversationType.PRIVATE, mUserId);
                    ToastUtils.showShort(mActivity, "清空成功");
                }).show());
    }
}
