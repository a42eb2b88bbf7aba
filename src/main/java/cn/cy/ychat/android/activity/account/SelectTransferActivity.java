/*
 * Shows a sorted, searchable contact list; tapping a row posts a change-leader request for that
 * contact in the group named by the launching intent. init reads the intent extras and sorts the
 * passed friend list into a master copy and a working copy; the list adapter is backed by the
 * working copy. Typing in the search box refilters the working copy from the master copy, resorts
 * it, and refreshes the adapter and the letter index bar. The adapter shows each letter heading
 * only on the first row of its group.
 */
package cn.cy.ychat.android.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import cn.cy.ychat.android.activity.MainActivity;
import cn.cy.ychat.android.common.CharacterParser;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.common.PinyinComparator;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.pojo.ChangeLeaderReq;
import cn.cy.ychat.android.pojo.ResultBase;
import cn.cy.ychat.android.pojo.SortModelUser;
import cn.cy.ychat.android.util.BitmapUtils;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.cy.ychat.android.view.CustomDialog;
import cn.cy.ychat.android.view.CustomHorizontalScrollView;
import cn.cy.ychat.android.view.CustomIndexBar;
import cn.liaoxin.app.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.makeramen.roundedimageview.RoundedImageView;

import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

public class SelectTransferActivity extends BaseActivity {

