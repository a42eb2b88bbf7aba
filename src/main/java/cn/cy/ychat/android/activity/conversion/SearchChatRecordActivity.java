/*
 * Searches the messages of one private or group conversation by keyword and lists the matches with
 * the keyword highlighted. init reads the chat type, target id and an optional starting keyword
 * from the intent. It creates the adapter over the same list the activity fills, then attaches a
 * text watcher. Each edit runs a remote search. A result is used only if it is for the current
 * keyword; it then replaces the list contents, updates the summary line and the adapter's
 * highlight keyword. Tapping a row opens the conversation at that message's sent time, and the
 * cancel view closes the screen.
 */
package cn.cy.ychat.android.activity.conversion;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cy.ychat.android.activity.BaseActivity;
import cn.cy.ychat.android.common.CharacterParser;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.pojo.GroupInfo;
import cn.cy.ychat.android.pojo.UserInfo;
import cn.cy.ychat.android.util.BitmapUtils;
import cn.cy.ychat.android.util.DateUtils;
import cn.cy.ychat.android.view.CustomListView;
import cn.liaoxin.app.R;

import com.makeramen.roundedimageview.RoundedImageView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class SearchChatRecordActivity extends BaseActivity {

    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(io.rong.imkit.R.id.flyt_search)
    FrameLayout flytSearch;
    @BindView(io.rong.sight.R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.lv_data)
    CustomListView lvData;

    /**
     * Intent extra keys; TYPE 1 means a private chat and any other value means a group.
     */
    public static final String FILTER = "filter";
    public static final String TYPE = "type";
    public static final String ID = "id";

    private int mType;
    private String mId;
    /**
     * The adapter holds this same list instance, so it is only changed in place with clear and
     * addAll, never replaced.
     */
    private List<Message> mDataList = new ArrayList<Message>();
    private ChatRecordAdapter mAdapter;
    private String mStrFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_chat_record);
        ButterKnife.bind(this);

        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // A missing TYPE extra falls back to 1, a private chat.
        mType = getIntent().getIntExtra(TYPE, 1);
        mId = getIntent().getStringExtra(ID);
        mAdapter = new ChatRecordAdapter(this, mType, mId, mDataList);
        lvData.setAdapter(mAdapter);
        // The keyword may be null here; the adapter keeps it until the first search result
        // replaces it.
        mStrFilter = getIntent().getStringExtra(FILTER);
        mAdapter.setFliter(mStrFilter);
        mAdapter.notifyDataSetChanged();
        // This watcher must be attached before the initial keyword is put into the field further
        // down, or that keyword would never be searched.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed, so "  hi " searches for "hi" and a query of only spaces counts as
                // empty.
                mStrFilter = s.toString().trim();
                if (mStrFilter.length() > 0) {
                    tvMsg.setVisibility(View.VISIBLE);
                } else {
                    // An empty query hides the summary and empties the list at once; there is no
                    // search result to wait for.
                    tvMsg.setVisibility(View.GONE);
                    mDataList.clear();
                    mAdapter.notifyDataSetChanged();
                }

                // Runs on every keystroke, even when the filter is empty, and asks for at most 50
                // messages. Results for a keyword that is empty or no longer current are ignored.
                final String keyword = mStrFilter;
                // A type of 1 maps to a private conversation and any other type to a group, the
                // same mapping the adapter uses when it opens a row.
                RongIMClient.getInstance().searchMessages(mType == 1 ? Conversation.ConversationType.PRIVATE : Conversation.ConversationType.GROUP, mId, keyword, 50, 0,
                        new RongIMClient.ResultCallback<List<Message>>() {
                            @Override
                            public void onSuccess(List<Message> messages) {
                                // For example, typing "a" then "ab" starts two searches. If the
                                // reply for "a" arrives last, "a" no longer equals mStrFilter
                                // ("ab"), so the list keeps the "ab" results.
                                if (keyword.length() == 0 || !keyword.equals(mStrFilter)) {
                                    return;
                                }
                                if (messages.size() == 0) {
                                    tvMsg.setText("没有找到相关聊天记录");
                                    mDataList.clear();
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    // 拼接消息内容
                                    SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                                    // Builds "共N条与<keyword>相关的聊天记录", for example N = 3 for three
                                    // hits, with only the keyword drawn in orange1.
                                    stringBuilder.append("共" + messages.size() + "条与");
                                    SpannableStringBuilder temp = new SpannableStringBuilder(mStrFilter);
                                    // The span covers the whole keyword, from 0 to its length.
                                    temp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange1)), 0, mStrFilter.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                    stringBuilder.append(temp);
                                    stringBuilder.append("相关的聊天记录");

                                    tvMsg.setText(stringBuilder);
                                    mDataList.clear();
                                    mDataList.addAll(messages);
                                    // The highlight keyword is updated in the same step as the
                                    // data, so each row is coloured with the keyword that found
                                    // it.
                                    mAdapter.setFliter(mStrFilter);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {

                            }
                        }
                );
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // setText fires onTextChanged above, which runs the first search for the keyword passed in
        // the intent.
        if (!TextUtils.isEmpty(mStrFilter)) {
            edtSearch.setText(mStrFilter);
        }
    }

    @OnClick(io.rong.sight.R.id.tv_cancel)
    public void onViewClicked() {
        finish();
    }

    /**
     * Row adapter for the search results; it reads messages from the list it is given and resolves
     * the conversation name and avatar once, in the constructor.
     */
    public static class ChatRecordAdapter extends BaseAdapter {

        private Activity mActivity;
        private int mType;
        /**
         * Title passed when a row opens the conversation; it can stay null when the user or group
         * is not cached.
         */
        private String mName;
        private String mAvatarUrl;
        /**
         * Conversation target id, used with mType to pick the conversation to open.
         */
        private String mId;
        private List<Message> mDataList;
        /**
         * Keyword passed to CharacterParser for each row; it can be null until the activity sets
         * one.
         */
        private String mFliter;

        public ChatRecordAdapter(Activity activity, int type, String id, List<Message> dataList) {
            mActivity = activity;
            mDataList = dataList;
            mType = type;
            mId = id;
            // Resolves the conversation name once. For a private chat the note name wins over the
            // nickname. The name stays unset when the info is not cached. Only groups set an avatar URL.
            if (type == 1) {
                // The false and null arguments ask only for cached info, so the result may be
                // null.
                UserInfo userInfo = DataManager.getInstance().getUserInfoById(activity, id, false, null);
                if (userInfo != null) {
                    mName = userInfo.getNoteName() == null ? userInfo.getNickName() : userInfo.getNoteName();
                }
            } else {
                GroupInfo groupInfo = DataManager.getInstance().getGroupInfo(activity, id, false, null);
                if (groupInfo != null) {
                    mAvatarUrl = groupInfo.getGroupHeadPortrait();
                    mName = groupInfo.getGroupName();
                }
            }
        }

        public void setFliter(String fliter) {
            mFliter = fliter;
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A new row is inflated only when no recycled view is offered; the holder is stored in
            // the view's tag for reuse.
            if (view == null) {
                view = LayoutInflater.from(mActivity).inflate(R.layout.itemlist_chat_record, viewGroup, false);
                viewHolder = new ViewHolder(view);

                if (mType != 1) {
                    BitmapUtils.displayGroupAvatar(mActivity, mAvatarUrl, viewHolder.rivAvatar);
                }
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            final Message message = mDataList.get(i);
            // Sender info is read from the cache for each row; when it is null, the name and
            // avatar views are not touched.
            UserInfo userInfo = DataManager.getInstance().getUserInfoById(mActivity, message.getSenderUserId(), false, null);
            if (userInfo != null) {
                String nameSender = userInfo.getNoteName() == null ? userInfo.getNickName() : userInfo.getNoteName();
                viewHolder.tvName.setText(nameSender);
                BitmapUtils.displayAvatar(mActivity, userInfo.getHeadPortrait(), viewHolder.rivAvatar);
            }

            // 高亮显示关键字
            String content = message.getContent() instanceof TextMessage ? ((TextMessage) message.getContent()).getContent() : "";
            // Messages that are not TextMessage get empty content, so their rows show no text.
            CharacterParser characterParser = new CharacterParser();
            SpannableStringBuilder stringBuilder = characterParser.getColoredChattingRecord(mFliter, content);

            viewHolder.tvContent.setText(stringBuilder);
            // The sent time is shown in the yyyy-MM-dd HH:mm pattern.
            viewHolder.tvTime.setText(DateUtils.getStrTime(message.getSentTime(), "yyyy-MM-dd HH:mm"));
            // The listener is replaced on every getView, so a recycled row always opens the
            // message it now shows, captured through the final message.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passing the message's sent time as the last argument opens the conversation
                    // at that message.
                    RongIM.getInstance().startConversation(mActivity, mType == 1 ? Conversation.ConversationType.PRIVATE : Conversation.ConversationType.GROUP, mId, mName, message.getSentTime());
                }
            });

            return view;
        }

        static
        class ViewHolder {

            @BindView(R.id.riv_avatar)
            RoundedImageView rivAvatar;
            @BindView(R.id.tv_name)
            TextView tvName;
            @BindView(io.rong.imkit.R.id.tv_content)
            TextView tvContent;
            @BindView(R.id.tv_time)
            TextView tvTime;

            /**
             * Binding happens in the constructor, so every holder is complete before getView reads
             * its fields.
             */
            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
