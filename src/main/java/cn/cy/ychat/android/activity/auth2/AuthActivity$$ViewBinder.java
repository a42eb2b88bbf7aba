/*
 * Binds AuthActivity's title view and cancel view, and can later undo that binding. bind finds
 * both views in the source, stores the title on the target, and sends debounced clicks on the
 * cancel view to onViewClicked. The returned unbinder keeps the cancel view so unbind can detach
 * its listener and clear the title. Each binding can be unbound once; a second unbind throws
 * IllegalStateException.
 */
package cn.cy.ychat.android.activity.auth2;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import io.rong.imlib.R;

public class AuthActivity$$ViewBinder<T extends AuthActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // createUnbinder is a protected hook, so a subclass binder can return its own InnerUnbinder.
    InnerUnbinder unbinder = createUnbinder(target);
    target.title = finder.castView(finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
    // The activity has no field for the cancel view, so only the unbinder holds it.
    unbinder.view = finder.findRequiredView(source, io.rong.sight.R.id.tv_cancel, "method 'onViewClicked'");
    unbinder.view.setOnClickListener(new DebouncingOnClickListener() {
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

  protected static class InnerUnbinder<T extends AuthActivity> implements Unbinder {
    private T target;

    View view;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.title = null;

      view.setOnClickListener(null);
    }
  }
}
