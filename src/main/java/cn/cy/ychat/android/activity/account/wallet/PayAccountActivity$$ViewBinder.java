/*
 * Connects a PayAccountActivity's back row, its Weixin and Alipay text views and its two account
 * rows to their fields, and later undoes that. bind looks up each view in the source through the
 * Finder and casts it into the matching field on the target. For the three clickable rows, it also
 * stores the view in the returned InnerUnbinder and sends clicks to target.onViewClicked. Calling
 * unbind on that object removes those listeners and nulls every bound field, and it works only
 * once per bind.
 */
package cn.cy.ychat.android.activity.account.wallet;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;

public class PayAccountActivity$$ViewBinder<T extends PayAccountActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is missing from the source, and the quoted text names the
    // field and method in that error, so the layout must contain every id used here.
    view = finder.findRequiredView(source, R.id.llyt_back, "field 'llytBack' and method 'onViewClicked'");
    target.llytBack = finder.castView(view, R.id.llyt_back, "field 'llytBack'");
    unbinder.llytBackView = view;
    // The debouncing listener drops a click that arrives before the previous one is handled, so a
    // quick double tap on a row starts its next screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Text views get no listener, so only the field is set and no view is kept in the unbinder.
    target.tvWx = finder.castView(finder.findRequiredView(source, R.id.tv_wx, "field 'tvWx'"), R.id.tv_wx, "field 'tvWx'");
    view = finder.findRequiredView(source, R.id.flyt_wx, "field 'flytWx' and method 'onViewClicked'");
    target.flytWx = finder.castView(view, R.id.flyt_wx, "field 'flytWx'");
    unbinder.flytWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAlipay = finder.castView(finder.findRequiredView(source, R.id.tv_alipay, "field 'tvAlipay'"), R.id.tv_alipay, "field 'tvAlipay'");
    view = finder.findRequiredView(source, R.id.flyt_alipay, "field 'flytAlipay' and method 'onViewClicked'");
    target.flytAlipay = finder.castView(view, R.id.flyt_alipay, "field 'flytAlipay'");
    unbinder.flytAlipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PayAccountActivity> implements Unbinder {
    private T target;

    /**
     * Clickable views are held here so unbind can remove their listeners without reading the
     * target's fields.
     */
    View llytBackView;

    View flytWxView;

    View flytAlipayView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks a finished unbind, so a second call throws instead of touching the
      // views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each listener is removed through the view held here before the matching field on the target
     * is nulled.
     */
    protected void unbind(T target) {
      llytBackView.setOnClickListener(null);
      target.llytBack = null;
      target.tvWx = null;
      flytWxView.setOnClickListener(null);
      target.flytWx = null;
      target.tvAlipay = null;
      flytAlipayView.setOnClickListener(null);
      target.flytAlipay = null;
    }
  }
}
