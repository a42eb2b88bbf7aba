/*
 * Connects CardVerifyCodeActivity's views and click handling after its layout is set. bind looks
 * up three required views and stores them in the activity's fields. It routes clicks on three
 * views (get-code, back and bind) to the single onViewClicked method through debouncing listeners.
 * It keeps those clicked views in the returned InnerUnbinder. Calling unbind on that object
 * detaches the listeners and nulls the fields, and it may run only once.
 */
package cn.cy.ychat.android.activity.account.wallet;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;

public class CardVerifyCodeActivity$$ViewBinder<T extends CardVerifyCodeActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field and method that need this view, so a missing view
    // produces an error naming them; the same view both fills a field and receives clicks.
    view = finder.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onViewClicked'");
    target.tvGetCode = finder.castView(view, R.id.tv_get_code, "field 'tvGetCode'");
    unbinder.viewTvGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title id comes from the io.rong.imkit R class rather than the app's own R, so the layout
    // must use that library's tv_title id.
    target.tvTitle = finder.castView(finder.findRequiredView(source, io.rong.imkit.R.id.tv_title, "field 'tvTitle'"), io.rong.imkit.R.id.tv_title, "field 'tvTitle'");
    target.edtVerifyCode = finder.castView(finder.findRequiredView(source, R.id.edt_verify_code, "field 'edtVerifyCode'"), R.id.edt_verify_code, "field 'edtVerifyCode'");
    // The back view is only a click target and fills no field, so it is stored only on the
    // unbinder, where its listener can be cleared later.
    view = finder.findRequiredView(source, R.id.llyt_back, "method 'onViewClicked'");
    unbinder.viewLlytBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_bind, "method 'onViewClicked'");
    unbinder.viewTvBind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  /**
   * Kept as a separate protected factory so that a subclass binder can supply its own
   * InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and the three click-target views so that unbind can reach them after bind has
   * returned.
   */
  protected static class InnerUnbinder<T extends CardVerifyCodeActivity> implements Unbinder {
    private T target;

    View viewTvGetCode;

    View viewLlytBack;

    View viewTvBind;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Nulling target after the first unbind makes a second call fail fast here instead of
      // touching cleared views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      viewTvGetCode.setOnClickListener(null);
      target.tvGetCode = null;
      target.tvTitle = null;
      target.edtVerifyCode = null;
      viewLlytBack.setOnClickListener(null);
      viewTvBind.setOnClickListener(null);
    }
  }
}
