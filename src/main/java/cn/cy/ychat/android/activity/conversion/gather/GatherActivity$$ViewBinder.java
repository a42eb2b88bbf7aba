/*
 * Connects GatherActivity's fifteen view fields to views found in its layout and sends taps on
 * four of them to the activity's one click handler. bind looks up each required view by id and
 * casts it into the matching field. For the back, set-amount, save and send views it also attaches
 * a debounced listener that calls onViewClicked, and it keeps those four views in the unbinder.
 * The returned InnerUnbinder later removes those listeners and nulls every field, and it can be
 * used only once.
 */
package cn.cy.ychat.android.activity.conversion.gather;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class GatherActivity$$ViewBinder<T extends GatherActivity> implements ViewBinder<T>
{
    @Override
    public Unbinder bind(Finder finder, T target, Object source)
    {
        // The unbinder is created first so each clickable view can be stored in it as soon as it
        // is found.
        GatherActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView throws if the id is missing from the source, and castView throws if the
        // view has the wrong type; the quoted description names the field in that error. Fields
        // bound before the failure stay set.
        view = finder.findRequiredView(source, R.id.llyt_back, "field 'llytBack' and method 'onViewClicked'");
        target.llytBack = finder.castView(view, R.id.llyt_back, "field 'llytBack'");
        // The raw view is kept so unbind can remove its listener without going through the
        // target's fields.
        unbinder.llytBackView = view;
        // All four listeners call the same onViewClicked, which tells the views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onViewClicked(p0);
            }
        });
        // tv_title is resolved through a different R class than the other ids, but it must still
        // be found in the same source.
        target.tvTitle = finder.castView(finder.findRequiredView(source, io.rong.imkit.R.id.tv_title, "field 'tvTitle'"), io.rong.imkit.R.id.tv_title, "field 'tvTitle'");
        target.ivQr = finder.castView(finder.findRequiredView(source, R.id.iv_qr, "field 'ivQr'"), R.id.iv_qr, "field 'ivQr'");
        target.rivAvatar = finder.castView(finder.findRequiredView(source, R.id.riv_avatar, "field 'rivAvatar'"), R.id.riv_avatar, "field 'rivAvatar'");
        view = finder.findRequiredView(source, R.id.tv_set_money, "field 'tvSetMoney' and method 'onViewClicked'");
        target.tvSetMoney = finder.castView(view, R.id.tv_set_money, "field 'tvSetMoney'");
        unbinder.tvSetMoneyView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
        target.tvSave = finder.castView(view, R.id.tv_save, "field 'tvSave'");
        unbinder.tvSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
        target.tvSend = finder.castView(view, R.id.tv_send, "field 'tvSend'");
        unbinder.tvSendView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onViewClicked(p0);
            }
        });
        target.tvMoney = finder.castView(finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'"), R.id.tv_money, "field 'tvMoney'");
        target.tvRemark = finder.castView(finder.findRequiredView(source, R.id.tv_remark, "field 'tvRemark'"), R.id.tv_remark, "field 'tvRemark'");
        target.tvMoney1 = finder.castView(finder.findRequiredView(source, R.id.tv_money1, "field 'tvMoney1'"), R.id.tv_money1, "field 'tvMoney1'");
        target.tvRemark1 = finder.castView(finder.findRequiredView(source, R.id.tv_remark1, "field 'tvRemark1'"), R.id.tv_remark1, "field 'tvRemark1'");
        target.ivQr1 = finder.castView(finder.findRequiredView(source, R.id.iv_qr1, "field 'ivQr1'"), R.id.iv_qr1, "field 'ivQr1'");
        target.rivAvatar1 = finder.castView(finder.findRequiredView(source, R.id.riv_avatar1, "field 'rivAvatar1'"), R.id.riv_avatar1, "field 'rivAvatar1'");
        target.tvNickname = finder.castView(finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname'"), R.id.tv_nickname, "field 'tvNickname'");
        target.llytQrView = finder.castView(finder.findRequiredView(source, R.id.llyt_qr_view, "field 'llytQrView'"), R.id.llyt_qr_view, "field 'llytQrView'");
        // The caller keeps this to release the bindings later.
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target)
    {
        // Protected, so a subclass of this binder can return its own InnerUnbinder.
        return new InnerUnbinder(target);
    }

    /**
     * Holds the target and the four clickable views until unbind runs.
     */
    protected static class InnerUnbinder<T extends GatherActivity> implements Unbinder
    {

        private T target;

        View llytBackView;

        View tvSetMoneyView;

        View tvSaveView;

        View tvSendView;

        protected InnerUnbinder(T target)
        {
            this.target = target;
        }

        @Override
        public final void unbind()
        {
            // The field is nulled after the work is done, so a second call fails with
            // IllegalStateException instead of clearing twice.
            T target = this.target;
            if (target == null)
                throw new IllegalStateException("Bindings already cleared.");
            this.unbind(target);
            this.target = null;
        }

        protected void unbind(T target)
        {
            // Each listener is removed before its field is nulled; the anonymous listeners refer
            // to the target, so clearing them drops that reference.
            llytBackView.setOnClickListener(null);
            target.llytBack = null;
            target.tvTitle = null;
            target.ivQr = null;
            target.rivAvatar = null;
            tvSetMoneyView.setOnClickListener(null);
            target.tvSetMoney = null;
            tvSaveView.setOnClickListener(null);
            target.tvSave = null;
            tvSendView.setOnClickListener(null);
            target.tvSend = null;
            target.tvMoney = null;
            target.tvRemark = null;
            target.tvMoney1 = null;
            target.tvRemark1 = null;
            target.ivQr1 = null;
            target.rivAvatar1 = null;
            target.tvNickname = null;
            target.llytQrView = null;
        }
    }

}
