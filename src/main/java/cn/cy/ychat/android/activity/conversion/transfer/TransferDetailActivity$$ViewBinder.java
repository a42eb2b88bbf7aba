/*
 * Wires the views of the transfer detail screen to its fields and sends clicks on the back row,
 * the resend text and the confirm button to one onViewClicked handler. bind finds each required
 * view by id in the source, casts it into the target field, and records the three clickable views
 * on an InnerUnbinder. Calling unbind on that object removes those listeners and nulls every bound
 * field. A second unbind call throws.
 */
package cn.cy.ychat.android.activity.conversion.transfer;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;

public class TransferDetailActivity$$ViewBinder<T extends TransferDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it as soon as it is
    // found; createUnbinder is the hook a subclass can override to supply its own unbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The shared view variable is reused for each clickable view, because each one must be stored
    // on the target, remembered for unbinding and given a listener.
    view = finder.findRequiredView(source, R.id.llyt_back, "field 'llytBack' and method 'onViewClicked'");
    target.llytBack = finder.castView(view, R.id.llyt_back, "field 'llytBack'");
    unbinder.llytBackView = view;
    // DebouncingOnClickListener forwards to doClick and collapses rapid repeated taps, so a burst
    // of taps reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are found and cast in one expression and are not kept by the
    // unbinder.
    target.ivIcon = finder.castView(finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'"), R.id.iv_icon, "field 'ivIcon'");
    target.tvTransferTitle = finder.castView(finder.findRequiredView(source, R.id.tv_transfer_title, "field 'tvTransferTitle'"), R.id.tv_transfer_title, "field 'tvTransferTitle'");
    target.tvMoney = finder.castView(finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'"), R.id.tv_money, "field 'tvMoney'");
    target.tvMsg = finder.castView(finder.findRequiredView(source, R.id.tv_msg, "field 'tvMsg'"), R.id.tv_msg, "field 'tvMsg'");
    view = finder.findRequiredView(source, R.id.tv_msg_send, "field 'tvMsgSend' and method 'onViewClicked'");
    target.tvMsgSend = finder.castView(view, R.id.tv_msg_send, "field 'tvMsgSend'");
    unbinder.tvMsgSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTime1 = finder.castView(finder.findRequiredView(source, R.id.tv_time1, "field 'tvTime1'"), R.id.tv_time1, "field 'tvTime1'");
    target.tvTime2 = finder.castView(finder.findRequiredView(source, R.id.tv_time2, "field 'tvTime2'"), R.id.tv_time2, "field 'tvTime2'");
    target.llytMsg = finder.castView(finder.findRequiredView(source, R.id.llyt_msg, "field 'llytMsg'"), R.id.llyt_msg, "field 'llytMsg'");
    view = finder.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = finder.castView(view, R.id.tv_sure, "field 'tvSure'");
    unbinder.tvSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends cn.cy.ychat.android.activity.conversion.transfer.TransferDetailActivity> implements Unbinder {
    private T target;

    /**
     * These views are kept only so unbind can clear their click listeners.
     */
    View llytBackView;

    View tvMsgSendView;

    View tvSureView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A null target marks bindings that were already released, so each unbinder can be used
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Removing the listeners drops the anonymous listeners, which capture the activity, before
     * each field set in bind is nulled.
     */
    protected void unbind(final T target) {
      llytBackView.setOnClickListener(null);
      target.llytBack = null;
      target.ivIcon = null;
      target.tvTransferTitle = null;
      target.tvMoney = null;
      target.tvMsg = null;
      tvMsgSendView.setOnClickListener(null);
      target.tvMsgSend = null;
      target.tvTime1 = null;
      target.tvTime2 = null;
      target.llytMsg = null;
      tvSureView.setOnClickListener(null);
      target.tvSure = null;
    }
  }
}
