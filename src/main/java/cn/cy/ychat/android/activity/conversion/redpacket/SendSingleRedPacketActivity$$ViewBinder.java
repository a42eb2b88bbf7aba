/*
 * Wires the send-red-packet screen's views to the activity's fields through ButterKnife's Finder,
 * and connects the cancel and send buttons to the activity's onViewClicked through debouncing
 * click listeners. Every view is looked up as required, so a layout missing one of these ids fails
 * inside bind with the quoted field name in the message. The returned unbinder keeps the two
 * clickable views so that unbind can detach their listeners and then null every bound field. It
 * can be used only once.
 */
package cn.cy.ychat.android.activity.conversion.redpacket;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import io.rong.sight.R;

public class SendSingleRedPacketActivity$$ViewBinder<T extends SendSingleRedPacketActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be stored on it as soon as it is
    // found, for listener removal later.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // tv_cancel is resolved through the io.rong.sight resource class and tv_title through
    // io.rong.imkit, while the other ids come from cn.liaoxin.app.
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    unbinder.tvCancelView = view;
    // The debouncing listener ignores a second tap that arrives before the first has been handled,
    // so a quick double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = finder.castView(finder.findRequiredView(source, io.rong.imkit.R.id.tv_title, "field 'tvTitle'"), io.rong.imkit.R.id.tv_title, "field 'tvTitle'");
    target.edtMoney = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.edt_money, "field 'edtMoney'"), cn.liaoxin.app.R.id.edt_money, "field 'edtMoney'");
    target.edtRemark = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.edt_remark, "field 'edtRemark'"), cn.liaoxin.app.R.id.edt_remark, "field 'edtRemark'");
    target.tvMoney = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.tv_money, "field 'tvMoney'"), cn.liaoxin.app.R.id.tv_money, "field 'tvMoney'");
    view = finder.findRequiredView(source, cn.liaoxin.app.R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = finder.castView(view, cn.liaoxin.app.R.id.tv_send, "field 'tvSend'");
    unbinder.tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAlert = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.tv_alert, "field 'tvAlert'"), cn.liaoxin.app.R.id.tv_alert, "field 'tvAlert'");
    return unbinder;
  }

  /**
   * Overridable factory, so a subclass binder can supply its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SendSingleRedPacketActivity> implements Unbinder {
    private T target;

    View tvCancelView;

    View tvSendView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws instead of doing nothing, because target is cleared after the first
      // call completes.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Listeners are removed through the views stored at bind time, since the target's fields are
      // nulled right after.
      tvCancelView.setOnClickListener(null);
      target.tvCancel = null;
      target.tvTitle = null;
      target.edtMoney = null;
      target.edtRemark = null;
      target.tvMoney = null;
      tvSendView.setOnClickListener(null);
      target.tvSend = null;
      target.tvAlert = null;
    }
  }
}