    private MessageContent mMessageContent;

    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.llyt_selectd_friends)
    LinearLayout llytSelectdFriends;
    @BindView(R.id.hsv_selectd_friends)
    CustomHorizontalScrollView hsvSelectdFriends;
    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.lv_data)
    ListView lvData;
    @BindView(R.id.cub_index)
    CustomIndexBar cubIndex;
    @BindView(R.id.tv_dialog)
    TextView tvDialog;
    private ContactsAdapter mAdapter;
    private ViewHolder mViewHolder;

    public static  final  String MESSAGE_CONTENT="message_content";
    public static  final  String TYPE="type";
    private int mType;

    /**
     * Working list the adapter holds by reference. It must be changed in place (clear/addAll) so
     * the adapter sees the new rows.
     */
    private List<SortModelUser> mDataList = new ArrayList<>();
    /**
     * Sorted master copy that filtering reads from and never modifies.
     */
    private List<SortModelUser> mSourceDataList;
    private String mId;

    public  static  final String ID="id";
    public  static  final String FRIENDS_LISTS="friends_list";

    private String shareTitle;
    private String thumbUrl;
    private  String shareName;
    private MaterialDialog mDlgSubmit;
    private SpannableString hint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_friend);
        // Must run before init, which uses the bound views such as cubIndex and lvData.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mId =getIntent().getStringExtra(ID);
        // Type defaults to 1 when the extra is absent. Types 6 and 7 decide which share extras
        // below are read.
        mType = getIntent().getIntExtra(SelectTransferActivity.TYPE,1);

        mMessageContent=getIntent().getParcelableExtra(SelectTransferActivity.MESSAGE_CONTENT);
        // Type 6 reads the share title and type 7 the thumbnail URL; both read the app name, and
        // every other type leaves all three empty.
        shareTitle=mType==6?getIntent().getStringExtra("shareTitle"):"";
        thumbUrl=mType==7?getIntent().getStringExtra("thumbUrl"):"";
        shareName=(mType==6||mType==7)?getIntent().getStringExtra("shareAppName"):"";
        cubIndex.setTextView(tvDialog);
        // The friends extra must be present, because getSortData iterates it. Each getSortData
        // call builds a new list, so the master and working lists are distinct and filtering can
        // clear the working one without losing data.
        mSourceDataList = getSortData((ArrayList<SortModelUser>) getIntent().getSerializableExtra(SelectTransferActivity.FRIENDS_LISTS));
        mDataList.addAll(getSortData((ArrayList<SortModelUser> ) getIntent().getSerializableExtra(SelectTransferActivity.FRIENDS_LISTS)));
        mAdapter = new ContactsAdapter(mActivity, mDataList);
        lvData.setAdapter(mAdapter);
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.header_contacts, lvData, false);
        mViewHolder = new ViewHolder(headerView);
        cubIndex.setOnTouchingLetterChangedListener(new CustomIndexBar.OnTouchingLetterChangedListener() {
            public void onTouchingLetterChanged(int Position, String str) {
                // The touched letter's first character is matched against the row letters. -1
                // means no row has that letter, and the list stays where it is.
                int position = mAdapter.getPositionForSection(str.charAt(0));
                if (position != -1) {
                    lvData.setSelection(position + 1);
                }
                // Bar entries 0 and 1 always scroll to the top, overriding any jump made above.
                if (Position == 0 || Position == 1) {
                    lvData.setSelection(0);
                }
            }
        });

        lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, final long id) {


            }
        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed, so a search of only spaces restores the full list.
                filterData(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Rebuilds the working list. Empty text copies the whole master list back. Otherwise each
     * contact is added once if its note name, group nickname, nickname or phone contains the text,
     * or has a getSelling string starting with it. Matching is case-sensitive. Example: text "138"
     * adds a contact whose phone is "13812345678". The result is resorted, the index bar is
     * rebuilt from its letters, and the adapter is redrawn.
     */
    private void filterData(String text) {
        mDataList.clear();
        if (TextUtils.isEmpty(text)) {
            mDataList.addAll(mSourceDataList);//mDataList是排序好的数据，这里过滤的是排序列表mSourceDataList的数据，如果用mDataList过滤，mDataList数据错乱
        } else {

            for (SortModelUser sortModel : mSourceDataList) {
                String noteName = sortModel.getUserInfo().getNoteName();
                String name2 = sortModel.getUserInfo().getNickNameInGroup();
                String name3 = sortModel.getUserInfo().getNickName();
                String phone = sortModel.getUserInfo().getMobilePhone();

                //匹配备注、昵称、群昵称、手机
                if (noteName != null && (noteName.indexOf(text.toString()) != -1 || CharacterParser.getInstance().getSelling(noteName).startsWith(text.toString()))) {
                    mDataList.add(sortModel);
                    // continue skips the remaining fields, so a contact that matches several
                    // fields is still added only once.
                    continue;
                }
                if (name2 != null && (name2.indexOf(text.toString()) != -1 || CharacterParser.getInstance().getSelling(name2).startsWith(text.toString()))) {
                    mDataList.add(sortModel);
                    continue;
                }
                if (name3 != null && (name3.indexOf(text.toString()) != -1 || CharacterParser.getInstance().getSelling(name3).startsWith(text.toString()))) {
                    mDataList.add(sortModel);
                    continue;
                }
                if (phone != null && (phone.indexOf(text.toString()) != -1 || CharacterParser.getInstance().getSelling(phone).startsWith(text.toString()))) {
                    mDataList.add(sortModel);
                }

            }
        }

        Collections.sort(mDataList, new PinyinComparator());//重新排序
        // The bar shows only the letters still present after filtering; an empty result gives an
        // empty bar.
        cubIndex.setIndexList(getIndexListBySortModel(mDataList));
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Tags each contact with its index letter and returns a new sorted list; the contacts
     * themselves are modified in place. The display name is the note name, or the nickname when
     * the note name is empty. The first character of its getSelling string becomes the letter,
     * uppercased, if it is A–Z or a–z, and '#' otherwise. Example: a getSelling string "li" gives
     * "L". That string must be non-empty, since substring(0, 1) needs one character. The method
     * also rebuilds the index bar.
     */
    private List<SortModelUser> getSortData(List<SortModelUser> list) {
        List<SortModelUser> result = new ArrayList<>();
        for (SortModelUser sortModel : list) {
            String name = (TextUtils.isEmpty(sortModel.getUserInfo().getNoteName()) ? sortModel.getUserInfo().getNickName() : sortModel.getUserInfo().getNoteName());
            String pinyin = CharacterParser.getInstance().getSelling(name);
            String sortString = pinyin.substring(0, 1);  //取第一个英文字
            if (sortString.matches("[A-Z]|[a-z]")) {       //正则表达式,判断首字母是否是字母
                sortModel.setLetters(sortString.toUpperCase());
            } else {
                sortModel.setLetters("#");
            }
            result.add(sortModel);
        }

        Collections.sort(result, new PinyinComparator()); //排序
        cubIndex.setIndexList(getIndexListBySortModel(result)); //重新设置右边的字母
        return result;
    }

    /**
     * Collapses the letters of a sorted list into one entry per run: letters A, A, B, # give [A,
     * B, #]. The list must be sorted so equal letters sit next to each other, or a letter can
     * appear more than once. An empty list gives an empty index.
     */
    public List<String> getIndexListBySortModel(List<SortModelUser> sortModelList) {

        List<String> indexList = new ArrayList<>();
        for (int i = 0; i < sortModelList.size(); i++) {
            String letters = sortModelList.get(i).getLetters();
            if (i == 0) {
                indexList.add(letters);
            } else {
                if (!sortModelList.get(i - 1).getLetters().equals(letters)) {
                    indexList.add(letters);
                }
            }
        }
        return indexList;
    }


    /**
     * Renders the shared working list by reference, so the activity's in-place edits plus
     * notifyDataSetChanged update the rows.
     */
    public static class ContactsAdapter extends BaseAdapter {

        private Activity mActivity;
        private List<SortModelUser> mDataList;

        public ContactsAdapter(Activity activity, List<SortModelUser> datas) {

            mActivity = activity;
            mDataList = datas;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            // A recycled row reuses the holder stored in its tag; a new row inflates the layout
            // and binds a fresh holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.itemlist_contacts, parent, false);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            final SortModelUser user = mDataList.get(position);
            // Finds the first row with this row's letter, and only that row shows the heading.
            // Example: letters A, A, B at rows 0–2 put headings on rows 0 and 2.
            int lastPosition = getPositionForSection(getSectionForPosition(position));
            if (position == lastPosition) {
                vh.tvLetter.setVisibility(View.VISIBLE);
                vh.tvLetter.setText(user.getLetters());
            } else {
                vh.tvLetter.setVisibility(View.GONE);
            }
            String name = TextUtils.isEmpty(user.getUserInfo().getNoteName()) ? user.getUserInfo().getNickName() : user.getUserInfo().getNoteName();
            vh.tvName.setText(name);
            BitmapUtils.displayAvatar(mActivity, user.getUserInfo().getHeadPortrait(), vh.rivAvatar);

            // Set on every bind so a recycled row acts on the contact it now shows. A tap sends
            // the change-leader request for that user and the intent's "group" extra.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    changeLeader(user.getUserInfo().getUserId(),mActivity.getIntent().getStringExtra("group"),mActivity);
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
         * section is a character code compared with the first char of each row's letter. Returns
         * the first matching row index, or -1 when none match. Example: section 'B' over letters
         * A, A, B returns 2.
         */
        public int getPositionForSection(int section) {
            for (int i = 0; i < getCount(); i++) {
                if (section == mDataList.get(i).getLetters().charAt(0)) {
                    return i;
                }
            }
            return -1;
        }

        private int getSectionForPosition(int position) {
            return mDataList.get(position).getLetters().charAt(0);
        }

    }

    /**
     * 分享成功后选择返回来源页或回到主页的弹出框
     */
    private void showStayOrLeaveDialog() {
        // The first callback only finishes with RESULT_OK, returning to the caller. The second
        // opens MainActivity first and then does the same, so the caller receives RESULT_OK either
        // way.
        CustomDialog.shareSuccess(SelectTransferActivity.this,shareName, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                setResult(SelectTransferActivity.RESULT_OK);
                finish();
            }
        }, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                startActivity(new Intent(SelectTransferActivity.this, MainActivity.class));
                setResult(SelectTransferActivity.RESULT_OK);
                finish();
            }
        }).show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Delete with an empty search box clicks the last child of the selected-friends row,
        // running whatever click handler that child has. Back finishes the activity. Returning
        // false leaves the key unconsumed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && edtSearch.getText().toString().length() == 0) {
            int count = llytSelectdFriends.getChildCount();
            if (count != 0) {
                llytSelectdFriends.getChildAt(count - 1).callOnClick();
            }
        }

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }




    @OnClick({R.id.tv_cancel})
    public void onViewClicked(View view) {

        // Only tv_cancel is handled; it closes the screen without setting a result.
        switch (view.getId()) {

            case R.id.tv_cancel:
                finish();
                break;
        }
    }
    /**
     * Reads the stored token and posts a ChangeLeaderReq with the user id, group id and token. A
     * network error shows a poor-network toast. getIsSuccessful() == 1 shows a success toast, and
     * any other value goes to ResultBase.handleError. The screen stays open afterwards.
     */
    static void changeLeader(String id,String groupId,Context context){
        String token = DataManager.getInstance().readToken(context);
        ChangeLeaderReq req = new ChangeLeaderReq(id,groupId,token);
        HttpUtils.postJson(Consts.CHANGE_LEADER, req, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(context, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultBase response) {
                if (response.getIsSuccessful() == 1) {
                    ToastUtils.showShort(context, "更换成功");
                } else {
                    ResultBase.handleError(context, response);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Holds the header layout's six views, bound by ButterKnife from the header inflated in init.
     */
    static class ViewHolder {
        @BindView(R.id.flyt_search)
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
