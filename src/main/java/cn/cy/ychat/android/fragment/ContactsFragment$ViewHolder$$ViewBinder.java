/*
 * Fills the contact list header holder's six fields from the inflated header view and returns an
 * unbinder that nulls all six. The fields are the search box, the new-friend badge, and the
 * new-friend, group, QR-scan and invite entries. The header holder's constructor triggers this
 * through ButterKnife.bind, and the fragment attaches its click listeners to these fields right
 * after, so binding must be complete first.
 */
package cn.cy.ychat.android.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import io.rong.imkit.R;

public class ContactsFragment$ViewHolder$$ViewBinder<T extends ContactsFragment.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // flyt_search is resolved through the io.rong.imkit R class imported above, while every other
    // id here is written out as cn.liaoxin.app.R, so the ids come from two different resource
    // classes.
    target.flytSearch = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.flyt_search, "field 'flytSearch'"), R.id.flyt_search, "field 'flytSearch'");
    target.tvNewFriend = (TextView) finder.castView((View) finder.findRequiredView(source, cn.liaoxin.app.R.id.tv_new_friend, "field 'tvNewFriend'"), cn.liaoxin.app.R.id.tv_new_friend, "field 'tvNewFriend'");
    target.flytNewFriend = (LinearLayout) finder.castView((View) finder.findRequiredView(source, cn.liaoxin.app.R.id.flyt_new_friend, "field 'flytNewFriend'"), cn.liaoxin.app.R.id.flyt_new_friend, "field 'flytNewFriend'");
    target.flytGroup = (LinearLayout) finder.castView((View) finder.findRequiredView(source, cn.liaoxin.app.R.id.flyt_group, "field 'flytGroup'"), cn.liaoxin.app.R.id.flyt_group, "field 'flytGroup'");
    target.flytQrScan = (LinearLayout) finder.castView((View) finder.findRequiredView(source, cn.liaoxin.app.R.id.flyt_qr_scan, "field 'flytQrScan'"), cn.liaoxin.app.R.id.flyt_qr_scan, "field 'flytQrScan'");
    target.flytInvite = (FrameLayout) finder.castView((View) finder.findRequiredView(source, cn.liaoxin.app.R.id.flyt_invite, "field 'flytInvite'"), cn.liaoxin.app.R.id.flyt_invite, "field 'flytInvite'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ContactsFragment.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Blocks a second unbind, because target is set to null right after the fields are cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the six fields that bind set.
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
