/*
 * Connects PayPwdActivity's back row, title, message, password grid, alert text, alert row and
 * complete button to its fields, and undoes that. bind finds and casts each required view into the
 * target. Only the back row and the complete button are kept in the InnerUnbinder, and their
 * debouncing listeners forward clicks to target.onViewClicked. unbind removes those two listeners
 * and nulls all seven fields, and it throws on a second call.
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

import com.jungly.gridpasswordview.GridPasswordView;

public class PayPwdActivity$$ViewBinder<T extends PayPwdActivity> implements ViewBinder<T> {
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
    // The title id is read from the io.rong.imkit R class, not the app's R, so the layout must
    // hold a view with that library id.
    target.tvTitle = finder.castView(finder.findRequiredView(source, io.rong.imkit.R.id.tv_title, "field 'tvTitle'"), io.rong.imkit.R.id.tv_title, "field 'tvTitle'");
    target.tvMsg = finder.castView(finder.findRequiredView(source, R.id.tv_msg, "field 'tvMsg'"), R.id.tv_msg, "field 'tvMsg'");
    // castView takes its type from the field, so the view with id ps must be a GridPasswordView.
    target.ps = finder.castView(finder.findRequiredView(source, R.id.ps, "field 'ps'"), R.id.ps, "field 'ps'");
    target.tvAlert = finder.castView(finder.findRequiredView(source, R.id.tv_alert, "field 'tvAlert'"), R.id.tv_alert, "field 'tvAlert'");
    // The other five views get no listener, so only their fields are set.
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

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PayPwdActivity> implements Unbinder {
    private T target;

    View llytBackView;

    /**
     * The complete button is held so its listener can be removed in unbind.
     */
    View tvCompleteView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind has already run, so a repeat call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each listener is removed before the fields are nulled, and the fields are nulled in the same
     * order bind set them.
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
