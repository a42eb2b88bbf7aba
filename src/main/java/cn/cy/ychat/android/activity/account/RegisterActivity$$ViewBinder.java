/*
 * Connects RegisterActivity's view fields to the views of its inflated layout, and sends clicks on
 * six of those views to the activity's single onViewClicked handler. bind looks up each id in the
 * source through the Finder, casts the view and stores it in the matching field. For each
 * clickable view it also sets a debouncing listener and records the view in an InnerUnbinder. The
 * returned InnerUnbinder later clears those six listeners and nulls all fourteen bound fields, and
 * it can be used only once.
 */
package cn.cy.ychat.android.activity.account;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;

/**
 * Holds no state of its own; every binding is made on the target passed to bind.
 */
public class RegisterActivity$$ViewBinder<T extends cn.cy.ychat.android.activity.account.RegisterActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made before any lookup so that each clickable view can be stored in it right
    // after its listener is set.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from source; the text argument names the field
    // and method that needed the view, for that failure's message.
    view = finder.findRequiredView(source, R.id.llyt_back, "field 'llytBack' and method 'onViewClicked'");
    target.llytBack = finder.castView(view, R.id.llyt_back, "field 'llytBack'");
    unbinder.llytBackView = view;
    // Every listener forwards to the same onViewClicked, which tells the views apart by id; the
    // debouncing base filters out rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title view's id comes from the io.rong.imkit resources, not from the app's own R.
    target.tvTitle = finder.castView(finder.findRequiredView(source, io.rong.imkit.R.id.tv_title, "field 'tvTitle'"), io.rong.imkit.R.id.tv_title, "field 'tvTitle'");
    target.edtPhone = finder.castView(finder.findRequiredView(source, R.id.edt_phone, "field 'edtPhone'"), R.id.edt_phone, "field 'edtPhone'");
    target.edtCode = finder.castView(finder.findRequiredView(source, R.id.edt_code, "field 'edtCode'"), R.id.edt_code, "field 'edtCode'");
    view = finder.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onViewClicked'");
    target.tvGetCode = finder.castView(view, R.id.tv_get_code, "field 'tvGetCode'");
    unbinder.tvGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edtPwd = finder.castView(finder.findRequiredView(source, R.id.edt_pwd, "field 'edtPwd'"), R.id.edt_pwd, "field 'edtPwd'");
    target.chAgreement = finder.castView(finder.findRequiredView(source, R.id.ch_agreement, "field 'chAgreement'"), R.id.ch_agreement, "field 'chAgreement'");
    view = finder.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement' and method 'onViewClicked'");
    target.tvAgreement = finder.castView(view, R.id.tv_agreement, "field 'tvAgreement'");
    unbinder.tvAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_yonghu, "field 'tvYonghu' and method 'onViewClicked'");
    target.tvYonghu = finder.castView(view, R.id.tv_yonghu, "field 'tvYonghu'");
    unbinder.tvYonghuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onViewClicked'");
    target.tvRegister = finder.castView(view, R.id.tv_register, "field 'tvRegister'");
    unbinder.tvRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAgree = finder.castView(finder.findRequiredView(source, R.id.tv_agree, "field 'tvAgree'"), R.id.tv_agree, "field 'tvAgree'");
    target.edtPwdAgain = finder.castView(finder.findRequiredView(source, R.id.edt_pwd_again, "field 'edtPwdAgain'"), R.id.edt_pwd_again, "field 'edtPwdAgain'");
    target.edtNickName = finder.castView(finder.findRequiredView(source, R.id.edt_nick_name, "field 'edtNickName'"), R.id.edt_nick_name, "field 'edtNickName'");
    target.rivAvatar = finder.castView(finder.findRequiredView(source, R.id.riv_avatar, "field 'rivAvatar'"), R.id.riv_avatar, "field 'rivAvatar'");
    // The avatar frame is bound only for its click and no field receives it, so the unbinder is
    // the only holder of this view.
    view = finder.findRequiredView(source, R.id.flyt_avatar, "method 'onViewClicked'");
    unbinder.flytAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected hook so that a subclass binder can return its own InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Keeps the target and each view that got a click listener, so unbind can detach the listeners
   * later.
   */
  protected static class InnerUnbinder<T extends cn.cy.ychat.android.activity.account.RegisterActivity> implements Unbinder {
    private T target;

    View llytBackView;

    View tvGetCodeView;

    View tvAgreementView;

    View tvYonghuView;

    View tvRegisterView;

    View flytAvatarView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is read into a local and the field is cleared after unbind(target), so a second
      // call throws IllegalStateException instead of touching the views again.
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Reads the view fields that bind filled in, so it only works on an unbinder that bind
     * returned.
     */
    protected void unbind(T target) {
      llytBackView.setOnClickListener(null);
      target.llytBack = null;
      target.tvTitle = null;
      target.edtPhone = null;
      target.edtCode = null;
      tvGetCodeView.setOnClickListener(null);
      target.tvGetCode = null;
      target.edtPwd = null;
      target.chAgreement = null;
      tvAgreementView.setOnClickListener(null);
      target.tvAgreement = null;
      tvYonghuView.setOnClickListener(null);
      target.tvYonghu = null;
      tvRegisterView.setOnClickListener(null);
      target.tvRegister = null;
      target.tvAgree = null;
      target.edtPwdAgain = null;
      target.edtNickName = null;
      target.rivAvatar = null;
      flytAvatarView.setOnClickListener(null);
    }
  }
}
