/*
 * Shows the chat library's sub-conversation list fragment inside the flyt_content container, under
 * a title bar whose back row closes the activity. onCreate sets the layout, binds the views, then
 * calls init, which adds the fragment. The views must be bound first because the back row's click
 * handler is attached during binding.
 */
package cn.cy.ychat.android.activity.conversion;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cy.ychat.android.activity.BaseActivity;
import cn.liaoxin.app.R;

import io.rong.imkit.fragment.SubConversationListFragment;

public class SubConversationListActivity extends BaseActivity {

    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.flyt_content)
    FrameLayout flytContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_conversation_list);
        ButterKnife.bind(this);

        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // A recreated activity restores its old fragment, so a new one is added only when the
        // container is empty.
        if (getSupportFragmentManager().findFragmentById(R.id.flyt_content) != null) {
            return;
        }
        // The fragment is created with no arguments; the container id given to add decides where
        // it appears.
        SubConversationListFragment fragment =new  SubConversationListFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.flyt_content,fragment);
        // commit only schedules the transaction, so the fragment is attached after this method
        // returns, not at this line.
        transaction.commit();
    }

    /**
     * The back row only finishes the activity; it does not touch the fragment.
     */
    @OnClick(R.id.llyt_back)
    public void onViewClicked() {
        finish();
    }
}
