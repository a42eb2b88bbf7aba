/*
 * Binds the four views of RedPackageItemProvider.ViewHolder to an inflated red-packet row: message
 * text, status text, title text and background layout. It returns an Unbinder that clears them
 * again. Each view is fetched by id as a required view and cast to its field type, so a missing id
 * fails bind instead of leaving a null field.
 */
package cn.cy.ychat.android.rc.message;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;

public class RedPackageItemProvider$ViewHolder$$ViewBinder<T extends RedPackageItemProvider.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.tvMessage = finder.castView(finder.findRequiredView(source, R.id.tv_message, "field 'tvMessage'"), R.id.tv_message, "field 'tvMessage'");
    // tvContent uses io.rong.imkit.R while the other ids come from the app's R, matching the
    // ViewHolder annotations.
    target.tvContent = finder.castView(finder.findRequiredView(source, io.rong.imkit.R.id.tv_content, "field 'tvContent'"), io.rong.imkit.R.id.tv_content, "field 'tvContent'");
    target.tvRedpName = finder.castView(finder.findRequiredView(source, R.id.tv_redp_name, "field 'tvRedpName'"), R.id.tv_redp_name, "field 'tvRedpName'");
    target.rlytBg = finder.castView(finder.findRequiredView(source, R.id.rlyt_bg, "field 'rlytBg'"), R.id.rlyt_bg, "field 'rlytBg'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends RedPackageItemProvider.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding twice throws, because the first call nulls target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvMessage = null;
      target.tvContent = null;
      target.tvRedpName = null;
      target.rlytBg = null;
    }
  }
}
