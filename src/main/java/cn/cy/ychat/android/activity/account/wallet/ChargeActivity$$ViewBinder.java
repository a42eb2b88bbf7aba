/*
 * Binds ChargeActivity's view fields and click handlers to views found through a Finder, and
 * returns an unbinder that reverses the binding. bind looks up each required view by id and casts
 * it into the matching field on the target. For the three clickable views (cancel, pay-way frame,
 * charge button), it also stores the view on the unbinder and attaches a debouncing listener that
 * forwards to onViewClicked. The returned unbinder works only once: unbind clears target, so a
 * second call throws IllegalStateException.
 */
package cn.cy.ychat.android.activity.account.wallet;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import io.rong.sight.R;

public class ChargeActivity$$ViewBinder<T extends ChargeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be recorded on it as
    // soon as it is found; createUnbinder is protected so a subclass can supply its own
    // InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    unbinder.tvCancelView = view;
    // All three listeners call the same onViewClicked, which tells the views apart by id, so every
    // clickable view must keep a distinct id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are not recorded on the unbinder, because undoing them only
    // needs the target field set to null.
    target.tvTitle = finder.castView(finder.findRequiredView(source, io.rong.imkit.R.id.tv_title, "field 'tvTitle'"), io.rong.imkit.R.id.tv_title, "field 'tvTitle'");
    target.ivPayWay = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.iv_pay_way, "field 'ivPayWay'"), cn.liaoxin.app.R.id.iv_pay_way, "field 'ivPayWay'");
    target.tvPayWay = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.tv_pay_way, "field 'tvPayWay'"), cn.liaoxin.app.R.id.tv_pay_way, "field 'tvPayWay'");
    view = finder.findRequiredView(source, cn.liaoxin.app.R.id.flyt_charge, "field 'flytCharge' and method 'onViewClicked'");
    target.flytCharge = finder.castView(view, cn.liaoxin.app.R.id.flyt_charge, "field 'flytCharge'");
    unbinder.flytChargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edtChargeMoney = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.edt_charge_money, "field 'edtChargeMoney'"), cn.liaoxin.app.R.id.edt_charge_money, "field 'edtChargeMoney'");
    view = finder.findRequiredView(source, cn.liaoxin.app.R.id.tv_charge, "field 'tvCharge' and method 'onViewClicked'");
    target.tvCharge = finder.castView(view, cn.liaoxin.app.R.id.tv_charge, "field 'tvCharge'");
    unbinder.tvChargeView = view;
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

  protected static class InnerUnbinder<T extends ChargeActivity> implements Unbinder {
    private T target;

    /**
     * Holding the views here lets unbind detach the listeners from the exact views that were
     * bound, independent of the target's fields.
     */
    View tvCancelView;

    View flytChargeView;

    View tvChargeView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each listener is removed before its field is nulled; the stored views are read without null
     * checks, so this expects bind to have run to completion.
     */
    protected void unbind(T target) {
      tvCancelView.setOnClickListener(null);
      target.tvCancel = null;
      target.tvTitle = null;
      target.ivPayWay = null;
      target.tvPayWay = null;
      flytChargeView.setOnClickListener(null);
      target.flytCharge = null;
      target.edtChargeMoney = null;
      tvChargeView.setOnClickListener(null);
      target.tvCharge = null;
    }
  }
}
