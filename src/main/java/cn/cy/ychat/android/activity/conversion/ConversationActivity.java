/*
 * Hosts a Rong IM chat screen for a private, group or system conversation, picked from the
 * launching Intent's data URI, and embeds a ConversationFragmentEx in the content frame. For each
 * type init installs a send listener: private sends check the user's status, group sends are gated
 * by isMuted and error, which the group detail request and EventBus events refresh, and a
 * particular text sent in a group triggers a red packet query. The activity registers itself as
 * the kit's behaviour listener, so taps on images, red packets, transfers, contact cards and
 * portraits open its own screens. A red packet tap loads a cover into an overlay; opening it calls
 * the single or group endpoint, updates the local message's status and sends a directional opened
 * notice, with mRedPacketId and currentMessage carrying state across these steps.
 */
package cn.cy.ychat.android.activity.conversion;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cy.ychat.android.activity.BaseActivity;
import cn.cy.ychat.android.activity.PreviewImagesActivity;
import cn.cy.ychat.android.activity.account.ContactInfoActivity;
import cn.cy.ychat.android.activity.conversion.redpacket.RedPacketDetailActivity;
import cn.cy.ychat.android.activity.conversion.transfer.TransferDetailActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.common.EventType;
import cn.cy.ychat.android.fragment.ConversationFragmentEx;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.pojo.CanTop;
import cn.cy.ychat.android.pojo.GroupInfo;
import cn.cy.ychat.android.pojo.RequestRedpacket;
import cn.cy.ychat.android.pojo.ResultBase;
import cn.cy.ychat.android.pojo.ResultGroupInfo;
import cn.cy.ychat.android.pojo.ResultGroupSetting;
import cn.cy.ychat.android.pojo.ResultRedPacketCover;
import cn.cy.ychat.android.pojo.ResultTransferCover;
import cn.cy.ychat.android.pojo.UserInfo;
import cn.cy.ychat.android.pojo.UserInfoBrief;
import cn.cy.ychat.android.rc.CommonOperation;
import cn.cy.ychat.android.rc.YChatAppContext;
import cn.cy.ychat.android.rc.message.RedPackageMessage;
import cn.cy.ychat.android.rc.message.RedPackageOpenMessage;
import cn.cy.ychat.android.rc.message.TransferMessage;
import cn.cy.ychat.android.util.BitmapUtils;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.cy.ychat.android.view.CustomDialog;
import cn.cy.ychat.android.view.Rotate3dAnimation;
import cn.liaoxin.app.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.makeramen.roundedimageview.RoundedImageView;

import io.rong.contactcard.message.ContactMessage;
import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

/**
 * Installed as the kit-wide behaviour listener in init; each callback returns true when it has
 * handled the event itself and the kit should not.
 */
