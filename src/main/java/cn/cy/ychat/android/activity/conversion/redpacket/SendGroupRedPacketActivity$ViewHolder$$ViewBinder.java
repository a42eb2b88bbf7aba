/*
 * Binds the 13 views of the payment-method dialog layout into the fields of
 * SendGroupRedPacketActivity.ViewHolder. The views cover the amount-and-password panel, the
 * payment-type list and their toggles. None of these views gets a listener here; the activity
 * attaches its own after construction. The returned unbinder only nulls the fields, once.
 */
package cn.cy.ychat.android.activity.conversion.redpacket;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jungly.gridpasswordview.GridPasswordView;

import io.rong.imkit.R;

/**
 * The type parameter is bounded by the activity's nested ViewHolder, so subclasses of that holder
 * can reuse this binder.
 */
public class SendGroupRedPacketActivity$ViewHolder$$ViewBinder<T extends SendGroupRedPacketActivity.ViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Because no listener is set during binding, the unbinder needs nothing but the target.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        // Every lookup is required: if the inflated view lacks any of these ids, binding throws
        // before the holder is usable.
        target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.ivClose = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.iv_close, "field 'ivClose'"), cn.liaoxin.app.R.id.iv_close, "field 'ivClose'");
        target.tvMoney = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.tv_money, "field 'tvMoney'"), cn.liaoxin.app.R.id.tv_money, "field 'tvMoney'");
        target.ivPayType = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.iv_pay_type, "field 'ivPayType'"), cn.liaoxin.app.R.id.iv_pay_type, "field 'ivPayType'");
        target.tvPayType = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.tv_pay_type, "field 'tvPayType'"), cn.liaoxin.app.R.id.tv_pay_type, "field 'tvPayType'");
        target.flytPayType = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.flyt_pay_type, "field 'flytPayType'"), cn.liaoxin.app.R.id.flyt_pay_type, "field 'flytPayType'");
        // ps is the password grid whose six-digit entry the activity uses to start a balance
        // payment.
        target.ps = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.ps, "field 'ps'"), cn.liaoxin.app.R.id.ps, "field 'ps'");
        target.llytPay = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.llyt_pay, "field 'llytPay'"), cn.liaoxin.app.R.id.llyt_pay, "field 'llytPay'");
        target.ivBack = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.iv_back, "field 'ivBack'"), cn.liaoxin.app.R.id.iv_back, "field 'ivBack'");
        target.flytBalance = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.flyt_balance, "field 'flytBalance'"), cn.liaoxin.app.R.id.flyt_balance, "field 'flytBalance'");
        target.flytAlipay = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.flyt_alipay, "field 'flytAlipay'"), cn.liaoxin.app.R.id.flyt_alipay, "field 'flytAlipay'");
        target.flytWx = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.flyt_wx, "field 'flytWx'"), cn.liaoxin.app.R.id.flyt_wx, "field 'flytWx'");
        target.llytPayType = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.llyt_pay_type, "field 'llytPayType'"), cn.liaoxin.app.R.id.llyt_pay_type, "field 'llytPayType'");
        return unbinder;
    }

    /**
     * An overridable factory, so a subclass binder can return its own unbinder.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends SendGroupRedPacketActivity.ViewHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The target field is the bound flag; calling unbind a second time throws rather than
            // silently doing nothing.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(target);

            target = null;
        }

        /**
         * Clears exactly the 13 fields assigned in bind, leaving the holder's views free for
         * collection.
         */
        protected void unbind(T target) {
            target.tvTitle = null;
            target.ivClose = null;
            target.tvMoney = null;
            target.ivPayType = null;
            target.tvPayType = null;
            target.flytPayType = null;
            target.ps = null;
            target.llytPay = null;
            target.ivBack = null;
            target.flytBalance = null;
            target.flytAlipay = null;
            target.flytWx = null;
            target.llytPayType = null;
        }
    }
}
