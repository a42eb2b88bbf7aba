/*
 * Builds a user's profile card in two steps. The brief from the intent fills the avatar, name and
 * invitation line at once, then loadUserInfo adds nickname, platform code, region and signature
 * from DataManager. Which buttons appear depends on the viewer: showButtons chooses message or
 * add-friend from DataManager.isMyFriend, the remove button needs the owner flag and a group, and
 * loadBlack sets the black-list label. setBlack and removeFromGroup each send one request, post an
 * EventBus event and close on success. A successful add-friend result reloads the friend list
 * before showButtons runs again.
 */
package cn.cy.ychat.android.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cy.ychat.android.activity.BaseActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.common.EventType;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.pojo.RequestGroup;
import cn.cy.ychat.android.pojo.RequestMakeFriend;
import cn.cy.ychat.android.pojo.ResultBase;
import cn.cy.ychat.android.pojo.ResultBlackList;
import cn.cy.ychat.android.pojo.UserInfo;
import cn.cy.ychat.android.pojo.UserInfoBrief;
import cn.cy.ychat.android.util.BitmapUtils;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.cy.ychat.android.view.CustomDialog;
import cn.liaoxin.app.R;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;

import java.util.Collections;
import java.util.List;

import okhttp3.Call;

/**
 * A user's card, from the "user_info_brief" extra (id, name, avatar and, in a group, the group and
 * who invited the user), then filled in from the server. A friend can be messaged; anyone else can
 * be asked to be one unless "is_need_show_add" is false. A group owner ("isMaster" "1") can remove
 * the user from the group, and another user can be put on the black list or taken off it; the
 * screen then closes with RESULT_OK.
 */
public class ContactInfoActivity extends BaseActivity {

