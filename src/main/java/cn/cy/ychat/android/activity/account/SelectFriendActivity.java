/*
 * Shows a letter-indexed list of friends passed in the intent. An integer type extra decides what
 * the screen does: pick members for a new group, remove or invite group members, return one
 * member, or forward or share a message to one friend. init reads the extras and builds two sorted
 * lists over the same SortSelectFriend objects: a full source list, and a display list that search
 * filtering refills in place. It also wires the index bar, row clicks and search box. Row taps
 * toggle selection on the shared objects; setCompleteView and setSelectedView then recount and
 * redraw from the source list, and the complete button posts an HTTP request built from the
 * selected user ids.
 */
package cn.cy.ychat.android.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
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
import cn.cy.ychat.android.common.EventType;
import cn.cy.ychat.android.common.PinyinComparator;
import cn.cy.ychat.android.pojo.RequestGroup;
import cn.cy.ychat.android.pojo.ResultBase;
import cn.cy.ychat.android.pojo.ResultCreateGroup;
import cn.cy.ychat.android.pojo.ResultInviteFriend;
import cn.cy.ychat.android.pojo.SortSelectFriend;
import cn.cy.ychat.android.pojo.UserInfo;
import cn.cy.ychat.android.util.BitmapUtils;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.cy.ychat.android.view.CustomDialog;
import cn.cy.ychat.android.view.CustomHorizontalScrollView;
import cn.cy.ychat.android.view.CustomIndexBar;
import cn.liaoxin.app.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

/**
 * 选择好友 --- 有多个使用场景
 */
public class SelectFriendActivity extends BaseActivity {
    /**
     * Intent extra keys. FRIENDS_LIST carries the incoming ArrayList of SortSelectFriend and, for
     * type 4, the returned ArrayList of UserInfo. TYPE picks the mode, ID is the group id, and
     * MESSAGE_CONTENT is the parcelable message to forward or share.
     */
    public static final String FRIENDS_LIST = "friends_list";
    public static final String TYPE = "type";
    public static final String ID = "id";
    public static final String MESSAGE_CONTENT = "message_content";
    @BindView(R.id.tv_cancel) TextView tvCancel;
    @BindView(io.rong.imkit.R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_complete) TextView tvComplete;
    @BindView(R.id.llyt_selectd_friends) LinearLayout llytSelectdFriends;
    @BindView(R.id.hsv_selectd_friends) CustomHorizontalScrollView hsvSelectdFriends;
    @BindView(R.id.edt_search) EditText edtSearch;
    @BindView(R.id.lv_data) ListView lvData;
    @BindView(R.id.cub_index) CustomIndexBar cubIndex;
    @BindView(R.id.tv_dialog) TextView tvDialog;
    /**
     * The adapter holds this same mDataList reference, not a copy, so filterData must change that
     * list in place rather than replace it.
     */
    private SelectFriendAdapter mAdapter;
    /**
     * Created in init only for types 0–3 and 5. Only types 0–3 reach the submit requests that show
     * it.
     */
    private MaterialDialog mDlgSubmit;
    private int mType;//0、1: 发起群聊；2: 删除群成员；3: 邀请好友入群；4: 选择群成员；5: 转发消息；6: 分享链接；7: 分享图片
    private String mId; //mType为2或3时: mId=groupId(群id)
    /**
     * mDataList and mSourceDataList are separate lists holding the same element objects. Toggling
     * selection on a filtered row therefore also changes the source list that the counts and
     * requests read.
     */
    private List<SortSelectFriend> mDataList;//搜索结果集
    private List<SortSelectFriend> mSourceDataList;//源数据集
    private MessageContent mMessageContent; //分享消息的内容；

