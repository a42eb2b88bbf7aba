/*
 * Connects TradingDetailActivity's annotated fields and click handlers to the views of its
 * inflated layout. bind looks up each required view by id, casts it into the matching field of the
 * target, and attaches debounced click listeners to the back and detail views that call
 * onViewClicked and detail. The returned InnerUnbinder keeps the target and those two click views,
 * so unbind can later null the fields and detach the listeners, and it works only once per bind.
 */
package cn.cy.ychat.android.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;

public class TradingDetailActivity$$ViewBinder<T extends TradingDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws, naming the quoted field, when the id is absent from the source, so
    // every one of these ids must exist in the layout; castView likewise fails if the view is not
    // of the field's type.
    view = finder.findRequiredView(source, R.id.tv_bianhao, "field 'tv_bianhao'");
    target.tv_bianhao = finder.castView(view, R.id.tv_bianhao, "field 'tv_bianhao'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
    target.tv_type = finder.castView(view, R.id.tv_type, "field 'tv_type'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.tv_date, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.tv_shuoming, "field 'tv_shuoming'");
    target.tv_shuoming = finder.castView(view, R.id.tv_shuoming, "field 'tv_shuoming'");
    view = finder.findRequiredView(source, R.id.tv_jine, "field 'tv_jine'");
    target.tv_jine = finder.castView(view, R.id.tv_jine, "field 'tv_jine'");
    view = finder.findRequiredView(source, R.id.tv_leixing, "field 'tv_leixing'");
    target.tv_leixing = finder.castView(view, R.id.tv_leixing, "field 'tv_leixing'");
    view = finder.findRequiredView(source, R.id.ll_detail, "field 'll_detail'");
    target.ll_detail = finder.castView(view, R.id.ll_detail, "field 'll_detail'");
    // llyt_back and detail carry only click handlers and have no field on the target, so the
    // unbinder stores them itself to remove the listeners later.
    view = finder.findRequiredView(source, R.id.llyt_back, "method 'onViewClicked'");
    unbinder.backView = view;
    // DebouncingOnClickListener drops further clicks that arrive before the current one has been
    // handled, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.detail, "method 'detail'");
    unbinder.detailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.detail();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TradingDetailActivity> implements Unbinder {
    private T target;

    View backView;

    View detailView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // target is cleared after the first call, so a second unbind throws here instead of touching
      // the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.tv_bianhao = null;
      target.tv_type = null;
      target.tv_date = null;
      target.tv_shuoming = null;
      target.tv_jine = null;
      target.tv_leixing = null;
      target.ll_detail = null;

      backView.setOnClickListener(null);
      detailView.setOnClickListener(null);
    }
  }
}
