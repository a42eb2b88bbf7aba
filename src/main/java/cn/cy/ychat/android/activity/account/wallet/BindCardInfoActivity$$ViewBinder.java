/*
 * Connects BindCardInfoActivity to its layout. bind looks up four required input views and stores
 * them in the activity's fields. It then attaches a click listener to six other views, and each
 * listener calls the activity's onViewClicked. The returned InnerUnbinder keeps those six views so
 * that unbind can clear the four fields and remove every listener, and unbind may be called only
 * once per bind.
 */
package cn.cy.ychat.android.activity.account.wallet;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;

public class BindCardInfoActivity$$ViewBinder<T extends BindCardInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded on it as soon as
    // the view is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is absent from source; the quoted text names the member
    // in that error message.
    view = finder.findRequiredView(source, R.id.edt_card_number, "field 'edtCardNumber'");
    // castView converts the found View to the field's EditText type.
    target.edtCardNumber = finder.castView(view, R.id.edt_card_number, "field 'edtCardNumber'");
    view = finder.findRequiredView(source, R.id.edt_id_no, "field 'edtIdNo'");
    target.edtIdNo = finder.castView(view, R.id.edt_id_no, "field 'edtIdNo'");
    view = finder.findRequiredView(source, R.id.edt_real_name, "field 'edtRealName'");
    target.edtRealName = finder.castView(view, R.id.edt_real_name, "field 'edtRealName'");
    view = finder.findRequiredView(source, R.id.edt_phone, "field 'edtPhone'");
    target.edtPhone = finder.castView(view, R.id.edt_phone, "field 'edtPhone'");
    // Each clickable view is stored on the unbinder because the activity has no field for it, and
    // unbind needs the view to remove its listener.
    view = finder.findRequiredView(source, R.id.llyt_back, "method 'onViewClicked'");
    unbinder.llytBack = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before passing the view to
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_clear_card_number, "method 'onViewClicked'");
    unbinder.ivClearCardNumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_clear_id_no, "method 'onViewClicked'");
    unbinder.ivClearIdNo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_clear_real_name, "method 'onViewClicked'");
    unbinder.ivClearRealName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_clear_phone, "method 'onViewClicked'");
    unbinder.ivClearPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_bind shares onViewClicked with the other five views, and that method tells them apart by
    // view id.
    view = finder.findRequiredView(source, R.id.tv_bind, "method 'onViewClicked'");
    unbinder.tvBind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  /**
   * Overriding this lets a subclass supply its own InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and the six clickable views from bind until unbind.
   */
  protected static class InnerUnbinder<T extends BindCardInfoActivity> implements Unbinder {
    private T target;

    View llytBack;

    View ivClearCardNumber;

    View ivClearIdNo;

    View ivClearRealName;

    View ivClearPhone;

    View tvBind;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks an unbinder that was already used, so a second call throws instead of
      // touching cleared state.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing the target after unbinding makes any later unbind call hit the check above.
      target = null;
    }

    /**
     * Sets the four EditText fields back to null and detaches each click listener, so the views no
     * longer call into the activity.
     */
    protected void unbind(T target) {
      target.edtCardNumber = null;
      target.edtIdNo = null;
      target.edtRealName = null;
      target.edtPhone = null;
      llytBack.setOnClickListener(null);
      ivClearCardNumber.setOnClickListener(null);
      ivClearIdNo.setOnClickListener(null);
      ivClearRealName.setOnClickListener(null);
      ivClearPhone.setOnClickListener(null);
      tvBind.setOnClickListener(null);
    }
  }
}
