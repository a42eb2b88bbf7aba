/*
 * Supplies prebuilt order fragments to a view pager, one page per list entry in list order,
 * returning the stored instance for each position instead of creating a new one.
 */
package cn.cy.ychat.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.cy.ychat.android.fragment.OrderFragment;

import java.util.ArrayList;

public class OrderAdapter extends FragmentStatePagerAdapter {

    private ArrayList<OrderFragment> orderFragments;

    public OrderAdapter(FragmentManager fm, ArrayList<OrderFragment> orderFragments) {
        super(fm);
        this.orderFragments = orderFragments;
    }

    @Override
    public Fragment getItem(int position) {
        return orderFragments.get(position);
    }

    @Override
    public int getCount() {
        return orderFragments.size();
    }
}
