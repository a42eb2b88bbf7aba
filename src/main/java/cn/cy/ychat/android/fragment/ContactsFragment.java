/*
 * Shows the friend list as a ListView grouped by the first pinyin letter of each friend's note
 * name or nickname, with a letter index bar and a header row of entries for search, new friends,
 * groups, QR scan and invite. onCreateView binds the views, then onViewCreated registers for
 * EventBus events and calls init, which builds the adapter over mDataList, adds the header and
 * requests the friend list. Each friend-list response refills mDataList in place and notifies the
 * adapter, and the sort step also pushes the distinct letters to the index bar. EventBus events
 * reload the list or recount pending new-friend requests.
 */
package cn.cy.ychat.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cy.ychat.android.activity.MainActivity;
import cn.cy.ychat.android.activity.account.AddFriendNewFriendListActivity;
import cn.cy.ychat.android.activity.account.ContactInfoActivity;
import cn.cy.ychat.android.activity.account.GroupListActivity;
import cn.cy.ychat.android.activity.conversion.SearchAllActivity;
import cn.cy.ychat.android.common.CharacterParser;
import cn.cy.ychat.android.common.EventType;
import cn.cy.ychat.android.common.PinyinComparator;
import cn.cy.ychat.android.manager.AppManager;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.pojo.ResultNewFriend;
import cn.cy.ychat.android.pojo.SortModelUser;
import cn.cy.ychat.android.pojo.UserInfo;
import cn.cy.ychat.android.pojo.UserInfoBrief;
import cn.cy.ychat.android.third.qrscan.activity.QRReaderActivity;
import cn.cy.ychat.android.util.BitmapUtils;
import cn.cy.ychat.android.view.CustomIndexBar;
import cn.liaoxin.app.R;

