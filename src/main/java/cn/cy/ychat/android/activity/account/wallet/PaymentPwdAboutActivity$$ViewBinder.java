/*
 * Binds the payment-password screen's views to the activity's fields by resource id and sends
 * clicks on the back row and the complete text to the activity's single click handler. bind finds
 * each required view and casts it to the field's type. It keeps the two clickable views in the
 * returned unbinder so that unbind can later detach their listeners and null every bound field.
 * The unbinder works once: a second unbind call throws.
 */
package cn.cy.ychat.android.activity.account.wallet;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;

public class PaymentPwdAboutActivity$$ViewBinder<T extends PaymentPwdAboutActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field and method, and it appears in the error raised when
    // the layout lacks this id.
    view = finder.findRequiredView(source, R.id.llyt_back, "field 'llytBack' and method 'onViewClicked'");
    target.llytBack = finder.castView(view, R.id.llyt_back, "field 'llytBack'");
    // Kept on the unbinder because unbind must remove this listener, and by then the target's
    // field is already nulled.
    unbinder.llytBackView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.tvMsg = finder.castView(finder.findRequiredView(source, R.id.tv_msg, "field 'tvMsg'"), R.id.tv_msg, "field 'tvMsg'");
    target.ps = finder.castView(finder.findRequiredView(source, R.id.ps, "field 'ps'"), R.id.ps, "field 'ps'");
    target.tvAlert = finder.castView(finder.findRequiredView(source, R.id.tv_alert, "field 'tvAlert'"), R.id.tv_alert, "field 'tvAlert'");
    target.llytAlert = finder.castView(finder.findRequiredView(source, R.id.llyt_alert, "field 'llytAlert'"), R.id.llyt_alert, "field 'llytAlert'");
    view = finder.findRequiredView(source, R.id.tv_complete, "field 'tvComplete' and method 'onViewClicked'");
    target.tvComplete = finder.castView(view, R.id.tv_complete, "field 'tvComplete'");
    unbinder.tvCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  /**
   * Subclasses can override this to return their own unbinder, which bind then fills in.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends PaymentPwdAboutActivity> implements Unbinder {
    private T target;

    View llytBackView;

    View tvCompleteView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks bindings that were already cleared, so a repeated unbind fails here
      // instead of acting on nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are detached before the fields are nulled. Every field that bind assigned is
     * cleared here.
     */
    protected void unbind(T target) {
      llytBackView.setOnClickListener(null);
      target.llytBack = null;
      target.tvTitle = null;
      target.tvMsg = null;
      target.ps = null;
      target.tvAlert = null;
      target.llytAlert = null;
      tvCompleteView.setOnClickListener(null);
      target.tvComplete = null;
    }
  }
}
