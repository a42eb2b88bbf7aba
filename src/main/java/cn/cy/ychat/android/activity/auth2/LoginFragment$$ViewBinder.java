/*
 * Connects a LoginFragment to its inflated views. bind looks up each required view by id, casts it
 * into the matching field, and routes the login view's clicks to onViewClicked through a
 * debouncing listener. The returned unbinder keeps that login view so it can detach the listener
 * later, then nulls every bound field. A second unbind throws, because the unbinder drops its
 * target after the first.
 */
package cn.cy.ychat.android.activity.auth2;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;

public class LoginFragment$$ViewBinder<T extends LoginFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target.scopeTV = finder.castView(finder.findRequiredView(source, R.id.scopeTV, "field 'scopeTV'"), R.id.scopeTV, "field 'scopeTV'");
    target.appIcon = finder.castView(finder.findRequiredView(source, R.id.appIcon, "field 'appIcon'"), R.id.appIcon, "field 'appIcon'");
    target.appName = finder.castView(finder.findRequiredView(source, R.id.appName, "field 'appName'"), R.id.appName, "field 'appName'");
    target.edtPhone = finder.castView(finder.findRequiredView(source, R.id.edt_phone, "field 'edtPhone'"), R.id.edt_phone, "field 'edtPhone'");
    target.edtPwd = finder.castView(finder.findRequiredView(source, R.id.edt_pwd, "field 'edtPwd'"), R.id.edt_pwd, "field 'edtPwd'");
    // The view is held in a local because it fills loginButton, receives the click listener and is
    // stored on the unbinder so unbind can detach the listener.
    view = finder.findRequiredView(source, R.id.tv_login, "field 'loginButton' and method 'onViewClicked'");
    target.loginButton = finder.castView(view, R.id.tv_login, "field 'loginButton'");
    unbinder.loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked();
      }
    });
    return unbinder;
  }

  /**
   * Protected so a subclass binder can supply its own unbinder; this one only records the target.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends LoginFragment> implements Unbinder {
    private T target;

    View loginView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The target is nulled after the first unbind, so a repeated call fails immediately instead
      // of writing to fields of a stale fragment.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.scopeTV = null;
      target.appIcon = null;
      target.appName = null;
      target.edtPhone = null;
      target.edtPwd = null;
      loginView.setOnClickListener(null);
      target.loginButton = null;
    }
  }
}
