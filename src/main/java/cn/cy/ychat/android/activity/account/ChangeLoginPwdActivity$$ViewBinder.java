/*
 * Binds ChangeLoginPwdActivity's cancel and complete buttons and its three password fields, and
 * returns an unbinder that undoes this. Both buttons get debounced listeners that pass the clicked
 * view to the single onViewClicked handler, which tells them apart by id. The unbinder keeps both
 * button views so it can detach their listeners after the target fields are nulled. It can run
 * only once per bind.
 */
package cn.cy.ychat.android.activity.account;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import io.rong.sight.R;

public class ChangeLoginPwdActivity$$ViewBinder<T extends ChangeLoginPwdActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The cancel id comes from io.rong.sight.R, while the other ids here come from
    // cn.liaoxin.app.R.
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    unbinder.viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing the clicked view lets onViewClicked switch on its id to tell cancel from
        // complete.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, cn.liaoxin.app.R.id.tv_complete, "field 'tvComplete' and method 'onViewClicked'");
    target.tvComplete = finder.castView(view, cn.liaoxin.app.R.id.tv_complete, "field 'tvComplete'");
    // Stored, like the cancel view, because unbind later nulls tvComplete but must still remove
    // this listener.
    unbinder.viewTvComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The three input fields are bound without listeners; they are read only when complete is
    // clicked.
    target.edtOldPwd = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.edt_old_pwd, "field 'edtOldPwd'"), cn.liaoxin.app.R.id.edt_old_pwd, "field 'edtOldPwd'");
    target.edtNewPwd = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.edt_new_pwd, "field 'edtNewPwd'"), cn.liaoxin.app.R.id.edt_new_pwd, "field 'edtNewPwd'");
    target.edtNewPwdAgain = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.edt_new_pwd_again, "field 'edtNewPwdAgain'"), cn.liaoxin.app.R.id.edt_new_pwd_again, "field 'edtNewPwdAgain'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ChangeLoginPwdActivity> implements Unbinder {
    private T target;

    View viewTvCancel;

    View viewTvComplete;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // After one successful unbind the target is null, so any further call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Each listener is removed through the stored view before the matching field is nulled.
     */
    protected void unbind(T target) {
      viewTvCancel.setOnClickListener(null);
      target.tvCancel = null;
      viewTvComplete.setOnClickListener(null);
      target.tvComplete = null;
      target.edtOldPwd = null;
      target.edtNewPwd = null;
      target.edtNewPwdAgain = null;
    }
  }
}
