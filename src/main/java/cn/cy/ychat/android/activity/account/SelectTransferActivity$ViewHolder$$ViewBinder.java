/*
 * Generated Butter Knife binder for the header view holder, which holds six views: two
 * FrameLayouts, a TextView and three LinearLayouts. bind looks up each one by id in the source
 * view and stores it on the holder; it throws if an id is missing or the view has another type.
 * The returned unbinder registers no listeners, so unbinding only nulls those six fields. It works
 * once and throws IllegalStateException on a repeat call.
 */
package cn.cy.ychat.android.activity.account;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import io.rong.imkit.R;

public class SelectTransferActivity$ViewHolder$$ViewBinder<T extends SelectTransferActivity.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.flyt_search, "field 'flytSearch'");
    target.flytSearch = finder.castView(view, R.id.flyt_search, "field 'flytSearch'");
    view = finder.findRequiredView(source, cn.liaoxin.app.R.id.tv_new_friend, "field 'tvNewFriend'");
    target.tvNewFriend = finder.castView(view, cn.liaoxin.app.R.id.tv_new_friend, "field 'tvNewFriend'");
    view = finder.findRequiredView(source, cn.liaoxin.app.R.id.flyt_new_friend, "field 'flytNewFriend'");
    target.flytNewFriend = finder.castView(view, cn.liaoxin.app.R.id.flyt_new_friend, "field 'flytNewFriend'");
    view = finder.findRequiredView(source, cn.liaoxin.app.R.id.flyt_group, "field 'flytGroup'");
    target.flytGroup = finder.castView(view, cn.liaoxin.app.R.id.flyt_group, "field 'flytGroup'");
    view = finder.findRequiredView(source, cn.liaoxin.app.R.id.flyt_qr_scan, "field 'flytQrScan'");
    target.flytQrScan = finder.castView(view, cn.liaoxin.app.R.id.flyt_qr_scan, "field 'flytQrScan'");
    view = finder.findRequiredView(source, cn.liaoxin.app.R.id.flyt_invite, "field 'flytInvite'");
    target.flytInvite = finder.castView(view, cn.liaoxin.app.R.id.flyt_invite, "field 'flytInvite'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SelectTransferActivity.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks an unbinder that has already been used, because the final unbind
      // clears it after nulling the fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls the fields in the same order bind set them. No listener cleanup is needed because bind
     * attached none.
     */
    protected void unbind(T target) {
      target.flytSearch = null;
      target.tvNewFriend = null;
      target.flytNewFriend = null;
      target.flytGroup = null;
      target.flytQrScan = null;
      target.flytInvite = null;
    }
  }
}
