/*
 * Tests the home tab: a first page of ten recommendations, a pull-up that loads the remaining two,
 * no further load after the short page, and a pull-down that starts over. It also checks that a
 * recommendation opens its commodity, and that the banner pager leads to a banner detail screen
 * with goods that open too. The home fragment is found by its tag. Banner fragments are found by
 * scanning the home fragment's child fragments for one that has a view.
 */
package cn.cy.ychat.android.shop;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import cn.cy.ychat.android.AppScreens;
import cn.cy.ychat.android.AppTestRunner;
import cn.cy.ychat.android.activity.BannerDetailActivity;
import cn.cy.ychat.android.activity.CommodityInfoActivity;
import cn.cy.ychat.android.fragment.BannerFragment;
import cn.cy.ychat.android.fragment.HomeFragment;
import cn.liaoxin.app.R;
import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import static cn.cy.ychat.android.shop.ShopSteps.click;
import static cn.cy.ychat.android.shop.ShopSteps.drag;
import static cn.cy.ychat.android.AppScreens.next;
import static cn.cy.ychat.android.shop.ShopSteps.rows;
import static cn.cy.ychat.android.shop.ShopSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class HomeTest {

    @Rule
    public final ShopSteps.NoCrash noCrash = new ShopSteps.NoCrash();

    @Test
    public void homeShowsBannersAndPagedRecommendationsThatOpenTheirGoods() {
        ShopSteps.shopper("逛逛");
        AppCompatActivity main = (AppCompatActivity) AppScreens.launch();
        click(main, R.id.tv_tab_home);
        // The home tab's fragment is registered under the tag "tab2".
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("tab2");
        View page = home.getView();

        // Ten recommendations on the first page; pulling up at the end loads the rest, and pulling
        // down starts again from the first page.
        RecyclerView goods = page.findViewById(R.id.product_rv);
        View refresh = page.findViewById(R.id.refreshLayout);
        List<View> first = rows(goods, 10);
        assertEquals("红富士苹果", text(first.get(0), R.id.tv_good_name));
        assertEquals("12.8元/斤", text(first.get(0), R.id.tv_good_price));
        // A drag from y 900 up to 300 pulls up at the end of the list; a drag from 100 down to 700
        // pulls down.
        drag(refresh, 900, 300);
        List<View> all = rows(goods, 12);
        assertEquals("鲜牛奶", text(all.get(11), R.id.tv_good_name));
        // The short second page was the last: pulling up again asks for nothing.
        drag(refresh, 900, 300);
        // The count is checked only after settle, so a second load, had one been requested, would
        // have had time to show up.
        settle();
        assertEquals(12, goods.getAdapter().getItemCount());
        // Pulling down reloads the first page; the ten rows waited for next come from it.
        drag(refresh, 100, 700);

        // A recommendation opens its commodity.
        click(rows(goods, 10).get(1));
        Activity detail = next(main);
        assertTrue(detail instanceof CommodityInfoActivity);
        AppScreens.waitFor(() -> text(detail, R.id.tv_good_name).equals("赣南脐橙"));

        // The auto-scroll pager shows the banner ads; one opens the goods of its banner.
        AutoScrollViewPager ads = page.findViewById(R.id.scroll_ad);
        AppScreens.waitFor(() -> ads.getAdapter() != null);
        // The adapter reports Integer.MAX_VALUE pages, a count used for endless scrolling rather
        // than the number of banners.
        assertEquals(Integer.MAX_VALUE, ads.getAdapter().getCount());
        // Banner fragments exist only after the pager has made them, so wait for one that has a
        // view.
        AppScreens.waitFor(() -> banner(home) != null);
        click(banner(home).getView());
        Activity banner = next(main);
        assertTrue(banner instanceof BannerDetailActivity);
        assertEquals("时令鲜果", text(banner, R.id.tv_title));
        // The banner detail lists four goods; the fourth is priced per bunch and opens its own
        // commodity screen.
        List<View> bannerGoods = rows(banner.findViewById(R.id.rv_goods), 4);
        assertEquals("￥29.9元/串", text(bannerGoods.get(3), R.id.tv_good_price));
        click(bannerGoods.get(3));
        Activity grapes = next(banner);
        AppScreens.waitFor(() -> text(grapes, R.id.tv_good_name).equals("阳光玫瑰葡萄"));
    }

    /** Gives an answer that should not come time to arrive. */
    private static void settle() {
        // Lets 200 ms of wall time pass through AppScreens.waitFor, so any answer that was asked
        // for has time to arrive before the next check.
        long end = System.currentTimeMillis() + 200;
        AppScreens.waitFor(() -> System.currentTimeMillis() > end);
    }

    private static BannerFragment banner(HomeFragment home) {
        // Returns the first child banner fragment that has a view, or null while none does.
        for (Fragment fragment : home.getChildFragmentManager().getFragments()) {
            if (fragment instanceof BannerFragment && fragment.getView() != null) {
                return (BannerFragment) fragment;
            }
        }
        return null;
    }
}
