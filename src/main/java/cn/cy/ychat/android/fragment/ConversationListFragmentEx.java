/*
 * Customizes IMKit's conversation list in two ways. The search bar sends users without a saved
 * token to login and everyone else to the global search screen. The list uses an adapter that
 * picks each row's unread badge style from the conversation's cached notification setting.
 */
package cn.cy.ychat.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.cy.ychat.android.activity.account.LoginActivity;
import cn.cy.ychat.android.activity.conversion.SearchAllActivity;
import cn.cy.ychat.android.manager.DataManager;

import io.rong.imkit.R;
import io.rong.imkit.RongContext;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.model.ConversationKey;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.Conversation;

public class ConversationListFragmentEx extends ConversationListFragment {
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.flyt_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A null token means nobody is logged in; LoginActivity is opened with
                // NeedCloseAll false and the search screen is skipped.
                if (DataManager.getInstance().readToken(getActivity()) == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("NeedCloseAll", false));
                    return;
                }
                startActivity(new Intent(getActivity(), SearchAllActivity.class));
            }
        });
    }

    @Override
    public ConversationListAdapter onResolveAdapter(Context context) {
        return new MyConversationListAdapter(context);
    }


    /**
     * Adapter returned by onResolveAdapter, so every row of this list goes through its bindView.
     */
    public static class MyConversationListAdapter extends ConversationListAdapter {

        private Context mContext;

        public MyConversationListAdapter(Context context) {
            super(context);
            this.mContext = context;
        }

        /*
         * 根据新消息提醒开关状态设置未读消息数的提醒类型
         */

        @Override
        protected void bindView(View v, int position, UIConversation data) {

            // The unread type is set on the row data before super.bindView draws it: a
            // conversation cached as DO_NOT_DISTURB gets REMIND_ONLY, and any other value,
            // including null, gets REMIND_WITH_COUNTING. Null rows go straight to super.
            if (data != null) {
                ConversationKey mConversationKey = ConversationKey.obtain(data.getConversationTargetId(),
                        data.getConversationType());
                Conversation.ConversationNotificationStatus cacheNotificationStatus = RongContext.getInstance().getConversationNotifyStatusFromCache(mConversationKey);
                if (cacheNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                    data.setUnreadType(UIConversation.UnreadRemindType.REMIND_ONLY);
                } else {
                    data.setUnreadType(UIConversation.UnreadRemindType.REMIND_WITH_COUNTING);
                }
            }
            super.bindView(v, position, data);
        }

        @Override
        public void add(UIConversation data, int position) {
            Conversation.ConversationType type = data.getConversationType();
            if (type.equals(Conversation.ConversationType.PRIVATE)) {

            }
            // Rows of every conversation type are inserted at the requested position by the
            // superclass.
            super.add(data, position);
        }
    }

}
