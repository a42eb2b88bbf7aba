/*
 * Shows the settings screen for one group chat, chosen by the group ID extra. The screen has a
 * member grid, the group name and number, the notice, the user's own nickname in the group,
 * do-not-disturb and pin toggles, and rows for search, clearing history, complaints and quitting.
 * init connects the grid adapter and both toggles to the RongIM client, then setGroupInfoView
 * loads the group through DataManager. From that response it fills the views and sets the
 * adapter's role flags. Click handlers read mGroupInfo and start child screens with request code
 * 1, and onActivityResult reloads the group after any RESULT_OK. Quitting goes through leaveGroup,
 * an HTTP call that clears the local conversation and returns to MainActivity.
 */
package cn.cy.ychat.android.activity.conversion;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cy.ychat.android.activity.BaseActivity;
import cn.cy.ychat.android.activity.BaseSelectPhotosActivity;
import cn.cy.ychat.android.activity.GroupAvatarActivity;
import cn.cy.ychat.android.activity.MainActivity;
import cn.cy.ychat.android.activity.account.ContactInfoActivity;
import cn.cy.ychat.android.activity.account.EditNameActivity;
import cn.cy.ychat.android.activity.account.FeedBackActivity;
import cn.cy.ychat.android.activity.account.SelectFriendActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.common.EventType;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.pojo.GroupInfo;
import cn.cy.ychat.android.pojo.ResultBase;
import cn.cy.ychat.android.pojo.SortModelUser;
import cn.cy.ychat.android.pojo.SortSelectFriend;
import cn.cy.ychat.android.pojo.UserInfo;
import cn.cy.ychat.android.pojo.UserInfoBrief;
import cn.cy.ychat.android.rc.CommonOperation;
import cn.cy.ychat.android.util.BitmapUtils;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.cy.ychat.android.view.CustomDialog;
import cn.cy.ychat.android.view.GridViewForScrollView;
import cn.liaoxin.app.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.makeramen.roundedimageview.RoundedImageView;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class GroupDetailActivity extends BaseActivity {

    /**
     * Callers put the group ID string under this key. The "view all members" handler passes the
     * same value as the literal "group_id".
     */
    public static final String GROUP_ID = "group_id";

    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.gv_members)
    GridViewForScrollView gvMembers;
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;
    @BindView(R.id.tv_group_number)
    TextView tvGroupNumber;
    @BindView(R.id.flyt_group_name)
    FrameLayout flytGroupName;
    @BindView(R.id.flyt_group_code)
    LinearLayout flytGroupCode;
    @BindView(R.id.tv_group_notice)
    TextView tvGroupNotice;
    @BindView(R.id.iv_notice)
    ImageView ivNotice;
    @BindView(R.id.flyt_group_notice)
    FrameLayout flytGroupNotice;
    @BindView(R.id.flyt_group_manage)
    LinearLayout flytGroupManage;
    @BindView(R.id.tv_my_group_nick_name)
    TextView tvMyGroupNickName;
    @BindView(R.id.flyt_my_group_nick_name)
    FrameLayout flytMyGroupNickName;
    @BindView(R.id.sw_notif)
    ToggleButton swNotif;
    @BindView(R.id.flyt_notif)
    FrameLayout flytNotif;
    @BindView(R.id.sw_top)
    ToggleButton swTop;
    @BindView(R.id.flyt_top)
    FrameLayout flytTop;
    @BindView(R.id.flyt_search_chat_record)
    FrameLayout flytSearchChatRecord;
    @BindView(R.id.flyt_clear_chat_record)
    FrameLayout flytClearChatRecord;
    @BindView(R.id.flyt_complain)
    FrameLayout flytComplain;
    @BindView(R.id.tv_quite)
    TextView tvQuite;

    @BindView(R.id.tv_ckqcy)
    TextView tv_ckqcy;

    /**
     * A loading dialog created in init. It is shown only while the leave-group request is running.
     */
    private MaterialDialog mDlgSubmit;

    private String mGroupId;
    /**
     * Stays null until the first DataManager response arrives, which is why several click branches
     * test it before use.
     */
    private GroupInfo mGroupInfo;
    private GroupMembersAdapter mAdapter;
    /**
     * This same list instance is handed to the adapter. setGroupInfoView refills it in place, so
     * the adapter sees new members after notifyDataSetChanged.
     */
    private List<UserInfo> mDataList = new ArrayList<>();
    private String groupHeadPortrait;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);
        // Binding has to follow setContentView, because the views are looked up in the layout that
        // call inflates. It also has to come before init, which uses those fields.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mDlgSubmit = CustomDialog.loading(this, "处理中...");
        mGroupId = getIntent().getStringExtra(GROUP_ID);
        // The adapter starts with an empty list and non-master flags, so the grid shows one add
        // tile until the group info arrives.
        gvMembers.setAdapter(mAdapter = new GroupMembersAdapter(mActivity, mGroupId, mDataList));
        // Passing true asks DataManager for fresh data rather than a cached copy.
        setGroupInfoView(true);

        // This call is asynchronous. A null conversation, or an error, leaves the pin toggle in
        // its layout state.
        RongIM.getInstance().getConversation(Conversation.ConversationType.GROUP, mGroupId, new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                if (conversation == null) {
                    return;
                }
                // If this callback runs after the listener below is registered and the state
                // actually changes, setChecked also triggers that listener, which writes the same
                // pin state back.
                swTop.setChecked(conversation.isTop());
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
        // Each user toggle pins or unpins the group conversation through CommonOperation, passing
        // the new checked state.
        swTop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                CommonOperation.getInstance().setConversationTop(mActivity,
                        Conversation.ConversationType.GROUP, mGroupId, isChecked);
            }
        });
        RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.GROUP, mGroupId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus status) {
                // Only DO_NOT_DISTURB shows as checked, and any other status shows as unchecked.
                // The same ordering caveat as with the pin toggle applies to the listener below.
                if (status == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                    swNotif.setChecked(true);
                } else {
                    swNotif.setChecked(false);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        swNotif.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                CommonOperation.getInstance().setConverstionNotif(mActivity, Conversation.ConversationType.GROUP,
                        mGroupId, isChecked);
            }
        });

        tv_ckqcy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The members are copied into an ArrayList because putExtra needs a Serializable
                // list. Before the first response, the copy is empty.
                ArrayList<UserInfo> friends = new ArrayList<>();
                for (UserInfo info : mDataList) {
                    friends.add(info);
                }
                Intent intent = new Intent(mActivity, GroupMemberDetailActivity.class);
                intent.putExtra("group_id", mGroupId);
                intent.putExtra("members_list", friends);
                startActivity(intent);
            }
        });
    }

    private void setGroupInfoView(boolean isForceRefresh) {
        DataManager.getInstance().getGroupInfo(mActivity, mGroupId, isForceRefresh, new DataManager.OnGetInfoCallBack<GroupInfo>() {
            @Override
            public void onResponse(GroupInfo groupInfo) {
                // Every later click handler and the adapter's role flags depend on this
                // assignment.
                mGroupInfo = groupInfo;
                // The count in the title comes from getMemberQuantity reported by the server, not
                // from the size of the members list.
                tvTitle.setText("聊天信息(" + mGroupInfo.getMemberQuantity() + ")");

                // The list is refilled in place rather than replaced, so the adapter keeps
                // pointing at the list it was constructed with.
                mDataList.clear();
                mDataList.addAll(mGroupInfo.getMembers());
                // The "view all members" link appears only when 15 or more members are listed. For
                // example, 14 members hide it and 15 show it.
                if (mGroupInfo.getMembers().size() >= 15) {
                    tv_ckqcy.setVisibility(View.VISIBLE);
                } else {
                    tv_ckqcy.setVisibility(View.GONE);
                }

                // Both the group master and admins get isMaster true, which gives them the extra
                // delete tile. The setIsAdmin call is what distinguishes an admin. For other
                // members, the server's isAddFriend flag decides whether a member's profile may be
                // opened.
                if (mGroupInfo.getAmIMaster() == 1) {
                    mAdapter.setIsMaster(true);
                    mAdapter.setIsCanAddFriend(1);
                } else if (mGroupInfo.getIsAdmin() == 1) {
                    mAdapter.setIsMaster(true);
                    mAdapter.setIsAdmin(true);
                    mAdapter.setIsCanAddFriend(1);
                } else {
                    mAdapter.setIsMaster(false);
                    mAdapter.setIsCanAddFriend(mGroupInfo.getIsAddFriend());
                }
                // This has to run after the flags are set, because getCount depends on mIsMaster.
                // Otherwise the grid would be laid out with the old tile count.
                mAdapter.notifyDataSetChanged();
                groupHeadPortrait = groupInfo.getGroupHeadPortrait();

                // The notice views are made visible only for the master or admins. Within that
                // case, the group-manage row is shown only to the master, and an empty notice
                // reads as "not set".
                if (mGroupInfo.getAmIMaster() == 1 || mGroupInfo.getIsAdmin() == 1) {
                    ivNotice.setVisibility(View.VISIBLE);
                    tvGroupNotice.setVisibility(View.VISIBLE);
                    if (mGroupInfo.getAmIMaster() == 1) {
                        flytGroupManage.setVisibility(View.VISIBLE);
                    } else {
                        flytGroupManage.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(mGroupInfo.getGroupNotice())) {
                        tvGroupNotice.setText(mGroupInfo.getGroupNotice());
                    } else {
                        tvGroupNotice.setText("未设置");
                    }
                }
                // The displayed number is the numeric group ID plus 10000, so ID "25" shows as
                // "[10025]". getGroupId must therefore be a decimal integer string, or parseInt
                // throws.
                int show_group_id = Integer.parseInt(mGroupInfo.getGroupId()) + 10000;
                tvGroupName.setText(mGroupInfo.getGroupName());
                tvGroupNumber.setText("[" + show_group_id + "]");
                tvMyGroupNickName.setText(mGroupInfo.getMyNickNameInGroup());
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * Branches that read mGroupInfo do nothing, or show a loading notice, until the first
     * group-info response arrives. The group code branch passes mGroupInfo on as it is.
     */
    @OnClick({R.id.llyt_back, R.id.flyt_group_name, R.id.flyt_group_code, R.id.flyt_group_manage,
            R.id.flyt_my_group_nick_name, R.id.flyt_clear_chat_record, R.id.tv_quite,
            R.id.flyt_search_chat_record, R.id.flyt_group_notice, R.id.flyt_complain})
    public void onViewClicked(View view) {
        // Each case matches one of the IDs listed in the annotation above. Any other ID falls
        // through the switch and does nothing.
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            case R.id.flyt_group_name:
                if (mGroupInfo == null) break;
                // Renaming is open to the master and admins. EditNameActivity receives type 3
                // together with the current name and the group ID, and other members' taps are
                // ignored silently.
                if (mGroupInfo.getAmIMaster() == 1 || mGroupInfo.getIsAdmin() == 1) {
                    Intent intent = new Intent(mActivity, EditNameActivity.class);
                    intent.putExtra("name", mGroupInfo.getGroupName());
                    intent.putExtra("type", 3);
                    intent.putExtra("id", mGroupInfo.getGroupId());
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.flyt_group_code:
                Intent intent = new Intent(mActivity, GroupQRCardActivity.class);
                intent.putExtra("group_info", mGroupInfo);
                startActivity(intent);
                break;
            case R.id.flyt_group_notice:
                if (mGroupInfo == null) break;
                // Only the master may edit the notice, so an admin who taps here gets the "only
                // the group master can edit" alert.
                if (mGroupInfo.getAmIMaster() == 1) {
                    intent = new Intent(mActivity, GroupNoticeActivity.class);
                    intent.putExtra("group_info", mGroupInfo);
                    startActivityForResult(intent, 1);
                } else {
                    CustomDialog.alert(mActivity, "只有群主可以编辑公告", "知道了", null).show();
                }
                break;
            case R.id.flyt_group_manage:
                if (mGroupInfo == null) {
                    // Until the group info has loaded, tapping here shows a non-cancelable notice
                    // that the info is still loading, and no screen opens.
                    new AlertDialog.Builder(GroupDetailActivity.this, 5).setTitle("提示")//设置对话框标题
                            .setMessage("群信息加载中")//设置显示的内容
                            .setPositiveButton("知道了", new DialogInterface.OnClickListener() {//添加确定按钮
                                @Override
                                public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件

                                }
                            }).setCancelable(false).show();//在按键响应事件中显示此对话框
                } else {
                    if (!(mGroupInfo.getAmIMaster() == 1 || mGroupInfo.getIsAdmin() == 1)) {
                        new AlertDialog.Builder(GroupDetailActivity.this, 5).setTitle("提示")//设置对话框标题
                                .setMessage("只有群主和管理员可以管理")//设置显示的内容
                                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {//添加确定按钮
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件

                                    }
                                }).setCancelable(false).show();//在按键响应事件中显示此对话框
                    } else {
                        // Builds the member list for the manage screen, leaving out the current
                        // user by comparing user IDs.
                        ArrayList<SortModelUser> mDataList1 = new ArrayList<>();
                        for (UserInfo friendInfo : mDataList) {
                            SortModelUser sortSelectFriend = new SortModelUser();
                            String userId = DataManager.getInstance().getUserId(getApplicationContext());
                            if (userId.equals(friendInfo.getUserId())) {
                                continue;
                            }
                            sortSelectFriend.setUserInfo(friendInfo);
                            mDataList1.add(sortSelectFriend);
                        }

                        Intent intent2 = new Intent(mActivity, GroupManageActivity.class);

                        intent2.putExtra("group_info", mGroupInfo);
                        intent2.putExtra("friends_list", mDataList1);
                        startActivityForResult(intent2, 1);
                    }
                }
                break;
            // Nickname editing reuses EditNameActivity, with type 4 and the user's current
            // nickname in this group.
            case R.id.flyt_my_group_nick_name:
                if (mGroupInfo == null) break;
                intent = new Intent(mActivity, EditNameActivity.class);
                intent.putExtra("name", mGroupInfo.getMyNickNameInGroup());
                intent.putExtra("type", 4);
                intent.putExtra("id", mGroupInfo.getGroupId());
                startActivityForResult(intent, 1);
                break;
            case R.id.flyt_search_chat_record:
                // The search screen gets the group ID with type 2. Its click does not depend on
                // mGroupInfo being loaded.
                intent = new Intent(mActivity, SearchChatRecordActivity.class);
                intent.putExtra("id", mGroupId);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.flyt_clear_chat_record:
                // The clear runs only from the dialog's confirm callback. The success toast is
                // shown before clearConversion is called, without waiting for any result.
                CustomDialog.alert(mActivity, "确定要清空聊天记录?", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        ToastUtils.showShort(mActivity, "清空成功");
                        CommonOperation.getInstance()
                                .clearConversion(Conversation.ConversationType.GROUP, mGroupId);
                    }
                }).show();
                break;
            case R.id.flyt_complain:
                intent = new Intent(mActivity, FeedBackActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("id", mGroupId);
                startActivity(intent);
                break;
            case R.id.tv_quite:
                if (mGroupInfo == null) break;
                // The confirm dialog warns that no further messages will arrive. The actual leave
                // happens in the callback below.
                CustomDialog.alert(mActivity, "退群后不再接受此群聊消息", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // When the master quits, a notice text is first sent to the group.
                        // leaveGroup runs only from onSuccess, so if the send fails or is
                        // canceled, the user does not leave.
                        if (mGroupInfo.getAmIMaster() == 1) {
                            TextMessage myMessage = TextMessage.obtain("我是群主，我要退出群了");
                            Message message = Message.obtain(mGroupId, Conversation.ConversationType.GROUP, myMessage);

                            RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMediaMessageCallback() {

                                @Override
                                public void onAttached(Message message) {

                                }

                                @Override
                                public void onSuccess(Message message) {
                                    leaveGroup();
                                }

                                @Override
                                public void onProgress(Message message, int i) {

                                }

                                @Override
                                public void onError(Message message, RongIMClient.ErrorCode e) {

                                }

                                @Override
                                public void onCanceled(Message message) {

                                }
                            });
                        } else {
                            leaveGroup();
                        }
                    }
                }).show();
                break;
        }
    }

    @OnClick(R.id.flyt_group_avatar)
    void groupAvatar() {
        // This uses the same gating as group management: a loading notice before the info arrives,
        // a refusal for ordinary members, and the avatar screen for the master or admins.
        if (mGroupInfo == null) {
            new AlertDialog.Builder(GroupDetailActivity.this, 5).setTitle("提示")//设置对话框标题
                    .setMessage("群信息加载中")//设置显示的内容
                    .setPositiveButton("知道了", new DialogInterface.OnClickListener() {//添加确定按钮
                        @Override
                        public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件

                        }
                    }).setCancelable(false).show();//在按键响应事件中显示此对话框
        } else {
            if (!(mGroupInfo.getAmIMaster() == 1 || mGroupInfo.getIsAdmin() == 1)) {
                new AlertDialog.Builder(GroupDetailActivity.this, 5).setTitle("提示")//设置对话框标题
                        .setMessage("只有群主和管理员可以管理")//设置显示的内容
                        .setPositiveButton("知道了", new DialogInterface.OnClickListener() {//添加确定按钮
                            @Override
                            public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件

                            }
                        }).setCancelable(false).show();//在按键响应事件中显示此对话框
            } else {
                Intent intent = new Intent(mActivity, GroupAvatarActivity.class);
                // With is_local set to false, the image list holds the current avatar URL from
                // mGroupInfo rather than a picture from the device.
                intent.putExtra("is_local", false);
                intent.putExtra("image_type", BaseSelectPhotosActivity.SelectPhotoType.AVATAR);
                // A one-element list holding the current avatar URL.
                ArrayList<String> imageList = new ArrayList<>();
                imageList.add(mGroupInfo.getGroupHeadPortrait());
                intent.putExtra("image_list", imageList);
                intent.putExtra("group", mGroupInfo.getGroupId());
                startActivityForResult(intent, 1);
            }
        }
    }

    /**
     * 退群
     */
    private void leaveGroup() {
        // The dialog shown here is dismissed in onFinish. That callback runs after both the
        // success and error paths of the request.
        mDlgSubmit.show();
        HttpUtils.RequestParams params = new HttpUtils.RequestParams("groupId", mGroupId);
        HttpUtils.get(mActivity, Consts.LEAVE_GROUP_PATH, params, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultBase response) {
                // On success, the local conversation is cleared, listeners are told through
                // EventBus that group info changed, and the user is sent to MainActivity. This
                // screen then finishes.
                if (response.isSuccessful()) {
                    CommonOperation.getInstance()
                            .clearConversion(Conversation.ConversationType.GROUP, mGroupId);

                    EventBus.getDefault().post(new EventType.UpdateGroupInfo(true, false, false));
                    startActivity(new Intent(mActivity, MainActivity.class));
                    finish();
                } else {
                    // Failures reported by the server go to ResultBase.handleError, while network
                    // errors only show the "poor network" toast above.
                    ResultBase.handleError(mActivity, response);
                }
            }

            @Override
            public void onFinish() {
                mDlgSubmit.dismiss();
            }
        });
    }


    /**
     * Shows the member grid followed by action tiles. Members get one add tile, and the master or
     * admins get an add tile and a delete tile. Each tile opens a screen through the hosting
     * activity with request code 1.
     */
    public static class GroupMembersAdapter extends BaseAdapter {

        private BaseActivity mContext;
        private List<UserInfo> mDataList;
        private String mGroupId;
        /**
         * This is also true for admins, who additionally have mIsAdmin set. Together, the two
         * flags decide the tile count and who may be selected for removal.
         */
        private boolean mIsMaster = false;
        private boolean mIsAdmin = false;
        /**
         * A value of 1 allows opening members' profiles with the add-friend option. Any other
         * value makes a member tap show a refusal dialog instead, unless the user is master or
         * admin.
         */
        private int isCanAddFriend = 0;//是否可以加好友

        public void setIsCanAddFriend(int isCanAddFriend) {
            this.isCanAddFriend = isCanAddFriend;
        }

        public GroupMembersAdapter(BaseActivity context, String groupId, List<UserInfo> dataList) {
            mContext = context;
            mDataList = dataList;
            mGroupId = groupId;
        }

        public void setIsMaster(boolean isMaster) {
            mIsMaster = isMaster;
        }

        public void setIsAdmin(boolean isAdmin) {
            mIsAdmin = isAdmin;
        }

        @Override
        public int getCount() {
            // For example, three members give a count of 5 for the master (members at 0 to 2, add
            // at 3, delete at 4) and a count of 4 for an ordinary member (add at 3).
            return mIsMaster ? mDataList.size() + 2 : mDataList.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // This returns null, so nothing may rely on getItem. getView and the click handler
            // read mDataList by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled cell keeps its holder in the view tag, so inflation and binding happen
            // only for new cells.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.itemgird_group_member,
                        parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The last position is the delete tile and the one before it is the add tile. Both
            // visibility and the icon are set on every call, because a recycled cell may
            // previously have shown the other kind of tile.
            if (mIsMaster) {
                if (position == getCount() - 1) {
                    holder.llytMember.setVisibility(View.GONE);
                    holder.flytAddDelete.setVisibility(View.VISIBLE);
                    holder.ivOption.setImageResource(R.mipmap.del_img);
                } else if (position == getCount() - 2) {
                    holder.llytMember.setVisibility(View.GONE);
                    holder.flytAddDelete.setVisibility(View.VISIBLE);
                    holder.ivOption.setImageResource(R.mipmap.add_img);
                } else {
                    holder.llytMember.setVisibility(View.VISIBLE);
                    holder.flytAddDelete.setVisibility(View.GONE);
                }
            } else {
                if (position == getCount() - 1) {
                    holder.llytMember.setVisibility(View.GONE);
                    holder.flytAddDelete.setVisibility(View.VISIBLE);
                    holder.ivOption.setImageResource(R.mipmap.add_img);
                } else {
                    holder.llytMember.setVisibility(View.VISIBLE);
                    holder.flytAddDelete.setVisibility(View.GONE);
                }
            }

            // Member data is filled in only for positions before the tiles. On a tile cell, the
            // hidden member views keep whatever a recycled cell held.
            if (mIsMaster) {
                if (position < getCount() - 2) {
                    UserInfo userInfo = mDataList.get(position);
                    BitmapUtils.displayGroupAvatar(mContext, userInfo.getHeadPortrait(), holder.rivAvatar);
                    String name;
                    // The display name prefers the note name, then the nickname in the group, then
                    // the plain nickname. The click handler below uses the same order.
                    if (!TextUtils.isEmpty(userInfo.getNoteName())) {
                        name = userInfo.getNoteName();
                    } else {
                        if (!TextUtils.isEmpty(userInfo.getNickNameInGroup())) {
                            name = userInfo.getNickNameInGroup();
                        } else {
                            name = userInfo.getNickName();
                        }
                    }

                    holder.tvNickname.setText(name);

                    // A member flagged as both master and admin shows only the group-master label.
                    // If the member is neither, the label is made INVISIBLE, which still keeps its
                    // space in the cell.
                    if (userInfo.getAmIMaster() == 1 || userInfo.getIsAdmin() == 1) {
                        holder.flag.setVisibility(View.VISIBLE);
                        if (userInfo.getAmIMaster() == 1) {
                            holder.flag.setText("群主");
                            holder.flag.setBackgroundResource(R.drawable.bg_leader);
                        } else if (userInfo.getIsAdmin() == 1) {
                            holder.flag.setText("管理员");
                            holder.flag.setBackgroundResource(R.drawable.bg_manage);
                        }
                    } else {
                        holder.flag.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                if (position < getCount() - 1) {
                    UserInfo userInfo = mDataList.get(position);
                    BitmapUtils.displayGroupAvatar(mContext, userInfo.getHeadPortrait(), holder.rivAvatar);

                    String name;
                    if (!TextUtils.isEmpty(userInfo.getNoteName())) {
                        name = userInfo.getNoteName();
                    } else {
                        if (!TextUtils.isEmpty(userInfo.getNickNameInGroup())) {
                            name = userInfo.getNickNameInGroup();
                        } else {
                            name = userInfo.getNickName();
                        }
                    }

                    holder.tvNickname.setText(name);
                    if (userInfo.getAmIMaster() == 1 || userInfo.getIsAdmin() == 1) {
                        holder.flag.setVisibility(View.VISIBLE);
                        if (userInfo.getAmIMaster() == 1) {
                            holder.flag.setText("群主");
                            holder.flag.setBackgroundResource(R.drawable.bg_leader);
                        } else if (userInfo.getIsAdmin() == 1) {
                            holder.flag.setText("管理员");
                            holder.flag.setBackgroundResource(R.drawable.bg_manage);
                        }
                    } else {
                        holder.flag.setVisibility(View.INVISIBLE);
                    }
                }
            }
            // Each getView call replaces the listener on the cell. Because of that, a recycled
            // cell acts on its current position rather than the one it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These flags reuse the getCount layout. With three members and mIsMaster
                    // true, position 3 is add, 4 is delete, and 0 to 2 open member info.
                    boolean isClickAdd = mIsMaster && position == getCount() - 2;
                    boolean isClickDel = mIsMaster && position == getCount() - 1;
                    boolean isClickMemberInfo = mIsMaster && position < getCount() - 2;

                    boolean isNotMasterClickAdd = !mIsMaster && position == getCount() - 1;
                    boolean isNotMasterClickMemberInfo = !mIsMaster && position < getCount() - 1;
                    if (isClickDel) {
                        // Builds the removal candidates. An admin sees only members whose isAdmin
                        // is 0, while the master sees every member.
                        List<SortSelectFriend> sortSelectFriends = new ArrayList<>();
                        String userId = DataManager.getInstance().getUserId(mContext);
                        for (UserInfo friendInfo : mDataList) {
                            SortSelectFriend sortSelectFriend = new SortSelectFriend();
                            // The current user's entry is marked as not selectable but is still
                            // added to the list, as long as the role filter below keeps it.
                            if (userId.equals(friendInfo.getUserId())) {
                                sortSelectFriend.setCanSelect(false);
                                sortSelectFriend.setSelected(false);
                            }
                            if (mIsMaster) {
                                if (mIsAdmin) {
                                    if (friendInfo.getIsAdmin() == 0) {
                                        sortSelectFriend.setUserInfo(friendInfo);
                                        sortSelectFriends.add(sortSelectFriend);
                                    }
                                } else {
                                    sortSelectFriend.setUserInfo(friendInfo);
                                    sortSelectFriends.add(sortSelectFriend);
                                }

                            } else {
                                if (mIsAdmin && friendInfo.getIsAdmin() == 0) {
                                    sortSelectFriend.setUserInfo(friendInfo);
                                    sortSelectFriends.add(sortSelectFriend);
                                }

                            }
                        }
                        // SelectFriendActivity receives type 2 with the group ID and the candidate
                        // list.
                        Intent intent = new Intent(mContext, SelectFriendActivity.class);
                        intent.putExtra("type", 2);
                        intent.putExtra("id", mGroupId);
                        intent.putExtra("friends_list", (Serializable)
                                sortSelectFriends);
                        mContext.startActivityForResult(intent, 1);
                    } else if (isClickAdd || isNotMasterClickAdd) {
                        // The add list starts from the user's friend list and not from the group
                        // members.
                        List<UserInfo> friendList = DataManager.getInstance().getFriendList(mContext,
                                false, null, true);
                        List<SortSelectFriend> sortSelectFriends = new ArrayList<>();
                        for (UserInfo friendInfo : friendList) {
                            SortSelectFriend sortSelectFriend = new SortSelectFriend();
                            for (UserInfo userInfo : mDataList) {
                                // Friends who are already members show as selected but cannot be
                                // toggled. The inner loop stops at the first matching user ID.
                                if (friendInfo.getUserId().equals(userInfo.getUserId())) {
                                    sortSelectFriend.setCanSelect(false);
                                    sortSelectFriend.setSelected(true);
                                    break;
                                }
                            }
                            sortSelectFriend.setUserInfo(friendInfo);
                            sortSelectFriends.add(sortSelectFriend);
                        }
                        Intent intent = new Intent(mContext, SelectFriendActivity.class);
                        // Type 3 tells SelectFriendActivity that this is an invite selection for
                        // the group.
                        intent.putExtra("type", 3);
                        intent.putExtra("id", mGroupId);
                        intent.putExtra("friends_list", (Serializable)
                                sortSelectFriends);
                        mContext.startActivityForResult(intent, 1);
                    } else if (isClickMemberInfo || isNotMasterClickMemberInfo) {
                        Intent intent = new Intent(mContext, ContactInfoActivity.class);
                        UserInfoBrief userInfoBrief = new UserInfoBrief();
                        UserInfo userInfo = mDataList.get(position);
                        userInfoBrief.setUserId(userInfo.getUserId());
                        String showName;
                        if (!TextUtils.isEmpty(userInfo.getNoteName())) {
                            showName = userInfo.getNoteName();
                        } else {
                            if (!TextUtils.isEmpty(userInfo.getNickNameInGroup())) {
                                showName = userInfo.getNickNameInGroup();
                            } else {
                                showName = userInfo.getNickName();
                            }
                        }
                        userInfoBrief.setShowName(showName);
                        userInfoBrief.setGroupId(mGroupId);
                        userInfoBrief.setHeadPortrait(userInfo.getHeadPortrait());

                        userInfoBrief.setInviteUser(userInfo.getInviteUser());
                        userInfoBrief.setInviteUserId(userInfo.getInviteUserId());
                        // "1" is passed only for the master who is not an admin. Admins and
                        // ordinary members both pass "0".
                        if (mIsMaster) {
                            if (mIsAdmin) {
                                intent.putExtra("isMaster", "0");
                            } else {
                                intent.putExtra("isMaster", "1");
                            }
                        } else {
                            intent.putExtra("isMaster", "0");
                        }
                        intent.putExtra("user_info_brief", userInfoBrief);
                        // Master or admin always reach the profile. An ordinary member reaches it
                        // only when isCanAddFriend is 1, and otherwise gets the "adding friends is
                        // disabled" alert.
                        if (isCanAddFriend == 1 || mIsMaster || mIsAdmin) {
                            intent.putExtra("is_need_show_add", isCanAddFriend == 1 ? true : false);
                            mContext.startActivityForResult(intent, 1);
                        } else {
                            CustomDialog.alert(mContext, "群主或管理员已启用\"禁止群成员相互添加好友\"，群成员不能添加好友。", "确定", null).show();
                            return;
                        }
                    }
                }
            });
            return convertView;
        }

        /**
         * Holds one grid cell's views. It is stored in the cell's tag so that recycled cells skip
         * the lookup.
         */
        static class ViewHolder {
            @BindView(R.id.riv_avatar)
            RoundedImageView rivAvatar;
            @BindView(R.id.flag)
            TextView flag;
            @BindView(R.id.tv_nickname)
            TextView tvNickname;
            @BindView(R.id.llyt_member)
            LinearLayout llytMember;
            @BindView(R.id.iv_option)
            ImageView ivOption;
            @BindView(R.id.flyt_add_delete)
            FrameLayout flytAddDelete;

            ViewHolder(View view) {
                // Looks up the six cell views inside the given cell view and fills this holder's
                // fields. The result of the bind call is not kept.
                ButterKnife.bind(this, view);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any child screen returning RESULT_OK causes a forced
        // reload of the group info.
        if (resultCode == RESULT_OK) {
            setGroupInfoView(true);
        }
    }
}
