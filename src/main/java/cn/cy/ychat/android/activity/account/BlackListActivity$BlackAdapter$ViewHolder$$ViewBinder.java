/*
 * Fills the letter, avatar and name fields of a black list row holder from its row view. The
 * returned unbinder nulls those three fields again. No listeners are set here, so unbind only
 * clears references, and it can run once per bind.
 */
package cn.cy.ychat.android.activity.account;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class BlackListActivity$BlackAdapter$ViewHolder$$ViewBinder<T extends BlackListActivity.BlackAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Each lookup must find its view under the row view passed as source; casting puts it into the
    // holder field of the matching type.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.tvLetter = finder.castView(finder.findRequiredView(source, R.id.tv_letter, "field 'tvLetter'"), R.id.tv_letter, "field 'tvLetter'");
    target.rivAvatar = finder.castView(finder.findRequiredView(source, R.id.riv_avatar, "field 'rivAvatar'"), R.id.riv_avatar, "field 'rivAvatar'");
    target.tvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends BlackListActivity.BlackAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // Guards against unbinding twice: the target is nulled after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      // Only fields are cleared here, since this binder attached no listeners.
      target.tvLetter = null;
      target.rivAvatar = null;
      target.tvName = null;
    }
  }
}
