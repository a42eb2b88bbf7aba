/*
 * Binds AuthFragment's scope text, app icon, app name and auth button from the inflated view, and
 * sends debounced clicks on the auth button to onViewClicked. The auth button is stored in its
 * field and also kept on the unbinder, so unbind can remove its listener before clearing the
 * field. unbind nulls all four view fields, and it can run only once per binding.
 */
package cn.cy.ychat.android.activity.auth2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;

public class AuthFragment$$ViewBinder<T extends AuthFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    target.scopeTV = finder.castView(finder.findRequiredView(source, R.id.scopeTV, "field 'scopeTV'"), R.id.scopeTV, "field 'scopeTV'");
    target.appIcon = finder.castView(finder.findRequiredView(source, R.id.appIcon, "field 'appIcon'"), R.id.appIcon, "field 'appIcon'");
    target.appName = finder.castView(finder.findRequiredView(source, R.id.appName, "field 'appName'"), R.id.appName, "field 'appName'");
    View view;
    // The message names both the field and the method, so an error for a missing view reports both
    // uses.
    view = finder.findRequiredView(source, R.id.authButton, "field 'authButton' and method 'onViewClicked'");
    target.authButton = finder.castView(view, R.id.authButton, "field 'authButton'");
    unbinder.view = view;
    // The debouncing listener drops further clicks until the main thread has handled the first
    // one, so a fast double tap cannot start two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends AuthFragment> implements Unbinder {
    private T target;

    View view;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // After the first unbind, target is null, so any later call ends up here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Fragment code that checks appIcon for null depends on all four fields being cleared together
     * here.
     */
    protected void unbind(T target) {
      target.scopeTV = null;
      target.appIcon = null;
      target.appName = null;

      view.setOnClickListener(null);
      target.authButton = null;
    }
  }
}
