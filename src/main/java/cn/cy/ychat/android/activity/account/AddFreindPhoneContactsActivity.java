/*
 * Lists the address-book entries that carry a mobile number, asks the server which are registered
 * users and which are already friends, and shows them grouped by first pinyin letter with an index
 * bar, a search header and per-row add, invite or added markers. init reads the contacts, builds
 * the list, header and listeners, then calls checkContacts, whose response is merged into the
 * contact items by position and rebuilt into both mSourceDataList and mDataList by getSortData.
 * filterData narrows mDataList from mSourceDataList, and a successful return from the
 * friend-request screen reruns checkContacts.
 */
package cn.cy.ychat.android.activity.account;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cy.ychat.android.activity.BaseActivity;
import cn.cy.ychat.android.common.CharacterParser;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.common.PinyinComparator;
import cn.cy.ychat.android.pojo.RequestMakeFriend;
import cn.cy.ychat.android.pojo.ResultBase;
import cn.cy.ychat.android.pojo.ResultCheckContacts;
import cn.cy.ychat.android.pojo.SortModelCheckContacts;
import cn.cy.ychat.android.pojo.UserInfo;
import cn.cy.ychat.android.pojo.UserInfoBrief;
import cn.cy.ychat.android.util.BitmapUtils;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.KeyBoardUtils;
import cn.cy.ychat.android.util.RegexUtils;
import cn.cy.ychat.android.util.SystemUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.cy.ychat.android.view.CustomDialog;
import cn.cy.ychat.android.view.CustomIndexBar;
import cn.liaoxin.app.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

/**
 * 通过手机联系人添加好友Activity
 */
public class AddFreindPhoneContactsActivity extends BaseActivity {

    @BindView(R.id.tv_close)
    TextView tvClose;
    @BindView(R.id.lv_data)
    ListView lvData;
    @BindView(R.id.cub_index)
    CustomIndexBar cubIndex;//右侧字母导航控件
    @BindView(R.id.tv_dialog)
    TextView tvDialog;//中部悬浮字母提示控件

