/*
 * Binds the commodity activity's layout views to its fields and attaches its single click handler
 * to three views. bind looks up each view by id through the Finder and casts it to its field's
 * type. The three clickable views are stored on the returned unbinder rather than on the activity,
 * so unbind can remove their listeners after it clears the activity's fields. Each unbinder can
 * unbind only once.
 */
package cn.cy.ychat.android.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;

import me.relex.circleindicator.CircleIndicator;

public class CommodityInfoActivity$$ViewBinder<T extends CommodityInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be stored on it as soon as it is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // A required lookup fails when the id is not in the source layout, and the quoted text names
    // the field in that error; castView then checks that the view matches the field's type.
    target.vpGoodsImg = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.vp_goods_img, "field 'vpGoodsImg'"), R.id.vp_goods_img, "field 'vpGoodsImg'");
    target.indicator = (CircleIndicator) finder.castView((View) finder.findRequiredView(source, R.id.indicator, "field 'indicator'"), R.id.indicator, "field 'indicator'");
    target.tvGoodName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_good_name, "field 'tvGoodName'"), R.id.tv_good_name, "field 'tvGoodName'");
    target.tvGoodPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_good_price, "field 'tvGoodPrice'"), R.id.tv_good_price, "field 'tvGoodPrice'");
    target.tvDetail = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_detail, "field 'tvDetail'"), R.id.tv_detail, "field 'tvDetail'");
    target.tvBrand = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_brand, "field 'tvBrand'"), R.id.tv_brand, "field 'tvBrand'");
    target.tvUnit = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_unit, "field 'tvUnit'"), R.id.tv_unit, "field 'tvUnit'");
    target.tvShelfLife = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_shelfLife, "field 'tvShelfLife'"), R.id.tv_shelfLife, "field 'tvShelfLife'");
    target.tvGoodStock = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_good_stock, "field 'tvGoodStock'"), R.id.tv_good_stock, "field 'tvGoodStock'");
    // The view is kept only on the unbinder, because the activity has no field for it and unbind
    // needs it to detach the listener.
    unbinder.llytBackView = (View) finder.findRequiredView(source, R.id.llyt_back, "method 'onViewClicked'");
    // The debouncing listener absorbs a rapid repeat click, so one tap does not run onViewClicked
    // twice.
    unbinder.llytBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    unbinder.llServiceOnlineView = (View) finder.findRequiredView(source, R.id.ll_service_online, "method 'onViewClicked'");
    unbinder.llServiceOnlineView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    unbinder.tvAddToCartView = (View) finder.findRequiredView(source, R.id.tv_add_to_cart, "method 'onViewClicked'");
    unbinder.tvAddToCartView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  /**
   * This is a protected hook so a subclass binder can return its own InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends CommodityInfoActivity> implements Unbinder {
    private T target;

    View llytBackView;

    View llServiceOnlineView;

    View tvAddToCartView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks bindings already cleared, so a second unbind throws instead of running
      // again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulling the fields stops the activity from holding views, and clearing the listeners drops
     * the anonymous classes that capture the target.
     */
    protected void unbind(T target) {
      target.vpGoodsImg = null;
      target.indicator = null;
      target.tvGoodName = null;
      target.tvGoodPrice = null;
      target.tvDetail = null;
      target.tvBrand = null;
      target.tvUnit = null;
      target.tvShelfLife = null;
      target.tvGoodStock = null;

      llytBackView.setOnClickListener(null);
      llServiceOnlineView.setOnClickListener(null);
      tvAddToCartView.setOnClickListener(null);
    }
  }
}
