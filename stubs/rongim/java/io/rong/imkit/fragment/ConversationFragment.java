package io.rong.imkit.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.rong.eventbus.EventBus;
import io.rong.imkit.R;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.SightMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the RongCloud IM SDK's ConversationFragment: one conversation, named by the URI
 * given with setUri (rong://PACKAGE/conversation/TYPE?targetId=ID). Its messages are listed in a
 * ListView, each drawn by the item provider registered for its content type, above the input bar
 * (RongExtension). Clicks go to the conversation behaviour listener first and then to the
 * provider. It clears the conversation's unread count while on screen and redraws on every
 * change the client posts.
 */
public class ConversationFragment extends Fragment {
    /**
     * Result of the image picker: a JSON map of picked file URIs to 1 (picture) or 3 (video).
     */
    private static final int REQUEST_PICK_IMAGES = 535;

    private Uri mUri;
    private Conversation.ConversationType mConversationType;
    private String mTargetId;
    private ListView mList;
    private TextView mMessageBar;
    private RongExtension mExtension;
    private final List<Message> mMessages = new ArrayList<>();
    private final MessageAdapter mAdapter = new MessageAdapter();
    private boolean mLoaded;

    public void setUri(Uri uri) {
        mUri = uri;
    }

    public Conversation.ConversationType getConversationType() {
        return mConversationType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mConversationType = Conversation.ConversationType.valueOf(mUri.getLastPathSegment().toUpperCase(Locale.US));
        mTargetId = mUri.getQueryParameter("targetId");
        View view = inflater.inflate(R.layout.rc_fr_conversation, container, false);
        mList = (ListView) view.findViewById(R.id.rc_list);
        mList.setAdapter(mAdapter);
        mMessageBar = (TextView) view.findViewById(R.id.rc_message_bar);
        mExtension = (RongExtension) view.findViewById(R.id.rc_extension);
        mExtension.setConversation(this, mConversationType, mTargetId);
        EventBus.getDefault().register(this);
        RongIM.getInstance().getConversation(mConversationType, mTargetId, new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                final int unread = conversation == null ? 0 : conversation.getUnreadMessageCount();
                if (unread > 0 && RongIM.getInstance().isShowUnreadMessageState()) {
                    showBar(unread + "条新消息", () -> mList.setSelection(Math.max(mMessages.size() - unread, 0)));
                }
            }
        });
        load();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.getInstance().clearMessagesUnreadStatus(mConversationType, mTargetId, null);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Called when a plugin of the input bar is clicked, before the plugin's own onClick.
     */
    public void onPluginClicked(IPluginModule plugin, int position) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PICK_IMAGES) {
            if (resultCode == Activity.RESULT_OK) {
                sendPicked(data);
            }
        } else if (requestCode >= 0x100) {
            mExtension.onActivityPluginResult(requestCode, resultCode, data);
        }
    }

    /**
     * EventBus hook: redraws on changes to this conversation and on new user or member names.
     */
    public void onEventMainThread(Object event) {
        if (event instanceof Conversation) {
            Conversation conversation = (Conversation) event;
            if (conversation.getConversationType() == mConversationType && conversation.getTargetId().equals(mTargetId)) {
                if (isResumed() && conversation.getUnreadMessageCount() > 0) {
                    RongIMClient.getInstance().clearMessagesUnreadStatus(mConversationType, mTargetId, null);
                }
                load();
            }
        } else if (event instanceof UserInfo || event instanceof GroupUserInfo) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void sendPicked(Intent data) {
        JsonObject picked = new Gson().fromJson(data.getStringExtra("android.intent.extra.RETURN_RESULT"), JsonObject.class);
        for (Map.Entry<String, JsonElement> entry : picked.entrySet()) {
            Uri uri = Uri.parse(entry.getKey());
            if (entry.getValue().getAsInt() == 3) {
                RongIM.getInstance().sendMediaMessage(Message.obtain(mTargetId, mConversationType, SightMessage.obtain(uri, 0)),
                        null, null, null);
            } else {
                RongIM.getInstance().sendImageMessage(mConversationType, mTargetId, ImageMessage.obtain(uri, uri), null, null, null);
            }
        }
    }

    private void load() {
        RongIM.getInstance().getHistoryMessages(mConversationType, mTargetId, null, -1, Integer.MAX_VALUE, new Callback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (getView() == null) {
                    return;
                }
                boolean atBottom = mList.getLastVisiblePosition() >= mMessages.size() - 1;
                int before = mMessages.size();
                Collections.reverse(messages);
                mMessages.clear();
                mMessages.addAll(messages);
                mAdapter.notifyDataSetChanged();
                if (!mLoaded) {
                    mLoaded = true;
                    mList.setSelection(indexOfTime(getActivity().getIntent().getLongExtra("indexMessageTime", 0)));
                } else if (mMessages.size() > before) {
                    Message last = mMessages.get(mMessages.size() - 1);
                    if (last.getMessageDirection() == Message.MessageDirection.RECEIVE && !atBottom
                            && RongIM.getInstance().isShowNewMessageState()) {
                        showBar("新消息", () -> mList.setSelection(mMessages.size() - 1));
                    } else {
                        mList.setSelection(mMessages.size() - 1);
                    }
                }
            }
        });
    }

    /**
     * Position of the first message sent at or after the time; the last one for 0.
     */
    private int indexOfTime(long time) {
        for (int i = 0; time > 0 && i < mMessages.size(); i++) {
            if (mMessages.get(i).getSentTime() >= time) {
                return i;
            }
        }
        return Math.max(mMessages.size() - 1, 0);
    }

    private void showBar(String text, final Runnable onClick) {
        mMessageBar.setText(text);
        mMessageBar.setVisibility(View.VISIBLE);
        mMessageBar.setOnClickListener(v -> {
            mMessageBar.setVisibility(View.GONE);
            onClick.run();
        });
    }

    /**
     * A member's name in this conversation: the group nickname, else the cached user name, else
     * the id.
     */
    static String displayName(Conversation.ConversationType type, String targetId, String userId) {
        if (type == Conversation.ConversationType.GROUP) {
            GroupUserInfo member = RongContext.getInstance().getGroupUserInfoFromCache(targetId, userId);
            if (member != null && !TextUtils.isEmpty(member.getNickname())) {
                return member.getNickname();
            }
        }
        UserInfo user = RongContext.getInstance().getUserInfoFromCache(userId);
        return user != null && user.getName() != null ? user.getName() : userId;
    }

    private abstract static class Callback<T> extends RongIMClient.ResultCallback<T> {
        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
        }
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public Object getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return mMessages.get(position).getMessageId();
        }

        @Override
        @SuppressWarnings("unchecked")
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Context context = parent.getContext();
            final Message message = mMessages.get(position);
            IContainerItemProvider.MessageProvider<?> found = RongContext.getInstance().getMessageTemplate(message.getContent().getClass());
            if (found == null) {
                TextView unknown = new TextView(context);
                unknown.setGravity(Gravity.CENTER);
                unknown.setText("[暂不支持的消息]");
                return unknown;
            }
            final IContainerItemProvider.MessageProvider provider = found;
            View row = convertView;
            if (row == null || row.getTag() != provider) {
                row = LayoutInflater.from(context).inflate(R.layout.rc_item_message, parent, false);
                FrameLayout frame = (FrameLayout) row.findViewById(R.id.rc_content);
                frame.addView(provider.newView(context, frame));
                row.setTag(provider);
            }
            ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
            boolean send = message.getMessageDirection() == Message.MessageDirection.SEND;
            ((LinearLayout) row).setGravity(tag.centerInHorizontal() ? Gravity.CENTER_HORIZONTAL : send ? Gravity.END : Gravity.START);
            final RongIM.ConversationBehaviorListener listener = RongContext.getInstance().getConversationBehaviorListener();
            final String senderId = message.getSenderUserId();
            TextView title = (TextView) row.findViewById(R.id.rc_title);
            title.setVisibility(tag.showPortrait() ? View.VISIBLE : View.GONE);
            title.setText(displayName(mConversationType, mTargetId, senderId));
            title.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onUserPortraitClick(context, mConversationType, userInfo(senderId));
                }
            });
            title.setOnLongClickListener(v -> listener != null
                    && listener.onUserPortraitLongClick(context, mConversationType, userInfo(senderId)));
            row.findViewById(R.id.rc_sent_status).setVisibility(
                    message.getSentStatus() == Message.SentStatus.FAILED ? View.VISIBLE : View.GONE);

            final UIMessage uiMessage = UIMessage.obtain(message);
            View content = ((FrameLayout) row.findViewById(R.id.rc_content)).getChildAt(0);
            provider.bindView(content, position, message.getContent(), uiMessage);
            content.setOnClickListener(v -> {
                if (listener == null || !listener.onMessageClick(context, v, message)) {
                    provider.onItemClick(v, position, message.getContent(), uiMessage);
                }
            });
            content.setOnLongClickListener(v -> {
                if (listener == null || !listener.onMessageLongClick(context, v, message)) {
                    provider.onItemLongClick(v, position, message.getContent(), uiMessage);
                }
                return true;
            });
            return row;
        }

        private UserInfo userInfo(String userId) {
            UserInfo cached = RongContext.getInstance().getUserInfoFromCache(userId);
            return cached != null ? cached : new UserInfo(userId, userId, Uri.EMPTY);
        }
    }
}