    /**
     * onCreate dereferences this straight away, so the "user_info_brief" extra must be present.
     */
    private UserInfoBrief mBrief;
    private TextView tvSendMsg;
    private TextView tvAddFriend;
    private TextView tvBlack;
    /**
     * Becomes true when loadBlack finds this user on the black list, and nothing sets it back. It
     * decides whether setBlack adds or removes the user.
     */
    private boolean mIsBlack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_info);
        mBrief = (UserInfoBrief) getIntent().getSerializableExtra("user_info_brief");
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        BitmapUtils.displayAvatar(this, mBrief.getHeadPortrait(), (ImageView) findViewById(R.id.iv_avatar));
        ((TextView) findViewById(R.id.tv_name)).setText(mBrief.getShowName());
        // The invitation line needs both a group id and an inviter. A card opened outside a group,
        // or with no inviter, leaves the line as the layout has it.
        if (!TextUtils.isEmpty(mBrief.getGroupId()) && !TextUtils.isEmpty(mBrief.getInviteUser())) {
            TextView tvInvite = findViewById(R.id.tv_invite);
            tvInvite.setText("由" + mBrief.getInviteUser() + "邀请入群");
            tvInvite.setVisibility(View.VISIBLE);
        }

        tvSendMsg = findViewById(R.id.tv_send_msg);
        tvAddFriend = findViewById(R.id.tv_add_friend);
        tvSendMsg.setOnClickListener(v -> {
            RongIM.getInstance().startPrivateChat(this, mBrief.getUserId(), mBrief.getShowName());
            // Finishing here means that going back from the chat skips this card.
            finish();
        });
        tvAddFriend.setOnClickListener(v -> startActivityForResult(
                new Intent(this, AddFriendSendRequestActivity.class)
                        .putExtra(AddFriendSendRequestActivity.USER_ID, mBrief.getUserId()), 1));

        // Comparing with the logged-in user's id keeps removal, the black list and the message/add
        // buttons off the user's own card.
        boolean isMe = mBrief.getUserId().equals(DataManager.getInstance().getUserId(this));
        // All three conditions are needed: "isMaster" is the string "1", the card comes from a
        // group, and it is not the user's own card. An owner viewing their own card gets no remove
        // button.
        if ("1".equals(getIntent().getStringExtra("isMaster")) && !TextUtils.isEmpty(mBrief.getGroupId()) && !isMe) {
            View tvRemove = findViewById(R.id.tv_remove);
            tvRemove.setVisibility(View.VISIBLE);
            tvRemove.setOnClickListener(v -> CustomDialog.alert(this, "确定将" + mBrief.getShowName() + "移出群聊?",
                    (dialog, which) -> removeFromGroup()).show());
        }
        tvBlack = findViewById(R.id.tv_black);
        tvBlack.setOnClickListener(v -> setBlack());
        // The black-list button is made visible only in loadBlack's success path, so this code
        // never shows it on the user's own card.
        if (!isMe) {
            loadBlack();
        }
        showButtons();
        loadUserInfo();
    }

    /**
     * This also runs after a friend is added, so it sets the visibility of both buttons each time.
     * After the add, that hides the add button and shows the message button.
     */
    private void showButtons() {
        if (mBrief.getUserId().equals(DataManager.getInstance().getUserId(this))) {
            return;
        }
        boolean isFriend = DataManager.getInstance().isMyFriend(this, mBrief.getUserId());
        tvSendMsg.setVisibility(isFriend ? View.VISIBLE : View.GONE);
        tvAddFriend.setVisibility(!isFriend && getIntent().getBooleanExtra("is_need_show_add", true)
                ? View.VISIBLE : View.GONE);
    }

    /**
     * Missing text fields become empty, and an empty platform code shows the none label. A region
     * with only a city "X" shows " X" after its label, with a leading space.
     */
    private void loadUserInfo() {
        DataManager.getInstance().getUserInfoById(this, mBrief.getUserId(), true,
                new DataManager.OnGetInfoCallBack<UserInfo>() {
                    @Override
                    public void onResponse(UserInfo info) {
                        // The answer can arrive after the screen has started closing. Returning
                        // here avoids writing to a finishing activity, and a null info leaves the
                        // fields unfilled.
                        if (info == null || isFinishing()) {
                            return;
                        }
                        ((TextView) findViewById(R.id.tv_nickname)).setText("昵称：" + info.getNickName());
                        ((TextView) findViewById(R.id.tv_platform_number)).setText("燎信号："
                                + (TextUtils.isEmpty(info.getPlatformCode()) ? "无" : info.getPlatformCode()));
                        ((TextView) findViewById(R.id.tv_region)).setText("地区："
                                + (info.getProvince() == null ? "" : info.getProvince())
                                + " " + (info.getCity() == null ? "" : info.getCity()));
                        ((TextView) findViewById(R.id.tv_signature)).setText("个性签名："
                                + (info.getSignature() == null ? "" : info.getSignature()));
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
    }

    /**
     * Fetches the whole black list and scans it for this user instead of asking about one user.
     */
    private void loadBlack() {
        HttpUtils.get(mActivity, Consts.GET_BLACK_LIST_PATH, new HttpUtils.ResultCallback<ResultBlackList>() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(Call call, ResultBlackList response) {
                // A failed answer leaves the button's text and visibility untouched.
                if (!response.isSuccessful() || isFinishing()) {
                    return;
                }
                // The OR keeps the flag true once any entry matches, so later non-matching or
                // duplicate entries cannot clear it.
                for (UserInfo info : response.getData().getBlackUsers()) {
                    mIsBlack |= info.getUserId().equals(mBrief.getUserId());
                }
                tvBlack.setText(mIsBlack ? R.string.remove_from_black_list : R.string.add_to_black_list);
                tvBlack.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * The endpoint follows mIsBlack: a user found on the list is removed, and anyone else is
     * added. Either way, success posts UpdateFriendsList and closes the card with RESULT_OK so the
     * caller can refresh.
     */
    private void setBlack() {
        RequestMakeFriend request = new RequestMakeFriend(this);
        request.setFriendUserId(mBrief.getUserId());
        HttpUtils.postJson(mIsBlack ? Consts.DEL_BLACK_LIST_PATH : Consts.ADD_BLACK_LIST_PATH, request,
                new HttpUtils.ResultCallback<ResultBase>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(mActivity, "当前网络不佳");
                    }

                    @Override
                    public void onResponse(Call call, ResultBase response) {
                        if (response.isSuccessful()) {
                            EventBus.getDefault().post(new EventType.UpdateFriendsList());
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // On a server-side refusal, handleError reports it and the card stays
                            // open.
                            ResultBase.handleError(mActivity, response);
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * The request carries a list of user ids. Here that list holds only this card's user, together
     * with the group id from the brief.
     */
    private void removeFromGroup() {
        RequestGroup request = new RequestGroup(this);
        request.setGroupId(mBrief.getGroupId());
        request.setUserIds(Collections.singletonList(mBrief.getUserId()));
        HttpUtils.postJson(Consts.DELETE_GROUP_MEMBER_PATH, request, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultBase response) {
                if (response.isSuccessful()) {
                    EventBus.getDefault().post(new EventType.UpdateGroupInfo(false, true, true));
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ResultBase.handleError(mActivity, response);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A request that needed no approval made the user a friend; the friend list is reloaded
        // through EventBus, so ask again once it is back.
        if (resultCode == RESULT_OK) {
            DataManager.getInstance().getFriendList(this, true,
                    new DataManager.OnGetInfoCallBack<List<UserInfo>>() {
                        @Override
                        public void onResponse(List<UserInfo> list) {
                            // DataManager saves the list only after this callback returns.
                            tvSendMsg.post(() -> showButtons());
                        }

                        @Override
                        public void onError(Exception e) {
                        }
                    }, false);
        }
    }
}
