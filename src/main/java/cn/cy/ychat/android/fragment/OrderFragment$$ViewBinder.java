/*
 * Binds OrderFragment's list and refresh container from its layout by id and returns an
 * InnerUnbinder that nulls both fields. The unbinder drops its target reference after the first
 * unbind, so a second call throws IllegalStateException. No listeners are attached here, so there
 * is nothing else to detach.
 */
package cn.cy.ychat.android.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;

public class OrderFragment$$ViewBinder<T extends cn.cy.ychat.android.fragment.OrderFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    OrderFragment$$ViewBinder.InnerUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.rv_order, "field 'rvOrder'");
    target.rvOrder = finder.castView(view, R.id.rv_order, "field 'rvOrder'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    return viewBinding;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends cn.cy.ychat.android.fragment.OrderFragment> implements Unbinder {
    private T target;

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

    /**
     * Only the fragment's fields are reset; the views themselves are not modified.
     */
    protected void unbind(T target) {
      target.rvOrder = null;
      target.refreshLayout = null;
    }
  }
}
