/*
 * Searches the friend and group lists loaded from DataManager as the user types, showing matching
 * chat conversations and matching contacts. Each text change bumps a search counter, clears both
 * result sections, then queries private messages and matches names for every friend, and queries
 * group messages for every group. Message searches answer asynchronously, and each callback drops
 * its result when its captured counter no longer equals the current one. Tapping a chat row opens
 * SearchChatRecordActivity with the conversation id, a type of 1 for private or 2 for group, and
 * the query; tapping a contact opens ContactInfoActivity. Cancel closes the screen.
 */
package cn.cy.ychat.android.activity.conversion;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cy.ychat.android.activity.BaseActivity;
import cn.cy.ychat.android.activity.account.ContactInfoActivity;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.pojo.GroupInfo;
import cn.cy.ychat.android.pojo.UserInfo;
import cn.cy.ychat.android.pojo.UserInfoBrief;
import cn.cy.ychat.android.util.BitmapUtils;
import cn.cy.ychat.android.util.KeyBoardUtils;
import cn.liaoxin.app.R;

import com.makeramen.roundedimageview.RoundedImageView;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.List;

public class SearchAllActivity extends BaseActivity {

    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(io.rong.imkit.R.id.flyt_search)
    FrameLayout flytSearch;
    @BindView(io.rong.sight.R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.llyt_contacts_items)
    LinearLayout llytContactsItems;
    @BindView(R.id.llyt_contacts)
    LinearLayout llytContacts;
    @BindView(R.id.llyt_chat_record_items)
    LinearLayout llytChatRecordItems;
    @BindView(R.id.llyt_chat_record)
    LinearLayout llytChatRecord;

