/*
 * Binds the signature-editing screen's four views to the activity's fields and sends clicks on the
 * cancel and complete views to its one click handler. bind looks up each required view in the
 * source and casts it into the target field. It keeps each clickable view in the returned unbinder
 * so that view's listener can be removed later. unbind works only once, because it clears its
 * target reference afterwards.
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

public class EditSignatureActivity$$ViewBinder<T extends cn.cy.ychat.android.activity.account.EditSignatureActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails rather than returning null when the view is missing, and the
    // description string names the field and method in that failure message.
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    unbinder.view2131297260 = view;
    // The debouncing listener drops a click that arrives too soon after another, so a double tap
    // does not run onViewClicked twice.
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
    // These two views get no listener, so the unbinder keeps no reference to them and only nulls
    // their fields.
    view = finder.findRequiredView(source, cn.liaoxin.app.R.id.edt_signature, "field 'edtSignature'");
    target.edtSignature = finder.castView(view, cn.liaoxin.app.R.id.edt_signature, "field 'edtSignature'");
    view = finder.findRequiredView(source, cn.liaoxin.app.R.id.tv_num_left, "field 'tvNumLeft'");
    target.tvNumLeft = finder.castView(view, cn.liaoxin.app.R.id.tv_num_left, "field 'tvNumLeft'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends cn.cy.ychat.android.activity.account.EditSignatureActivity> implements Unbinder {
    private T target;

    View view2131297260;

    View view2131297274;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null below, so a second unbind call fails here instead of touching the
      // views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      view2131297260.setOnClickListener(null);
      target.tvCancel = null;

      view2131297274.setOnClickListener(null);
      target.tvComplete = null;
      target.edtSignature = null;
      target.tvNumLeft = null;
    }
  }
}
