/*
 * Shows a group's administrators in a grid and lets the user open a member's contact page or move
 * to a selection screen to add or remove administrators. On creation the views are bound, the
 * group id is read from the "group" extra, and the admin list is posted with the stored token. On
 * success the result replaces mDataList, and a new GroupMembersAdapter over that same list is
 * attached as master. The adapter puts action tiles after the members, and each tile starts
 * another activity for a result. A result code of 44 clears the list and loads it again.
 */
package cn.cy.ychat.android.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cy.ychat.android.activity.BaseActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.pojo.Manage;
import cn.cy.ychat.android.pojo.ManageReq;
import cn.cy.ychat.android.pojo.ResultManageList;
import cn.cy.ychat.android.pojo.SortModelUser;
import cn.cy.ychat.android.pojo.SortSelectFriend;
import cn.cy.ychat.android.pojo.UserInfo;
import cn.cy.ychat.android.pojo.UserInfoBrief;
import cn.cy.ychat.android.util.BitmapUtils;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.view.CustomDialog;
import cn.cy.ychat.android.view.GridViewForScrollView;
import cn.liaoxin.app.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 设置管理员
 */
public class ManageActivity extends BaseActivity {

    /**
     * Intent extra key used both for the friend list this activity reads from its own intent and
     * for the candidate list it sends to SelectManageActivity.
     */
    public final static String FRIENDS_LIST = "friends_list";

    @BindView(R.id.gv_members)
    GridViewForScrollView gvMembers;
    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tvTitle;
    @BindView(io.rong.sight.R.id.tv_cancel)
    TextView tv_cancel;

    private GroupMembersAdapter mAdapter;

    /**
     * 群成员
     */
    private List<UserInfo> mDataList = new ArrayList<>();

    private String mGroupId;

    private MaterialDialog mDlgSubmit;

