package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.rong.imkit.R;
import io.rong.imkit.model.UIConversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the RongCloud IM SDK's ConversationListAdapter: the rows of the conversation list.
 * bindView draws a row: title, summary and the unread badge (the count, or only a dot for
 * REMIND_ONLY); pinned conversations get a grey background.
 */
public class ConversationListAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<UIConversation> mItems = new ArrayList<>();

    public ConversationListAdapter(Context context) {
        mContext = context;
    }

    public void add(UIConversation data, int position) {
        mItems.add(position, data);
    }

    public void clear() {
        mItems.clear();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.rc_item_conversation, parent, false);
        bindView(view, position, mItems.get(position));
        return view;
    }

    protected void bindView(View v, int position, UIConversation data) {
        ((TextView) v.findViewById(R.id.rc_conversation_title)).setText(data.getUIConversationTitle());
        ((TextView) v.findViewById(R.id.rc_conversation_content)).setText(data.getConversationContent());
        TextView badge = (TextView) v.findViewById(R.id.rc_unread_message);
        int count = data.getUnReadMessageCount();
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        if (data.getUnReadType() == UIConversation.UnreadRemindType.REMIND_ONLY) {
            badge.setText("");
        } else {
            badge.setText(count > 99 ? "99+" : String.valueOf(count));
        }
        v.setBackgroundColor(data.isTop() ? 0xFFEDEDED : 0xFFFFFFFF);
    }
}
