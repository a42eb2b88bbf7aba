/*
 * Binds the three view fields of ShareImageMessageItemProvider.ViewHolder from an inflated item
 * view and clears them again. bind looks up each id through the Finder, casts the view into the
 * holder's field and returns an InnerUnbinder that keeps the holder. Calling unbind on that object
 * nulls the fields and drops the holder, so it can be done only once.
 */
package cn.cy.ychat.android.rc.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class ShareImageMessageItemProvider$ViewHolder$$ViewBinder<T extends ShareImageMessageItemProvider.ViewHolder> implements ViewBinder<T> {
  @Override
  @SuppressWarnings("unused")
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field, so a missing or wrongly typed view can be reported
    // against it.
    view = (View) finder.findRequiredView(source, io.rong.sight.R.id.image, "field 'image'");
    target.image = finder.castView(view, io.rong.sight.R.id.image, "field 'image'");
    view = (View) finder.findRequiredView(source, cn.liaoxin.app.R.id.appLogo, "field 'logo'");
    target.logo = finder.castView(view, cn.liaoxin.app.R.id.appLogo, "field 'logo'");
    view = (View) finder.findRequiredView(source, cn.liaoxin.app.R.id.appName, "field 'name'");
    target.name = finder.castView(view, cn.liaoxin.app.R.id.appName, "field 'name'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends ShareImageMessageItemProvider.ViewHolder> implements Unbinder {
    /**
     * Set to null by the first unbind, which is how a repeated call is detected.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // After the first call target is null, so a second call throws instead of clearing an
      // already cleared holder.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.image = null;
      target.logo = null;
      target.name = null;
    }
  }
}