    /**
     * Static, so one value is shared by every adapter and activity instance; it is overwritten
     * from the intent on each add or delete click and is only iterated there.
     */
    private static List<SortModelUser> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage);

        // The views must be bound before init, because the network callback writes to gvMembers.
        ButterKnife.bind(this);

        init();

    }

    private void init() {
        mDlgSubmit = CustomDialog.loading(this, "处理中...");
        String targetId = getIntent().getStringExtra("group");
        // mGroupId has to be set before the request, since the adapter built in the callback takes
        // it as its group id.
        mGroupId = targetId;
        setGroupInfoView();

    }

    /**
     * 请求网络群成员资料
     */

    private void setGroupInfoView() {
        String token = DataManager.getInstance().readToken(mActivity);
        ManageReq mr = new ManageReq(getIntent().getStringExtra("group"), token);

        HttpUtils.postJson(Consts.GROUP_ADMIN, mr, new HttpUtils.ResultCallback<ResultManageList>() {

            @Override
            public void onResponse(Call call, ResultManageList response) {
                // Each Manage entry is copied into a fresh UserInfo with only its id, avatar and
                // nickname set; the note name, in-group nickname and master or admin flags are not
                // filled in here.
                List<UserInfo> lMUserInfo = new ArrayList<>();
                // The list is cleared before the success check, so an unsuccessful response leaves
                // it empty while the grid keeps its previous adapter.
                mDataList.clear();

                if (response.isSuccessful()) {
                    List<Manage> list = response.getData();

                    for (Manage manage : list) {
                        UserInfo userInfo = new UserInfo();
                        userInfo.setUserId(manage.getUserId());
                        userInfo.setHeadPortrait(manage.getHeadPortrait());
                        userInfo.setNickName(manage.getNickName());
                        lMUserInfo.add(userInfo);
                    }
                    mDataList.addAll(lMUserInfo);

                    // 初始化群成员头像昵称等信息
                    gvMembers.setAdapter(mAdapter = new GroupMembersAdapter(mActivity, mGroupId, mDataList));
                    // The adapter built here is marked as master, so it shows both the add and the
                    // delete tile; isCanAddFriend set to 1 makes member clicks pass
                    // is_need_show_add as true.
                    mAdapter.setIsMaster(true);
                    mAdapter.setIsCanAddFriend(1);

                }

            }

            // Errors and completion are ignored, and the grid and list stay as they were.
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @OnClick(io.rong.sight.R.id.tv_cancel)
    void cacle() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 44 triggers a reload. Other results, including those from the tiles'
        // own requests, leave the grid unchanged. Each reload through init also creates a new
        // loading dialog.
        if (resultCode == 44) {
            mDataList.clear();
            init();

        }
    }

    /**
     * Feeds the grid: positions 0 to size-1 are members and the trailing positions are action
     * tiles. With 3 members and mIsMaster true, getCount is 5, so positions 0–2 are members, 3 is
     * the add tile and 4 is the delete tile. With mIsMaster false, getCount is 4 and position 3 is
     * the add tile.
     */
    public static class GroupMembersAdapter extends BaseAdapter {

        private BaseActivity mContext;
        private List<UserInfo> mDataList;
        /**
         * 群ID
         */
        private String mGroupId;

        /**
         * 是否是群主
         */
        private boolean mIsMaster = false;

        /**
         * 1 makes member clicks ask ContactInfoActivity to show its add option; any other value
         * passes false.
         */
        private int isCanAddFriend = 0;

        public GroupMembersAdapter(BaseActivity context, String groupId, List<UserInfo> dataList) {
            this.mContext = context;
            this.mDataList = dataList;
            this.mGroupId = groupId;
        }

        public void setIsCanAddFriend(int isCanAddFriend) {
            this.isCanAddFriend = isCanAddFriend;
        }

        public void setIsMaster(boolean isMaster) {
            this.mIsMaster = isMaster;
        }

        @Override
        public int getCount() {
            return mIsMaster ? mDataList.size() + 2 : mDataList.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for every position; the click and display code read members from
            // mDataList by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int pos, View view, ViewGroup viewGroup) {
            // Cells are recycled: a cell is inflated and its holder stored as the tag only when no
            // view is passed in, and otherwise the holder is read back from the tag.
            ViewHolder holder = null;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.itemgird_manage_member, viewGroup, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // 群主可以加人和删人
            if (mIsMaster) {
                // Every branch sets the visibility of both llytMember and flytAddDelete, because a
                // recycled cell may last have shown the other kind of tile.
                if (pos == getCount() - 1) {
                    holder.llytMember.setVisibility(View.GONE);
                    holder.flytAddDelete.setVisibility(View.VISIBLE);
                    holder.ivOption.setImageResource(R.mipmap.del_img);
                } else if (pos == getCount() - 2) {
                    holder.llytMember.setVisibility(View.GONE);
                    holder.flytAddDelete.setVisibility(View.VISIBLE);
                    holder.ivOption.setImageResource(R.mipmap.add_img);
                } else {
                    holder.llytMember.setVisibility(View.VISIBLE);
                    holder.flytAddDelete.setVisibility(View.GONE);
                }
            } else {
                if (pos == getCount() - 1) {
                    holder.llytMember.setVisibility(View.GONE);
                    holder.flytAddDelete.setVisibility(View.VISIBLE);
                    holder.ivOption.setImageResource(R.mipmap.add_img);
                } else {
                    holder.llytMember.setVisibility(View.VISIBLE);
                    holder.flytAddDelete.setVisibility(View.GONE);
                }
            }

            // 为头像昵称赋值
            if ((mIsMaster && pos < getCount() - 2) || (!mIsMaster && pos < getCount() - 1)) {
                final UserInfo info = mDataList.get(pos);
                BitmapUtils.displayGroupAvatar(mContext, info.getHeadPortrait(), holder.rivAvatar);

                // 备注名优先
                String nickName;
                // The display name is the first non-empty value of note name, in-group nickname
                // and nickname; for example, an empty note name and an in-group nickname of "A"
                // give "A".
                if (!TextUtils.isEmpty(info.getNoteName())) {
                    nickName = info.getNoteName();
                } else {
                    nickName = TextUtils.isEmpty(info.getNickNameInGroup()) ? info.getNickName()
                            : info.getNickNameInGroup();

                }
                holder.tvNickname.setText(nickName);

                // 处理群主角标
                if (info.getAmIMaster() == 1 || info.getIsAdmin() == 1) {
                    holder.flag.setVisibility(View.VISIBLE);
                    if (info.getAmIMaster() == 1) {
                        holder.flag.setText("群主");
                        holder.flag.setBackgroundResource(R.drawable.bg_leader);
                    } else if (info.getIsAdmin() == 1) {
                        holder.flag.setText("管理员");
                        holder.flag.setBackgroundResource(R.drawable.bg_manage);
                    }
                } else {
                    holder.flag.setVisibility(View.INVISIBLE);
                }
            }


            // A new listener is set on every getView call and captures this call's pos, so a
            // recycled cell always acts on its current position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Delete tile: every current member is offered as selectable and not selected,
                    // and SelectManageActivity opens with type "2". The hosting intent must carry
                    // the FRIENDS_LIST extra, because list is iterated without a null check.
                    if (mIsMaster && pos == getCount() - 1) {
                        list = (ArrayList<SortModelUser>) mContext.getIntent().getSerializableExtra(ManageActivity.FRIENDS_LIST);
                        List<UserInfo> userInfos = new ArrayList<>();

                        for (SortModelUser sortModelUser : list) {
                            userInfos.add(sortModelUser.getUserInfo());
                        }

                        ArrayList<SortSelectFriend> sortSelectFriendArrayList = new ArrayList<>();

                        for (UserInfo userInfo : mDataList) {
                            SortSelectFriend sortSelectFriend = new SortSelectFriend();
                            sortSelectFriend.setCanSelect(true);
                            sortSelectFriend.setSelected(false);
                            sortSelectFriend.setUserInfo(userInfo);
                            sortSelectFriendArrayList.add(sortSelectFriend);
                        }


                        Intent intent2 = new Intent(mContext, SelectManageActivity.class);
                        intent2.putExtra("type", "2");
                        intent2.putExtra("id", mGroupId);
                        intent2.putExtra(FRIENDS_LIST, sortSelectFriendArrayList);
                        mContext.startActivityForResult(intent2, 1);
                    } else if ((mIsMaster && pos == getCount() - 2) || (!mIsMaster && pos == getCount() - 1)) {
                        list = (ArrayList<SortModelUser>) mContext.getIntent().getSerializableExtra(ManageActivity.FRIENDS_LIST);
                        List<UserInfo> userInfos = new ArrayList<>();

                        for (SortModelUser sortModelUser : list) {
                            userInfos.add(sortModelUser.getUserInfo());
                        }

                        ArrayList<SortSelectFriend> sortSelectFriendArrayList = new ArrayList<>();
                        for (UserInfo userInfoOut : userInfos) {
                            SortSelectFriend sortSelectFriend = new SortSelectFriend();
                            // 已在列表中的成员默认选中且不可再选
                            for (UserInfo userInfoIn : mDataList) {
                                // Friends are matched to members by user id using equals, so each
                                // friend's getUserId must not be null.
                                if (userInfoOut.getUserId().equals(userInfoIn.getUserId())) {
                                    sortSelectFriend.setCanSelect(false);
                                    sortSelectFriend.setSelected(true);
                                    break;
                                }

                            }
                            sortSelectFriend.setUserInfo(userInfoOut);
                            sortSelectFriendArrayList.add(sortSelectFriend);
                        }

                        Intent intent = new Intent(mContext, SelectManageActivity.class);
                        intent.putExtra("type", "3");
                        intent.putExtra("id", mGroupId);
                        intent.putExtra(FRIENDS_LIST, sortSelectFriendArrayList);
                        mContext.startActivityForResult(intent, 1);
                    } else if ((mIsMaster && pos < getCount() - 2) || (!mIsMaster && pos < getCount() - 1)) {
                        Intent intent3 = new Intent(mContext, ContactInfoActivity.class);

                        UserInfoBrief brief = new UserInfoBrief();
                        final UserInfo info = mDataList.get(pos);
                        brief.setUserId(info.getUserId());
                        // 备注名优先
                        brief.setShowName(!TextUtils.isEmpty(info.getNoteName()) ?
                                info.getNoteName() :
                                (!TextUtils.isEmpty(info.getNickNameInGroup()) ? info.getNickNameInGroup() :
                                        info.getNickName()));
                        brief.setGroupId(mGroupId);
                        brief.setHeadPortrait(info.getHeadPortrait());
                        brief.setInviteUser(info.getInviteUser());
                        brief.setInviteUserId(info.getInviteUserId());

                        intent3.putExtra("user_info_brief", brief);
                        // Only isCanAddFriend equal to 1 gives true; with the value set in the
                        // callback, this is true.
                        intent3.putExtra("is_need_show_add", isCanAddFriend == 1 ? true : false);
                        mContext.startActivityForResult(intent3, 1);

                    }
                }
            });
            return view;
        }

        /**
         * Holds one cell's views. It is created once for each inflated cell and reused through the
         * view tag.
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
                ButterKnife.bind(this, view);
            }
        }

    }
}
