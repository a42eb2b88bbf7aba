package cn.cy.ychat.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import cn.cy.ychat.android.fragment.ContactsFragment;
import cn.cy.ychat.android.fragment.ConversationListFragmentEx;
import cn.cy.ychat.android.fragment.HomeFragment;
import cn.cy.ychat.android.fragment.MeFragment;
import cn.cy.ychat.android.manager.AppManager;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.pojo.ResultNewFriend;
import cn.cy.ychat.android.pojo.UserInfo;
import cn.cy.ychat.android.view.FriendPopWindow;
import cn.cy.ychat.android.view.MorePopWindow;
import cn.liaoxin.app.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * The main screen: tabs for the chats, the contacts, the shop and me under a top bar whose "+" opens
 * the add menu. A QR scan started from that menu comes back with request code 17 and is handed to
 * AppManager. The other screens start it to return here, so it is single in its task.
 */
public class MainActivity extends BaseActivity {

    /**
     * Indexed like TAB_IDS and mFragments: 0 chats, 1 contacts, 2 shop, 3 me.
     */
    private static final String[] TITLES = {"燎信", "联络人", "商城", "我"};
    private static final int[] TAB_IDS = {R.id.tv_tab_chat, R.id.tv_tab_contacts, R.id.tv_tab_home, R.id.tv_tab_me};

    private final Fragment[] mFragments = new Fragment[4];
    private final TextView[] mTabs = new TextView[4];
    private TextView tvTitle;
    private View tvAdd;
    private View vContactsAlert;
    /**
     * Starts at -1 so that the first selectTab(0) is not skipped as the current tab.
     */
    private int mCurrent = -1;
    private MorePopWindow mMorePopWindow;
    private FriendPopWindow mFriendPopWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tvTitle = findViewById(R.id.tv_title);
        tvAdd = findViewById(R.id.tv_add);
        vContactsAlert = findViewById(R.id.v_contacts_alert);
        for (int i = 0; i < 4; i++) {
            final int index = i;
            mTabs[i] = findViewById(TAB_IDS[i]);
            mTabs[i].setOnClickListener(v -> selectTab(index));
            // After a recreate, the fragment manager has already restored the tabs that were
            // added. Looking them up by tag keeps selectTab from adding a second copy.
            mFragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
        }
        tvAdd.setOnClickListener(v -> {
            // The contacts tab has the short menu, the chats tab the one with scan and gather.
            if (mCurrent == 1) {
                // Each menu is built on first use and then reused.
                if (mFriendPopWindow == null) {
                    mFriendPopWindow = new FriendPopWindow(this);
                }
                mFriendPopWindow.showPopupWindow(tvAdd);
            } else {
                if (mMorePopWindow == null) {
                    mMorePopWindow = new MorePopWindow(this);
                }
                mMorePopWindow.showPopupWindow(tvAdd);
            }
        });
        selectTab(0);

        // Only with a saved token; without one there is no user to connect or load.
        if (DataManager.getInstance().readToken(this) != null) {
            connectIM();
            showNewFriendAlert();
        }
        AppManager.getInstance().checkUpdate(this, false);
    }

    private void selectTab(int index) {
        if (index == mCurrent) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Other tabs are hidden, not removed, so each keeps its fragment and state while another
        // tab is shown.
        for (int i = 0; i < 4; i++) {
            if (i != index && mFragments[i] != null) {
                ft.hide(mFragments[i]);
            }
        }
        // A tab's fragment is created the first time it is shown. It is tagged "tab" + index so
        // that onCreate can find it again.
        if (mFragments[index] == null) {
            mFragments[index] = newTab(index);
            ft.add(R.id.flyt_content, mFragments[index], "tab" + index);
        } else {
            ft.show(mFragments[index]);
        }
        ft.commit();
        for (int i = 0; i < 4; i++) {
            mTabs[i].setSelected(i == index);
            mTabs[i].setTextColor(ContextCompat.getColor(this, i == index ? R.color.orange1 : R.color.grey5));
        }
        tvTitle.setText(TITLES[index]);
        // The "+" is shown only on the chats and contacts tabs, the two that have an add menu.
        tvAdd.setVisibility(index < 2 ? View.VISIBLE : View.GONE);
        mCurrent = index;
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                // Private and group chats one by one, the system notices in one row.
                ConversationListFragmentEx list = new ConversationListFragmentEx();
                list.setUri(Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                        .appendPath("conversationlist")
                        .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                        .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")
                        .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")
                        .build());
                return list;
            case 1:
                return new ContactsFragment();
            case 2:
                return new HomeFragment();
            default:
                return new MeFragment();
        }
    }

    /**
     * After a restart with a saved token nothing else connects the IM, so connect it here. The
     * friends and groups are refreshed too: the IM and the chats tab know them by name from these.
     */
    private void connectIM() {
        // Connects only when not already connected. If no user info is returned, no connection is
        // tried.
        if (!RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED
                .equals(RongIM.getInstance().getCurrentConnectionStatus())) {
            UserInfo userInfo = DataManager.getInstance().getUserInfo(this, false, null);
            if (userInfo != null) {
                RongIM.connect(userInfo.getImToken(), null);
            }
        }
        // The user's own name, which the chats show for what the user sent.
        DataManager.getInstance().getUserInfo(this, true, null);
        DataManager.getInstance().getFriendList(this, true, null, false);
        DataManager.getInstance().getGroupList(this, true, null, false);
    }

    /**
     * Shows the dot on the contacts tab while others' friend requests wait for an answer.
     */
    private void showNewFriendAlert() {
        DataManager.getInstance().getNewFriendList(this, true,
                new DataManager.OnGetInfoCallBack<List<ResultNewFriend.NewFriendItem>>() {
                    @Override
                    public void onResponse(List<ResultNewFriend.NewFriendItem> items) {
                        boolean pending = false;
                        for (ResultNewFriend.NewFriendItem item : items) {
                            // A request counts as pending when its status is 0 and the user did
                            // not send it. One such request is enough to show the dot.
                            if (item.getMakingStatus() == 0 && item.getIsSender() == 0) {
                                pending = true;
                            }
                        }
                        setContactsAlertVisibility(pending);
                    }

                    // On an error the dot keeps whatever state it has.
                    @Override
                    public void onError(Exception e) {
                    }
                });
    }

    public void setContactsAlertVisibility(boolean visible) {
        vContactsAlert.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read only for a RESULT_OK answer to the scan's request code 17.
        if (resultCode == RESULT_OK && requestCode == 17) {
            AppManager.getInstance().handlerQRResult(this, data.getStringExtra("result"));
        }
    }
}
