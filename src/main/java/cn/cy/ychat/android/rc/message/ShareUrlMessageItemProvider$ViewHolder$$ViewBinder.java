/*
 * Binds the six view fields of ShareUrlMessageItemProvider.ViewHolder, including the
 * MessageItemFrameLayout that holds the bubble background, and later clears them. bind finds each
 * required id in the source through the Finder, casts the view to the field's type and stores it.
 * It then returns an InnerUnbinder that keeps the holder until unbind nulls all six fields. The
 * ids come from three resource classes, the app's, Rong IMLib's and Rong IMKit's, so each lookup
 * succeeds only if the inflated item layout contains that id.
 */
package cn.cy.ychat.android.rc.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.cy.ychat.android.view.MessageItemFrameLayout;

public class ShareUrlMessageItemProvider$ViewHolder$$ViewBinder<T extends ShareUrlMessageItemProvider.ViewHolder> implements ViewBinder<T> {
  @Override
  @SuppressWarnings("unused")
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // castView converts the found view to the field's declared type, here MessageItemFrameLayout.
    // This is why the layout element with id flyt_bg must be of that type.
    view = (View) finder.findRequiredView(source, cn.liaoxin.app.R.id.flyt_bg, "field 'flytBg'");
    target.flytBg = finder.castView(view, cn.liaoxin.app.R.id.flyt_bg, "field 'flytBg'");
    view = (View) finder.findRequiredView(source, io.rong.imlib.R.id.title, "field 'shareTitle'");
    target.shareTitle = finder.castView(view, io.rong.imlib.R.id.title, "field 'shareTitle'");
    view = (View) finder.findRequiredView(source, io.rong.imkit.R.id.icon, "field 'shareIcon'");
    target.shareIcon = finder.castView(view, io.rong.imkit.R.id.icon, "field 'shareIcon'");
    view = (View) finder.findRequiredView(source, cn.liaoxin.app.R.id.content, "field 'shareContent'");
    target.shareContent = finder.castView(view, cn.liaoxin.app.R.id.content, "field 'shareContent'");
    view = (View) finder.findRequiredView(source, cn.liaoxin.app.R.id.appLogo, "field 'appLogo'");
    target.appLogo = finder.castView(view, cn.liaoxin.app.R.id.appLogo, "field 'appLogo'");
    view = (View) finder.findRequiredView(source, cn.liaoxin.app.R.id.appName, "field 'appName'");
    target.appName = finder.castView(view, cn.liaoxin.app.R.id.appName, "field 'appName'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends ShareUrlMessageItemProvider.ViewHolder> implements Unbinder {
    /**
     * Holds the bound holder until the first unbind sets it to null.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // After the first call target is null, so a repeat call throws IllegalStateException rather
      // than nulling the fields a second time.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls the same six fields that bind set, so the holder keeps no references to the item's
     * views.
     */
    protected void unbind(T target) {
      target.flytBg = null;
      target.shareTitle = null;
      target.shareIcon = null;
      target.shareContent = null;
      target.appLogo = null;
      target.appName = null;
    }
  }
}
