/*
 * Binds MoneyDetailActivity's views for ButterKnife. bind finds each required view by id in source
 * and casts it into the activity field. The back, charge and withdraw views also get a debouncing
 * listener that forwards clicks to onViewClicked. Those views are remembered in InnerUnbinder so
 * unbind can detach the listeners and null the fields afterwards, once only.
 */
package cn.cy.ychat.android.activity.account.wallet;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;

public class MoneyDetailActivity$$ViewBinder<T extends MoneyDetailActivity>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.llyt_back, "field 'llytBack' and method 'onViewClicked'");
    target.llytBack = finder.castView(view, R.id.llyt_back, "field 'llytBack'");
    unbinder.llytBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvMoney is bound without a listener, so it is neither stored in the unbinder nor detached,
    // only nulled.
    target.tvMoney = finder.castView(finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'"), R.id.tv_money, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.tv_charge, "field 'tvCharge' and method 'onViewClicked'");
    target.tvCharge = finder.castView(view, R.id.tv_charge, "field 'tvCharge'");
    unbinder.tvChargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_withdraw, "field 'tvWithdraw' and method 'onViewClicked'");
    target.tvWithdraw = finder.castView(view, R.id.tv_withdraw, "field 'tvWithdraw'");
    unbinder.tvWithdrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends MoneyDetailActivity> implements Unbinder {
    private T target;

    /**
     * Kept because unbind clears the activity's fields but still needs these views to remove their
     * listeners.
     */
    View llytBackView;

    View tvChargeView;

    View tvWithdrawView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // After the first unbind the target is null, and any later call throws rather than running
      // the cleanup twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed before the fields are nulled, so stray clicks cannot reach the
     * activity after unbinding.
     */
    protected void unbind(T target) {
      llytBackView.setOnClickListener(null);
      target.llytBack = null;
      target.tvMoney = null;
      tvChargeView.setOnClickListener(null);
      target.tvCharge = null;
      tvWithdrawView.setOnClickListener(null);
      target.tvWithdraw = null;
    }
  }
}