    private String shareTitle; //文字分享信息；
    private String thumbUrl;// 图片分享的 缩略图
    private String shareName;// 分享出去后，弹出的dialog，显示的分享 应用名字
    /**
     * Message-box hint built only for types 6 and 7, then copied into each share dialog's edit
     * text.
     */
    private SpannableString hint;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_friend);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // The type defaults to 1 when the extra is absent, which falls into the group-chat case
        // below.
        mId = getIntent().getStringExtra(ID);
        mType = getIntent().getIntExtra(TYPE, 1);
        mMessageContent = getIntent().getParcelableExtra(MESSAGE_CONTENT);
        // Share extras are read only for their own mode; every other mode gets empty strings.
        shareTitle = mType == 6 ? getIntent().getStringExtra("shareTitle") : "";
        thumbUrl = mType == 7 ? getIntent().getStringExtra("thumbUrl") : "";
        shareName = (mType == 6 || mType == 7) ? getIntent().getStringExtra("shareAppName") : "";

        switch (mType) {
            case 0:
            case 1:
                tvTitle.setText("发起群聊");
                mDlgSubmit = CustomDialog.loading(this, "发起中...");
                break;
            case 2:
                tvTitle.setText("删除群成员");
                mDlgSubmit = CustomDialog.loading(this, "处理中...");
                // Delete mode also colors the complete label red.
                tvComplete.setTextColor(getResources().getColor(R.color.red1));
                break;
            case 3:
                tvTitle.setText("选择联络人");
                mDlgSubmit = CustomDialog.loading(this, "邀请中...");
                break;
            case 4:
                tvTitle.setText("选择群成员");
                break;
            case 5:
                tvTitle.setText("选择联络人");
                mDlgSubmit = CustomDialog.loading(this, "邀请中...");
                break;

            case 6:
            case 7:
                tvTitle.setText("分享消息");
                String message = "给朋友留言";
                hint = new SpannableString(message);
                // A size of 15 with the dip flag set, applied over the whole hint text.
                AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);
                hint.setSpan(ass, 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
        }
        //设置tvDialog
        cubIndex.setTextView(tvDialog);
        // getSortData is called twice on the same input. Each call returns a new ArrayList but
        // sets letters on the same element objects and reuses them, so the two lists share
        // selection state. Each call also pushes an index list to cubIndex, which therefore has to
        // be bound before init runs.
        ArrayList<SortSelectFriend> dataList = (ArrayList<SortSelectFriend>) getIntent().getSerializableExtra(FRIENDS_LIST);
        mSourceDataList = getSortData(dataList);
        // mDataList is assigned inline, so the field and the adapter point to one list.
        mAdapter = new SelectFriendAdapter(mActivity, mDataList = getSortData(dataList), mType);
        lvData.setAdapter(mAdapter);
        //cubIndex的事件设置
        cubIndex.setOnTouchingLetterChangedListener(new CustomIndexBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(int s, String letters) {
                //该字母首次出现的位置
                int position = mAdapter.getPositionForSection(letters.charAt(0));
                // position is -1 when no row starts with that letter, and the list then stays
                // where it is. Otherwise the row after the first match is selected. Index entries
                // 0 and 1 always jump to the top, overriding that choice.
                if (position != -1) {
                    lvData.setSelection(position + 1);
                }
                if (s == 0 || s == 1) {
                    lvData.setSelection(0);
                }
            }
        });

        //lvData的事件设置
        lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
                // p indexes mDataList, the filtered list the adapter shows, not the source list.
                SortSelectFriend sortSelectFriend = mDataList.get(p);
                if (mType == 4) {//类型为(4): 选择群成员, 点击之后, 直接finish掉这个界面
                    ArrayList<UserInfo> resultData = new ArrayList<>();
                    resultData.add(sortSelectFriend.getUserInfo());
                    Intent intent = new Intent();
                    intent.putExtra(FRIENDS_LIST, resultData);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (mType == 5) {//类型为(5)--重复发送消息
                    // The confirm text uses the note name, falling back to the nickname when the
                    // note name is empty.
                    String name = TextUtils.isEmpty(sortSelectFriend.getUserInfo().getNoteName()) ? sortSelectFriend.getUserInfo().getNickName() : sortSelectFriend.getUserInfo().getNoteName();
                    repeatMessage(sortSelectFriend.getUserInfo().getUserId(), Conversation.ConversationType.PRIVATE, name);
                } else if (mType == 6) {//分享url消息
                    shareMessage(sortSelectFriend.getUserInfo().getUserId(),
                            sortSelectFriend.getUserInfo().getNickName(),
                            sortSelectFriend.getUserInfo().getHeadPortrait(),
                            Conversation.ConversationType.PRIVATE);
                } else if (mType == 7) {//分享image消息
                    shareImageMessage(sortSelectFriend.getUserInfo().getUserId(),
                            sortSelectFriend.getUserInfo().getNickName(),
                            sortSelectFriend.getUserInfo().getHeadPortrait(),
                            Conversation.ConversationType.PRIVATE);
                } else {
                    // Entries marked not selectable ignore taps. Otherwise the tap flips
                    // selection, and the rows, the complete label and the chip row are refreshed
                    // from the shared state.
                    if (sortSelectFriend.isCanSelect()) {
                        sortSelectFriend.setSelected(!sortSelectFriend.isSelected());
                        mAdapter.notifyDataSetChanged();
                        setCompleteView();
                        setSelectedView();
                    }
                }
            }
        });

        //edtSearch的事件设置
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString().trim());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Sets the initial label from any entries that arrive already selected and selectable; for
        // example, 完成(0) when none do.
        setCompleteView();
    }

    //分享文章之后询问要留在本界面还是要回首页;
    private void showStayOrLeaveDialog() {
        // Both buttons report RESULT_OK and close the screen; the second one also opens
        // MainActivity first.
        CustomDialog.shareSuccess(this, shareName,
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        setResult(RESULT_OK);
                        finish();
                    }
                },
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        startActivity(new Intent(SelectFriendActivity.this, MainActivity.class));
                        setResult(RESULT_OK);
                        finish();
                    }
                })
                .show();
    }

    //分享文章消息
    private void shareMessage(String targetId, String name, String portraitUri, Conversation.ConversationType type) {
        // Builds a preview of the recipient and the link title inside a confirm dialog. On
        // confirm, the shared content is sent, and any note the user typed is sent after it as a
        // separate text message.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_share_url_view, null);
        ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
        TextView nameV = (TextView) view.findViewById(R.id.name);
        TextView content = (TextView) view.findViewById(R.id.content);
        EditText editText = (EditText) view.findViewById(R.id.editText);
        // Wraps a copy of hint so that each dialog's field gets the sized hint text.
        editText.setHint(new SpannableString(hint));
        Glide.with(this).load(portraitUri).into(avatar);
        nameV.setText(name);
        content.setText("[分享链接]"+shareTitle);

        CustomDialog.shareUrlAlert(SelectFriendActivity.this, view
                , new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        RongIM.getInstance().sendMessage(Message.obtain(targetId, type,
                                mMessageContent),
                                null, null, new IRongCallback.ISendMessageCallback() {
                                    @Override
                                    public void onAttached(Message message) {

                                    }

                                    @Override
                                    public void onSuccess(Message message) {
                                        // The edit text is read when the send succeeds. If it is
                                        // empty, no note follows, so this success shows the
                                        // stay-or-leave dialog. With a note, the note's own
                                        // success shows it instead, so the dialog appears once
                                        // when both sends succeed.
                                        if (TextUtils.isEmpty(editText.getText())) {
                                            showStayOrLeaveDialog();
                                        }
                                    }

                                    @Override
                                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                        // Failures are only logged; the dialog closes and the
                                        // screen stays open with no message to the user.
                                        Log.e("share", "url-失败---》" + errorCode.getValue() + "," + errorCode.getMessage());
                                    }
                                });

                        //发送用户留言
                        if (!TextUtils.isEmpty(editText.getText())) {
                            RongIM.getInstance().sendMessage(Message.obtain(targetId, type,
                                    TextMessage.obtain(editText.getText().toString())),
                                    null, null, new IRongCallback.ISendMessageCallback() {
                                        @Override
                                        public void onAttached(Message message) {
                                        }

                                        @Override
                                        public void onSuccess(Message message) {
                                            showStayOrLeaveDialog();
                                        }

                                        @Override
                                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                            Log.e("share", "text-失败---》" + errorCode.getValue() + "," + errorCode.getMessage());
                                        }
                                    });
                        }
                    }
                }).show();
    }

    //分享图片消息
    private void shareImageMessage(String targetId, String name, String portraitUri, Conversation.ConversationType type) {
        // Same flow as shareMessage, except the preview shows the thumbnail loaded from thumbUrl
        // instead of the link title.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_share_image_view, null);
        ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
        TextView nameV = (TextView) view.findViewById(R.id.name);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        EditText editText = (EditText) view.findViewById(R.id.editText);
        editText.setHint(new SpannableString(hint));
        Glide.with(this).load(portraitUri).into(avatar);
        Glide.with(this).load(thumbUrl).into(imageView);
        nameV.setText(name);

        CustomDialog.shareUrlAlert(SelectFriendActivity.this, view
                , new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        RongIM.getInstance().sendMessage(Message.obtain(targetId, type,
                                mMessageContent),
                                null, null, new IRongCallback.ISendMessageCallback() {
                                    @Override
                                    public void onAttached(Message message) {

                                    }

                                    @Override
                                    public void onSuccess(Message message) {
                                        // Same rule as in shareMessage: only an empty note lets
                                        // this success show the follow-up dialog.
                                        if (TextUtils.isEmpty(editText.getText())) {
                                            showStayOrLeaveDialog();
                                        }
                                    }

                                    @Override
                                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                        Log.e("share", "image-失败---》" + errorCode.getValue() + "," + errorCode.getMessage());
                                    }
                                });

                        //发送用户留言
                        if (!TextUtils.isEmpty(editText.getText())) {
                            RongIM.getInstance().sendMessage(Message.obtain(targetId, type,
                                    TextMessage.obtain(editText.getText().toString())),
                                    null, null, new IRongCallback.ISendMessageCallback() {
                                        @Override
                                        public void onAttached(Message message) {
                                        }

                                        @Override
                                        public void onSuccess(Message message) {
                                            showStayOrLeaveDialog();
                                        }

                                        @Override
                                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                            Log.e("share", "text-失败---》" + errorCode.getValue() + "," + errorCode.getMessage());
                                        }
                                    });
                        }
                    }
                }).show();
    }

    //消息重发
    private void repeatMessage(String targetId, Conversation.ConversationType type, String name) {
        // Asks for confirmation naming the recipient, then sends mMessageContent unchanged to that
        // private conversation. Only success closes the screen with RESULT_OK; a failure shows a
        // toast and leaves the screen open.
        CustomDialog.alert(SelectFriendActivity.this, "发送消息给 " + name, "发送", "取消", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                Message message = Message.obtain(targetId, type, mMessageContent);
                // Uses the media-message callback interface, whose cancel and progress hooks are
                // left empty here.
                RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMediaMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                    }

                    @Override
                    public void onSuccess(Message message) {
                        ToastUtils.showShort(mActivity, "发送成功");
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        ToastUtils.showShort(mActivity, "发送失败");
                    }

                    @Override
                    public void onCanceled(Message message) {
                    }

                    @Override
                    public void onProgress(Message message, int i) {
                    }
                });
            }
        }).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//监听按键按下，主要判断是删除键，然后点击view
        // Delete on an empty search box removes the last selected-friend chip by clicking it,
        // which deselects that friend just as a tap would. For example, with chips A and B and an
        // empty box, delete drops B.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && edtSearch.getText().toString().length() == 0) {
            int count = llytSelectdFriends.getChildCount();
            if (count != 0) {
                llytSelectdFriends.getChildAt(count - 1).callOnClick();
            }
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        // Returns false for every key, including the two handled above, so the event is never
        // reported as consumed.
        return false;
    }

    //设置选中好友的集合
    private void setSelectedView() {
        // Rebuilds the chip row from scratch from the source list, so chips remain for selected
        // friends that the current search hides.
        llytSelectdFriends.removeAllViews();
        for (final SortSelectFriend sortSelectFriend : mSourceDataList) {
            // Only selectable, selected entries get a chip; non-selectable entries never appear
            // here, even if they are marked selected.
            if (!sortSelectFriend.isCanSelect() || !sortSelectFriend.isSelected()) {
                continue;
            }
            View view = getLayoutInflater().inflate(R.layout.item_select_friend, llytSelectdFriends, false);
            RoundedImageView rivAvatar = (RoundedImageView) view.findViewById(R.id.riv_avatar);
            BitmapUtils.displayAvatar(this, sortSelectFriend.getUserInfo().getHeadPortrait(), rivAvatar);
            // A chip exists only for a selected friend, so tapping it flips that friend to
            // unselected. The rows, the chips and the label are then redrawn.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    llytSelectdFriends.removeView(view);
                    sortSelectFriend.setSelected(!sortSelectFriend.isSelected());
                    mAdapter.notifyDataSetChanged();
                    setSelectedView();
                    setCompleteView();
                }
            });
            llytSelectdFriends.addView(view);
            //延迟50毫秒后滚动到最右侧
            tvComplete.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hsvSelectdFriends.smoothScrollTo(20000, 0);
                }
            }, 50);
        }
    }

    //设置完成view的状态
    private void setCompleteView() {
        // Counts selectable, selected entries across the whole source list, but only for types
        // 0–4; for types 5–7 the count stays 0.
        int completeCount = 0;
        //先统计选中的个数
        for (SortSelectFriend sortSelectFriend : mSourceDataList) {
            switch (mType) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    if (sortSelectFriend.isCanSelect() && sortSelectFriend.isSelected()) {
                        completeCount++;
                    }
                    break;
            }
        }
        // With zero selections, or a single one in type 0, the label reads 完成(n) and its
        // visibility is left unchanged. Otherwise the label is made visible; for example, type 2
        // with three picks reads 删除(3), and type 4 gets empty text.
        if (completeCount == 0 || (mType == 0 && completeCount == 1)) {
            tvComplete.setText("完成(" + completeCount + ")");
        } else {
            tvComplete.setVisibility(View.VISIBLE);
            switch (mType) {
                case 0:
                    tvComplete.setText("完成(" + completeCount + ")");
                    break;
                case 1:
                    tvComplete.setText("完成(" + completeCount + ")");
                    break;
                case 2:
                    tvComplete.setText("删除(" + completeCount + ")");
                    break;
                case 3:
                    tvComplete.setText("完成(" + completeCount + ")");
                    break;
                case 4:
                case 5:
                case 6:
                case 7:
                    tvComplete.setText("");
                    break;
            }
        }
    }

    //搜索名称筛选更新数据
    private void filterData(String filterStr) {
        // Clears and refills the adapter's own list, so the ListView picks up the change on
        // notifyDataSetChanged.
        mDataList.clear();
        if (TextUtils.isEmpty(filterStr)) {
            // An empty query, after the trim in the text watcher, restores every source entry.
            mDataList.addAll(mSourceDataList);
        } else {
            for (SortSelectFriend sortSelectFriend : mSourceDataList) {
                // Fields are tried in order: note name, group nickname, nickname, mobile. A friend
                // is added on its first matching field, and continue skips the rest, so it appears
                // at most once. A field matches when it contains the query or its getSelling
                // result starts with it; both checks are case-sensitive.
                String remarkName = sortSelectFriend.getUserInfo().getNoteName();
                String groupName = sortSelectFriend.getUserInfo().getNickNameInGroup();
                String nickName = sortSelectFriend.getUserInfo().getNickName();
                String mobile = sortSelectFriend.getUserInfo().getMobilePhone();
                //备注
                if (remarkName != null) {
                    if (remarkName.indexOf(filterStr.toString()) != -1 ||
                            CharacterParser.getInstance().getSelling(remarkName).startsWith(filterStr.toString())) {
                        mDataList.add(sortSelectFriend);
                        continue;
                    }
                }
                //群内昵称
                if (groupName != null) {
                    if (groupName.indexOf(filterStr.toString()) != -1 ||
                            CharacterParser.getInstance().getSelling(groupName).startsWith(filterStr.toString())) {
                        mDataList.add(sortSelectFriend);
                        continue;
                    }
                }
                //原名称
                if (nickName != null) {
                    if (nickName.indexOf(filterStr.toString()) != -1 ||
                            CharacterParser.getInstance().getSelling(nickName).startsWith(filterStr.toString())) {
                        mDataList.add(sortSelectFriend);
                        continue;
                    }
                }
                //手机号
                if (mobile != null) {
                    if (mobile.indexOf(filterStr.toString()) != -1 ||
                            CharacterParser.getInstance().getSelling(mobile).startsWith(filterStr.toString())) {
                        mDataList.add(sortSelectFriend);
                    }
                }
            }
        }
        // Re-sorts and rebuilds the index bar, so the bar lists only letters present in the
        // filtered result.
        Collections.sort(mDataList, new PinyinComparator());
        cubIndex.setIndexList(getIndexListBySortModel(mDataList));
        mAdapter.notifyDataSetChanged();
    }

    //得到排序数据(A--z)
    private List<SortSelectFriend> getSortData(List<SortSelectFriend> dataList) {
        // Sets each entry's index letter in place and returns a new sorted list of those same
        // objects.
        List<SortSelectFriend> list = new ArrayList<>();
        for (SortSelectFriend sortSelectFriend : dataList) {
            UserInfo userInfo = sortSelectFriend.getUserInfo();
            //得到每个汉字的全拼
            String pinyin = !TextUtils.isEmpty(userInfo.getNoteName()) ? userInfo.getNoteName() : (userInfo.getNickNameInGroup() != null ?
                    userInfo.getNickNameInGroup() : userInfo.getNickName());
            // The letter is the first character of CharacterParser.getSelling applied to that
            // name.
            String letters = CharacterParser.getInstance().getSelling(pinyin).substring(0, 1);
            // 正则表达式，判断首字母是否是英文字母
            if (letters.matches("[A-Z]|[a-z]")) {
                sortSelectFriend.setLetters(letters.toUpperCase());
            } else {
                sortSelectFriend.setLetters("#");
            }
            list.add(sortSelectFriend);
        }
        Collections.sort(list, new PinyinComparator());
        // Pushes this list's index to cubIndex as a side effect; in init, the second call's index
        // is the one the bar keeps.
        cubIndex.setIndexList(getIndexListBySortModel(list));
        return list;
    }

    //IndexBar <-- List<SortModel>
    public List<String> getIndexListBySortModel(List<SortSelectFriend> dataList) {
        // Adds a letter whenever it differs from the previous entry's letter, so one entry per
        // letter needs sorted input. For example, A, A, B, # gives A, B, #, and an empty list
        // gives an empty index.
        List<String> indexList = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            String letter = dataList.get(i).getLetters();
            if (i == 0) {
                indexList.add(letter);
            } else {
                if (!dataList.get(i - 1).getLetters().equals(letter)) {
                    indexList.add(letter);
                }
            }
        }
        return indexList;
    }

    //tv_cancel/tv_complete的 点击事件
    @OnClick({R.id.tv_cancel, R.id.tv_complete})
    public void onViewClicked(View view) {
        // Cancel closes the screen. Complete submits only for types 0–3; the other types ignore
        // it.
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_complete:
                switch (mType) {
                    case 0:
                    case 1:
                        cerateGroup();
                        break;
                    case 2:
                        deletMember();
                        break;
                    case 3:
                        inviteFriend();
                        break;
                }
                break;
        }
    }

    //(请求发起群聊)
    private void cerateGroup() {
        mDlgSubmit.show();
        final List<String> userIds = new ArrayList<>();
        StringBuilder groupName = new StringBuilder();
        boolean first = true;
        // Skips only selectable entries that are not selected, so every non-selectable entry is
        // included along with the selected ones. For example, non-selectable A plus selected B
        // gives ids [A, B] and the name A、B built from nicknames.
        for (SortSelectFriend sortSelectFriend : mSourceDataList) {
            if (sortSelectFriend.isCanSelect() && !sortSelectFriend.isSelected()) {
                continue;
            }
            userIds.add(sortSelectFriend.getUserInfo().getUserId());
            if (first) {
                first = false;
            } else {
                groupName.append("、");
            }
            groupName.append(sortSelectFriend.getUserInfo().getNickName());
        }
        RequestGroup requestGroup = new RequestGroup(this);
        requestGroup.setUserIds(userIds);
        requestGroup.setGroupName(groupName.toString());
        final String finalGroupName = groupName.toString();
        // The loading dialog is dismissed in onFinish. On success, the main screen is opened, then
        // the new group's chat with the joined names as its title.
        HttpUtils.postJson(Consts.CREATE_GROUP_PATH, requestGroup, new HttpUtils.ResultCallback<ResultCreateGroup>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultCreateGroup resultCreateGroup) {
                if (resultCreateGroup.isSuccessful()) {
                    startActivity(new Intent(mActivity, MainActivity.class));
                    RongIM.getInstance().startGroupChat(mActivity, resultCreateGroup.getData().getGroupId(), finalGroupName);
                } else {
                    ResultBase.handleError(mActivity, resultCreateGroup);
                }
            }

            @Override
            public void onFinish() {
                mDlgSubmit.dismiss();
            }
        });
    }

    //删除群成员(请求)
    private void deletMember() {
        mDlgSubmit.show();
        final List<String> userIds = new ArrayList<>();
        // Unlike cerateGroup, only selectable, selected entries are sent here; non-selectable ones
        // are left out.
        for (SortSelectFriend sortSelectFriend : mSourceDataList) {
            if (sortSelectFriend.isCanSelect() && sortSelectFriend.isSelected()) {
                userIds.add(sortSelectFriend.getUserInfo().getUserId());
            }
        }
        RequestGroup requestGroup = new RequestGroup(this);
        requestGroup.setUserIds(userIds);
        requestGroup.setGroupId(mId);
        HttpUtils.postJson(Consts.DELETE_GROUP_MEMBER_PATH, requestGroup, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultBase resultBase) {
                if (resultBase.isSuccessful()) {
                    // Posts a group-info update event on the EventBus before returning RESULT_OK
                    // and closing.
                    EventBus.getDefault().post(new EventType.UpdateGroupInfo(false, true, true));
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ResultBase.handleError(mActivity, resultBase);
                }
            }

            @Override
            public void onFinish() {
                mDlgSubmit.dismiss();
            }
        });
    }

    //邀请好友加群(请求)
    private void inviteFriend() {
        mDlgSubmit.show();
        final List<String> userIds = new ArrayList<>();
        // Same id rule as deletMember (selectable and selected only), sent with the group id from
        // the ID extra.
        for (SortSelectFriend sortSelectFriend : mSourceDataList) {
            if (sortSelectFriend.isCanSelect() && sortSelectFriend.isSelected()) {
                userIds.add(sortSelectFriend.getUserInfo().getUserId());
            }
        }
        RequestGroup requestGroup = new RequestGroup(this);
        requestGroup.setUserIds(userIds);
        requestGroup.setGroupId(mId);
        HttpUtils.postJson(Consts.INVITE_USER_JOIN_GROUP_PATH, requestGroup, new HttpUtils.ResultCallback<ResultInviteFriend>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultInviteFriend resultInviteFriend) {
                if (resultInviteFriend.isSuccessful()) {
                    // The waiting-for-confirmation toast shows only when this flag is 0. In both
                    // cases the update event is posted and the screen closes.
                    if (resultInviteFriend.getData().getIsNeedGroupCreaterSure() == 0) {
                        ToastUtils.showShort(mActivity, "邀请成功，等待群主确认");
                    }
                    EventBus.getDefault().post(new EventType.UpdateGroupInfo(false, true, true));
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ResultBase.handleError(mActivity, resultInviteFriend);
                }
            }

            @Override
            public void onFinish() {
                mDlgSubmit.dismiss();
            }
        });
    }

    /**
     * Renders friend rows from a list it shares with the activity. mType, fixed at construction,
     * decides whether the selection icon is shown.
     */
    public static class SelectFriendAdapter extends BaseAdapter {
        private Activity mActivity;
        private List<SortSelectFriend> mDataList;
        private int mType;

        public SelectFriendAdapter(Activity activity, List<SortSelectFriend> dataList, int type) {
            super();
            mActivity = activity;
            mDataList = dataList;
            mType = type;
        }

        @Override
        public int getCount() {
            return mDataList.size() ;
        }

        /**
         * getItem and getItemId return fixed values; the activity reads rows from its own
         * mDataList by position instead.
         */
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // The selection icon is hidden only when a row view is first inflated. Reused views
            // keep that state, and mType never changes for this adapter.
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.itemlist_select_friend,parent, false);
                viewHolder = new ViewHolder(convertView);
                if (mType == 4||mType == 5||mType==6||mType==7) {//type=(4,5,6,7)的时候，不显示item右侧的选择框了
                    viewHolder.ivSelected.setVisibility(View.GONE);
                }
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The letter header shows only on the first row with that letter, found by scanning
            // for the first row with the same first char. For example, rows A, A, B show headers
            // on rows 0 and 2.
            SortSelectFriend sortSelectFriend = mDataList.get(position);

            //根据position获取分类的首字母的Char ascii值
            int section = getSectionForPosition(position);

            //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
            if (position == getPositionForSection(section)) {
                viewHolder.tvLetter.setVisibility(View.VISIBLE);
                viewHolder.tvLetter.setText(sortSelectFriend.getLetters());
            } else {
                viewHolder.tvLetter.setVisibility(View.GONE);
            }

            // Non-selectable and selected shows selected_icon1, and non-selectable and unselected
            // shows a transparent image. A selectable row shows selected_icon2 or selected_icon0
            // by its state.
            if (!sortSelectFriend.isCanSelect()) {//不可选中
                if (sortSelectFriend.isSelected()) {//已选中
                    viewHolder.ivSelected.setImageResource(R.mipmap.selected_icon1);
                } else {
                    viewHolder.ivSelected.setImageResource(R.color.transparent);
                }
            } else {//可选中
                if (sortSelectFriend.isSelected()) {
                    viewHolder.ivSelected.setImageResource(R.mipmap.selected_icon2);
                } else {
                    viewHolder.ivSelected.setImageResource(R.mipmap.selected_icon0);
                }
            }
            UserInfo userInfo = sortSelectFriend.getUserInfo();
            // Same name precedence as getSortData, so the row text matches the letter the row is
            // indexed under.
            String name = !TextUtils.isEmpty(userInfo.getNoteName()) ? userInfo.getNoteName() : (userInfo.getNickNameInGroup() != null ?
                    userInfo.getNickNameInGroup() : userInfo.getNickName());
            viewHolder.tvMsg.setText(name);
            BitmapUtils.displayAvatar(mActivity, userInfo.getHeadPortrait(), viewHolder.rivAvatar);
            return convertView;
        }

        /**
         * Linear scan that returns the first row whose letter starts with the given char code, or
         * -1 when none does. The int is compared with the char directly; for example, 'B' is 66.
         */
        public int getPositionForSection(int sectionIndex) {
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
         * Returns the char code of this row's letter, the key that getPositionForSection expects.
         */
        private int getSectionForPosition(int position) {
            return mDataList.get(position).getLetters().charAt(0);
        }

        /**
         * Holds one row's views, filled by ButterKnife in the constructor and stored in the row's
         * tag for reuse.
         */
        static class ViewHolder {
            @BindView(R.id.tv_letter) TextView tvLetter;
            @BindView(R.id.iv_selected) ImageView ivSelected;
            @BindView(R.id.riv_avatar) RoundedImageView rivAvatar;
            @BindView(R.id.tv_msg) TextView tvMsg;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
