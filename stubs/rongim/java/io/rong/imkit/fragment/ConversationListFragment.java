package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the RongCloud IM SDK's ConversationListFragment: the conversations (pinned first,
 * then newest) under a search entry (flyt_search), each with its title, latest message summary
 * (from the item provider of its type) and unread count. The URI given with setUri names the types
 * shown and whether each is aggregated, e.g. rong://PACKAGE/conversationlist?private=false&system=true;
 * without one, private, group and system conversations are shown one by one. A click opens the
 * conversation, or for an aggregated type's one row rong://PACKAGE/subconversationlist?type=TYPE
 * (SubConversationListFragment). The list redraws on every change the client posts.
 */
public class ConversationListFragment extends Fragment {
    private ConversationListAdapter mAdapter;
    private Uri mUri;

    public void setUri(Uri uri) {
        mUri = uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rc_fr_conversationlist, container, false);
        ListView list = (ListView) view.findViewById(R.id.rc_list);
        mAdapter = onResolveAdapter(getActivity());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, item, position, id) -> {
            UIConversation conversation = (UIConversation) mAdapter.getItem(position);
            Conversation.ConversationType type = conversation.getConversationType();
            if (Boolean.TRUE.equals(shownTypes().get(type))) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("rong://" + getActivity().getPackageName()).buildUpon()
                        .appendPath("subconversationlist").appendQueryParameter("type", type.getName()).build())
                        .setPackage(getActivity().getPackageName()));
            } else {
                RongIM.getInstance().startConversation(getActivity(), type, conversation.getConversationTargetId(),
                        conversation.getUIConversationTitle(), 0);
            }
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
     * EventBus hook: reloads on conversation changes, on new names and once connected.
     */
    public void onEventMainThread(Object event) {
        if (event instanceof Conversation || event instanceof UserInfo || event instanceof Group || event instanceof GroupUserInfo
                || event == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            load();
        }
    }

    /**
     * The types shown, each with whether it is aggregated into one row.
     */
    Map<Conversation.ConversationType, Boolean> shownTypes() {
        Map<Conversation.ConversationType, Boolean> types = new LinkedHashMap<>();
        for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
            String aggregated = mUri == null ? "false" : mUri.getQueryParameter(type.getName());
            if (aggregated != null) {
                types.put(type, Boolean.valueOf(aggregated));
            }
        }
        return types;
    }

    private void load() {
        final Map<Conversation.ConversationType, Boolean> types = shownTypes();
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                if (getView() == null) {
                    return;
                }
                mAdapter.clear();
                Map<Conversation.ConversationType, Conversation> rows = new HashMap<>();
                for (Conversation conversation : conversations) {
                    Conversation.ConversationType type = conversation.getConversationType();
                    if (!types.get(type)) {
                        mAdapter.add(toUI(conversation, title(conversation)), mAdapter.getCount());
                    } else if (rows.containsKey(type)) {
                        Conversation row = rows.get(type);
                        row.setUnreadMessageCount(row.getUnreadMessageCount() + conversation.getUnreadMessageCount());
                    } else {
                        // The type's newest conversation stands for the row, its unread count the sum of all.
                        Conversation row = new Conversation(type, conversation.getTargetId());
                        row.setLatestMessage(conversation.getLatestMessage());
                        row.setUnreadMessageCount(conversation.getUnreadMessageCount());
                        rows.put(type, row);
                        mAdapter.add(toUI(row, type == Conversation.ConversationType.SYSTEM ? "系统消息" : type.getName()),
                                mAdapter.getCount());
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        }, types.keySet().toArray(new Conversation.ConversationType[0]));
    }

    private static String title(Conversation conversation) {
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
        return title;
    }

    @SuppressWarnings("unchecked")
    private static UIConversation toUI(Conversation conversation, String title) {
        String targetId = conversation.getTargetId();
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
