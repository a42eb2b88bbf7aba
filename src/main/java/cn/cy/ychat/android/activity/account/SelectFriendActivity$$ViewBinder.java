/*
 * Connects SelectFriendActivity's annotated fields to views in its layout and returns an Unbinder
 * that undoes those links. bind looks up each required view by id, casts it to the field's type
 * and stores it on the target. The cancel and complete views also get a debouncing click listener
 * that forwards to target.onViewClicked. Those two views are kept on the InnerUnbinder so that
 * unbind can detach their listeners before it nulls every field. The unbinder can be used once; a
 * second unbind throws.
 */
package cn.cy.ychat.android.activity.account;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.cy.ychat.android.view.CustomHorizontalScrollView;
import cn.cy.ychat.android.view.CustomIndexBar;

import io.rong.sight.R;

public class SelectFriendActivity$$ViewBinder<T extends cn.cy.ychat.android.activity.account.SelectFriendActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // The description string goes to the finder with the id, naming the field and the click
        // method that need this view.
        view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
        // Kept so that unbind can clear the listener set below; the activity's field is nulled
        // separately.
        unbinder.tvCancelView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before they reach the activity. The
        // activity's single onViewClicked handler then branches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // The title id comes from a different R class than the other ids, and the same id is
        // passed to both find and cast.
        target.tvTitle = finder.castView(finder.findRequiredView(source, io.rong.imkit.R.id.tv_title, "field 'tvTitle'"), io.rong.imkit.R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, cn.liaoxin.app.R.id.tv_complete, "field 'tvComplete' and method 'onViewClicked'");
        target.tvComplete = finder.castView(view, cn.liaoxin.app.R.id.tv_complete, "field 'tvComplete'");
        unbinder.tvCompleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.llytSelectdFriends = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.llyt_selectd_friends, "field 'llytSelectdFriends'"), cn.liaoxin.app.R.id.llyt_selectd_friends, "field 'llytSelectdFriends'");
        target.hsvSelectdFriends = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.hsv_selectd_friends, "field 'hsvSelectdFriends'"), cn.liaoxin.app.R.id.hsv_selectd_friends, "field 'hsvSelectdFriends'");
        target.edtSearch = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.edt_search, "field 'edtSearch'"), cn.liaoxin.app.R.id.edt_search, "field 'edtSearch'");
        target.lvData = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.lv_data, "field 'lvData'"), cn.liaoxin.app.R.id.lv_data, "field 'lvData'");
        target.cubIndex = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.cub_index, "field 'cubIndex'"), cn.liaoxin.app.R.id.cub_index, "field 'cubIndex'");
        target.tvDialog = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.tv_dialog, "field 'tvDialog'"), cn.liaoxin.app.R.id.tv_dialog, "field 'tvDialog'");
        return unbinder;
    }

    /**
     * Protected factory, so a subclass binder can supply its own unbinder with more cleanup.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    /**
     * Holds the bound target until unbind; a null target marks the bindings as already cleared.
     */
    protected static class InnerUnbinder<T extends cn.cy.ychat.android.activity.account.SelectFriendActivity> implements Unbinder {
        private T target;
        View tvCancelView;
        View tvCompleteView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is set to null after the first unbind, so any later call lands here and
            // throws instead of touching the fields again.
            if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(this.target);
            this.target = null;
        }

        protected void unbind(T target) {
            // Listeners are removed along with the field references, so these views no longer call
            // back into the activity.
            this.tvCancelView.setOnClickListener(null);
            target.tvCancel = null;
            target.tvTitle = null;
            this.tvCompleteView.setOnClickListener(null);
            target.tvComplete = null;
            target.llytSelectdFriends = null;
            target.hsvSelectdFriends = null;
            target.edtSearch = null;
            target.lvData = null;
            target.cubIndex = null;
            target.tvDialog = null;
        }
    }
}
