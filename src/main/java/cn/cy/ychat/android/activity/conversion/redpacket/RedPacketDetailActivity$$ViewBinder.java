/*
 * Puts the red packet detail screen's views into the activity's fields and sends taps on the back
 * container to onViewClicked. bind looks up each id through the Finder, where every lookup is
 * required, and casts the view into its target field. It returns an InnerUnbinder that holds the
 * target and the back view. Calling unbind undoes the listener and the fields, and a second call
 * throws IllegalStateException.
 */
package cn.cy.ychat.android.activity.conversion.redpacket;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class RedPacketDetailActivity$$ViewBinder<T extends RedPacketDetailActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.llyt_back, "field 'llytBack' and method 'onViewClicked'");
    target.llytBack = finder.castView(view, R.id.llyt_back, "field 'llytBack'");
    // Kept so that unbind can later detach the listener from this same view.
    unbinder.backView = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeat taps before doClick reaches
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.rivAvatar = finder.castView(finder.findRequiredView(source, R.id.riv_avatar, "field 'rivAvatar'"), R.id.riv_avatar, "field 'rivAvatar'");
    target.tvNickname = finder.castView(finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname'"), R.id.tv_nickname, "field 'tvNickname'");
    target.tvRemark = finder.castView(finder.findRequiredView(source, R.id.tv_remark, "field 'tvRemark'"), R.id.tv_remark, "field 'tvRemark'");
    target.tvMoney = finder.castView(finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'"), R.id.tv_money, "field 'tvMoney'");
    target.llytMoney = finder.castView(finder.findRequiredView(source, R.id.llyt_money, "field 'llytMoney'"), R.id.llyt_money, "field 'llytMoney'");
    target.tvMsg = finder.castView(finder.findRequiredView(source, R.id.tv_msg, "field 'tvMsg'"), R.id.tv_msg, "field 'tvMsg'");
    target.tvAlert = finder.castView(finder.findRequiredView(source, R.id.tv_alert, "field 'tvAlert'"), R.id.tv_alert, "field 'tvAlert'");
    target.llytItems = finder.castView(finder.findRequiredView(source, R.id.llyt_items, "field 'llytItems'"), R.id.llyt_items, "field 'llytItems'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Holds the target until unbind runs; a null target means the bindings were already cleared.
   */
  protected static class InnerUnbinder<T extends RedPacketDetailActivity> implements Unbinder {
    private T target;

    View backView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      unbind(target);
      // Nulling the target after the protected unbind makes any later call fail the check above.
      this.target = null;
    }

    protected void unbind(T target) {
      // The listener is removed first so that the back view no longer holds a callback into the
      // activity.
      backView.setOnClickListener(null);
      target.llytBack = null;
      target.rivAvatar = null;
      target.tvNickname = null;
      target.tvRemark = null;
      target.tvMoney = null;
      target.llytMoney = null;
      target.tvMsg = null;
      target.tvAlert = null;
      target.llytItems = null;
    }
  }
}
