/*
 * Shows the user's friend requests and lets the user accept the pending ones addressed to them.
 * loadList fills mDataList with what DataManager returns and tells NewFriendAdapter to redraw, and
 * the adapter reads every row from that same list. Tapping an accept label starts the accept
 * screen for a result. When RESULT_OK comes back, loadList runs again so the row shows its new
 * status.
 */
package cn.cy.ychat.android.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cy.ychat.android.activity.BaseActivity;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.pojo.ResultNewFriend;
import cn.cy.ychat.android.pojo.UserInfo;
import cn.cy.ychat.android.util.BitmapUtils;
import cn.liaoxin.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Friend requests, sent and received. A pending request from someone else can be accepted, which
 * opens AddFriendAccceptActivity; the list reloads when that succeeds.
 */
public class AddFriendNewFriendListActivity extends BaseActivity {

    /**
     * The load callback and the adapter share this list. It is only cleared and refilled, never
     * replaced, so the adapter always reads the same object.
     */
    private final List<ResultNewFriend.NewFriendItem> mDataList = new ArrayList<>();
    private NewFriendAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friend_list);
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        mAdapter = new NewFriendAdapter();
        ((ListView) findViewById(R.id.lv_data)).setAdapter(mAdapter);
        loadList();
    }

    private void loadList() {
        DataManager.getInstance().getNewFriendList(this, true,
                new DataManager.OnGetInfoCallBack<List<ResultNewFriend.NewFriendItem>>() {
                    @Override
                    public void onResponse(List<ResultNewFriend.NewFriendItem> items) {
                        // Clearing before adding makes each load a full replacement, so reloading
                        // after an accept cannot leave duplicate rows.
                        mDataList.clear();
                        mDataList.addAll(items);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked. The accept screen is the only one started for a result
        // here, with code 1.
        if (resultCode == RESULT_OK) {
            loadList();
        }
    }

    private class NewFriendAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is, so everything below must overwrite what an
            // earlier request left on it.
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_avatar_row, parent, false);
            }
            final ResultNewFriend.NewFriendItem item = mDataList.get(position);
            // Only a null note name falls back to the nickname. An empty note name gives the row
            // an empty title.
            UserInfo user = item.getFriendInfo();
            BitmapUtils.displayAvatar(mActivity, user.getHeadPortrait(), (ImageView) convertView.findViewById(R.id.iv_avatar));
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(
                    user.getNoteName() == null ? user.getNickName() : user.getNoteName());
            TextView tvMsg = convertView.findViewById(R.id.tv_msg);
            tvMsg.setText(item.getMessage());
            tvMsg.setVisibility(View.VISIBLE);

            // Both branches below set the text, colour, background and click listener. Without
            // that, a recycled row could keep another request's accept button and its message id.
            TextView tvStatus = convertView.findViewById(R.id.tv_status);
            tvStatus.setVisibility(View.VISIBLE);
            // Only a pending request (status 0) from someone else (isSender 0) can be accepted. A
            // pending request the user sent (status 0, isSender 1) shows the waiting label. Any
            // non-zero status shows the added label.
            if (item.getMakingStatus() == 0 && item.getIsSender() == 0) {
                tvStatus.setText("接受");
                tvStatus.setTextColor(getResources().getColor(android.R.color.white));
                tvStatus.setBackgroundResource(R.color.orange1);
                tvStatus.setOnClickListener(v -> startActivityForResult(
                        new Intent(mActivity, AddFriendAccceptActivity.class)
                                .putExtra(AddFriendAccceptActivity.MSG_ID, item.getMsgId()), 1));
            } else {
                tvStatus.setText(item.getMakingStatus() == 0 ? "等待验证" : "已添加");
                tvStatus.setTextColor(getResources().getColor(R.color.grey4));
                // Background resource 0 removes the orange background that the accept branch may
                // have set on this recycled view.
                tvStatus.setBackgroundResource(0);
                tvStatus.setOnClickListener(null);
            }
            return convertView;
        }
    }
}
