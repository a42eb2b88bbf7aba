/*
 * Connects PayManageActivity's back row, record row and pay-password row to its fields and to its
 * onViewClicked handler, and undoes that. For each view, bind finds it by id, casts it into the
 * target's field, stores it in the InnerUnbinder and sets a debouncing click listener that
 * forwards to target.onViewClicked. unbind on the returned object removes the three listeners and
 * nulls the three fields, and it throws if called a second time.
 */
package cn.cy.ychat.android.activity.account.wallet;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;

public class PayManageActivity$$ViewBinder<T extends PayManageActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // When an id is missing, findRequiredView fails and puts the quoted field and method name in
    // its message.
    view = finder.findRequiredView(source, R.id.llyt_back, "field 'llytBack' and method 'onViewClicked'");
    target.llytBack = finder.castView(view, R.id.llyt_back, "field 'llytBack'");
    unbinder.llytBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // All three rows share one handler, and the activity tells them apart by view id.
    view = finder.findRequiredView(source, R.id.flyt_record, "field 'flytRecord' and method 'onViewClicked'");
    target.flytRecord = finder.castView(view, R.id.flyt_record, "field 'flytRecord'");
    unbinder.flytRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_pay_pwd, "field 'flytPayPwd' and method 'onViewClicked'");
    target.flytPayPwd = finder.castView(view, R.id.flyt_pay_pwd, "field 'flytPayPwd'");
    unbinder.flytPayPwdView = view;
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

  protected static class InnerUnbinder<T extends PayManageActivity> implements Unbinder {
    private T target;

    /**
     * The views are kept here so unbind can remove the listeners without reading the target's
     * fields.
     */
    View llytBackView;

    View flytRecordView;

    View flytPayPwdView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target also serves as the bound flag: the constructor sets it and the first unbind clears
      // it.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each listener is removed before its field is nulled, always through the stored view.
     */
    protected void unbind(T target) {
      llytBackView.setOnClickListener(null);
      target.llytBack = null;
      flytRecordView.setOnClickListener(null);
      target.flytRecord = null;
      flytPayPwdView.setOnClickListener(null);
      target.flytPayPwd = null;
    }
  }
}
