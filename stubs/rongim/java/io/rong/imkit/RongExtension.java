package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the RongCloud IM SDK's RongExtension: the conversation input bar. It has a text box
 * with a send button (sends a TextMessage with its @-mentions), an emoticon panel with the
 * extension module's tabs and a plugin panel with its plugins. A plugin click goes to the
 * fragment's onPluginClicked and then to the plugin's onClick. Activities and permission requests a
 * plugin starts through it come back to that plugin: their request code carries the plugin's place
 * ((position + 1) << 8 | code).
 */
public class RongExtension extends LinearLayout {
    private ConversationFragment mFragment;
    private Conversation.ConversationType mConversationType;
    private String mTargetId;
    private final List<IPluginModule> mPlugins = new ArrayList<>();
    private List<IEmoticonTab> mTabs = new ArrayList<>();

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.rc_ext_extension, this);
    }

    /**
     * Sets the bar up for the fragment's conversation from the current extension module.
     */
    public void setConversation(ConversationFragment fragment, Conversation.ConversationType type, String targetId) {
        mFragment = fragment;
        mConversationType = type;
        mTargetId = targetId;
        final EditText editText = (EditText) findViewById(R.id.rc_edit_text);
        final GridView pluginPanel = (GridView) findViewById(R.id.rc_plugin_panel);
        final View emoticonPanel = findViewById(R.id.rc_emoticon_panel);
        DefaultExtensionModule module = RongExtensionManager.getInstance().getExtensionModule();
        module.onAttachedToExtension(this);
        mPlugins.addAll(module.getPluginModules(type));
        mTabs = module.getEmoticonTabs();

        pluginPanel.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mPlugins.size();
            }

            @Override
            public Object getItem(int position) {
                return mPlugins.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView item = new TextView(parent.getContext());
                item.setGravity(android.view.Gravity.CENTER);
                item.setPadding(0, 16, 0, 16);
                item.setText(mPlugins.get(position).obtainTitle(parent.getContext()));
                item.setCompoundDrawablesWithIntrinsicBounds(null, mPlugins.get(position).obtainDrawable(parent.getContext()), null, null);
                return item;
            }
        });
        pluginPanel.setOnItemClickListener((parent, view, position, id) -> {
            IPluginModule plugin = mPlugins.get(position);
            mFragment.onPluginClicked(plugin, position);
            plugin.onClick(mFragment, this);
        });

        LinearLayout tabBar = (LinearLayout) findViewById(R.id.rc_emoticon_tabs);
        for (int i = 0; i < mTabs.size(); i++) {
            final int index = i;
            ImageView icon = new ImageView(getContext());
            icon.setImageDrawable(mTabs.get(i).obtainTabDrawable(getContext()));
            icon.setPadding(16, 8, 16, 8);
            icon.setOnClickListener(v -> showTab(index));
            tabBar.addView(icon, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        findViewById(R.id.rc_plugin_toggle).setOnClickListener(v -> {
            pluginPanel.setVisibility(pluginPanel.getVisibility() == VISIBLE ? GONE : VISIBLE);
            emoticonPanel.setVisibility(GONE);
        });
        findViewById(R.id.rc_emoticon_toggle).setOnClickListener(v -> {
            emoticonPanel.setVisibility(emoticonPanel.getVisibility() == VISIBLE ? GONE : VISIBLE);
            pluginPanel.setVisibility(GONE);
            if (((FrameLayout) findViewById(R.id.rc_emoticon_pager)).getChildCount() == 0 && !mTabs.isEmpty()) {
                showTab(0);
            }
        });
        findViewById(R.id.rc_send_toggle).setOnClickListener(v -> {
            String text = editText.getText().toString();
            if (text.trim().isEmpty()) {
                return;
            }
            TextMessage content = TextMessage.obtain(text);
            content.setMentionedInfo(RongMentionManager.getInstance().onSendButtonClick(text));
            RongIM.getInstance().sendMessage(Message.obtain(mTargetId, mConversationType, content), null, null, null);
            editText.setText("");
        });
        RongMentionManager.getInstance().bindInput(type, targetId, editText);
    }

    private void showTab(int index) {
        FrameLayout pager = (FrameLayout) findViewById(R.id.rc_emoticon_pager);
        pager.removeAllViews();
        pager.addView(mTabs.get(index).obtainTabPager(getContext()));
        mTabs.get(index).onTableSelected(index);
    }

    public Conversation.ConversationType getConversationType() {
        return mConversationType;
    }

    public String getTargetId() {
        return mTargetId;
    }

    public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule plugin) {
        // A requestCode above 255 is cut to its low byte here, while the SDK's RongExtension
        // throws IllegalArgumentException for it.
        mFragment.startActivityForResult(intent, ((mPlugins.indexOf(plugin) + 1) << 8) | (requestCode & 0xff));
    }

    public void requestPermissionForPluginResult(String[] permissions, int requestCode, IPluginModule plugin) {
        mFragment.requestPermissions(permissions, ((mPlugins.indexOf(plugin) + 1) << 8) | (requestCode & 0xff));
    }

    /**
     * Hands an activity result with a plugin request code to that plugin, with its own code.
     */
    public void onActivityPluginResult(int requestCode, int resultCode, Intent data) {
        mPlugins.get((requestCode >> 8) - 1).onActivityResult(requestCode & 0xff, resultCode, data);
    }
}
