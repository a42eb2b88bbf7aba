/*
 * Binds the five views of one grabber row (avatar, name, time, amount and best-luck container)
 * into a ViewHolder, and returns an unbinder that nulls them again. Every lookup is required, so a
 * row layout without any one of these ids fails the bind. No listeners are set here, so the
 * unbinder keeps only the target.
 */
package cn.cy.ychat.android.activity.conversion.redpacket;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class RedPacketDetailActivity$ViewHolder$$ViewBinder<T extends RedPacketDetailActivity.ViewHolder> implements ViewBinder<T> {
  /**
   * source is the row view passed by the ViewHolder constructor, so the ids are looked up inside
   * that row and not in the activity's layout.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    target.rivAvatar = finder.castView(finder.findRequiredView(source, R.id.riv_avatar, "field 'rivAvatar'"), R.id.riv_avatar, "field 'rivAvatar'");
    target.tvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
    target.tvTime = finder.castView(finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'"), R.id.tv_time, "field 'tvTime'");
    target.tvMoney = finder.castView(finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'"), R.id.tv_money, "field 'tvMoney'");
    target.llytBestLuck = finder.castView(finder.findRequiredView(source, R.id.llyt_best_luck, "field 'llytBestLuck'"), R.id.llyt_best_luck, "field 'llytBestLuck'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends RedPacketDetailActivity.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // The first unbind nulls target, so any repeated call fails here instead of clearing the
      // fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.rivAvatar = null;
      target.tvName = null;
      target.tvTime = null;
      target.tvMoney = null;
      target.llytBestLuck = null;
    }
  }
}
