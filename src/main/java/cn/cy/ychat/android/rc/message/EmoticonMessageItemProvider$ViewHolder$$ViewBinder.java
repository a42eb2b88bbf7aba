/*
 * Butter Knife binder for the emoticon bubble's holder: bind looks up the image view by id, casts
 * it into the holder's image field and returns an unbinder that later nulls that field.
 */
package cn.cy.ychat.android.rc.message;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Looks up the picture as a required view, so a layout without the id fails at bind time.
 */
public class EmoticonMessageItemProvider$ViewHolder$$ViewBinder<T extends EmoticonMessageItemProvider.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = (View) finder.findRequiredView(source, cn.liaoxin.app.R.id.iv_img, "field 'image'");
    target.image = finder.castView(view, cn.liaoxin.app.R.id.iv_img, "field 'image'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends EmoticonMessageItemProvider.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call finds target already null and throws, so callers must unbind only
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the holder reference lets the holder be collected and marks the bindings as
      // cleared.
      target = null;
    }

    protected void unbind(T target) {
      target.image = null;
    }
  }
}
