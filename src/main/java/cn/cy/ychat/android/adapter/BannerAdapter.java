/*
 * Pages through ad banners as fragments and, when there are two or more, reports Integer.MAX_VALUE
 * pages so swiping never reaches an end, mapping each page back onto the list by remainder.
 */
package cn.cy.ychat.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.cy.ychat.android.fragment.BannerFragment;
import cn.cy.ychat.android.pojo.ResultAdPicture;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends FragmentStatePagerAdapter {

    private List<ResultAdPicture> banners;

    public BannerAdapter(FragmentManager fm, ArrayList<ResultAdPicture> banners) {
        super(fm);
        this.banners = banners;
    }

    @Override
    public Fragment getItem(int position) {
        // With 3 banners, page 7 maps to 7 % 3 = 1, the second banner.
        return BannerFragment.newInstance(banners.get(position%banners.size()));
    }

    @Override
    public int getCount() {
        if (banners.size() <= 1){
            return banners.size();
        }
        return Integer.MAX_VALUE;
    }
}
