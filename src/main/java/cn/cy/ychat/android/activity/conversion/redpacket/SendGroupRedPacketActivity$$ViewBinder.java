/*
 * Binds the views of the group red-packet sending screen into the activity's fields with
 * ButterKnife, and wires the cancel, type-change and send views to the activity's onViewClicked.
 * bind fills the fields and returns an InnerUnbinder. That unbinder keeps the three clickable
 * views so that a single later unbind() can detach their listeners and null every field. Calls
 * must come in that order: bind once, then unbind once.
 */
package cn.cy.ychat.android.activity.conversion.redpacket;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import io.rong.sight.R;

/**
 * The type parameter lets the same binder serve SendGroupRedPacketActivity or any subclass of it.
 */
public class SendGroupRedPacketActivity$$ViewBinder<T extends SendGroupRedPacketActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created first so that each clickable view can be stored in it as soon as
        // it is found.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView throws when the id is absent from the source, so every id here must
        // exist in the activity's layout; the description string only feeds that error message.
        view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
        // The view is kept on the unbinder so that its listener can be removed later, separately
        // from nulling the field on target.
        unbinder.cancelView = view;
        // All three clickable views forward to the one onViewClicked, which tells them apart by
        // view id; the debouncing listener filters rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Ids are taken from three different R classes and must match the @BindView ids declared
        // on the activity; changing only one side breaks the lookup.
        target.tvTitle = finder.castView(finder.findRequiredView(source, io.rong.imkit.R.id.tv_title, "field 'tvTitle'"), io.rong.imkit.R.id.tv_title, "field 'tvTitle'");
        target.tvMoneyTitle = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.tv_money_title, "field 'tvMoneyTitle'"), cn.liaoxin.app.R.id.tv_money_title, "field 'tvMoneyTitle'");
        target.edtMoney = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.edt_money, "field 'edtMoney'"), cn.liaoxin.app.R.id.edt_money, "field 'edtMoney'");
        target.tvMsgRpType = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.tv_msg_rp_type, "field 'tvMsgRpType'"), cn.liaoxin.app.R.id.tv_msg_rp_type, "field 'tvMsgRpType'");
        view = finder.findRequiredView(source, cn.liaoxin.app.R.id.tv_msg_rp_type_change, "field 'tvMsgRpTypeChange' and method 'onViewClicked'");
        target.tvMsgRpTypeChange = finder.castView(view, cn.liaoxin.app.R.id.tv_msg_rp_type_change, "field 'tvMsgRpTypeChange'");
        unbinder.msgRpTypeChangeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.edtRpCount = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.edt_rp_count, "field 'edtRpCount'"), cn.liaoxin.app.R.id.edt_rp_count, "field 'edtRpCount'");
        target.tvMsgGroupMember = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.tv_msg_group_member, "field 'tvMsgGroupMember'"), cn.liaoxin.app.R.id.tv_msg_group_member, "field 'tvMsgGroupMember'");
        target.edtRemark = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.edt_remark, "field 'edtRemark'"), cn.liaoxin.app.R.id.edt_remark, "field 'edtRemark'");
        target.tvMoney = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.tv_money, "field 'tvMoney'"), cn.liaoxin.app.R.id.tv_money, "field 'tvMoney'");
        view = finder.findRequiredView(source, cn.liaoxin.app.R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
        target.tvSend = finder.castView(view, cn.liaoxin.app.R.id.tv_send, "field 'tvSend'");
        unbinder.sendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvAlert = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.tv_alert, "field 'tvAlert'"), cn.liaoxin.app.R.id.tv_alert, "field 'tvAlert'");
        return unbinder;
    }

    /**
     * An overridable factory, so a subclass binder can supply its own InnerUnbinder.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    /**
     * Holds the target plus the three views that carry listeners, so unbinding can detach them
     * without reading target's fields.
     */
    protected static class InnerUnbinder<T extends SendGroupRedPacketActivity> implements Unbinder {
        private T target;

        View cancelView;

        View msgRpTypeChangeView;

        View sendView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The target field doubles as the bound flag: a second unbind finds it null and throws
            // instead of clearing twice.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(target);

            target = null;
        }

        /**
         * Each listener is removed just before its field is nulled, and every field set in bind is
         * nulled here.
         */
        protected void unbind(T target) {
            cancelView.setOnClickListener(null);
            target.tvCancel = null;
            target.tvTitle = null;
            target.tvMoneyTitle = null;
            target.edtMoney = null;
            target.tvMsgRpType = null;
            msgRpTypeChangeView.setOnClickListener(null);
            target.tvMsgRpTypeChange = null;
            target.edtRpCount = null;
            target.tvMsgGroupMember = null;
            target.edtRemark = null;
            target.tvMoney = null;
            sendView.setOnClickListener(null);
            target.tvSend = null;
            target.tvAlert = null;
        }
    }
}
