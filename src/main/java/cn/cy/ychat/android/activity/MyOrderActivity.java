/*
 * Pairs a ViewPager of OrderFragments with a row of tab TextViews built in code, one for each
 * title. Tapping a tab moves the pager, and the pager's page-change listener recolours the tabs
 * through selectTab. Tab and page therefore stay in step whichever one the user touches.
 */
package cn.cy.ychat.android.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cy.ychat.android.adapter.OrderAdapter;
import cn.cy.ychat.android.fragment.OrderFragment;
import cn.liaoxin.app.R;

import java.util.ArrayList;

/**
 * The user's orders, one tab per order state; the first tab shows them all.
 */
public class MyOrderActivity extends BaseActivity {

    private static final String[] TITLES = {"全部", "未付款", "待发货", "待收货", "已完成"};

    /**
     * Sized from TITLES, so tab index i matches page i and fragment i.
     */
    private final TextView[] mTabs = new TextView[TITLES.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());

        // Tab i > 0 shows order status i - 1 (0 unpaid ... 3 finished); -1 means every status.
        ArrayList<OrderFragment> fragments = new ArrayList<>();
        for (int i = 0; i < TITLES.length; i++) {
            fragments.add(OrderFragment.newInstance(i - 1));
        }
        ViewPager vpOrder = findViewById(R.id.vp_order);
        vpOrder.setAdapter(new OrderAdapter(getSupportFragmentManager(), fragments));

        LinearLayout llytTabs = findViewById(R.id.llyt_tabs);
        for (int i = 0; i < TITLES.length; i++) {
            final int index = i;
            mTabs[i] = new TextView(this);
            mTabs[i].setText(TITLES[i]);
            mTabs[i].setGravity(Gravity.CENTER);
            mTabs[i].setOnClickListener(v -> vpOrder.setCurrentItem(index));
            // Zero width with weight 1 splits the row evenly among the five tabs.
            llytTabs.addView(mTabs[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        vpOrder.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // onPageSelected is not called for the page shown at start, so the first tab is selected
        // by hand.
        selectTab(0);
    }

    private void selectTab(int index) {
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(i == index);
            // The current tab is marked selected and orange, and every other tab is grey.
            mTabs[i].setTextColor(ContextCompat.getColor(this, i == index ? R.color.orange1 : R.color.grey5));
        }
    }
}
