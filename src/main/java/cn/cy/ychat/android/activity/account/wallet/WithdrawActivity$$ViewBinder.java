/*
 * Connects the withdraw screen's layout views to WithdrawActivity fields and routes clicks on five
 * of them to the activity's single onViewClicked handler. bind looks each view up by id through
 * the Finder and casts it to the field type. For each clickable view it also attaches a debouncing
 * listener and records the view on an InnerUnbinder. The returned InnerUnbinder later removes
 * those listeners and nulls the fields. The ids come from three separate R classes and must match
 * the ones used by the activity's annotations and its switch.
 */
package cn.cy.ychat.android.activity.account.wallet;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import io.rong.sight.R;

/**
 * Generic over the activity type, so a subclass of WithdrawActivity can be bound with the same
 * lookups.
 */
public class WithdrawActivity$$ViewBinder<T extends WithdrawActivity> implements ViewBinder<T> {

    /**
     * 为目标对象注入属性，并为事件绑定监听器，反注入
     * @param finder 注入器，子类都使用该属性进行注入
     * @param target 目标对象
     * @param source 数据源对象
     * @return UnBinder 反注入器，用于释放对象引用
     */
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created before any lookup so that each clickable view can be stored on
        // it as soon as it is found.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails when the id is absent from the source, and its error message uses
        // the description text naming the field and method. The same View reference is then cast
        // into the field and reused for the listener.
        view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
        //保存到InnerUnbinder，解绑时移除监听
        unbinder.tvCancelView = view;
        // The debouncing listener drops repeated clicks that arrive before the previous one has
        // been handled. It then passes the clicked view on, so onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // Views without a click handler are looked up and cast in one expression. They are not
        // recorded on the unbinder because there is no listener to remove.
        target.tvTitle = finder.castView(finder.findRequiredView(source, io.rong.imkit.R.id.tv_title, "field 'tvTitle'"), io.rong.imkit.R.id.tv_title, "field 'tvTitle'");
        target.ivWithdrawType = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.iv_withdraw_type, "field 'ivWithdrawType'"), cn.liaoxin.app.R.id.iv_withdraw_type, "field 'ivWithdrawType'");
        target.tvWithdrawType = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.tv_withdraw_type, "field 'tvWithdrawType'"), cn.liaoxin.app.R.id.tv_withdraw_type, "field 'tvWithdrawType'");
        target.tvMsgRate = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.tv_msg_rate, "field 'tvMsgRate'"), cn.liaoxin.app.R.id.tv_msg_rate, "field 'tvMsgRate'");
        view = finder.findRequiredView(source, cn.liaoxin.app.R.id.flyt_withdraw_type, "field 'flytWithdrawType' and method 'onViewClicked'");
        target.flytWithdrawType = finder.castView(view, cn.liaoxin.app.R.id.flyt_withdraw_type, "field 'flytWithdrawType'");
        //保存到InnerUnbinder，解绑时移除监听
        unbinder.flytWithdrawTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.edtWithdrawMoney = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.edt_withdraw_money, "field 'edtWithdrawMoney'"), cn.liaoxin.app.R.id.edt_withdraw_money, "field 'edtWithdrawMoney'");
        target.tvMsgMoney = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.tv_msg_money, "field 'tvMsgMoney'"), cn.liaoxin.app.R.id.tv_msg_money, "field 'tvMsgMoney'");
        view = finder.findRequiredView(source, cn.liaoxin.app.R.id.tv_msg_all, "field 'tvMsgAll' and method 'onViewClicked'");
        target.tvMsgAll = finder.castView(view, cn.liaoxin.app.R.id.tv_msg_all, "field 'tvMsgAll'");
        // Stored like the other clickable views, so that unbind can clear this view's listener.
        unbinder.tvMsgAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, cn.liaoxin.app.R.id.tv_withdraw, "field 'tvWithdraw' and method 'onViewClicked'");
        target.tvWithdraw = finder.castView(view, cn.liaoxin.app.R.id.tv_withdraw, "field 'tvWithdraw'");
        unbinder.tvWithdrawView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // iv_more has no field on the activity, so only the listener is set and the view is kept
        // on the unbinder.
        view = finder.findRequiredView(source, cn.liaoxin.app.R.id.iv_more, "method 'onViewClicked'");

        unbinder.ivMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        return unbinder;
    }

    /**
     * Protected so that a subclass binder can return its own InnerUnbinder subtype holding extra
     * views.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    //保存设置了点击监听的View，解绑时移除监听
    protected static class InnerUnbinder<T extends WithdrawActivity> implements Unbinder {
        /**
         * Non-null only between bind and the first unbind; it is set to null afterwards to mark
         * the bindings as released.
         */
        private T target;

        /**
         * Views that received a click listener, kept so unbind can detach each listener even
         * though the matching activity field is nulled.
         */
        View tvCancelView;
        View flytWithdrawTypeView;
        View tvMsgAllView;
        View tvWithdrawView;
        View ivMoreView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second call throws instead of touching views whose fields are already null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Detaches each listener before nulling its field. ivMoreView only has its listener
         * removed because it never had a field.
         */
        protected void unbind(T target) {
            tvCancelView.setOnClickListener(null);
            target.tvCancel = null;

            target.tvTitle = null;
            target.ivWithdrawType = null;
            target.tvWithdrawType = null;
            target.tvMsgRate = null;

            flytWithdrawTypeView.setOnClickListener(null);
            target.flytWithdrawType = null;

            target.edtWithdrawMoney = null;
            target.tvMsgMoney = null;

            tvMsgAllView.setOnClickListener(null);
            target.tvMsgAll = null;

            tvWithdrawView.setOnClickListener(null);
            target.tvWithdraw = null;

            ivMoreView.setOnClickListener(null);
        }
    }
}
