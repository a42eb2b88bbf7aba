/*
 * Puts the views of a PrivateQRCardActivity into its fields through ButterKnife's Finder and
 * returns an Unbinder that later clears them. bind looks up each required view by id and casts it
 * into the matching field. It gives the back and more views debounced click listeners that forward
 * to the activity's onViewClicked. The unbinder keeps those two views so it can detach their
 * listeners, and it may be used only once.
 */
package cn.cy.ychat.android.activity.account;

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

public class PrivateQRCardActivity$$ViewBinder<T extends PrivateQRCardActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created first so that each clickable view can be recorded on it as soon
        // as it is found.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails when the id is absent from the layout, and the description string
        // names the field and method in that failure message.
        view = finder.findRequiredView(source, R.id.llyt_back, "field 'llytBack' and method 'onViewClicked'");
        target.llytBack = (LinearLayout) finder.castView(view, R.id.llyt_back, "field 'llytBack'");
        unbinder.llytBackView = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks before they reach doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The title id comes from io.rong.imkit's R class, not the app's R. It has no listener, so
        // the unbinder does not keep this view.
        target.tvTitle = (TextView) finder.castView(finder.findRequiredView(source, io.rong.imkit.R.id.tv_title, "field 'tvTitle'"), io.rong.imkit.R.id.tv_title, "field \'tvTitle\'");
        view = finder.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onViewClicked'");
        target.ivMore = (ImageView) finder.castView(view, R.id.iv_more, "field 'ivMore'");
        unbinder.ivMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rivAvatar = (RoundedImageView) finder.castView(finder.findRequiredView(source, R.id.riv_avatar, "field 'rivAvatar'"), R.id.riv_avatar, "field 'rivAvatar'");
        target.tvNickname = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname'"), R.id.tv_nickname, "field 'tvNickname'");
        target.tvAddress = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'"), R.id.tv_address, "field 'tvAddress'");
        target.ivQr = (ImageView) finder.castView(finder.findRequiredView(source, R.id.iv_qr, "field 'ivQr'"), R.id.iv_qr, "field 'ivQr'");
        target.lltvCard = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.lltv_card, "field 'lltvCard'"), R.id.lltv_card, "field 'lltvCard'");
        target.rivAvatar1 = (RoundedImageView) finder.castView(finder.findRequiredView(source, R.id.riv_avatar1, "field 'rivAvatar1'"), R.id.riv_avatar1, "field 'rivAvatar1'");
        // The caller keeps this unbinder to clear the bindings later.
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    /**
     * Holds the target activity and the two views that got listeners, so unbind can undo exactly
     * what bind set up.
     */
    protected static class InnerUnbinder<T extends PrivateQRCardActivity> implements Unbinder {
        private T target;
        View llytBackView;
        View ivMoreView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * The target is set to null after the first unbind, so a second call finds null and throws
         * instead of clearing the fields twice.
         */
        public final void unbind() {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbind(target);
                this.target = null;
            }
        }

        /**
         * Listeners are detached along with the fields, so the kept views no longer call back into
         * the activity.
         */
        protected void unbind(T target) {
            this.llytBackView.setOnClickListener(null);
            target.llytBack = null;
            target.tvTitle = null;
            this.ivMoreView.setOnClickListener(null);
            target.ivMore = null;
            target.rivAvatar = null;
            target.tvNickname = null;
            target.tvAddress = null;
            target.ivQr = null;
            target.lltvCard = null;
            target.rivAvatar1 = null;
        }
    }
}
