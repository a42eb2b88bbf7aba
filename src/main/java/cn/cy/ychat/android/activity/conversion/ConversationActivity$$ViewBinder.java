/*
 * Binds the conversation screen's view fields and its four click handlers. Each id is looked up
 * through the Finder and cast to the field's type; the string passed with it names the field in
 * the error raised when the view is missing or has the wrong type. The four clickable views (back
 * bar, more icon, red packet close and open) get debouncing listeners that all forward to
 * target.onViewClicked, which dispatches on the view id. Those same views are stored in the
 * returned InnerUnbinder so that unbind can detach their listeners before clearing every bound
 * field on the activity.
 */
package cn.cy.ychat.android.activity.conversion;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class ConversationActivity$$ViewBinder<T extends ConversationActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // Created first so each clickable view can be recorded on it as soon as it is found; the
        // subclass hook createUnbinder decides its concrete type.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails with the quoted description instead of returning null, so every
        // field below is non-null once bind returns.
        view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack'");
        target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
        view = finder.findRequiredView(source, R.id.llyt_back, "field 'llytBack' and method 'onViewClicked'");
        target.llytBack = finder.castView(view, R.id.llyt_back, "field 'llytBack'");
        // Kept only so unbind can remove the click listener from this exact view later.
        unbinder.llytBackView = view;
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            // DebouncingOnClickListener suppresses a burst of rapid clicks, and its p0 is the
            // clicked view, whose id onViewClicked switches on.
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The title id comes from the Rong kit's R class rather than the app's, matching the
        // @BindView on tvTitle.
        target.tvTitle = finder.castView(finder.findRequiredView(source, io.rong.imkit.R.id.tv_title, "field 'tvTitle'"), io.rong.imkit.R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onViewClicked'");
        target.ivMore = finder.castView(view, R.id.iv_more, "field 'ivMore'");
        unbinder.ivMoreView = view;
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.flytContent = finder.castView(finder.findRequiredView(source, R.id.flyt_content, "field 'flytContent'"), R.id.flyt_content, "field 'flytContent'");
        view = finder.findRequiredView(source, R.id.iv_redp_close, "field 'ivRedpClose' and method 'onViewClicked'");
        target.ivRedpClose = finder.castView(view, R.id.iv_redp_close, "field 'ivRedpClose'");
        unbinder.ivRedpCloseView = view;
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_redp_open, "field 'ivRedpOpen' and method 'onViewClicked'");
        target.ivRedpOpen = finder.castView(view, R.id.iv_redp_open, "field 'ivRedpOpen'");
        unbinder.ivRedpOpenView = view;
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rivAvatar = finder.castView(finder.findRequiredView(source, R.id.riv_avatar, "field 'rivAvatar'"), R.id.riv_avatar, "field 'rivAvatar'");
        target.tvNickname = finder.castView(finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname'"), R.id.tv_nickname, "field 'tvNickname'");
        target.tvAlert = finder.castView(finder.findRequiredView(source, R.id.tv_alert, "field 'tvAlert'"), R.id.tv_alert, "field 'tvAlert'");
        target.flytRedPacket = finder.castView(finder.findRequiredView(source, R.id.flyt_red_packet, "field 'flytRedPacket'"), R.id.flyt_red_packet, "field 'flytRedPacket'");
        target.tvCount = finder.castView(finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'"), R.id.tv_count, "field 'tvCount'");
        target.ivMute = finder.castView(finder.findRequiredView(source, R.id.iv_mute, "field 'ivMute'"), R.id.iv_mute, "field 'ivMute'");
        target.seeDetailTV = finder.castView(finder.findRequiredView(source, R.id.seeDetailTV, "field 'seeDetailTV'"), R.id.seeDetailTV, "field 'seeDetailTV'");
        // The caller must keep this unbinder and call unbind exactly once to release the views.
        return unbinder;
    }

    /**
     * Overridable factory so a subclass binder can return its own InnerUnbinder subtype with extra
     * clean-up.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    /**
     * Holds the activity until unbind and the four views whose listeners must be cleared; the view
     * fields stay package-visible so bind can fill them in.
     */
    protected static class InnerUnbinder<T extends ConversationActivity> implements Unbinder {
        private T target;

        View ivMoreView;

        View llytBackView;

        View ivRedpCloseView;

        View ivRedpOpenView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means unbind already ran, so a second call throws instead of silently
            // clearing again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            // Cleared after the field reset so the activity is no longer referenced and the next
            // call hits the check above.
            target = null;
        }

        /**
         * Clears each listener before nulling the matching field, using the stored view so the
         * listener can still be removed after the field is gone.
         */
        protected void unbind(T target) {
            target.tvBack = null;
            ((View) llytBackView).setOnClickListener(null);
            target.llytBack = null;
            target.tvTitle = null;
            ((View) ivMoreView).setOnClickListener(null);
            target.ivMore = null;
            target.flytContent = null;
            ((View) ivRedpCloseView).setOnClickListener(null);
            target.ivRedpClose = null;
            ((View) ivRedpOpenView).setOnClickListener(null);
            target.ivRedpOpen = null;
            target.rivAvatar = null;
            target.tvNickname = null;
            target.tvAlert = null;
            target.flytRedPacket = null;
            target.tvCount = null;
            target.ivMute = null;
            target.seeDetailTV = null;
        }
    }
}
