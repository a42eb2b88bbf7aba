/*
 * Binds WithdrawalActivity's views: bind looks up two text views by id and stores them in the
 * activity's jine and shouxufei fields. It also attaches debouncing click listeners that call
 * complete and onViewClicked. The returned InnerUnbinder keeps the two clicked views so that
 * unbind can detach their listeners and clear the fields.
 */
package cn.cy.ychat.android.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;

public class WithdrawalActivity$$ViewBinder<T extends WithdrawalActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that the click views found below can be recorded on it for
    // later teardown.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.jine = finder.castView(finder.findRequiredView(source, R.id.tv_jine, "field 'jine'"), R.id.tv_jine, "field 'jine'");
    target.shouxufei = finder.castView(finder.findRequiredView(source, R.id.shouxufei, "field 'shouxufei'"), R.id.shouxufei, "field 'shouxufei'");
    // The finish view is kept only on the unbinder, because WithdrawalActivity has no field for
    // it; its listener calls complete.
    unbinder.finishView = finder.findRequiredView(source, R.id.tv_finish, "method 'complete'");
    unbinder.finishView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.complete();
      }
    });
    unbinder.llytBackView = finder.findRequiredView(source, R.id.llyt_back, "method 'onViewClicked'");
    unbinder.llytBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends WithdrawalActivity> implements Unbinder {
    private T target;

    View finishView;

    View llytBackView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The second call to unbind fails here, because target is set to null after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.jine = null;
      target.shouxufei = null;

      finishView.setOnClickListener(null);

      llytBackView.setOnClickListener(null);
    }
  }
}
