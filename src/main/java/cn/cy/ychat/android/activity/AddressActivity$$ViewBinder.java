/*
 * Connects AddressActivity's views to its layout. It looks up the RecyclerView by id and stores it
 * in the activity's field, and it routes taps on the back and add-address views to onViewClicked
 * through debouncing listeners. bind returns an InnerUnbinder that holds the clickable views. The
 * first call to its unbind clears the field and both listeners, and any later call throws.
 */
package cn.cy.ychat.android.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;

public class AddressActivity$$ViewBinder<T extends AddressActivity> implements ViewBinder<T> {
  @Override
  @SuppressWarnings("ResourceType")
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.rvAddress = finder.castView(
        finder.findRequiredView(source, R.id.rv_address, "field 'rvAddress'"), R.id.rv_address, "field 'rvAddress'");
    // The looked-up view is kept on the unbinder, not on the activity, so unbind can later detach
    // its listener.
    unbinder.llytBackView = finder.findRequiredView(source, R.id.llyt_back, "method 'onViewClicked'");
    unbinder.llytBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    unbinder.tvAddAddressView = finder.findRequiredView(source, R.id.tv_add_address, "method 'onViewClicked'");
    unbinder.tvAddAddressView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected hook through which a subclass can supply an InnerUnbinder that clears extra
   * bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends AddressActivity> implements Unbinder {
    private T target;

    View llytBackView;

    View tvAddAddressView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a repeated call fails here instead of touching
      // released views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.rvAddress = null;

      llytBackView.setOnClickListener(null);

      tvAddAddressView.setOnClickListener(null);
    }
  }
}
