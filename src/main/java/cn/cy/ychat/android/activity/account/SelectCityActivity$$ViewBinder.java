/*
 * Connects SelectCityActivity's annotated fields to views in its layout. Each required view is
 * found by id in the source, cast and stored on the activity. The cancel view also gets a click
 * listener that calls onViewClicked. The returned unbinder later detaches that listener and nulls
 * every bound field.
 */
package cn.cy.ychat.android.activity.account;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.cy.ychat.android.view.CustomIndexBar;

import io.rong.sight.R;

public class SelectCityActivity$$ViewBinder<T extends SelectCityActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that it can record the cancel view while binding proceeds.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    // Kept so that unbind can detach the click listener from this same view.
    unbinder.tvCancelView = view;
    // The debouncing listener stops rapid repeat taps from each calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.lvData = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.lv_data, "field 'lvData'"), cn.liaoxin.app.R.id.lv_data, "field 'lvData'");
    target.cubIndex = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.cub_index, "field 'cubIndex'"), cn.liaoxin.app.R.id.cub_index, "field 'cubIndex'");
    target.tvDialog = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.tv_dialog, "field 'tvDialog'"), cn.liaoxin.app.R.id.tv_dialog, "field 'tvDialog'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends SelectCityActivity> implements Unbinder {
    private T target;

    View tvCancelView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call fails fast instead of nulling the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the target makes this unbinder single-use.
      target = null;
    }

    protected void unbind(T target) {
      tvCancelView.setOnClickListener(null);
      target.tvCancel = null;
      target.lvData = null;
      target.cubIndex = null;
      target.tvDialog = null;
    }
  }
}
