/*
 * Binds the six views of one member grid cell into a ManageActivity.GroupMembersAdapter.ViewHolder
 * and returns an unbinder that sets them back to null. Each lookup calls findRequiredView with an
 * id and a field label, then castView to the field's declared type. Unlike the activity binder it
 * attaches no listener, so unbinding only clears fields.
 */
package cn.cy.ychat.android.activity.account;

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

public class ManageActivity$GroupMembersAdapter$ViewHolder$$ViewBinder<T extends ManageActivity.GroupMembersAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // The label passed with each id names the target field, so a view that is missing from the
    // cell layout or has the wrong type is reported against that field when findRequiredView or
    // castView fails.
    target.rivAvatar = finder.castView(finder.findRequiredView(source, R.id.riv_avatar, "field 'rivAvatar'"), R.id.riv_avatar, "field 'rivAvatar'");
    target.flag = finder.castView(finder.findRequiredView(source, R.id.flag, "field 'flag'"), R.id.flag, "field 'flag'");
    target.tvNickname = finder.castView(finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname'"), R.id.tv_nickname, "field 'tvNickname'");
    target.llytMember = finder.castView(finder.findRequiredView(source, R.id.llyt_member, "field 'llytMember'"), R.id.llyt_member, "field 'llytMember'");
    target.ivOption = finder.castView(finder.findRequiredView(source, R.id.iv_option, "field 'ivOption'"), R.id.iv_option, "field 'ivOption'");
    target.flytAddDelete = finder.castView(finder.findRequiredView(source, R.id.flyt_add_delete, "field 'flytAddDelete'"), R.id.flyt_add_delete, "field 'flytAddDelete'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ManageActivity.GroupMembersAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // unbind may run only once per binding: the first call clears the holder fields and sets
      // target to null, and any later call throws IllegalStateException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * No listener was attached to these views, so nulling the six fields is all the cleanup that
     * is needed.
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
