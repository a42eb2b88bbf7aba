package io.rong.imkit.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import io.rong.eventbus.EventBus;
import io.rong.imkit.R;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.List;

/**
 * Stand-in for the RongCloud IM SDK's ConversationListFragment: the private, group and system
 * conversations (pinned first, then newest) under a search entry (flyt_search), each with its
 * title, latest message summary (from the item provider of its type) and unread count. A click
 * opens the conversation. The list redraws on every change the client posts.
 */
public class ConversationListFragment extends Fragment {
    private ConversationListAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rc_fr_conversationlist, container, false);
        ListView list = (ListView) view.findViewById(R.id.rc_list);
        mAdapter = onResolveAdapter(getActivity());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, item, position, id) -> {
            UIConversation conversation = (UIConversation) mAdapter.getItem(position);
            RongIM.getInstance().startConversation(getActivity(), conversation.getConversationType(),
                    conversation.getConversationTargetId(), conversation.getUIConversationTitle(), 0);
        });
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        load();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public ConversationListAdapter onResolveAdapter(Context context) {
        return new ConversationListAdapter(context);
    }

    /**
     * EventBus hook: reloads on conversation changes and on new names.
     */
    public void onEventMainThread(Object event) {
        if (event instanceof Conversation || event instanceof UserInfo || event instanceof Group || event instanceof GroupUserInfo) {
            load();
        }
    }

    private void load() {
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                if (getView() == null) {
                    return;
                }
                mAdapter.clear();
                for (Conversation conversation : conversations) {
                    mAdapter.add(toUI(conversation), mAdapter.getCount());
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        }, Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP, Conversation.ConversationType.SYSTEM);
    }

    @SuppressWarnings("unchecked")
    private static UIConversation toUI(Conversation conversation) {
        String targetId = conversation.getTargetId();
        String title = targetId;
        if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
            Group group = RongContext.getInstance().getGroupInfoFromCache(targetId);
            if (group != null && group.getName() != null) {
                title = group.getName();
            }
        } else {
            title = ConversationFragment.displayName(conversation.getConversationType(), targetId, targetId);
        }
        SpannableStringBuilder summary = new SpannableStringBuilder();
        Message latest = conversation.getLatestMessage();
        if (latest != null) {
            IContainerItemProvider.MessageProvider provider = RongContext.getInstance().getMessageTemplate(latest.getContent().getClass());
            if (provider == null) {
                summary.append("[暂不支持的消息]");
            } else {
                if (conversation.getConversationType() == Conversation.ConversationType.GROUP
                        && provider.getClass().getAnnotation(ProviderTag.class).showSummaryWithName()) {
                    summary.append(ConversationFragment.displayName(conversation.getConversationType(), targetId,
                            latest.getSenderUserId())).append(": ");
                }
                summary.append(provider.getContentSummary(latest.getContent()));
            }
        }
        return new UIConversation(conversation, title, summary);
    }
}
