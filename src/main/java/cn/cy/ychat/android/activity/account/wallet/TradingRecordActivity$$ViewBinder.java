/*
 * Looks up each view of TradingRecordActivity by id, stores it in the activity's fields, and
 * routes clicks on the back row and the date text to onViewClicked. bind returns an InnerUnbinder
 * that keeps the two clickable views, so that unbind can detach their listeners and null every
 * field that bind set. unbind may run only once per bind; a second call throws.
 */
package cn.cy.ychat.android.activity.account.wallet;

import android.view.View;

import butterknife.Unbinder;

import cn.liaoxin.app.R;

public class TradingRecordActivity$$ViewBinder<T extends cn.cy.ychat.android.activity.account.wallet.TradingRecordActivity> implements butterknife.internal.ViewBinder<T> {
  @Override public butterknife.Unbinder bind(final butterknife.internal.Finder finder,
      final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is missing from the layout, and the string names the
    // field and method for that error message.
    view = finder.findRequiredView(source, R.id.llyt_back, "field 'llytBack' and method 'onViewClicked'");
    target.llytBack = finder.castView(view, R.id.llyt_back, "field 'llytBack'");
    // Kept so that unbind can remove this listener without looking the view up again.
    unbinder.view2131296663 = view;
    // The debouncing listener drops rapid repeat taps, then passes the view to the shared handler,
    // which switches on the view's id.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_select_date, "field 'tvSelectDate' and method 'onViewClicked'");
    target.tvSelectDate = finder.castView(view, R.id.tv_select_date, "field 'tvSelectDate'");
    unbinder.view2131297361 = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    // These four views get no listener, so the unbinder does not need to keep them.
    target.lvData = finder.castView(finder.findRequiredView(source, R.id.lv_data, "field 'lvData'"), R.id.lv_data, "field 'lvData'");
    target.flyt_title = finder.castView(finder.findRequiredView(source, R.id.flyt_title, "field 'flyt_title'"), R.id.flyt_title, "field 'flyt_title'");
    target.tv_year_month = finder.castView(finder.findRequiredView(source, R.id.tv_year_month, "field 'tv_year_month'"), R.id.tv_year_month, "field 'tv_year_month'");
    target.tv_money_total = finder.castView(finder.findRequiredView(source, R.id.tv_money_total, "field 'tv_money_total'"), R.id.tv_money_total, "field 'tv_money_total'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends cn.cy.ychat.android.activity.account.wallet.TradingRecordActivity> implements Unbinder {
    private T target;

    View view2131296663;

    View view2131297361;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // target is nulled after the first unbind, so a second call fails here instead of touching
      // the activity again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Reverses bind: the listeners are removed first, then each field is set to null so the
     * activity no longer holds its views.
     */
    protected void unbind(T target) {
      view2131296663.setOnClickListener(null);
      target.llytBack = null;
      view2131297361.setOnClickListener(null);
      target.tvSelectDate = null;
      target.lvData = null;
      target.flyt_title = null;
      target.tv_year_month = null;
      target.tv_money_total = null;
    }
  }
}
