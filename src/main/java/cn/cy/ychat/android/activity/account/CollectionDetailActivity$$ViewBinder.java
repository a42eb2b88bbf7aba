/*
 * Binds CollectionDetailActivity's send button, back button and image view, and returns an
 * unbinder that undoes this. Both buttons get debounced listeners calling the shared onViewClicked
 * with the clicked view. The unbinder keeps both button views so their listeners can be removed
 * once the fields are nulled. Unbinding a second time throws IllegalStateException.
 */
package cn.cy.ychat.android.activity.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;

public class CollectionDetailActivity$$ViewBinder<T extends CollectionDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Both clickable views route to the same handler, which switches on the view id.
    view = finder.findRequiredView(source, R.id.tv_send_collection, "field 'tv_send_collection' and method 'onViewClicked'");
    target.tv_send_collection = finder.castView(view, R.id.tv_send_collection, "field 'tv_send_collection'");
    unbinder.viewTvSendCollection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llyt_back, "field 'llyt_back' and method 'onViewClicked'");
    target.llyt_back = finder.castView(view, R.id.llyt_back, "field 'llyt_back'");
    unbinder.viewLlytBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The image view has no listener and is only bound and cleared.
    target.iv_img_detail = finder.castView(finder.findRequiredView(source, R.id.iv_img_detail, "field 'iv_img_detail'"), R.id.iv_img_detail, "field 'iv_img_detail'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends CollectionDetailActivity> implements Unbinder {
    private T target;

    View viewTvSendCollection;

    View viewLlytBack;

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
     * Listeners are removed through the stored views, since the fields they mirror are nulled in
     * the same pass.
     */
    protected void unbind(T target) {
      viewTvSendCollection.setOnClickListener(null);
      target.tv_send_collection = null;
      viewLlytBack.setOnClickListener(null);
      target.llyt_back = null;
      target.iv_img_detail = null;
    }
  }
}
