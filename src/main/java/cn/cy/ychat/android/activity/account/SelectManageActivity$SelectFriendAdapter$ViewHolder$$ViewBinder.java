/*
 * Puts the four views of one friend row into a SelectFriendAdapter.ViewHolder: the index letter,
 * the selection mark, the rounded avatar and the name. Each lookup is required, so a row layout
 * that lacks one of these ids fails as soon as the holder is built. The unbinder it returns nulls
 * those fields once and throws on a second call, because it clears its own target after the first.
 */
package cn.cy.ychat.android.activity.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class SelectManageActivity$SelectFriendAdapter$ViewHolder$$ViewBinder<T extends SelectManageActivity.SelectFriendAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The rows have no click handlers, so the unbinder only needs the target in order to clear its
    // fields.
    InnerUnbinder unbinder = createUnbinder(target);
    target.tvLetter = finder.castView(finder.findRequiredView(source, R.id.tv_letter, "field 'tvLetter'"), R.id.tv_letter, "field 'tvLetter'");
    target.ivSelected = finder.castView(finder.findRequiredView(source, R.id.iv_selected, "field 'ivSelected'"), R.id.iv_selected, "field 'ivSelected'");
    target.rivAvatar = finder.castView(finder.findRequiredView(source, R.id.riv_avatar, "field 'rivAvatar'"), R.id.riv_avatar, "field 'rivAvatar'");
    target.tvMsg = finder.castView(finder.findRequiredView(source, R.id.tv_msg, "field 'tvMsg'"), R.id.tv_msg, "field 'tvMsg'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends SelectManageActivity.SelectFriendAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means these bindings were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvLetter = null;
      target.ivSelected = null;
      target.rivAvatar = null;
      target.tvMsg = null;
    }
  }
}
