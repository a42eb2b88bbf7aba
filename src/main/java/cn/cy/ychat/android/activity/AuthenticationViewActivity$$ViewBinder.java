/*
 * Binds AuthenticationViewActivity's back view, title, progress bar, three input fields, bind
 * button and three clear icons from the layout into its fields. It also attaches debouncing click
 * listeners to the back view, the bind button and the clear icons. The views that carry listeners
 * are kept on the InnerUnbinder as well. The first call to its unbind clears every listener and
 * field that bind set, and any later call throws.
 */
package cn.cy.ychat.android.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;

public class AuthenticationViewActivity$$ViewBinder<T extends AuthenticationViewActivity> implements ViewBinder<T> {
  @Override
  @SuppressWarnings("ResourceType")
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // One lookup serves the field and both click handlers, and the description string names all
    // three bindings for the error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.llyt_back, "field 'llytBack', method 'onViewClicked', and method 'onViewClicked'");
    target.llytBack = finder.castView(view, R.id.llyt_back, "field 'llytBack'");
    unbinder.llytBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both handlers run on each tap: the View overload first, then the no-argument one.
        target.onViewClicked(p0);
        target.onViewClicked();
      }
    });
    // The title id comes from io.rong.imkit's resource class, not the app's own R.
    target.tvTitle = finder.castView(
        finder.findRequiredView(source, io.rong.imkit.R.id.tv_title, "field 'tvTitle'"), io.rong.imkit.R.id.tv_title, "field 'tvTitle'");
    target.pbProgress = finder.castView(
        finder.findRequiredView(source, R.id.pb_progress, "field 'pbProgress'"), R.id.pb_progress, "field 'pbProgress'");
    target.edtIdNo = finder.castView(
        finder.findRequiredView(source, R.id.edt_id_no, "field 'edtIdNo'"), R.id.edt_id_no, "field 'edtIdNo'");
    target.edtRealName = finder.castView(
        finder.findRequiredView(source, R.id.edt_real_name, "field 'edtRealName'"), R.id.edt_real_name, "field 'edtRealName'");
    target.edtPhone = finder.castView(
        finder.findRequiredView(source, R.id.edt_phone, "field 'edtPhone'"), R.id.edt_phone, "field 'edtPhone'");
    // The bind button and the three clear icons follow the same pattern: the view goes into the
    // field and onto the unbinder, and each tap calls onViewClicked(View).
    view = finder.findRequiredView(source, R.id.tv_bind, "field 'tvBind' and method 'onViewClicked'");
    target.tvBind = finder.castView(view, R.id.tv_bind, "field 'tvBind'");
    unbinder.tvBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_clear_id_no, "field 'clearIdNo' and method 'onViewClicked'");
    target.clearIdNo = finder.castView(view, R.id.iv_clear_id_no, "field 'clearIdNo'");
    unbinder.clearIdNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_clear_real_name, "field 'clearRealName' and method 'onViewClicked'");
    target.clearRealName = finder.castView(view, R.id.iv_clear_real_name, "field 'clearRealName'");
    unbinder.clearRealNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_clear_phone, "field 'clearPhone' and method 'onViewClicked'");
    target.clearPhone = finder.castView(view, R.id.iv_clear_phone, "field 'clearPhone'");
    unbinder.clearPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected so that a subclass binder can supply its own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends AuthenticationViewActivity> implements Unbinder {
    private T target;

    /**
     * Kept only so that unbind can remove these views' click listeners after the activity's fields
     * are gone.
     */
    View llytBackView;

    View tvBindView;

    View clearIdNoView;

    View clearRealNameView;

    View clearPhoneView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call fails here instead of touching
      // released views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each listener is detached through the view held here, next to clearing the matching field;
     * views without listeners only have their field cleared.
     */
    protected void unbind(T target) {
      llytBackView.setOnClickListener(null);
      target.llytBack = null;
      target.tvTitle = null;
      target.pbProgress = null;
      target.edtIdNo = null;
      target.edtRealName = null;
      target.edtPhone = null;
      tvBindView.setOnClickListener(null);
      target.tvBind = null;
      clearIdNoView.setOnClickListener(null);
      target.clearIdNo = null;
      clearRealNameView.setOnClickListener(null);
      target.clearRealName = null;
      clearPhoneView.setOnClickListener(null);
      target.clearPhone = null;
    }
  }
}