import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactsFragment extends BaseFragment {

    /*===========================================================================
    # UI 控件
    ===========================================================================*/

    @BindView(R.id.lv_data)
    ListView lvData;
    @BindView(R.id.cub_index)
    CustomIndexBar cubIndex;
    @BindView(R.id.tv_dialog)
    TextView tvDialog;

    /*===========================================================================
    # 成员变量
    ===========================================================================*/

    private ViewHolder mViewHolder;

    private ContactsAdapter mAdapter;
    /**
     * The adapter receives this same list object in init, so responses clear and refill it rather
     * than assign a new list; a new list would leave the adapter showing the old rows.
     */
    private List<SortModelUser> mDataList = new ArrayList<>();

    /*===========================================================================
    # 生命周期方法
    ===========================================================================*/

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated without attaching to container, and ButterKnife.bind then fills
        // lvData, cubIndex and tvDialog, which onResume and init use with no null checks.
        View rootView = inflater.inflate(R.layout.fragment_contacts, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered only in onDestroy, so a view rebuilt while the fragment
        // lives skips registering again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked on every resume: a null token hides the list and the index bar, and the header,
        // which lives inside lvData, is hidden along with it. Once a token is stored again, both
        // become visible on the next resume.
        if (DataManager.getInstance().readToken(getActivity()) != null) {
            cubIndex.setVisibility(View.VISIBLE);
            lvData.setVisibility(View.VISIBLE);
        } else {
            cubIndex.setVisibility(View.GONE);
            lvData.setVisibility(View.GONE);
        }

    }

    /**
     * 设置视图和监听器
     */
    private void init() {
        cubIndex.setTextView(tvDialog);
        // init runs from onViewCreated, so each rebuilt view gets a new adapter and header over
        // the same mDataList.
        mAdapter = new ContactsAdapter(mActivity, mDataList);
        lvData.setAdapter(mAdapter);

        // lvData is passed as parent only for layout params; addHeaderView further down attaches
        // the header, after all its click listeners are set.
        View header = LayoutInflater.from(mActivity).inflate(R.layout.header_contacts, lvData, false);
        mViewHolder = new ViewHolder(header);

        mViewHolder.flytSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, SearchAllActivity.class);
                startActivity(intent);
            }
        });
        //新的朋友
        mViewHolder.flytNewFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, AddFriendNewFriendListActivity.class);
                // After the activity starts, the contacts alert on the host is cleared; the cast
                // throws ClassCastException if the host activity is not a MainActivity.
                startActivity(intent);
                ((MainActivity) mActivity).setContactsAlertVisibility(false);
            }
        });
        //群列表
        mViewHolder.flytGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, GroupListActivity.class);
                startActivity(intent);
            }
        });
        //邀请你的好友
        mViewHolder.flytInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a web share card with a title, the app icon as thumbnail and a
                // description, and sends it to SHARE_MEDIA.WEIXIN; the callback only reports
                // success, failure or cancel with a long toast.
                UMWeb web = new UMWeb("http://www.baidu.com");
                web.setTitle("邀请你使用燎信");//标题
                UMImage thumb = new UMImage(mActivity, R.mipmap.app_icon);
                web.setThumb(thumb);  //缩略图
                web.setDescription("我正在使用燎信，你也来下载吧！");//描述

                new ShareAction(mActivity)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(web)
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                Toast.makeText(mActivity, "分享成功", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                Toast.makeText(mActivity, "分享失败", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                                Toast.makeText(mActivity, "取消分享", Toast.LENGTH_LONG).show();
                            }
                        })
                        .share();
            }
        });
        //扫一扫添加好友
        mViewHolder.flytQrScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing starts when checkPermissionCamera returns false; request code 17 ties
                // this launch to the matching branch in onActivityResult.
                if (mActivity.checkPermissionCamera()) {
                    Intent intent = new Intent(mActivity, QRReaderActivity.class);
                    startActivityForResult(intent, 17);
                }
            }
        });

        // The header becomes list position 0, so adapter index i is shown at list position i + 1.
        lvData.addHeaderView(header);

        //设置右侧触摸监听
        cubIndex.setOnTouchingLetterChangedListener(new CustomIndexBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(int y, String s) {
                // Only the first char of the touched string is matched against each row's letter;
                // with rows [A, A, B], touching "B" gives adapter index 2 and list selection 3. A
                // letter with no rows returns -1 and leaves the selection as it was.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    //ListView中header view也会算一个位置
                    lvData.setSelection(position + 1);
                }
                // When the bar reports y as 0, the list jumps to position 0 (the header),
                // overriding any selection made just above.
                if (y == 0) {
                    lvData.setSelection(0);
                }
            }
        });

        setFriendListView(true);
    }

    /**
     * 请求网络数据，显示好友列表
     */
    public void setFriendListView(boolean isShouldGetData) {
        //获取朋友列表
        DataManager.getInstance().getFriendList(mActivity,
                isShouldGetData,
                new DataManager.OnGetInfoCallBack<List<UserInfo>>() {
                    @Override
                    public void onResponse(List<UserInfo> response) {
                        // getSortData drops users with neither a note name nor a nickname, so the
                        // list can hold fewer rows than the response; onError does nothing, so on
                        // failure the previous rows stay.
                        mDataList.clear();
                        mDataList.addAll(getSortData(response));
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                }, true);
    }

    /**
     * 更新好友列表监听
     *
     * @param updateFriendsList 更新好友列表触发对象
     */
    public void onEventMainThread(EventType.UpdateFriendsList updateFriendsList) {
        // Every UpdateFriendsList event reloads the list with fetching requested.
        setFriendListView(true);
    }

    /**
     * 更新显示新朋友个数
     */
    public void onEventMainThread(EventType.UpdateNewFriendsList updateNewFriendsList) {
        DataManager.getInstance().getNewFriendList(mActivity,
                true,
                new DataManager.OnGetInfoCallBack<List<ResultNewFriend.NewFriendItem>>() {
                    @Override
                    public void onResponse(List<ResultNewFriend.NewFriendItem> response) {
                        // Only items with makingStatus 0 and isSender 0 are counted; for three
                        // items where two match and one has isSender 1, the badge shows 2.
                        int count = 0;
                        for (ResultNewFriend.NewFriendItem item : response) {
                            if (item.getMakingStatus() == 0
                                    && item.getIsSender() == 0) {
                                count++;
                            }
                        }

                        // A zero count makes the badge INVISIBLE, which keeps its space; otherwise
                        // the count is written and the badge is shown. Visibility only switches
                        // between VISIBLE and INVISIBLE, so a badge that is GONE gets its text but
                        // stays hidden.
                        if (count == 0) {
                            if (mViewHolder.tvNewFriend.getVisibility() == View.VISIBLE) {
                                mViewHolder.tvNewFriend.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            if (mViewHolder.tvNewFriend.getVisibility() == View.INVISIBLE) {
                                mViewHolder.tvNewFriend.setVisibility(View.VISIBLE);
                            }
                            mViewHolder.tvNewFriend.setText(String.valueOf(count));
                        }
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
    }

    /**
     * 将朋友列表进行排序
     */
    private List<SortModelUser> getSortData(List<UserInfo> list) {
        List<SortModelUser> sortModelUserList = new ArrayList<>();
        for (UserInfo userInfo : list) {
            SortModelUser sortModelUser = new SortModelUser();
            sortModelUser.setUserInfo(userInfo);
            // Users with neither name are skipped, so they appear in neither the list nor the
            // index bar; a note name wins over a nickname when both exist.
            if (userInfo.getNoteName() == null && userInfo.getNickName() == null) {
                continue;
            }
            String pinyin = CharacterParser.getInstance()
                    .getSelling(userInfo.getNoteName() == null ?
                            userInfo.getNickName() : userInfo.getNoteName());//设置备注或昵称拼音
            // Takes the first pinyin char; an empty pinyin string is sorted under "#".
            String sortString = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1);
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]|[a-z]")) {
                // Letters are stored in upper case, so "a" and "A" share one section; a pinyin
                // starting with "3" is grouped under "#".
                sortModelUser.setLetters(sortString.toUpperCase());
            } else {
                sortModelUser.setLetters("#");
            }
            sortModelUserList.add(sortModelUser);
        }
        // 根据a-z进行排序源数据
        Collections.sort(sortModelUserList, new PinyinComparator());

        // The index bar is set here from the sorted list, before the caller refills mDataList, so
        // the bar letters and the row order come from the same sort.
        cubIndex.setIndexList(getIndexListBySortModel(sortModelUserList));
        return sortModelUserList;
    }

    /**
     * Keeps a letter only when it differs from the one before it, so [A, A, B, B, C] gives [A, B,
     * C]. Only neighbouring repeats collapse, so unsorted input can list a letter twice; an empty
     * list gives an empty result.
     */
    public List<String> getIndexListBySortModel(List<SortModelUser> sortModels) {
        List<String> resultList = new ArrayList<>();
        for (int i = 0; i < sortModels.size(); i++) {
            String currentLetter = sortModels.get(i).getLetters();
            if (i == 0) {
                resultList.add(currentLetter);
            } else {
                String previousLetter = sortModels.get(i - 1).getLetters();
                if (!previousLetter.equals(currentLetter)) {
                    resultList.add(currentLetter);
                }
            }
        }
        return resultList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration spans the whole fragment, from the first onViewCreated to here, not each
        // view's lifetime.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans return before data is read; for request 17 the scanned text in the
        // "result" extra goes to AppManager.handlerQRResult.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 17) {
            AppManager.getInstance().handlerQRResult(mActivity, data.getStringExtra("result"));
        }
    }

    /*===========================================================================
    # ListView Adapter
    ===========================================================================*/

    public static class ContactsAdapter extends BaseAdapter {

        private Activity mActivity;
        private List<SortModelUser> mDataList;

        public ContactsAdapter(Activity activity, List<SortModelUser> dataList) {
            mActivity = activity;
            mDataList = dataList;
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A row is inflated and bound only when no recycled view is offered; the holder rides
            // in the tag, so recycled rows skip finding their views again.
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity)
                        .inflate(R.layout.itemlist_contacts, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final SortModelUser itemData = mDataList.get(position);

            // 根据position获取分类的首字母的char ascii值
            int section = getSectionForPosition(position);
            // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
            if (position == getPositionForSection(section)) {
                // For rows [A, B, B], position 2 has section 'B' whose first index is 1, so its
                // letter header is hidden, while position 1 shows "B".
                viewHolder.tvLetter.setVisibility(View.VISIBLE);
                viewHolder.tvLetter.setText(itemData.getLetters());
            } else {
                viewHolder.tvLetter.setVisibility(View.GONE);
            }

            // Uses the same note-name-over-nickname rule as getSortData, so the shown name is the
            // one the row was sorted by.
            final String showName = itemData.getUserInfo().getNoteName() == null ?
                    itemData.getUserInfo().getNickName() : itemData.getUserInfo().getNoteName();
            viewHolder.tvName.setText(showName);
            BitmapUtils.displayAvatar(mActivity,
                    itemData.getUserInfo().getHeadPortrait(), viewHolder.rivAvatar);

            // The listener is replaced on every getView, so a recycled row opens the contact it
            // now shows; it passes the id, the shown name and the avatar as a UserInfoBrief under
            // "user_info_brief".
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, ContactInfoActivity.class);
                    UserInfoBrief userInfoBrief = new UserInfoBrief();
                    userInfoBrief.setUserId(itemData.getUserInfo().getUserId());
                    userInfoBrief.setShowName(showName);
                    userInfoBrief.setHeadPortrait(itemData.getUserInfo().getHeadPortrait());
                    intent.putExtra("user_info_brief", userInfoBrief);
                    mActivity.startActivity(intent);
                }
            });
            return convertView;
        }

        static class ViewHolder {

            @BindView(R.id.tv_letter)
            TextView tvLetter;
            @BindView(R.id.riv_avatar)
            RoundedImageView rivAvatar;
            @BindView(R.id.tv_name)
            TextView tvName;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        /**
         * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
         */
        public int getPositionForSection(int sectionIndex) {
            // Returns the first index whose letter starts with the given char, or -1; with rows
            // [A, B, B], the char 'B' gives 1. The scan is linear, and getView calls it once per
            // row shown.
            for (int i = 0; i < getCount(); i++) {
                String sortStr = mDataList.get(i).getLetters();
                char firstChar = sortStr.charAt(0);
                if (sectionIndex == firstChar) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * 根据ListView的当前位置获取分类的首字母的Char ascii值
         */
        private int getSectionForPosition(int position) {
            // Gives the first char of the row's letter as an int, the same value
            // getPositionForSection compares against.
            return mDataList.get(position).getLetters().charAt(0);
        }
    }

    /**
     * Holds the header's views; binding in the constructor lets init attach listeners right after
     * creating it.
     */
    static class ViewHolder {
        @BindView(io.rong.imkit.R.id.flyt_search)
        FrameLayout flytSearch;
        @BindView(R.id.tv_new_friend)
        TextView tvNewFriend;
        @BindView(R.id.flyt_new_friend)
        LinearLayout flytNewFriend;
        @BindView(R.id.flyt_group)
        LinearLayout flytGroup;
        @BindView(R.id.flyt_qr_scan)
        LinearLayout flytQrScan;
        @BindView(R.id.flyt_invite)
        FrameLayout flytInvite;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
