/*
 * Binds the views of a TransferActivity, found through the given Finder, into the activity's
 * fields. It also attaches debounced click listeners to the cancel, add-remark and transfer views,
 * and all three forward to the activity's onViewClicked. The returned InnerUnbinder keeps those
 * three clickable views so that unbind can detach their listeners and then null every bound field.
 * A binding can be undone once; a second unbind call throws IllegalStateException.
 */
package cn.cy.ychat.android.activity.conversion.transfer;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.makeramen.roundedimageview.RoundedImageView;

import io.rong.sight.R;

public class TransferActivity$$ViewBinder<T extends TransferActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created before any lookup so that each view receiving a listener can be recorded on it as
    // soon as it is bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is absent from the source, and the description string
    // names the field and method in that error.
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    // Kept so unbind can remove this listener later; views without a listener need no such
    // reference.
    unbinder.cancelView = view;
    // A debounced listener ignores further clicks on any debounced view until the main thread runs
    // its next posted task, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rivAvatar = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.riv_avatar, "field 'rivAvatar'"), cn.liaoxin.app.R.id.riv_avatar, "field 'rivAvatar'");
    target.tvName = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.tv_name, "field 'tvName'"), cn.liaoxin.app.R.id.tv_name, "field 'tvName'");
    target.edtMoney = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.edt_money, "field 'edtMoney'"), cn.liaoxin.app.R.id.edt_money, "field 'edtMoney'");
    target.tvRemark = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.tv_remark, "field 'tvRemark'"), cn.liaoxin.app.R.id.tv_remark, "field 'tvRemark'");
    view = finder.findRequiredView(source, cn.liaoxin.app.R.id.tv_add_remark, "field 'tvAddRemark' and method 'onViewClicked'");
    target.tvAddRemark = finder.castView(view, cn.liaoxin.app.R.id.tv_add_remark, "field 'tvAddRemark'");
    unbinder.addRemarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, cn.liaoxin.app.R.id.tv_tansfer, "field 'tvTansfer' and method 'onViewClicked'");
    target.tvTansfer = finder.castView(view, cn.liaoxin.app.R.id.tv_tansfer, "field 'tvTansfer'");
    unbinder.transferView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = finder.castView(finder.findRequiredView(source, io.rong.imkit.R.id.tv_title, "field 'tvTitle'"), io.rong.imkit.R.id.tv_title, "field 'tvTitle'");
    return unbinder;
  }

  /**
   * Overridable hook so a subclass can supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TransferActivity> implements Unbinder {
    private T target;

    View cancelView;

    View addRemarkView;

    View transferView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: it is cleared only after the fields are reset, so a
      // repeat call lands here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Detaches the three listeners through the views saved at bind time, then nulls each field so
     * the activity no longer holds its views.
     */
    protected void unbind(final T target) {
      cancelView.setOnClickListener(null);
      target.tvCancel = null;
      target.rivAvatar = null;
      target.tvName = null;
      target.edtMoney = null;
      target.tvRemark = null;
      addRemarkView.setOnClickListener(null);
      target.tvAddRemark = null;
      transferView.setOnClickListener(null);
      target.tvTansfer = null;
      target.tvTitle = null;
    }
  }
}
