/*
 * Fills the six views of one member grid cell into a GroupMembersAdapter.ViewHolder. It looks each
 * one up by ID within the cell's root view. The returned unbinder nulls those same fields, and it
 * works only once.
 */
package cn.cy.ychat.android.activity.conversion;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class GroupDetailActivity$GroupMembersAdapter$ViewHolder$$ViewBinder<T extends GroupDetailActivity.GroupMembersAdapter.ViewHolder> implements ViewBinder<T> {
  /**
   * Here source is the inflated cell view that was passed to the holder's constructor. No
   * listeners are attached here, because the adapter sets the cell's click handling itself.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.rivAvatar = finder.castView(finder.findRequiredView(source, R.id.riv_avatar, "field 'rivAvatar'"), R.id.riv_avatar, "field 'rivAvatar'");
    target.flag = finder.castView(finder.findRequiredView(source, R.id.flag, "field 'flag'"), R.id.flag, "field 'flag'");
    target.tvNickname = finder.castView(finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname'"), R.id.tv_nickname, "field 'tvNickname'");
    target.llytMember = finder.castView(finder.findRequiredView(source, R.id.llyt_member, "field 'llytMember'"), R.id.llyt_member, "field 'llytMember'");
    target.ivOption = finder.castView(finder.findRequiredView(source, R.id.iv_option, "field 'ivOption'"), R.id.iv_option, "field 'ivOption'");
    target.flytAddDelete = finder.castView(finder.findRequiredView(source, R.id.flyt_add_delete, "field 'flytAddDelete'"), R.id.flyt_add_delete, "field 'flytAddDelete'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends GroupDetailActivity.GroupMembersAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // Once unbind has run, target is null, so a repeated call throws instead of nulling fields
      // on a holder that is already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * None of these cell views got a listener, so unbinding only drops the holder's references to
     * them.
     */
    protected void unbind(T target) {
      target.rivAvatar = null;
      target.flag = null;
      target.tvNickname = null;
      target.llytMember = null;
      target.ivOption = null;
      target.flytAddDelete = null;
    }
  }
}