    /**
     * Fetched once in init and reused for every query; when null or empty, that part of the search
     * is skipped.
     */
    private List<UserInfo> mFriendList;
    private List<GroupInfo> mGroupList;
    /**
     * Trimmed current query, read again by click handlers at click time, so a row tapped after
     * more typing passes the newer text.
     */
    private String mStrFilter;
    /**
     * Incremented on every text change. For example, typing "a" then "ab" gives ids 1 and 2, so a
     * late reply for "a" sees 1 != 2 and is discarded.
     */
    private int mSearchId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_all);
        // Binding must happen before init, which uses edtSearch and the result layouts.
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        mFriendList = DataManager.getInstance().getFriendList(this, false, null, true);
        mGroupList = DataManager.getInstance().getGroupList(this, false, null, true);
        // 打开键盘
        edtSearch.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyBoardUtils.openKeybord(edtSearch, SearchAllActivity.this);
            }
        }, 100);
        // 添加文本变化监听
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming makes a whitespace-only query count as empty, which only clears
                // results.
                mStrFilter = s.toString().trim();
                // Captured per keystroke so each callback created below compares its own request
                // against the latest one.
                final int searchId = ++mSearchId;
                // Both sections are hidden and emptied first, so an empty query leaves a blank
                // screen and rows from an earlier query never mix with new ones.
                llytChatRecord.setVisibility(View.GONE);
                llytContacts.setVisibility(View.GONE);
                llytChatRecordItems.removeAllViews();
                llytContactsItems.removeAllViews();

                // 过滤内容为空，则退出
                if (mStrFilter.isEmpty()) {
                    return;
                }

                // 检索某个人的聊天记录，数量大于0时，显示聊天记录和某个人
                if (mFriendList != null && mFriendList.size() != 0) {
                    for (final UserInfo info : mFriendList) {
                        // One asynchronous search per friend; each friend whose private chat has
                        // matches adds one row, in whatever order replies arrive.
                        RongIMClient.getInstance().searchMessages(
                                Conversation.ConversationType.PRIVATE,    // 会话类型。
                                info.getUserId(),                       // 会话 Id
                                mStrFilter,                             // 关键字
                                50,                                        // 每页的条数
                                0,                                        // 起始时间
                                new RongIMClient.ResultCallback<List<Message>>() {
                                    // Runs when the search returns, possibly after further typing.
                                    // Results from an earlier keystroke are dropped.
                                    @Override
                                    public void onSuccess(List<Message> messages) {
                                        // An empty reply adds nothing, so the chat record section
                                        // becomes visible only once some conversation has matches.
                                        if (searchId != mSearchId || messages.size() == 0) {
                                            return;
                                        }
                                        llytChatRecord.setVisibility(View.VISIBLE);
                                        // The count is the size of this single returned page,
                                        // requested at 50 per page.
                                        String strContent = "共" + messages.size() + "条相关聊天记录";
                                        // Inflated with the parent but not attached, so the row
                                        // gets the container's layout params before addView below.
                                        View view = getLayoutInflater().inflate(R.layout.itemlist_chat_record, llytChatRecordItems, false);
                                        ViewHolder holder = new ViewHolder(view);
                                        holder.tvTime.setVisibility(View.INVISIBLE);
                                        BitmapUtils.displayAvatar(mActivity, info.getHeadPortrait(), holder.rivAvatar);
                                        // A non-empty note name is shown in preference to the
                                        // nickname.
                                        String strName = TextUtils.isEmpty(info.getNoteName()) ? info.getNickName() : info.getNoteName();
                                        holder.tvName.setText(strName);
                                        holder.tvContent.setText(strContent);
                                        view.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(mActivity, SearchChatRecordActivity.class);
                                                intent.putExtra("id", info.getUserId());
                                                intent.putExtra("type", 1);
                                                intent.putExtra("filter", mStrFilter);
                                                startActivity(intent);
                                            }
                                        });
                                        llytChatRecordItems.addView(view);
                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode e) {
                                    }
                                });

                        // Nickname is tested first and a matching note name then overrides it. For
                        // example, nickname "Tom", note "Tommy", query "Tom" shows "Tommy".
                        // String.contains is case-sensitive.
                        String strName = null;
                        if (info.getNickName() != null && info.getNickName().contains(mStrFilter)) {
                            strName = info.getNickName();
                        }
                        if (info.getNoteName() != null && info.getNoteName().contains(mStrFilter)) {
                            strName = info.getNoteName();
                        }
                        if (strName == null) {
                            continue;
                        }
                        // Name matching is synchronous, so contacts can appear before any chat
                        // record results arrive.
                        llytContacts.setVisibility(View.VISIBLE);
                        View view = getLayoutInflater().inflate(R.layout.itemlist_chat_record, llytContactsItems, false);
                        ViewHolder holder = new ViewHolder(view);
                        holder.tvTime.setVisibility(View.INVISIBLE);
                        holder.tvContent.setVisibility(View.GONE);
                        BitmapUtils.displayAvatar(mActivity, info.getHeadPortrait(), holder.rivAvatar);
                        SpannableStringBuilder ssb = new SpannableStringBuilder();
                        // Splits the name at the first occurrence of the query. For "Tommy" and
                        // query "om", indexOf is 1, giving "T", a highlighted "om", then "my".
                        ssb.append(strName.substring(0, strName.indexOf(mStrFilter)));
                        SpannableStringBuilder ssb1 = new SpannableStringBuilder(mStrFilter);
                        // Only the query portion is colored; the text before and after it is
                        // appended without a span.
                        ssb1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange1)), 0, mStrFilter.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        ssb.append(ssb1);
                        ssb.append(strName.substring(strName.indexOf(mStrFilter) + mStrFilter.length()));
                        holder.tvName.setText(ssb);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(mActivity, ContactInfoActivity.class);
                                // The brief passed on uses the same note-name-before-nickname rule
                                // as the chat rows.
                                UserInfoBrief user = new UserInfoBrief();
                                user.setUserId(info.getUserId());
                                String strName = TextUtils.isEmpty(info.getNoteName()) ? info.getNickName() : info.getNoteName();
                                user.setShowName(strName);
                                user.setHeadPortrait(info.getHeadPortrait());
                                intent.putExtra("user_info_brief", user);
                                mActivity.startActivity(intent);
                            }
                        });
                        llytContactsItems.addView(view);
                    }
                }

                // 检索某个群的聊天记录，数量大于0时，显示聊天记录和某个群
                if (mGroupList == null || mGroupList.size() == 0) {
                    return;
                }
                for (final GroupInfo groupInfo : mGroupList) {
                    // One asynchronous search per group, filtered by the same stale-id check as
                    // the friend searches.
                    RongIMClient.getInstance().searchMessages(
                            Conversation.ConversationType.GROUP,    // 会话类型。
                            groupInfo.getGroupId(),                       // 会话 Id
                            mStrFilter,                             // 关键字
                            50,                                        // 每页的条数
                            0,                                        // 起始时间
                            new RongIMClient.ResultCallback<List<Message>>() {
                                @Override
                                public void onSuccess(List<Message> list) {
                                    // Empty or stale group results are dropped the same way as
                                    // private ones.
                                    if (searchId != mSearchId || list.size() == 0) {
                                        return;
                                    }
                                    llytChatRecord.setVisibility(View.VISIBLE);
                                    String strContent = "共" + list.size() + "条相关聊天记录";
                                    View view = getLayoutInflater().inflate(R.layout.itemlist_chat_record, llytChatRecordItems, false);
                                    ViewHolder holder = new ViewHolder(view);
                                    holder.tvTime.setVisibility(View.INVISIBLE);
                                    // Group rows use the group avatar loader and the group name,
                                    // with no note-name fallback.
                                    BitmapUtils.displayGroupAvatar(mActivity, groupInfo.getGroupHeadPortrait(), holder.rivAvatar);
                                    holder.tvName.setText(groupInfo.getGroupName());
                                    holder.tvContent.setText(strContent);
                                    view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(mActivity, SearchChatRecordActivity.class);
                                            intent.putExtra("id", groupInfo.getGroupId());
                                            // Type 2 marks a group conversation, versus 1 for the
                                            // private rows above.
                                            intent.putExtra("type", 2);
                                            intent.putExtra("filter", mStrFilter);
                                            startActivity(intent);
                                        }
                                    });
                                    llytChatRecordItems.addView(view);
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode e) {
                                }
                            });
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @OnClick(io.rong.sight.R.id.tv_cancel)
    public void onViewClicked() {
        // Cancel just closes the screen; no search state is kept.
        finish();
    }

    /**
     * Holds one row of itemlist_chat_record; a new holder is created for each inflated row and
     * never reused.
     */
    static class ViewHolder {
        @BindView(R.id.riv_avatar)
        RoundedImageView rivAvatar;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(io.rong.imkit.R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_time)
        TextView tvTime;

        ViewHolder(View view) {
            // Fills the four fields from the given row view; a row lacking any of the ids fails
            // here.
            ButterKnife.bind(this, view);
        }
    }
}
