/*
 * Connects the cart fragment's views and click handling to its layout. bind looks up each required
 * view by id and assigns five view fields. It also sends clicks on three views (address text,
 * select-all container, settle button) to the fragment's one onViewClicked handler through
 * debouncing listeners, and keeps those three views in the unbinder. unbind nulls the fields and
 * removes the listeners; a second unbind throws.
 */
package cn.cy.ychat.android.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CartFragment$$ViewBinder<T extends CartFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // Each findRequiredView fails with an error that names the field or method when the id is
    // missing from the layout.
    view = finder.findRequiredView(source, R.id.rv_cart, "field 'rvCart'");
    target.rvCart = finder.castView(view, R.id.rv_cart, "field 'rvCart'");
    view = finder.findRequiredView(source, R.id.tv_sum_price, "field 'tvSumPrice'");
    target.tvSumPrice = finder.castView(view, R.id.tv_sum_price, "field 'tvSumPrice'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.iv_select_all, "field 'ivSelectAll'");
    target.ivSelectAll = finder.castView(view, R.id.iv_select_all, "field 'ivSelectAll'");
    // The address view serves both as a field and as a click source, so it is looked up once and
    // used for both; the description covers both uses.
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress' and method 'onViewClicked'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    // Kept in the unbinder so its listener can still be removed after the fragment's field has
    // been nulled.
    unbinder.tvAddressView = view;
    // The debouncing listener drops repeated taps that arrive in quick succession, so one tap does
    // not start two screens or two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The select-all container has no field in the fragment; the unbinder holds the only reference
    // to it, which is needed to detach its listener.
    view = finder.findRequiredView(source, R.id.cl_select_all, "method 'onViewClicked'");
    unbinder.clSelectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_clearCart, "method 'onViewClicked'");
    unbinder.tvClearCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends CartFragment> implements Unbinder {
    private T target;

    View tvAddressView;

    View clSelectAllView;

    View tvClearCartView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is nulled after the first unbind, so a repeat call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.rvCart = null;
      target.tvSumPrice = null;
      target.refreshLayout = null;
      target.ivSelectAll = null;
      target.tvAddress = null;
      // Each anonymous listener captures target, so removing them stops the views from keeping the
      // fragment reachable.
      tvAddressView.setOnClickListener(null);
      clSelectAllView.setOnClickListener(null);
      tvClearCartView.setOnClickListener(null);
    }
  }
}
