/*
 * Lists the user's groups and opens a group chat on tap. The list is filled once, from DataManager
 * in onCreate. The callback replaces mDataList and notifies the adapter, and both the adapter and
 * the click handler read rows from that same list by position.
 */
package cn.cy.ychat.android.activity.account;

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
import cn.cy.ychat.android.pojo.GroupInfo;
import cn.cy.ychat.android.util.BitmapUtils;
import cn.liaoxin.app.R;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's groups; a tap opens the group chat.
 */
public class GroupListActivity extends BaseActivity {

    /**
     * The loader, the adapter and the click listener all share this list, so the position of a
     * click matches the row that was drawn.
     */
    private final List<GroupInfo> mDataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_list);
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        final GroupAdapter adapter = new GroupAdapter();
        ListView lvData = findViewById(R.id.lv_data);
        lvData.setAdapter(adapter);
        lvData.setOnItemClickListener((parent, view, position, id) -> {
            GroupInfo group = mDataList.get(position);
            RongIM.getInstance().startGroupChat(mActivity, group.getGroupId(), group.getGroupName());
        });
        DataManager.getInstance().getGroupList(this, true, new DataManager.OnGetInfoCallBack<List<GroupInfo>>() {
            @Override
            public void onResponse(List<GroupInfo> groups) {
                // clear then addAll replaces the contents while keeping the same list object the
                // adapter reads.
                mDataList.clear();
                mDataList.addAll(groups);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
            }
        }, true);
    }

    /**
     * Uses the same avatar row layout as the friend-request list, filling only the avatar and the
     * name.
     */
    private class GroupAdapter extends BaseAdapter {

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
            // A recycled row keeps its old avatar and name until the two calls below overwrite
            // them, and they run for every group.
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_avatar_row, parent, false);
            }
            GroupInfo group = mDataList.get(position);
            BitmapUtils.displayGroupAvatar(mActivity, group.getGroupHeadPortrait(), (ImageView) convertView.findViewById(R.id.iv_avatar));
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(group.getGroupName());
            return convertView;
        }
    }
}
