/*
 * Binds BlackListActivity's back button and list view from its inflated views, and returns an
 * unbinder that undoes the binding. bind looks up each view by id, casts it into the target field,
 * and gives the back button a debounced click listener that calls onViewClicked. The InnerUnbinder
 * keeps that button view so unbind can detach its listener and null the fields. Each bind can be
 * undone only once.
 */
package cn.cy.ychat.android.activity.account;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;

public class BlackListActivity$$ViewBinder<T extends BlackListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Created first so the back button view can be stored on it while binding goes on.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.llyt_back, "field 'llytBack' and method 'onViewClicked'");
    target.llytBack = finder.castView(view, R.id.llyt_back, "field 'llytBack'");
    // Kept on the unbinder because unbind nulls target.llytBack and still needs this view to
    // remove its listener.
    unbinder.viewLlytBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.lvData = finder.castView(finder.findRequiredView(source, R.id.lv_data, "field 'lvData'"), R.id.lv_data, "field 'lvData'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends BlackListActivity> implements Unbinder {
    private T target;

    View viewLlytBack;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind call fails here, because the first call set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      viewLlytBack.setOnClickListener(null);
      target.llytBack = null;
      target.lvData = null;
    }
  }
}
