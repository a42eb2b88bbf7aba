/*
 * Binds MyWalletActivity's views by id from a source object, storing the back row and the balance
 * text on the target and sending clicks on nine views to target.onViewClicked through debouncing
 * listeners. bind finds each required view, assigns the target fields, and records every clickable
 * view in an InnerUnbinder, which it returns. That unbinder later detaches the listeners and
 * clears the target fields. The expected order is one bind followed by one unbind.
 */
package cn.cy.ychat.android.activity.account.wallet;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;

public class MyWalletActivity$$ViewBinder<T extends MyWalletActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it as soon as it is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is missing from the source. The description string names
    // the field and method only for that error message.
    view = finder.findRequiredView(source, R.id.llyt_back, "field 'llytBack' and method 'onViewClicked'");
    target.llytBack = finder.castView(view, R.id.llyt_back, "field 'llytBack'");
    unbinder.llytBack = view;
    // A DebouncingOnClickListener drops a repeat click that arrives before the main thread's next
    // pass, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvMoney has no click handler, so it is kept only on the target and not on the unbinder.
    target.tvMoney = finder.castView(finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'"), R.id.tv_money, "field 'tvMoney'");
    // This view and the six after it are not activity fields, so the unbinder's reference is the
    // only way unbind can reach them.
    view = finder.findRequiredView(source, R.id.flyt_authentication, "method 'onViewClicked'");
    unbinder.flytAuthentication = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_charge, "method 'onViewClicked'");
    unbinder.tvCharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_withdraw, "method 'onViewClicked'");
    unbinder.tvWithdraw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_gather, "method 'onViewClicked'");
    unbinder.flytGather = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_record, "method 'onViewClicked'");
    unbinder.flytRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bind_card_layout, "method 'onViewClicked'");
    unbinder.bindCardLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_change_pay_pwd, "method 'onViewClicked'");
    unbinder.flytChangePayPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_forgot_pay_pwd, "method 'onViewClicked'");
    unbinder.flytForgotPayPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected so that a subclass binder can supply its own InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target plus every view that got a click listener, so unbind can detach those
   * listeners.
   */
  protected static class InnerUnbinder<T extends MyWalletActivity> implements Unbinder {
    private T target;

    View llytBack;

    View flytAuthentication;

    View tvCharge;

    View tvWithdraw;

    View flytGather;

    View flytRecord;

    View bindCardLayout;

    View flytChangePayPwd;

    View flytForgotPayPwd;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call fails here instead of touching
      // cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Removes all nine click listeners and nulls the two target fields. tvMoney is only nulled
     * because it never got a listener.
     */
    protected void unbind(T target) {
      llytBack.setOnClickListener(null);
      target.llytBack = null;
      target.tvMoney = null;

      flytAuthentication.setOnClickListener(null);
      tvCharge.setOnClickListener(null);
      tvWithdraw.setOnClickListener(null);
      flytGather.setOnClickListener(null);
      flytRecord.setOnClickListener(null);
      bindCardLayout.setOnClickListener(null);
      flytChangePayPwd.setOnClickListener(null);
      flytForgotPayPwd.setOnClickListener(null);
    }
  }
}
