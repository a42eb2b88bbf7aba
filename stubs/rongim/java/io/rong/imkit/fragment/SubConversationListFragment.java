package io.rong.imkit.fragment;

/**
 * Stand-in for the RongCloud IM SDK's SubConversationListFragment. Conversations are not
 * aggregated here, so it lists the same conversations as ConversationListFragment.
 */
public class SubConversationListFragment extends ConversationListFragment {
}
