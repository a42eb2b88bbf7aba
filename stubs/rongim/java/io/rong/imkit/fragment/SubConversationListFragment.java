package io.rong.imkit.fragment;

import android.net.Uri;

import io.rong.imlib.model.Conversation;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the RongCloud IM SDK's SubConversationListFragment: the conversations of the type
 * that the conversation list aggregated, named by its activity's URI
 * (rong://PACKAGE/subconversationlist?type=TYPE), one by one, each opening its chat.
 */
public class SubConversationListFragment extends ConversationListFragment {

    @Override
    Map<Conversation.ConversationType, Boolean> shownTypes() {
        Uri uri = getActivity().getIntent().getData();
        String type = uri == null ? null : uri.getQueryParameter("type");
        return type == null ? super.shownTypes()
                : Collections.singletonMap(Conversation.ConversationType.valueOf(type.toUpperCase(Locale.US)), false);
    }
}
