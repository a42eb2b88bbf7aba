/*
 * Shows a group's members in a grid, with a search box that filters them by nickname and trailing
 * tiles that open pickers to add or remove members. Members first arrive through the intent. They
 * are then replaced by group info fetched from DataManager, whose callback rebuilds the adapter,
 * keeps a full copy of the members for filtering and for the add picker, and sets the role flags
 * that decide how many action tiles appear. The adapter launches the picker and contact screens
 * for a result, and any RESULT_OK returned here reloads the group info.
 */
package cn.cy.ychat.android.activity.conversion;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cy.ychat.android.activity.BaseActivity;
import cn.cy.ychat.android.activity.account.ContactInfoActivity;
import cn.cy.ychat.android.activity.account.SelectFriendActivity;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.pojo.GroupInfo;
import cn.cy.ychat.android.pojo.SortSelectFriend;
import cn.cy.ychat.android.pojo.UserInfo;
import cn.cy.ychat.android.pojo.UserInfoBrief;
import cn.cy.ychat.android.util.BitmapUtils;
import cn.cy.ychat.android.view.CustomDialog;
import cn.cy.ychat.android.view.GridViewForScrollView;
import cn.liaoxin.app.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberDetailActivity extends BaseActivity {
    /**
     * Intent extra key for the group id read in init; MEMBERS_LIST is the key for the serialized
     * member list read in onCreate.
     */
    public static final String GROUP_ID = "group_id";
    public static final String MEMBERS_LIST = "members_list";

    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.gv_members)
    GridViewForScrollView gvMembers;
    @BindView(R.id.edt_search)
    EditText edtSearch;

    private String mGroupId;  //跳转intent参数
    private String groupHeadPortrait;

    private MaterialDialog mDlgSubmit;

    /**
     * After a load, the adapter holds this same list object, so filtering and reloads change it in
     * place with clear and addAll.
     */
    private List<UserInfo> mDataList = new ArrayList<>();  //设置适配器的数据
    /**
     * Full member snapshot that search filters against, so narrowing the shown list never loses
     * members.
     */
    private List<UserInfo> mDataList1 = new ArrayList<>();  //设置搜索群成员的数据
    /**
     * Scratch list reused by each search to collect matches before they are copied into mDataList.
     */
    private List<UserInfo> mDataList2 = new ArrayList<>();  //设置搜索群成员的数据
    private List<UserInfo> mDataList3 = new ArrayList<>();
    private GroupMembersAdapter mAdapter;
    private GroupInfo mGroupInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member_detail);
        // Fields must be bound before init, which uses gvMembers directly and tvTitle through the
        // load callback.
        ButterKnife.bind(this);

        init();
        // The extra must have been put as an ArrayList for these casts to succeed.
        mDataList = (ArrayList<UserInfo>) getIntent().getSerializableExtra(MEMBERS_LIST);
        mDataList1 = (ArrayList<UserInfo>) getIntent().getSerializableExtra(MEMBERS_LIST);
        mDataList3 = (ArrayList<UserInfo>) getIntent().getSerializableExtra(MEMBERS_LIST);
    }

    private void init() {
        mDlgSubmit = CustomDialog.loading(this, "处理中...");
        mGroupId = getIntent().getStringExtra(GROUP_ID);
        // This first adapter gets mDataList as it stands before onCreate reads the intent lists;
        // the group-info callback later replaces the adapter.
        mAdapter = new GroupMembersAdapter(mActivity, mGroupId, mDataList);
        gvMembers.setAdapter(mAdapter);
        // Loads the group so the title, members and role flags are filled in.
        setGroupInfoView(true);
    }
    @OnClick(R.id.edt_search)
    void freshlist() {
        // The watcher passes the full current text to onfresh on every change, so each keystroke
        // filters again from the snapshot.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onfresh(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Keeps members whose nickname contains the query as a case-sensitive substring of mDataList1,
     * then copies them into the shown list. For example, typing "an" keeps every nickname
     * containing "an" anywhere. Only getNickName is searched, not the note name or in-group
     * nickname that the grid displays. An empty query instead reloads the whole group.
     */
    private void onfresh(String mai) {
        Log.d("", "" + mDataList3);
        if(mai.length()>0) {
            mDataList2.clear();

            for (UserInfo per : mDataList1) {

                // 昵称包含搜索内容的成员
                if (per.getNickName().indexOf(mai) != -1) {
                    mDataList2.add(per);
                }


            }

            mDataList.clear();
            mDataList.addAll(mDataList2);

            // Role flags are applied again because they decide getCount; until the first load
            // returns, mGroupInfo is null and the flags keep their current values.
            if (mGroupInfo != null) {
                // Admins also get the master flag so they see the delete tile, and mIsAdmin then
                // narrows what they may remove.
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
            }

            mAdapter.notifyDataSetChanged();

        }else {
            // Empty text restores the full list by fetching group info again rather than copying
            // mDataList1 back.
            setGroupInfoView(true);
        }
    }

    /**
     * 加载群信息
     */
    private void setGroupInfoView(boolean isNeedRefreshLocal) {

        // All the work happens in the response callback; onError leaves the screen as it was.
        DataManager.getInstance().getGroupInfo(mActivity, mGroupId, isNeedRefreshLocal, new DataManager.OnGetInfoCallBack<GroupInfo>() {
            @Override
            public void onResponse(GroupInfo groupInfo) {
                GroupMemberDetailActivity.this.mGroupInfo = groupInfo;

                tvTitle.setText("聊天信息(" + mGroupInfo.getMemberQuantity() + ")");
                mDataList.clear();
                mDataList.addAll(mGroupInfo.getMembers());
                // A separate copy, so later filtering of mDataList does not shrink the search
                // source or the add picker's membership check.
                mDataList1 = new ArrayList<>(mGroupInfo.getMembers());
                // A fresh adapter is set on each load, and its mMembers is pointed at the full
                // copy so the add picker marks every existing member even while a search is
                // active.
                gvMembers.setAdapter(mAdapter = new GroupMembersAdapter(mActivity, mGroupId, mDataList));
                mAdapter.mMembers = mDataList1;

                // Same role mapping as in onfresh: master and admin may always add friends, while
                // others follow the group's own setting.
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

                mAdapter.notifyDataSetChanged();

                groupHeadPortrait = groupInfo.getGroupHeadPortrait();
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    @OnClick(R.id.llyt_back)
    public void onViewClicked(View v) {
        // Only the back row is bound to this handler, so the switch has a single case.
        switch (v.getId()) {
            case R.id.llyt_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pickers and the contact screen are all launched for a result, and success from any
        // of them reloads members and roles.
        if (resultCode == RESULT_OK){
            setGroupInfoView(true);
        }
    }

    public static class GroupMembersAdapter extends BaseAdapter {

        private BaseActivity mContext;
        private List<UserInfo> mDataList;
        /**
         * Used to mark who is already in the group in the add picker; it starts as the shown list
         * and is replaced with the full copy after each load.
         */
        private List<UserInfo> mMembers;
        private String mGroupId;
        /**
         * True for both the group master and admins; it adds the second trailing tile.
         */
        private boolean mIsMaster = false;
        private boolean mIsAdmin = false;
        /**
         * A value of 1 lets ordinary members open a contact's screen; other values make them see a
         * dialog instead.
         */
        private int isCanAddFriend = 0;

        public GroupMembersAdapter(BaseActivity context, String groupId, List<UserInfo> dataList) {
            mContext = context;
            mDataList = dataList;
            mMembers = dataList;
            mGroupId = groupId;
        }

        public void setIsCanAddFriend(int isCanAddFriend) {
            this.isCanAddFriend = isCanAddFriend;
        }

        public void setIsMaster(boolean isMaster) {
            mIsMaster = isMaster;
        }

        public void setIsAdmin(boolean isAdmin) {
            mIsAdmin = isAdmin;
        }
        @Override
        public int getCount() {
            // Trailing tiles follow the members: two with the master flag, otherwise one. With 5
            // members and the flag set, the count is 7: positions 0–4 are members, 5 is add and 6
            // is delete.
            return mIsMaster ? mDataList.size() + 2 : mDataList.size() + 1;
        }


        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled cells reuse the holder stored in their tag, which is why each visibility is
            // set explicitly below.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.itemgird_group_member, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Both trailing tiles show the same add/delete frame; the click handler decides by
            // position which action runs.
            if (mIsMaster) {
                if (pos == getCount() - 1) {
                    holder.llytMember.setVisibility(View.GONE);
                    holder.flytAddDelete.setVisibility(View.VISIBLE);
                    holder.ivOption.setVisibility(View.GONE);
                } else if (pos == getCount() - 2) {
                    holder.llytMember.setVisibility(View.GONE);
                    holder.flytAddDelete.setVisibility(View.VISIBLE);
                    holder.ivOption.setVisibility(View.GONE);
                } else {
                    holder.llytMember.setVisibility(View.VISIBLE);
                    holder.flytAddDelete.setVisibility(View.GONE);
                }
            } else {
                if (pos == getCount() - 1) {
                    holder.llytMember.setVisibility(View.GONE);
                    holder.flytAddDelete.setVisibility(View.VISIBLE);
                    holder.ivOption.setVisibility(View.GONE);
                } else {
                    holder.llytMember.setVisibility(View.VISIBLE);
                    holder.flytAddDelete.setVisibility(View.GONE);
                }
            }


            // Only member positions index mDataList; the trailing tiles have no entry in it.
            if (mIsMaster && pos < getCount() - 2 || !mIsMaster && pos < getCount() - 1) {
                UserInfo info = mDataList.get(pos);
                BitmapUtils.displayGroupAvatar(mContext, info.getHeadPortrait(),holder.rivAvatar);
                String name = "";
                if (!TextUtils.isEmpty(info.getNoteName())) { // 显示名称：备注》群昵称》昵称
                    name = info.getNoteName();
                } else {
                    if (!TextUtils.isEmpty(info.getNickNameInGroup())) {
                        name = info.getNickNameInGroup();
                    } else {
                        name = info.getNickName();
                    }
                }
                holder.tvNickname.setText(name);
                // The master badge wins if a member has both flags.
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

            // A new listener is attached on each bind so it captures this cell's current pos.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The last tile with the master flag builds the removal picker from the
                    // members currently shown.
                    if (mIsMaster && pos == getCount() - 1 ) { // 群主/管理员 删除成员
                        ArrayList<Object> list = new ArrayList<>();
                        String myId = DataManager.getInstance().getUserId(mContext);
                        // 选择好友
                        for (UserInfo info : mDataList) {
                            SortSelectFriend ssf = new SortSelectFriend();
                            // For a master, the current user stays in the list but cannot be
                            // picked; an admin's own entry is left out below because it carries
                            // the admin flag.
                            if(myId.equals(info.getUserId())) { // 不让选自己本身
                                ssf.setCanSelect(false);
                                ssf.setSelected(false);
                            }if(mIsMaster) {
                                if(mIsAdmin) { // 管理员只能删除普通人
                                    if(info.getIsAdmin() == 0 && info.getAmIMaster() == 0) {
                                        ssf.setUserInfo(info);
                                        list.add(ssf);
                                    }
                                } else {
                                    ssf.setUserInfo(info);
                                    list.add(ssf);
                                }
                            } else {
                                if (mIsAdmin && info.getIsAdmin() == 0) { // 管理员只能删除普通人
                                    ssf.setUserInfo(info);
                                    list.add(ssf);
                                }
                            }
                        }
                        //delete
                        Intent intent = new Intent(mContext, SelectFriendActivity.class);
                        // The type extra tells this removal request (2) apart from the add request
                        // (3) below; either result comes back through onActivityResult with
                        // request code 1.
                        intent.putExtra("type", 2);
                        intent.putExtra("id", mGroupId);
                        intent.putExtra("friends_list", list);
                        mContext.startActivityForResult(intent, 1);
                    } else if (mIsMaster && pos == getCount() - 2 || !mIsMaster && pos == getCount() - 1) {
                        //get all friend list
                        List<UserInfo> frientList = DataManager.getInstance().getFriendList(mContext, false, null, true);
                        ArrayList<Object> list = new ArrayList<>();
                        // 选择好友
                        for (UserInfo info : frientList) {
                            SortSelectFriend ssf = new SortSelectFriend();
                            for (UserInfo gInfo:mMembers) {
                                if (info.getUserId().equals(gInfo.getUserId())){
                                    ssf.setCanSelect(false);
                                    ssf.setSelected(true);
                                    break;
                                }

                            }
                            ssf.setUserInfo(info);
                            list.add(ssf);
                        }

                        //add
                        Intent intent = new Intent(mContext, SelectFriendActivity.class);
                        intent.putExtra("type", 3);
                        intent.putExtra("id", mGroupId);
                        intent.putExtra("friends_list", list);
                        mContext.startActivityForResult(intent, 1);

                    }  else if ((mIsMaster && pos < getCount() - 2) || (!mIsMaster && pos < getCount() - 1)) { // 查看详情
                        Intent intent = new Intent(mContext, ContactInfoActivity.class);
                        UserInfoBrief userInfoBrief = new UserInfoBrief();
                        UserInfo bean = mDataList.get(pos);
                        userInfoBrief.setUserId(bean.getUserId());
                        String name = "";
                        if (TextUtils.isEmpty(bean.getNoteName())) { // 显示名称：备注》群昵称》昵称
                            if (TextUtils.isEmpty(bean.getNickNameInGroup())) {
                                name = bean.getNickName();
                            } else {
                                name = bean.getNickNameInGroup();
                            }
                        } else {
                            name = bean.getNoteName();
                        }
                        userInfoBrief.setShowName(name);
                        userInfoBrief.setGroupId(mGroupId);
                        userInfoBrief.setHeadPortrait(bean.getHeadPortrait());
                        userInfoBrief.setInviteUser(bean.getInviteUser());
                        userInfoBrief.setInviteUserId(bean.getInviteUserId());
                        // isMaster is "1" only for the group master; admins and ordinary members
                        // send "0".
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
                        // The contact screen opens with the add option when the group allows
                        // adding friends or the viewer is master or admin; otherwise ordinary
                        // members get only the alert.
                        if(isCanAddFriend == 1) { // 群允许加好友
                            intent.putExtra("is_need_show_add", true);
                            mContext.startActivityForResult(intent,1);
                        } else {
                            if(mIsMaster || mIsAdmin) {
                                intent.putExtra("is_need_show_add", true);
                                mContext.startActivityForResult(intent,1);
                            } else { // 群主管理员禁止，普通人不能添加
                                CustomDialog.alert(mContext,"群主或管理员已启用\"禁止群成员相互添加好友\"，群成员不能添加好友。","确定",null).show();
                            }
                        }

                    }
                }
            });
            return convertView;
        }

        /**
         * Holds one cell's views, bound once when the cell is inflated and kept in the view's tag.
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