    /**
     * Reads mDataList directly, so it is created once and only notified after changes.
     */
    private CheckContactsAdapter mAdapter;
    /**
     * Same list object as the adapter's, so it is always cleared and refilled in place, never
     * reassigned.
     */
    private List<SortModelCheckContacts> mDataList = new ArrayList<>();//列表数据
    /**
     * Full sorted list from the last successful response; null until then, and filterData uses it
     * as the base for every filter.
     */
    private List<SortModelCheckContacts> mSourceDataList;//源数据，搜索需要用到
    private ViewHolder mViewHolder = null;
    /**
     * Shown at the end of init and dismissed in the request callback's onFinish.
     */
    private MaterialDialog mDlgSubmit; //提交服务器时显示客户端进度条
    @BindView(R.id.test_time)
    TextView testTime;
    /**
     * Collects timing lines: the matched contact count, then a label plus elapsed milliseconds for
     * each stage.
     */
    private StringBuffer mStrTimeMsg = new StringBuffer();
    /**
     * System.nanoTime at the start of the stage being timed; reset before each stage.
     */
    private long time1;
    /**
     * Elapsed nanoseconds of the last stage; as a double, dividing by 1000000 keeps fractions,
     * e.g. 2500000 gives 2.5 ms.
     */
    private double time2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_phone_contacts);
        // Must follow setContentView so the ids exist in the view tree, and must precede init,
        // which uses the bound fields.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mDlgSubmit = CustomDialog.loading(this, "匹配中...");
        cubIndex.setTextView(tvDialog);
        time1 = System.nanoTime();
        // Read here only for the count and the empty check; checkContacts queries the address book
        // again to build the request.
        List<ResultCheckContacts.CheckContactsItem> list = getContactsPhoneList();
        time2 = (System.nanoTime() - time1);
        mStrTimeMsg.append("本地联络人号码匹配条数：");
        mStrTimeMsg.append(list.size());
        mStrTimeMsg.append("\n读取本地联络人信息消耗时间：");
        mStrTimeMsg.append(time2 / 1000000);

        //如果联系人数量为0，显示Toast，并关闭Activity
        if (list.size() == 0) {
            ToastUtils.showShort(mActivity, "手机通讯录为空");
            finish();
            // finish only schedules closing, so this return is what stops the adapter, header and
            // request from being set up for an empty book.
            return;
        }
        // Starts on the still empty mDataList; rows appear once the server response fills that
        // list.
        mAdapter = new CheckContactsAdapter(mActivity, mDataList);//新建适配器
        lvData.setAdapter(mAdapter);//设置适配器
        //头布局
        View viewHeader = LayoutInflater.from(mActivity).inflate(R.layout.header_search, lvData, false);
        mViewHolder = new ViewHolder(viewHeader);

        // Tapping the search frame hides the placeholder and shows the edit box; INVISIBLE rather
        // than GONE keeps the placeholder's space in the layout. Focus is requested before the
        // keyboard opens so typing goes to the box.
        mViewHolder.flytSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewHolder.llytSearch.setVisibility(View.INVISIBLE);
                mViewHolder.edtSearch.setVisibility(View.VISIBLE);
                mViewHolder.edtSearch.requestFocus();
                KeyBoardUtils.openKeybord(mViewHolder.edtSearch, mActivity);
            }
        });

        mViewHolder.edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied box brings the placeholder back, and filterData still runs with the
                // empty string, restoring the full list.
                if (s.length() == 0) {
                    mViewHolder.llytSearch.setVisibility(View.VISIBLE);
                    mViewHolder.edtSearch.setVisibility(View.INVISIBLE);
                }
                filterData(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The header occupies list position 0, so adapter position p appears at list position p +
        // 1.
        lvData.addHeaderView(viewHeader);//添加头布局
        lvData.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a finger-driven scroll hides the keyboard; the placeholder returns only
                // when the box is empty, so an active filter text stays visible.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    KeyBoardUtils.closeKeybord(mViewHolder.edtSearch, mActivity);
                    if (mViewHolder.edtSearch.getText().length() == 0) {
                        mViewHolder.llytSearch.setVisibility(View.VISIBLE);
                        mViewHolder.edtSearch.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        cubIndex.setOnTouchingLetterChangedListener(new CustomIndexBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(int position, String s) {
                // 该字母首次出现的位置
                int ps = mAdapter.getPositionForSection(s.charAt(0));
                // ps is -1 when no shown row carries that letter, for example after filtering, and
                // then the list does not move.
                if (ps != -1) {
                    //因为有头布局，所以位置需要加1
                    lvData.setSelection(ps + 1);
                }
                //当索引栏为索引0时，说明点击的是搜索栏，搜索栏显示在listview顶部，故直接设置listview到0位置
                if (position == 0) {
                    // Checked after the letter lookup so it overrides any jump made above.
                    lvData.setSelection(0);
                }
            }
        });

        // Shown only after every listener is set, right before the request.
        mDlgSubmit.show();
        checkContacts();//检查联系人
    }

    /**
     * Rebuilds mDataList from mSourceDataList. An empty filter restores everything; otherwise an
     * entry is kept when its note name, nickname or phone number contains the text or the pinyin
     * of that field starts with it. The else-if chain adds each entry at most once even when
     * several fields match. Matching uses indexOf and startsWith, which are case sensitive.
     */
    private void filterData(String filterStr) {
        mDataList.clear();
        if (TextUtils.isEmpty(filterStr)) {
            mDataList.addAll(mSourceDataList);
        } else {
            for (SortModelCheckContacts sortModel : mSourceDataList) {
                String nickName = sortModel.getCheckContactsItem().getContactInfo().getNickName();
                String noteName = sortModel.getCheckContactsItem().getContactInfo().getNoteName();
                String mobilePhone = sortModel.getCheckContactsItem().getContactInfo().getMobilePhone();
                if (noteName != null && (noteName.indexOf(filterStr.toString()) != -1 || CharacterParser.getInstance().getSelling(noteName).startsWith(filterStr.toString()))) {
                    mDataList.add(sortModel);
                } else if (nickName != null && (nickName.indexOf(filterStr.toString()) != -1 || CharacterParser.getInstance().getSelling(nickName).startsWith(filterStr.toString()))) {
                    mDataList.add(sortModel);
                } else if (mobilePhone != null && (mobilePhone.indexOf(filterStr.toString()) != -1 || CharacterParser.getInstance().getSelling(mobilePhone).startsWith(filterStr.toString()))) {
                    mDataList.add(sortModel);
                }
            }
        }

        // Sorting keeps each letter group contiguous, which the index list and the adapter's
        // section headers both depend on.
        Collections.sort(mDataList, new PinyinComparator());
        // The index bar is rebuilt from the filtered rows, so it offers only letters that are
        // still shown.
        cubIndex.setIndexList(getIndexListBySortModel(mDataList));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 根据存储对像列表提取其中的索引字符串列表
     *
     * @param sortModelList 通信录对象列表
     * @return
     */
    public List<String> getIndexListBySortModel(List<SortModelCheckContacts> sortModelList) {
        // Collapses each run of equal letters into one entry, so the input must be sorted or a
        // split group would appear twice. Example: letters A, A, B, #, # give [A, B, #]; an empty
        // list gives an empty index.
        List<String> indexList = new ArrayList<>();
        for (int i = 0; i < sortModelList.size(); i++) {
            String sortStr = sortModelList.get(i).getLetters();
            if (i == 0) {
                //第一个无论是key值还是通信录姓名首字母直接加到indexList中
                indexList.add(sortStr);
            } else {
                //获取上一个对象的key值
                String lastIndex = sortModelList.get(i - 1).getLetters();
                //通过和上一个对象的key值的对比，如果相同，则说明两个对象是属于同首字母，如果不同，则是新的索引对象，需要加入。
                if (!lastIndex.equals(sortStr)) {
                    indexList.add(sortStr);
                }
            }
        }
        return indexList;
    }

    /**
     * 网络请求，检查手机通讯录中的联系人，是否是注册用户
     */
    private void checkContacts() {
        // Restarts the timer so the recorded request time covers both the address-book read and
        // the network call.
        time1 = System.nanoTime();
        // The callback reads and edits these items in place after the response arrives.
        List<ResultCheckContacts.CheckContactsItem> cList = getContactsPhoneList();//获取手机通讯录（本地信息）

        // Numbers are sent in cList order; the response is merged back by that same order.
        List<String> pList = new ArrayList<>();//待检查的手机号码列表
        for (ResultCheckContacts.CheckContactsItem item : cList) {
            pList.add(item.getContactInfo().getMobilePhone());
        }

        RequestMakeFriend request = new RequestMakeFriend(this);
        request.setMobilePhones(pList);

        HttpUtils.postJson(Consts.CHECK_FRIEND_PATH, request, new HttpUtils.ResultCallback<ResultCheckContacts>() {
            @Override
            public void onError(Call call, Exception e) {
                // Any request error shows a toast and closes the screen, also when this is a rerun
                // from onActivityResult.
                ToastUtils.showShort(mActivity, "当前网络不佳");
                finish();
            }

            @Override
            public void onResponse(Call call, ResultCheckContacts response) {
                if (response.isSuccessful()) {
                    time2 = ((System.nanoTime() - time1));
                    mStrTimeMsg.append("\n接口请求返回消耗时间：");
                    mStrTimeMsg.append(time2 / 1000000);
                    time1 = System.nanoTime();
                    //通过对比本地通讯录和返回的注册用户的手机号码，
                    //如果是在本地通讯录中存在，则将本地联系信息设置为注册信息
                    List<ResultCheckContacts.CheckContactsItem> rList = response.getData().getFriends();//被检查的注册用户
                    // Merge by index: response entry i is applied to cList entry i, so the server
                    // must answer one entry per number, in request order. Friend info is copied
                    // only when hasRegistered is 1, which is also the case in which getView shows
                    // it.
                    for (int i = 0; i < rList.size(); i++) {
                        cList.get(i).setHasRegistered(rList.get(i).getHasRegistered());
                        cList.get(i).setIsMyFriend(rList.get(i).getIsMyFriend());
                        if (rList.get(i).getHasRegistered() == 1) {
                            cList.get(i).setFriendInfo(rList.get(i).getFriendInfo());
                        }
                    }

                    // getSortData is called twice, so mSourceDataList and mDataList are separate
                    // lists of separate wrappers around the same items; clearing or filtering
                    // mDataList leaves the source untouched. Each call also resets the index bar.
                    mSourceDataList = getSortData(cList);
                    mDataList.clear();
                    mDataList.addAll(getSortData(cList));
                    mAdapter.notifyDataSetChanged();

                    time2 = ((System.nanoTime() - time1));
                    mStrTimeMsg.append("\n本地重新匹配赋值消耗时间：");
                    mStrTimeMsg.append(time2 / 1000000);
                } else {
                    // Server-reported failure: handleError reports it and the screen closes.
                    ResultBase.handleError(mActivity, response);
                    finish();
                }

            }

            @Override
            public void onFinish() {
                mDlgSubmit.dismiss();
            }
        });

    }

    /**
     * 从手机通讯录中获取通讯录数据转换为本地数据格式
     *
     * @return
     */
    private List<ResultCheckContacts.CheckContactsItem> getContactsPhoneList() {
        // Queries each phone-number row of the address book, so a contact with two numbers yields
        // two items and one with none yields nothing. Spaces, hyphens and plus signs are removed
        // before the mobile check, e.g. "+86 138-0000-0000" becomes "8613800000000", which is kept
        // only if RegexUtils accepts that form.
        List<ResultCheckContacts.CheckContactsItem> list = new ArrayList<>();
        ContentResolver resolver = getContentResolver();
        // The order here fixes the indexes read below: 0 photo URI, 1 number, 2 display name.
        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Phone.PHOTO_URI,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
        };

        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection,
                null,
                null,
                null);

        // A null cursor gives an empty list, which init treats as an empty address book.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String photoUri = cursor.getString(0);
                String number = cursor.getString(1);
                String displayName = cursor.getString(2);
                number = number.replace(" ", "").replace("-", "").replace("+", "");
                if (RegexUtils.isMobilePhoneNumber(number)) {
                    ResultCheckContacts.CheckContactsItem item = new ResultCheckContacts.CheckContactsItem();
                    UserInfo userInfo = new UserInfo();
                    // The address-book name goes into nickName and no note name is set, so sorting
                    // and the row title both use it.
                    userInfo.setNickName(displayName);
                    userInfo.setHeadPortrait(photoUri);
                    userInfo.setMobilePhone(number);
                    item.setContactInfo(userInfo);
                    list.add(item);
                }
            }
            cursor.close();
        }

        return list;
    }

    /**
     * 填充数据
     *
     * @param list
     */
    private List<SortModelCheckContacts> getSortData(List<ResultCheckContacts.CheckContactsItem> list) {
        // Wraps each item and files it under the uppercased first pinyin character of its note
        // name, or of its nickname when the note name is null; anything other than a Latin letter,
        // such as a digit, goes under #. For example, a pinyin starting with "z" gives "Z". The
        // list is then sorted with PinyinComparator and, as a side effect, its index list is
        // pushed to the index bar.
        List<SortModelCheckContacts> sortList = new ArrayList<>();
        for (ResultCheckContacts.CheckContactsItem item : list) {
            SortModelCheckContacts sortModel = new SortModelCheckContacts();
            sortModel.setCheckContactsItem(item);
            //汉字转换成拼音
            String noteName = item.getContactInfo().getNoteName() == null ? item.getContactInfo().getNickName() : item.getContactInfo().getNoteName();
            String pinyin = CharacterParser.getInstance().getSelling(noteName);
            // substring(0, 1) requires a non-empty pinyin string.
            String sortString = pinyin.substring(0, 1);
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]|[a-z]")) {
                sortModel.setLetters(sortString.toUpperCase());
            } else {
                sortModel.setLetters("#");
            }
            sortList.add(sortModel);
        }
        Collections.sort(sortList, new PinyinComparator());//根据a-z进行排序源数据
        cubIndex.setIndexList(getIndexListBySortModel(sortList)); //设置索引栏内容
        return sortList;
    }

    /**
     * 监听添加好友界面返回的结果，如果是发送成功，则重新加载数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any RESULT_OK reruns the full check, including a fresh
        // address-book read, to refresh the friend flags.
        if (resultCode == RESULT_OK) {
            checkContacts();
        }
    }

    /**
     * Holds the search header's views; the constructor binds them against the inflated header
     * view.
     */
    static class ViewHolder {
        @BindView(R.id.llyt_search)
        LinearLayout llytSearch;
        @BindView(R.id.edt_search)
        EditText edtSearch;
        @BindView(io.rong.imkit.R.id.flyt_search)
        FrameLayout flytSearch;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Reached through the view binder's debounced listener on the close view.
     */
    @OnClick(R.id.tv_close)
    public void onViewClicked() {
        finish();
    }

    /**
     * Adapter over the activity's mDataList, which it keeps by reference, so the activity's
     * in-place edits followed by notifyDataSetChanged drive it. Each row shows a section letter
     * when it is the first of its letter group, and an add, invite or added marker from the item's
     * registration and friend flags.
     */
    public static class CheckContactsAdapter extends BaseAdapter {

        private Activity mActivity;
        private List<SortModelCheckContacts> mDataList;

        public CheckContactsAdapter(Activity activity, List<SortModelCheckContacts> dataList) {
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
            ViewHolder viewHolder = null;
            View view = null;

            //加载布局
            if (convertView == null) {
                view = LayoutInflater.from(mActivity).inflate(R.layout.itemlist_phone_contacts, parent, false);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                view = convertView;
            }

            final SortModelCheckContacts sortModel = mDataList.get(position);

            //填充数据
            int section = getSectionForPosition(position);
            if (position == getPositionForSection(section)) {
                viewHolder.tvLetter.setVisibility(View.VISIBLE);
                viewHolder.tvLetter.setText(sortModel.getLetters());
            } else {
                viewHolder.tvLetter.setVisibility(View.GONE);
            }

            final ResultCheckContacts.CheckContactsItem contactsItem = sortModel.getCheckContactsItem();

            //恢复为隐藏状态
            viewHolder.tvAccept.setVisibility(View.INVISIBLE);
            viewHolder.tvAlert.setVisibility(View.INVISIBLE);

            //填充数据
            viewHolder.tvContactName.setText(contactsItem.getContactInfo().getNickName()); //手机通讯录显示的名字
            // hasRegistered 1 with isMyFriend 0 shows an add button, any other isMyFriend shows
            // the added label, and any hasRegistered other than 1 shows the invite button.
            if (contactsItem.getHasRegistered() == 1) {//如果是注册用户
                if (contactsItem.getIsMyFriend() == 0) {//0为不是好友
                    viewHolder.tvAccept.setVisibility(View.VISIBLE);
                    viewHolder.tvAccept.setText("添加");
                    viewHolder.tvAccept.setBackgroundResource(R.drawable.selector_drawable_main_button);
                } else {
                    viewHolder.tvAlert.setVisibility(View.VISIBLE);
                    viewHolder.tvAlert.setText("已添加");
                }

                viewHolder.tvNickname.setVisibility(View.VISIBLE);

                // Registered rows show the server note name, else its nickname, and the server
                // avatar; unregistered rows fall back to the address-book photo URI.
                String noteName = contactsItem.getFriendInfo().getNoteName() == null ? contactsItem.getFriendInfo().getNickName() : contactsItem.getFriendInfo().getNoteName();
                viewHolder.tvNickname.setText("燎信：" + noteName);
                BitmapUtils.displayAvatar(mActivity, contactsItem.getFriendInfo().getHeadPortrait(), viewHolder.rivAvatar);

            } else {
                viewHolder.tvAccept.setVisibility(View.VISIBLE);
                viewHolder.tvAccept.setText("邀请");
                viewHolder.tvAccept.setBackgroundResource(R.drawable.selector_drawable_invite_button);
                viewHolder.tvNickname.setVisibility(View.GONE);
                BitmapUtils.displayAvatar(mActivity, contactsItem.getContactInfo().getHeadPortrait(), viewHolder.rivAvatar);
            }


            // Set again on every bind so the click acts on this row's item rather than the one a
            // recycled view showed before. hasRegistered 0 opens an SMS invite to the contact's
            // number; a registered non-friend opens the send-request screen with request code 1,
            // whose RESULT_OK triggers the activity's reload.
            viewHolder.tvAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (contactsItem.getHasRegistered() == 0) {
                        SystemUtils.openSMS(mActivity, contactsItem.getContactInfo().getMobilePhone(), "畅快燎信，随时随地，想怎么聊就怎么聊，快来加入我们吧！");
                    }
                    if (contactsItem.getHasRegistered() == 1 && contactsItem.getIsMyFriend() == 0) {
                        Intent intent = new Intent(mActivity, AddFriendSendRequestActivity.class);
                        intent.putExtra("user_id", contactsItem.getFriendInfo().getUserId());
                        mActivity.startActivityForResult(intent, 1);
                    }

                }
            });

            //回馈点击事件
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (contactsItem.getIsMyFriend() == 1) {
                        String showName = contactsItem.getFriendInfo().getNoteName() == null ? contactsItem.getFriendInfo().getNickName() : contactsItem.getFriendInfo().getNoteName();

                        Intent intent = new Intent(mActivity, ContactInfoActivity.class);
                        UserInfoBrief userInfoBrief = new UserInfoBrief();
                        userInfoBrief.setUserId(contactsItem.getFriendInfo().getUserId());
                        userInfoBrief.setShowName(showName);
                        userInfoBrief.setHeadPortrait(contactsItem.getFriendInfo().getHeadPortrait());

                        intent.putExtra("user_info_brief", userInfoBrief);
                        mActivity.startActivity(intent);
                    }
                }
            });
            return view;
        }

        /**
         * 根据ListView的当前位置获取分类的首字母的Char ascii值
         *
         * @param position
         * @return 分类首字母的Char ascii值
         */
        private int getSectionForPosition(int position) {
            // Returns the char code of the row's letter, e.g. 65 for "A" and 35 for "#".
            return mDataList.get(position).getLetters().charAt(0);
        }

        /**
         * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
         *
         * @param section 首字母的Char ascii值
         * @return position 该首字母第一次出现的位置，如果没有找到则返回-1
         */
        public int getPositionForSection(int section) {
            // Linear scan from the top, returning the first row whose letter starts with that
            // char, or -1. The index bar passes s.charAt(0), so its labels have to match the
            // letters set in getSortData.
            for (int i = 0; i < getCount(); i++) {
                char firstChar = mDataList.get(i).getLetters().charAt(0);
                if (section == firstChar) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Row views bound from the inflated item layout; one holder is kept on each row view as
         * its tag.
         */
        static class ViewHolder {
            @BindView(R.id.tv_letter)
            TextView tvLetter;
            @BindView(R.id.riv_avatar)
            RoundedImageView rivAvatar;
            @BindView(R.id.tv_contact_name)
            TextView tvContactName;
            @BindView(R.id.tv_nickname)
            TextView tvNickname;
            @BindView(R.id.tv_accept)
            TextView tvAccept;
            @BindView(R.id.tv_alert)
            TextView tvAlert;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
