/*
 * Binds WelcomeActivity's login, register and back views, the root frame and the top bar by id,
 * and points the three clickable views at the single onViewClicked(View) handler through debounced
 * listeners. InnerUnbinder keeps the target and those three views, so unbind can detach the
 * listeners and null all five fields; a second unbind throws.
 */
package cn.cy.ychat.android.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws, naming the quoted field and method, if the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = finder.castView(view, R.id.tv_login, "field 'tvLogin'");
    unbinder.loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed on so onViewClicked can tell the three buttons apart by id.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onViewClicked'");
    target.tvRegister = finder.castView(view, R.id.tv_register, "field 'tvRegister'");
    unbinder.registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_root, "field 'flytRoot'");
    target.flytRoot = finder.castView(view, R.id.flyt_root, "field 'flytRoot'");
    // The llyt_back view fills the topBack field and also takes a click listener, so one lookup
    // serves both.
    view = finder.findRequiredView(source, R.id.llyt_back, "field 'topBack' and method 'onViewClicked'");
    target.topBack = finder.castView(view, R.id.llyt_back, "field 'topBack'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.top_bar, "field 'topBar'");
    target.topBar = finder.castView(view, R.id.top_bar, "field 'topBar'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends WelcomeActivity> implements Unbinder {
    private T target;

    View loginView;

    View registerView;

    View backView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // target is cleared after the first unbind, so later calls fail here rather than touching
      // released views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      // Each listener is detached through the view kept at bind time, next to nulling its field.
      loginView.setOnClickListener(null);
      target.tvLogin = null;
      registerView.setOnClickListener(null);
      target.tvRegister = null;
      target.flytRoot = null;
      backView.setOnClickListener(null);
      target.topBack = null;
      target.topBar = null;
    }
  }
}
