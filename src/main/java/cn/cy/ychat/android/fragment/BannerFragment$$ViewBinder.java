/*
 * Binds the banner fragment's image field to the view with id bannerImage and returns an unbinder
 * that later clears that field. bind must run before the fragment uses the field, and the returned
 * unbinder can release the binding only once.
 */
package cn.cy.ychat.android.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;

public class BannerFragment$$ViewBinder<T extends BannerFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // A missing view makes the lookup fail, with the description string naming the field in the
    // error.
    view = finder.findRequiredView(source, R.id.bannerImage, "field 'loopImage'");
    target.loopImage = finder.castView(view, R.id.bannerImage, "field 'loopImage'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends BannerFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The first unbind sets target to null, so any later call fails here instead of silently
      // doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.loopImage = null;
    }
  }
}
