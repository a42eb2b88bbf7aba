/*
 * Binds the two TextViews of GroupInviteConfirmItemProvider.ViewHolder to views inside an inflated
 * row and returns an Unbinder that clears them again. bind() looks each view up by id as a
 * required view and casts it to the field's type. unbind() can succeed once per bind.
 */
package cn.cy.ychat.android.rc.message;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import io.rong.imkit.R;

public class GroupInviteConfirmItemProvider$ViewHolder$$ViewBinder<T extends GroupInviteConfirmItemProvider.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.tvContent = finder.castView(finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'"), R.id.tv_content, "field 'tvContent'");
    // The confirm button's id comes from io.rong.sight.R, the same class the ViewHolder annotation
    // names.
    target.tvConfirm = finder.castView(finder.findRequiredView(source, io.rong.sight.R.id.tv_confirm, "field 'tvConfirm'"), io.rong.sight.R.id.tv_confirm, "field 'tvConfirm'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends GroupInviteConfirmItemProvider.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first call nulls target, so a second unbind throws and unbinding is one-shot.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvContent = null;
      target.tvConfirm = null;
    }
  }
}
