/*
 * Wires SetLoginPwdActivity's views from its layout. The cancel and complete text views are cast
 * into the activity's fields and given click listeners that both call onViewClicked, and the two
 * password fields are looked up and cast the same way. bind returns an InnerUnbinder that keeps
 * the two clickable views so unbind can drop their listeners and null every bound field; the
 * bindings can be cleared only once.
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

public class SetLoginPwdActivity$$ViewBinder<T extends SetLoginPwdActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be stored on it as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails if the id is absent from source; the description string names the
    // field and method for that failure message.
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    unbinder.view2131297260 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, cn.liaoxin.app.R.id.tv_complete, "field 'tvComplete' and method 'onViewClicked'");
    target.tvComplete = finder.castView(view, cn.liaoxin.app.R.id.tv_complete, "field 'tvComplete'");
    unbinder.view2131297274 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The password fields get no listener, so the unbinder keeps no view for them.
    target.edtNewPwd = finder.castView(finder.<View>findRequiredView(source, cn.liaoxin.app.R.id.edt_new_pwd, "field 'edtNewPwd'"), cn.liaoxin.app.R.id.edt_new_pwd, "field 'edtNewPwd'");
    target.edtNewPwdAgain = finder.castView(finder.<View>findRequiredView(source, cn.liaoxin.app.R.id.edt_new_pwd_again, "field 'edtNewPwdAgain'"), cn.liaoxin.app.R.id.edt_new_pwd_again, "field 'edtNewPwdAgain'");
    return unbinder;
  }

  /**
   * Subclasses can override this to supply their own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends SetLoginPwdActivity> implements Unbinder {
    /**
     * Set to null after the first unbind, which marks the bindings as cleared.
     */
    private T target;

    View view2131297260;

    View view2131297274;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // The hook runs before target is cleared, so it still receives the activity.
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Listeners are removed so the views stop holding the anonymous listeners, which reference
      // target.
      view2131297260.setOnClickListener(null);
      target.tvCancel = null;
      view2131297274.setOnClickListener(null);
      target.tvComplete = null;
      target.edtNewPwd = null;
      target.edtNewPwdAgain = null;
    }
  }
}
