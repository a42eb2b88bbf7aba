/*
 * Binds the login screen's views to fields of a LoginActivity and sends clicks on six of those
 * views to its onViewClicked method, using Butter Knife's ViewBinder contract. bind looks up each
 * view by resource id through the Finder, casts it into the matching field on the target, and
 * attaches a DebouncingOnClickListener to each clickable view. The InnerUnbinder it returns holds
 * those clickable views, so unbind can later detach their listeners and null the target's fields.
 * unbind can succeed only once for each binding.
 */
package cn.cy.ychat.android.activity.account;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Goes through the protected createUnbinder hook, so a subclass can return its own
        // InnerUnbinder subclass that clears extra bindings.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails when the layout lacks this id; the description string names the
        // field and method for that error message.
        view = finder.findRequiredView(source, R.id.llyt_back, "field 'llytBack' and method 'onViewClicked'");
        target.llytBack = finder.castView(view, R.id.llyt_back, "field 'llytBack'");
        // The view is also kept in the unbinder, because unbind needs it to remove the listener
        // after the target's field has been set to null.
        unbinder.llytBackView = view;
        // The debouncing listener ignores a click that arrives while an earlier click is still
        // being debounced, which guards against double taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Every clickable view calls this same method with the clicked view, so
                // onViewClicked has to branch on that view's id.
                target.onViewClicked(clickedView);
            }
        });
        // This id comes from the io.rong.imkit resources rather than the app's R, so the
        // activity's layout must include a view carrying that library's id.
        view = finder.findRequiredView(source, io.rong.imkit.R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, io.rong.imkit.R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.riv_avatar, "field 'rivAvatar'");
        target.rivAvatar = finder.castView(view, R.id.riv_avatar, "field 'rivAvatar'");
        view = finder.findRequiredView(source, R.id.edt_phone, "field 'edtPhone'");
        target.edtPhone = finder.castView(view, R.id.edt_phone, "field 'edtPhone'");
        view = finder.findRequiredView(source, R.id.edt_pwd, "field 'edtPwd'");
        target.edtPwd = finder.castView(view, R.id.edt_pwd, "field 'edtPwd'");
        view = finder.findRequiredView(source, R.id.flyt_pwd_login, "field 'flytPwdLogin'");
        target.flytPwdLogin = finder.castView(view, R.id.flyt_pwd_login, "field 'flytPwdLogin'");
        view = finder.findRequiredView(source, R.id.edt_code, "field 'edtCode'");
        target.edtCode = finder.castView(view, R.id.edt_code, "field 'edtCode'");
        view = finder.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onViewClicked'");
        target.tvGetCode = finder.castView(view, R.id.tv_get_code, "field 'tvGetCode'");
        unbinder.tvGetCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.flyt_code_login, "field 'flytCodeLogin'");
        target.flytCodeLogin = finder.castView(view, R.id.flyt_code_login, "field 'flytCodeLogin'");
        view = finder.findRequiredView(source, R.id.tv_change_login_way, "field 'tvChangeLoginWay' and method 'onViewClicked'");
        target.tvChangeLoginWay = finder.castView(view, R.id.tv_change_login_way, "field 'tvChangeLoginWay'");
        unbinder.tvChangeLoginWayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
        target.tvLogin = finder.castView(view, R.id.tv_login, "field 'tvLogin'");
        unbinder.tvLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // tv_forget is bound only for its click and has no field on the target, so the unbinder's
        // reference is the only one kept.
        view = finder.findRequiredView(source, R.id.tv_forget, "method 'onViewClicked'");
        unbinder.tvForgetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_register, "method 'onViewClicked'");
        unbinder.tvRegisterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The caller must keep this unbinder to release the bindings later.
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends LoginActivity> implements Unbinder {
        /**
         * Non-null while the bindings are live; unbind sets it to null to mark them as cleared.
         */
        private T target;

        View llytBackView;

        View tvGetCodeView;

        View tvChangeLoginWayView;

        View tvLoginView;

        View tvForgetView;

        View tvRegisterView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            if (target == null) {
                // A second call to unbind ends here, because the first call has already set target
                // to null.
                throw new IllegalStateException("Bindings already cleared.");
            }
            // Clearing runs first and the reference is dropped afterwards, so an overriding
            // unbind(T) still receives the live target.
            unbind(target);
            this.target = null;
        }

        protected void unbind(T target) {
            // Each anonymous listener captures target, so removing it stops the views from keeping
            // the activity reachable.
            llytBackView.setOnClickListener(null);
            target.llytBack = null;
            target.tvTitle = null;
            target.rivAvatar = null;
            target.edtPhone = null;
            target.edtPwd = null;
            target.flytPwdLogin = null;
            target.edtCode = null;
            tvGetCodeView.setOnClickListener(null);
            target.tvGetCode = null;
            target.flytCodeLogin = null;
            tvChangeLoginWayView.setOnClickListener(null);
            target.tvChangeLoginWay = null;
            tvLoginView.setOnClickListener(null);
            target.tvLogin = null;
            // These two views have no fields on the target, so removing their listeners is all
            // that needs undoing.
            tvForgetView.setOnClickListener(null);
            tvRegisterView.setOnClickListener(null);
        }
    }
}