public class ConversationActivity extends BaseActivity implements RongIM.ConversationBehaviorListener {

    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.flyt_content)
    FrameLayout flytContent;
    @BindView(R.id.iv_redp_close)
    ImageView ivRedpClose;
    @BindView(R.id.iv_redp_open)
    ImageView ivRedpOpen;
    @BindView(R.id.riv_avatar)
    RoundedImageView rivAvatar;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_alert)
    TextView tvAlert;
    /**
     * Red packet cover overlay; while it is visible the back key only hides it.
     */
    @BindView(R.id.flyt_red_packet)
    FrameLayout flytRedPacket;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.iv_mute)
    ImageView ivMute;
    /**
     * Shown only to the sender of type 10 and 11 packets, where a click opens the packet details.
     */
    @BindView(R.id.seeDetailTV)
    TextView seeDetailTV;

    /**
     * Read from the launch URI; stays null if init returns early, and later null-unsafe uses such
     * as onResume and enterFragment assume it was set.
     */
    private Conversation.ConversationType mConversationType;
    private String mTitle;
    /**
     * The peer user id in a private chat or the group id in a group chat; sent as groupId in group
     * requests and in the fragment arguments.
     */
    private String mTargetId;
    /**
     * Set by onMessageClick just before getRedpacketCover, then read by the open requests and
     * every detail Intent, so it always refers to the last tapped packet.
     */
    private String mRedPacketId;
    private ConversationFragmentEx mFragment;
    private MaterialDialog mDlgLoading;
    /**
     * The red packet message last tapped; updateOpenRedPackageStatus casts its content to
     * RedPackageMessage and uses its message id.
     */
    private Message currentMessage;
    /**
     * Null until the first successful group detail response; onUserPortraitClick refuses to
     * continue while it is null.
     */
    private GroupInfo groupInfo;
    /**
     * Compared in the group onSend against the group-banned text; when it matches, every outgoing
     * message is cancelled.
     */
    private String error;
    /**
     * Message ids whose opened status has already been applied, so a repeated open for the same
     * message does not update it again.
     */
    private List<Integer> mHasDealIdList = new ArrayList<>();
    /**
     * True means sending is blocked for non-red-packet content (see the group onSend).
     * updateGroupInfo recomputes it from the server.
     */
    private boolean isMuted = true;
    /**
     * Recomputed from the group detail response and passed as is_need_show_add when a member's
     * profile is opened.
     */
    private boolean isAddFriend = true;
    /**
     * Kept so onDestroy can remove the same observer instance it added.
     */
    private IUnReadMessageObserver mUnreadObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_conversation);

        // Binding must come before init because init writes to tvTitle, ivMore and tvBack.
        ButterKnife.bind(this);
        // Lets EventBus deliver EventType.UpdateGroupInfo to onEventMainThread; paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);

        init();
    }

    private void init() {
        mDlgLoading = CustomDialog.loading(this);
        // A single global listener, so the most recently created conversation screen receives the
        // portrait and message callbacks.
        RongIM.setConversationBehaviorListener(this);

        Intent intent = getIntent();
        // Without a data URI nothing else is set up: no type or target, no send listener, no
        // unread observer and no fragment.
        if (intent == null || intent.getData() == null) {
            return;
        }

        mTargetId = intent.getData().getQueryParameter("targetId");
        // The last path segment names the type, e.g. a URI ending in /conversation/group gives
        // GROUP; a segment matching no enum constant makes valueOf throw IllegalArgumentException.
        mConversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.US));
        mTitle = intent.getData().getQueryParameter("title");

        if (Conversation.ConversationType.PRIVATE.equals(mConversationType)) {
            // 私聊

            tvTitle.setText(mTitle);
            ivMore.setImageResource(R.mipmap.topgrzl_icon);
            // The more icon is hidden only for the target id "2" and shown for every other private
            // peer.
            if (mTargetId.equals("2")) {
                ivMore.setVisibility(View.INVISIBLE);
            } else {
                ivMore.setVisibility(View.VISIBLE);
            }

            RongIM.getInstance().setSendMessageListener(new RongIM.OnSendMessageListener() {
                @Override
                public Message onSend(Message message) {

                    // Re-reads the user info on each send; status 99 quits the app session, shows
                    // a toast and returns null, which stops this message from being sent.
                    if (updateUserInfo().getStatus() == 99) {
                        YChatAppContext.getInstance().quit(true);
                        ToastUtils.showShort(mActivity, "账号涉嫌违规已封号");
                        return null;
                    }

                    return message;
                }

                @Override
                public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
                    return false;
                }
            });

        } else if (Conversation.ConversationType.GROUP.equals(mConversationType)) {
            // 群聊

            tvTitle.setText(mTitle);
            ivMore.setImageResource(R.mipmap.topqz_icon);

            // Loads member data and group detail once on entry so isMuted, isAddFriend and
            // groupInfo are filled before the first send.
            updateGroupUserInfo(true);
            updateGroupInfo(true);

            RongIM.getInstance().setSendMessageListener(new RongIM.OnSendMessageListener() {

                @Override
                public Message onSend(Message message) {

                    // Both refreshes are requested on every send, but the checks below read
                    // whatever isMuted and error hold at this moment.
                    updateGroupUserInfo(true);
                    updateGroupInfo(true);

                    MessageContent content = message.getContent();
                    // Checked before the mute rule, so a matching error blocks red packets as
                    // well.
                    if ("群已被封禁".equals(error)) {
                        //群被封禁时不能发送任何消息
                        ToastUtils.showShort(mActivity, "群已被封禁");
                        return null;
                    }
                    // isMuted is forced false for the owner and admins, so they skip this block
                    // and can always send.
                    if (isMuted) {//群禁言时不能发送任何消息,发红包除外
                        // Under mute only red packet and red packet opened messages are let
                        // through; any other content gets a toast and returns null.
                        if (content instanceof RedPackageMessage ||
                                content instanceof RedPackageOpenMessage) {
                            return message;
                        } else {
                            ToastUtils.showShort(mActivity, "群已被禁言");
                            return null;
                        }
                    }
                    return message;
                }


                @Override
                public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
                    MessageContent content = message.getContent();

                    // Runs for every send result regardless of the error code; only text content
                    // is inspected.
                    if (content instanceof TextMessage) {
                        final String token = DataManager.getInstance().readToken(ConversationActivity.this);
                        TextMessage textMessage = (TextMessage) content;
                        String messages = textMessage.getContent();
                        // Only the exact one-character text triggers the query; the request
                        // carries the stored token and this group's id, and a failed reply is
                        // shown as a toast.
                        if (messages.equals("查")) {
                            // 发送查红包信息
                            HttpUtils.RequestParams date = new HttpUtils.RequestParams();
                            date.add("token", token);
                            date.add("groupId", mTargetId);
                            HttpUtils.get(ConversationActivity.this, Consts.GET_SEARCH_HBBILL, date, new HttpUtils.ResultCallback<ResultBase>() {
                                @Override
                                public void onError(Call call, Exception e) {
                                    e.printStackTrace();
                                }

                                @Override
                                public void onResponse(Call call, ResultBase resultBase) {
                                    if (!resultBase.isSuccessful()) {
                                        ToastUtils.showShort(ConversationActivity.this, resultBase.getError());
                                    }
                                }

                                @Override
                                public void onFinish() {

                                }
                            });
                        }
                    }

                    // False from onSent in every branch here.
                    return false;
                }
            });

        } else if (Conversation.ConversationType.SYSTEM.equals(mConversationType)) {
            // 系统会话

            tvTitle.setText(mTitle);
            // System conversations have no details screen, so the more icon is removed from layout
            // entirely.
            ivMore.setVisibility(View.GONE);

            RongIM.getInstance().setSendMessageListener(new RongIM.OnSendMessageListener() {

                @Override
                public Message onSend(Message message) {
                    return message;
                }

                @Override
                public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
                    return false;
                }
            });

        }


        // Unread counts are observed across all three supported conversation types, not just the
        // current one.
        Conversation.ConversationType[] types = {Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP, Conversation.ConversationType.SYSTEM};
        mUnreadObserver = new IUnReadMessageObserver() {
            @Override
            public void onCountChanged(int i) {
                // Zero resets the label without changing visibility; 5 shows 返回(5); 100 or more,
                // e.g. 150, shows 返回(99+).
                if (i == 0) {
                    tvBack.setText("返回");
                } else if (i > 0 && i < 100) {
                    tvBack.setVisibility(View.VISIBLE);
                    tvBack.setText("返回" + "(" + String.valueOf(i) + ")");
                } else {
                    tvBack.setVisibility(View.VISIBLE);
                    tvBack.setText("返回" + "(" + "99+" + ")");
                }
            }
        };
        // Removed again in onDestroy, which is why the instance is kept in mUnreadObserver.
        RongIM.getInstance().addUnReadMessageCountChangedObserver(mUnreadObserver, types);
        RongIM.getInstance().enableNewComingMessageIcon(true);
        RongIM.getInstance().enableUnreadMessageIcon(true);

        // Called last because the fragment URI needs mConversationType and mTargetId from above.
        enterFragment();
    }

    /**
     * 更新群信息，如禁言，群名称等
     */
    public void onEventMainThread(EventType.UpdateGroupInfo event) {
        // EventBus calls this on the main thread because of its method name; each flag refreshes
        // only the part of the group data it names.
        if (event.isGroupInfoNeed()) {
            updateGroupInfo(true);
        }
        if (event.isGroupUserInfoNeed()) {
            updateGroupUserInfo(true);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes group member data whenever the activity comes back from being stopped,
        // whatever the conversation type.
        updateGroupUserInfo(true);
    }

    private UserInfo updateUserInfo() {
        // Passes true to DataManager with no callback, so callers get back whatever getUserInfo
        // returns synchronously.
        return DataManager.getInstance().getUserInfo(this, true, null);
    }

    /**
     * Hands the refresh to DataManager with no callback; this activity does not read the result
     * here.
     */
    private void updateGroupUserInfo(boolean isReget) {
        DataManager.getInstance().getGroupUserInfo(
                this,
                mTargetId,
                isReget,
                null
        );
    }

    /**
     * On success this sets the title, the member count as "(N)", groupInfo and both permission
     * flags; e.g. a plain member with isCanTalk 1 and isAddFriend 0 ends up muted and unable to
     * add friends.
     */
    private void updateGroupInfo(boolean isReget) {
        HttpUtils.get(
                this,
                Consts.GET_GROUP_DETAIL_PATH,
                new HttpUtils.RequestParams("groupId", mTargetId),
                new HttpUtils.ResultCallback<ResultGroupInfo>() {

                    @Override
                    public void onResponse(Call call, ResultGroupInfo info) {
                        if (info.isSuccessful()) {
                            GroupInfo groupInfo = info.getData();
                            tvTitle.setText(groupInfo.getGroupName());
                            tvCount.setText("(" + groupInfo.getMemberQuantity() + ")");


                            ConversationActivity.this.groupInfo = groupInfo;

                            // Owner or admin skip the member checks and always get sending and
                            // adding friends allowed.
                            if (groupInfo.getAmIMaster() == 1 || groupInfo.getIsAdmin() == 1) {
                                //群主或者管理员
                                isMuted = false;//群主不受禁言约束
                                isAddFriend = true;
                            } else {
                                // For other members, 1 from the server means muted
                                // (isMuted=true), matching the onSend check.
                                if (groupInfo.getIsCanTalk() == 0) {
                                    isMuted = false;
                                } else {
                                    isMuted = true;
                                }
                                if (groupInfo.getIsAddFriend() == 0) {
                                    isAddFriend = false;
                                } else {
                                    isAddFriend = true;
                                }
                            }


                            // A missing portrait becomes a null Uri instead of a parse of null.
                            Uri groupHeaderUrlUri = null;
                            if (ConversationActivity.this.groupInfo.getGroupHeadPortrait() == null) {
                                groupHeaderUrlUri = null;
                            } else {
                                groupHeaderUrlUri = Uri.parse(ConversationActivity.this.groupInfo.getGroupHeadPortrait());
                            }
                            Group groupData = new Group(ConversationActivity.this.groupInfo.getGroupId(), ConversationActivity.this.groupInfo.getGroupName(), groupHeaderUrlUri);
                            // Pushes the fresh name and portrait into the kit's group cache so the
                            // conversation views show them.
                            RongIM.getInstance().refreshGroupInfoCache(groupData);
                        } else {
                            ToastUtils.showShort(getApplicationContext(), info.getError());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onFinish() {

                    }

                }
        );
    }

    /**
     * Posts the group id and stored token to the can-top endpoint; any failure is toasted, and the
     * account-banned error also quits the session.
     */
    private void updateCanTop() {


        CanTop m = new CanTop();

        String token = DataManager.getInstance().readToken(this);


        m.setGroupId(mTargetId);
        m.setToken(token);
        HttpUtils.postJson(Consts.GET_GROUP_CanTOP_PATH, m, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");

            }

            @Override
            public void onResponse(Call call, ResultBase info) {
                if (!info.isSuccessful()) {
                    ToastUtils.showShort(getApplicationContext(), info.getError());
                    /**
                     * 处理自己被封号
                     */
                    String errorMsg = info.getError();
                    if ("账号涉嫌违规已封号".equals(errorMsg)) {
                        YChatAppContext.getInstance().quit(true);
                        ToastUtils.showShort(mActivity, "账号涉嫌违规已封号");
                    }
                }
            }

            @Override
            public void onFinish() {

            }


        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked on every resume so the mute icon follows a notification setting changed in
        // another screen.
        RongIM.getInstance().getConversationNotificationStatus(mConversationType, mTargetId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                // Only DO_NOT_DISTURB shows the icon; every other status hides it.
                if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                    ivMute.setVisibility(View.VISIBLE);
                } else {
                    ivMute.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        // Null when init returned before creating the observer, so removal is skipped then.
        if (mUnreadObserver != null) {
            RongIM.getInstance().removeUnReadMessageCountChangedObserver(mUnreadObserver);
        }
    }

    public void enterFragment() {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        mFragment = new ConversationFragmentEx();

        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(mConversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", mTargetId)
                .build();

        mFragment.setUri(uri);

        Bundle bundle = new Bundle();
        // The fragment also gets the target id under the groupId key, even for private chats.
        bundle.putString("groupId", mTargetId);
        mFragment.setArguments(bundle);

        transaction.add(R.id.flyt_content, mFragment);
        // Allows the commit even if the activity state was already saved, accepting that the
        // fragment may be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @OnClick({R.id.llyt_back, R.id.iv_more, R.id.iv_redp_close, R.id.iv_redp_open})
    public void onViewClicked(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.llyt_back:
                onBackPressed();
                break;
            // Opens the private or group details screen; other types do nothing, and the icon is
            // gone for system chats anyway.
            case R.id.iv_more:

                if (mConversationType.equals(Conversation.ConversationType.PRIVATE)) {

                    // 点击私聊更多动作，带参数 targetId
                    intent = new Intent(this, PrivateDetailActivity.class);
                    intent.putExtra("user_id", mTargetId);
                    startActivity(intent);

                } else if (mConversationType.equals(Conversation.ConversationType.GROUP)) {

                    // 点击群组更多动作，带参数 targetId
                    intent = new Intent(this, GroupDetailActivity.class);
                    intent.putExtra("group_id", mTargetId);
                    startActivity(intent);
                }

                break;
            // Stops any running flip and hides the overlay without changing the message.
            case R.id.iv_redp_close:
                openAnimation(false);
                flytRedPacket.setVisibility(View.INVISIBLE);
                break;
            case R.id.iv_redp_open:
                // Private chats use the single packet endpoint; every other type, in practice
                // group, uses the group endpoint.
                if (mConversationType.equals(Conversation.ConversationType.PRIVATE)) {
                    openSinagleRedpacket();
                } else {
                    openGroupRedpacket();
                }
                break;
        }
    }


    private void openAnimation(boolean isOpening) {
        if (isOpening) {
            // Disabled while spinning so repeated taps cannot fire a second open request; the
            // false branch re-enables it.
            ivRedpOpen.setEnabled(false);

            final float centerX = ivRedpOpen.getWidth() / 2.0f;
            final float centerY = ivRedpOpen.getHeight() / 2.0f;
            // Rotates from 0 to 180 degrees about the Y axis through the view's centre with no
            // depth offset.
            Rotate3dAnimation rotation = new Rotate3dAnimation(0, 180, centerX, centerY, 0.0f, Rotate3dAnimation.ROTATE_Y_AXIS, true);
            rotation.setDuration(500);
            // A repeat count of -1 repeats forever, so the spin lasts until clearAnimation in the
            // false branch.
            rotation.setRepeatCount(-1);
            ivRedpOpen.startAnimation(rotation);
        } else {
            ivRedpOpen.setEnabled(true);
            ivRedpOpen.clearAnimation();
        }
    }

    /**
     * 获取红包封面
     *
     * @param messageContent 红包消息
     */
    private void getRedpacketCover(final Message message, final RedPackageMessage messageContent) {
        // Saved before the request so a later open can update this message's stored status.
        currentMessage = message;
        mDlgLoading.show();
        HttpUtils.RequestParams params = new HttpUtils.RequestParams("redEnvelopeId", mRedPacketId);
        HttpUtils.get(mActivity, Consts.GET_RP_COVER_PATH, params, new HttpUtils.ResultCallback<ResultRedPacketCover>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, final ResultRedPacketCover response) {
                if (response.isSuccessful()) {
                    // Status 0 with isGrab 1 marks "3", status 1 upgrades "0" or "3" to "1",
                    // status 2 marks "2"; each of these returns without showing the overlay.
                    switch (response.getData().getStatus()) {
                        case 0: {
                            //可领取
                            if (response.getData().getIsGrab() == 1) {
                                messageContent.setIsGetDone("3");
                                CommonOperation.getInstance().updateMessage(message);
                                Intent intent = new Intent(mActivity, RedPacketDetailActivity.class);
                                intent.putExtra("rp_id", mRedPacketId);
                                startActivity(intent);
                                return;
                            }
                            break;
                        }
                        case 1: {
                      /*已领取*/
                            if ("0".equals(messageContent.getIsGetDone()) || "3".equals(messageContent.getIsGetDone())) {
                                messageContent.setIsGetDone("1");
                                CommonOperation.getInstance().updateMessage(message);
                            }
                            Intent intent = new Intent(mActivity, RedPacketDetailActivity.class);
                            intent.putExtra("rp_id", mRedPacketId);
                            startActivity(intent);
                            return;
                        }
                        case 2: {
                      /* 已退回*/
                            ToastUtils.showShort(mActivity, "红包已退回");
                            // The local message is rewritten only when its status is not already
                            // "2".
                            if (!"2".equals(messageContent.getIsGetDone())) {
                                messageContent.setIsGetDone("2");
                                CommonOperation.getInstance().updateMessage(message);
                            }
                            return;
                        }
                    }
                    // Reached for status 0 without isGrab 1, or for a status value none of the
                    // cases match.
                    String myUserId = RongIM.getInstance().getCurrentUserId();
                    switch (response.getData().getRedEnvelopeType()) {
                        case 1: {
                            // 自己发的红包直接看详情
                            if (response.getData().getUserId().equals(myUserId)) {
                                Intent intent = new Intent(mActivity, RedPacketDetailActivity.class);
                                intent.putExtra("rp_id", mRedPacketId);
                                startActivity(intent);
                                return;
                            }
                            break;
                        }
                        // Type 10 is the plain packet; the sender also gets the see-details link,
                        // others do not.
                        case 10: {//普通红包
                            if (response.getData().getUserId().equals(myUserId)) {
                                seeDetailTV.setVisibility(View.VISIBLE);
                                seeDetailTV.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(mActivity, RedPacketDetailActivity.class);
                                        intent.putExtra("rp_id", mRedPacketId);
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                seeDetailTV.setVisibility(View.GONE);
                            }
                            // Inside case 10 the type is never 1, so this always sets the plain
                            // packet text.
                            if (response.getData().getRedEnvelopeType() == 1) {
                                tvAlert.setText("发给你一个红包");
                            } else {
                                tvAlert.setText("发了一个普通红包");
                            }
                            break;
                        }
                        // Type 11 is the lucky-draw packet, handled like type 10 apart from its
                        // alert text.
                        case 11: {// 拼手气红包
                            tvAlert.setText("发了一个拼手气红包");
                            if (response.getData().getUserId().equals(myUserId)) {
                                seeDetailTV.setVisibility(View.VISIBLE);
                                seeDetailTV.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(mActivity, RedPacketDetailActivity.class);
                                        intent.putExtra("rp_id", mRedPacketId);
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                seeDetailTV.setVisibility(View.GONE);
                            }
                            break;
                        }
                    }
                    // The note name wins when set; otherwise the nickname is shown, e.g. note
                    // "Mum" over nickname "Lily".
                    BitmapUtils.displayAvatar(mActivity, response.getData().getHeadPortrait(), rivAvatar);
                    String nickName = "";
                    if (TextUtils.isEmpty(response.getData().getNoteName())) {
                        nickName = response.getData().getNickName();
                    } else {
                        nickName = response.getData().getNoteName();
                    }
                    tvNickname.setText(nickName);
                    // The overlay appears only after all its fields are filled.
                    flytRedPacket.setVisibility(View.VISIBLE);
                } else {
                    ResultBase.handleError(mActivity, response);
                }
            }

            @Override
            public void onFinish() {
                // Dismissed on success and on failure, since onFinish runs after both.
                mDlgLoading.dismiss();
            }
        });
    }

    private void openSinagleRedpacket() {
        // The spin runs until onFinish, whether the request succeeds or fails.
        openAnimation(true);
        RequestRedpacket requestRedpacket = new RequestRedpacket(this);
        requestRedpacket.setRedEnvelopeId(mRedPacketId);
        HttpUtils.postJson(Consts.GET_SINGLE_RP_PATH, requestRedpacket, new HttpUtils.ResultCallback<ResultRedPacketCover>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultRedPacketCover response) {
                if (response.isSuccessful()) {
                    // Receive status 0 becomes open code 1 and any other value, e.g. 2, becomes 3;
                    // updateOpenRedPackageStatus acts only on "1" and "3".
                    int opencode = response.getData().getReceiveStatus() == 0 ? 1 : 3;
                    sendRedPacketOpenedMsg(mRedPacketId, response.getData().getUserId(), response.getData().getNickName(), opencode);
                    Intent intent = new Intent(mActivity, RedPacketDetailActivity.class);
                    intent.putExtra("rp_id", mRedPacketId);
                    startActivity(intent);
                    // The overlay is hidden only on success, so a failed open leaves the cover up
                    // to retry.
                    flytRedPacket.setVisibility(View.INVISIBLE);
                } else {
                    ResultBase.handleError(mActivity, response);
                }
            }

            @Override
            public void onFinish() {
                // Stops the spin and re-enables the button after either outcome.
                openAnimation(false);
            }
        });
    }

    private void openGroupRedpacket() {
        openAnimation(true);
        RequestRedpacket requestRedpacket = new RequestRedpacket(this);
        requestRedpacket.setRedEnvelopeId(mRedPacketId);
        HttpUtils.postJson(Consts.GET_GROUP_RP_PATH, requestRedpacket, new HttpUtils.ResultCallback<ResultRedPacketCover>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultRedPacketCover response) {
                if (response.isSuccessful()) {
                    int opencode = response.getData().getReceiveStatus() == 0 ? 1 : 3;
                    sendRedPacketOpenedMsg(mRedPacketId, response.getData().getUserId(), response.getData().getNickName(), opencode);
                    Intent intent = new Intent(mActivity, RedPacketDetailActivity.class);
                    intent.putExtra("rp_id", mRedPacketId);
                    startActivity(intent);
                    flytRedPacket.setVisibility(View.INVISIBLE);
                } else {
                    // A reply with isSuccessful 3 only shows its error text and skips the shared
                    // error handling.
                    if (response.getIsSuccessful() == 3) {
                        ToastUtils.showShort(getApplicationContext(), response.getError());
                        return;
                    }
                    ResultBase.handleError(mActivity, response);
                }
            }

            @Override
            public void onFinish() {
                openAnimation(false);
            }
        });
    }

    /**
     * 红包被打开，在红包消息的基础上新建一条红包被打开的通知消息
     *
     * @param packetId       红包ID, 识别出是哪个红包
     * @param senderId       发红包的人
     * @param senderName     发红包的人的名字
     * @param openRedPackMsg 领取状态
     */
    private void sendRedPacketOpenedMsg(final String packetId, final String senderId, String
            senderName, int openRedPackMsg) {
        // The opener is the current user; the sender fields come from the open response.
        String currentId = RongIM.getInstance().getCurrentUserId();
        UserInfo myInfo = DataManager.getInstance().getUserInfo(this, false, null);
        RedPackageOpenMessage redPackageOpenMessage = RedPackageOpenMessage.obtain(senderId, senderName, currentId,
                myInfo.getNickName(), packetId, String.valueOf(openRedPackMsg));
        Message message = Message.obtain(mTargetId, mConversationType, redPackageOpenMessage);
        // The local packet message is updated before the notice is sent, so its status changes
        // even if sending fails.
        updateOpenRedPackageStatus(currentMessage.getMessageId(), mConversationType, mTargetId, redPackageOpenMessage);

        // sendDirectionalMessage delivers the notice only to the listed users, here just the
        // packet's sender; push content and push data are empty.
        final String[] dropUserList = {senderId};

        // 发送点对点的消息
        RongIM.getInstance().sendDirectionalMessage(mConversationType, mTargetId, message.getContent(), dropUserList, "", "", new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                // A send failure is only logged; the local status update above is not reverted.
                Log.e("SendMessageError", errorCode.getMessage());

            }
        });

    }

    /**
     * 更新红包状态，当自己打开红包之后，更新本地红包消息的领取状态
     */
    private void updateOpenRedPackageStatus(int messageId, Conversation.ConversationType conversationType, String targetId, RedPackageOpenMessage redPackageOpenMessage) {
        // Assumes currentMessage still holds the red packet set by getRedpacketCover.
        RedPackageMessage msg = (RedPackageMessage) currentMessage.getContent();
        // Open code "1" or "3" is applied once per message id; e.g. code "3" on message 42 with
        // status "0" sets "3", saves it and records 42 so a repeat call does nothing.
        if (redPackageOpenMessage.getIsGetDone().equals("1") && !mHasDealIdList.contains(messageId)) {
            mHasDealIdList.add(messageId);
            // Only changes a message whose packet id matches the notice and whose status is still
            // "0".
            if (msg.getBribery_ID().equals(redPackageOpenMessage.getPacketId()) && "0".equals(msg.getIsGetDone())) {
                msg.setIsGetDone("1");
                CommonOperation.getInstance().updateMessage(currentMessage);
            }


        } else if (redPackageOpenMessage.getIsGetDone().equals("3") && !mHasDealIdList.contains(messageId)) {
            mHasDealIdList.add(messageId);
            //剩余红包被领完
            if (msg.getBribery_ID().equals(redPackageOpenMessage.getPacketId()) && "0".equals(msg.getIsGetDone())) {
                msg.setIsGetDone("3");
                CommonOperation.getInstance().updateMessage(currentMessage);
            }
        }

    }

    /**
     * 获取转账信息
     */
    private void getTransferCover(final Message message, final TransferMessage transferMessage) {
        // The loading dialog is dismissed in onFinish after either outcome.
        mDlgLoading.show();
        HttpUtils.RequestParams params = new HttpUtils.RequestParams("tradingId", transferMessage.getTransferId());
        HttpUtils.get(mActivity, Consts.GET_TRANSFER_COVER_PATH, params, new HttpUtils.ResultCallback<ResultTransferCover>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, final ResultTransferCover response) {
                if (response.isSuccessful()) {
                    // Status 0 only shows a toast; 1 opens details; 2 opens details after
                    // upgrading type "1" to "2"; 99 shows a toast and upgrades "1" to "3"; any
                    // other value does nothing.
                    switch (response.getData().getStatus()) {
                        case 0: {
                            //  未付款
                            ToastUtils.showShort(mActivity, "转账未付款");
                            break;
                        }
                        case 1: {
                            Intent intent = new Intent(mActivity, TransferDetailActivity.class);
                            intent.putExtra("transfer_info", response.getData());
                            intent.putExtra("message_info", transferMessage);
                            intent.putExtra("to_user_id", mTargetId);
                            startActivity(intent);
                            break;
                        }
                        case 2: {
                            // Only type "1" is rewritten, so a message already marked is not saved
                            // again.
                            if (transferMessage.getTransferType().equals("1")) {
                                transferMessage.setTransferType("2");
                                CommonOperation.getInstance().updateMessage(message);
                            }
                            Intent intent = new Intent(mActivity, TransferDetailActivity.class);
                            intent.putExtra("transfer_info", response.getData());
                            intent.putExtra("message_info", transferMessage);
                            intent.putExtra("to_user_id", mTargetId);
                            startActivity(intent);
                            break;
                        }
                        case 99: {
                            // 超时已退还
                            ToastUtils.showShort(mActivity, "因超时未收已被退还");
                            if (transferMessage.getTransferType().equals("1")) {
                                transferMessage.setTransferType("3");
                                CommonOperation.getInstance().updateMessage(message);
                            }
                            break;
                        }
                    }

                } else {
                    ResultBase.handleError(mActivity, response);
                }
            }

            @Override
            public void onFinish() {
                mDlgLoading.dismiss();
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Back first closes the red packet overlay; only when it is not visible does the
        // activity's normal back run.
        if (flytRedPacket.getVisibility() == View.VISIBLE) {
            flytRedPacket.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, io.rong.imlib.model.UserInfo userInfo) {

        // Built up front and filled in either directly or in the async group-setting callback
        // below.
        final Intent intent = new Intent(context, ContactInfoActivity.class);

        final UserInfoBrief simpleUserInfo = new UserInfoBrief();
        simpleUserInfo.setUserId(userInfo.getUserId());
        simpleUserInfo.setShowName(userInfo.getName());
        simpleUserInfo.setHeadPortrait(userInfo.getPortraitUri().toString());
        // The group id is attached only when the kit reports a group conversation.
        if (conversationType.equals(Conversation.ConversationType.GROUP)) {
            simpleUserInfo.setGroupId(mTargetId);
        }
        // Decided by this activity's own conversation type, not the type the kit passed in.
        if (Conversation.ConversationType.GROUP.equals(mConversationType)) {

            // groupInfo is needed for its member list, so a tap before the first group detail
            // response only shows a loading toast.
            if (groupInfo == null) {
                ToastUtils.showShort(mActivity, "群信息加载中");
                return true;
            }
            HttpUtils.get(
                    mActivity,
                    Consts.GET_GROUP_SETTING_PATH,
                    new HttpUtils.RequestParams(
                            "groupId",
                            mTargetId
                    ),
                    new HttpUtils.ResultCallback<ResultGroupSetting>() {

                        @Override
                        public void onError(Call call, Exception e) {
                            // The isFinishing checks keep a late reply from showing toasts,
                            // dialogs or screens once the activity is closing.
                            if (!isFinishing()) {
                                ToastUtils.showShort(mActivity, "当前网络不佳");
                            }
                        }

                        @Override
                        public void onResponse(Call call, ResultGroupSetting response) {
                            if (!response.isSuccessful()) {
                                if (!isFinishing()) {
                                    ToastUtils.showShort(mActivity, response.getError());
                                }
                                return;
                            }

                            int isAdmin = 0;
                            int isMaster = 0;
                            String userId = DataManager.getInstance().getUserId(mActivity);
                            // Finds the current user's own admin and owner flags in the member
                            // list; if not found both stay 0.
                            for (int i = 0; i < groupInfo.getMembers().size(); i++) {
                                if (userId.equals(groupInfo.getMembers().get(i).getUserId())) {
                                    isAdmin = groupInfo.getMembers().get(i).getIsAdmin();
                                    isMaster = groupInfo.getMembers().get(i).getAmIMaster();
                                }
                            }
                            // For the tapped member, copies the inviter fields and sets the
                            // isMaster extra; nothing is set when the tapped user is not in the
                            // member list.
                            for (int i = 0; i < groupInfo.getMembers().size(); i++) {
                                if (userInfo.getUserId().equals(groupInfo.getMembers().get(i).getUserId())) {
                                    simpleUserInfo.setInviteUser(groupInfo.getMembers().get(i).getInviteUser());
                                    // Owner without admin gives "1"; owner with admin 1 or any
                                    // other user gives "0".
                                    if (isMaster == 1) {//群主
                                        if (isAdmin == 1) {//管理员
                                            intent.putExtra("isMaster", "0");
                                        } else {//群主
                                            intent.putExtra("isMaster", "1");
                                        }
                                    } else {//普通用户(管理员)
                                        intent.putExtra("isMaster", "0");
                                    }

                                    simpleUserInfo.setInviteUserId(groupInfo.getMembers().get(i).getInviteUserId());
                                }
                            }


                            intent.putExtra("user_info_brief", simpleUserInfo);

                            // User ids "1" and "2" get is_need_show_add false.
                            if ("1".equals(simpleUserInfo.getUserId()) || "2".equals(simpleUserInfo.getUserId())) {
                                intent.putExtra("is_need_show_add", false);
                            }

                            // The profile opens when the group allows adding friends or the
                            // current user is owner or admin; otherwise only an alert explains
                            // that adding is disabled.
                            if (response.getData().getIsAddFriend() == 1 || isMaster == 1 || isAdmin == 1) {//群内允许互相添加好友
                                intent.putExtra("is_need_show_add", isAddFriend);
                                if (!isFinishing()) {
                                    context.startActivity(intent);
                                }
                            } else {
                                //群内禁止互相添加好友

                                if (!isFinishing()) {
                                    CustomDialog.alert(mActivity,
                                            "群主或管理员已启用\"禁止群成员相互添加好友\"，群成员不能添加好友。",
                                            "确定",
                                            null).show();
                                }
                            }
                        }

                        @Override
                        public void onFinish() {

                        }

                    }
            );
        } else {
            // Outside groups no request is made and the profile opens at once, still hiding add
            // for ids "1" and "2".
            intent.putExtra("user_info_brief", simpleUserInfo);

            if ("1".equals(simpleUserInfo.getUserId()) || "2".equals(simpleUserInfo.getUserId())) {
                intent.putExtra("is_need_show_add", false);
            }
            context.startActivity(intent);
        }


        // Always true, including the loading case, so the kit never runs its own portrait
        // handling.
        return true;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, io.rong.imlib.model.UserInfo userInfo) {

        //长按头像之后的操作，如果不需要长按响应，返回false

        return false;
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {


        // Images open the preview screen with the whole message and report the click as handled.
        if (message.getContent() instanceof ImageMessage) {

            Intent intent = new Intent(context, PreviewImagesActivity.class);
            intent.putExtra("message", message);
            context.startActivity(intent);

            return true;
        }
        // Storing the packet id before the cover request is what later open requests and detail
        // screens read.
        if (message.getContent() instanceof RedPackageMessage) {

            RedPackageMessage redPackageMessage = (RedPackageMessage) message.getContent();
            mRedPacketId = redPackageMessage.getBribery_ID();
            getRedpacketCover(message, redPackageMessage);
            return true;
        }

        if (message.getContent() instanceof RedPackageOpenMessage) {
            RedPackageOpenMessage redPackageOpenMessage = (RedPackageOpenMessage) message.getContent();
        }

        // Transfers load their cover and open a screen, but this path still ends at return false.
        if (message.getContent() instanceof TransferMessage) {
            TransferMessage transferMessage = (TransferMessage) message.getContent();
            getTransferCover(message, transferMessage);
        }

        if (message.getContent() instanceof ContactMessage) {
            ContactMessage contactMessage = (ContactMessage) message.getContent();
            // A contact card is turned into a kit UserInfo and handled exactly as a portrait tap
            // on that user.
            io.rong.imlib.model.UserInfo userInfo = new io.rong.imlib.model.UserInfo(contactMessage.getId(), contactMessage.getName(), Uri.parse(contactMessage.getImgUrl()));
            onUserPortraitClick(this, mConversationType, userInfo);
        }

        //当点击消息时执行，如果不需要自己处理点击事件，返回false，否则返回true；


        return false;
    }

    /**
     * Link clicks are left entirely to the kit.
     */
    @Override
    public boolean onMessageLinkClick(Context context, String s) {

        //当点击链接消息时执行，如果不需要自己处理点击事件，返回false，否则返回true；

        return false;
    }

    /**
     * Long presses are left to the kit's default handling.
     */
    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {

        //当长按消息时执行，如果不需要自己处理点击事件，返回false，否则返回true；

        return false;
    }

}
