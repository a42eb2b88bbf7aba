/*
 * Binds the feedback screen's layout views into the activity's fields and sends clicks on the back
 * area and the submit button to the activity's single click handler. bind finds each view in the
 * given root, casts it into its field, and returns an unbinder that keeps the two clickable views.
 * Calling unbind on that unbinder removes their listeners and nulls every field. It may be called
 * only once.
 */
package cn.cy.ychat.android.activity.account;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object view) {
        // The unbinder is created first so that each clickable view can be stored on it as soon as
        // that view is bound.
        InnerUnbinder<T> unbinder = createUnbinder(target);

        View view1 = finder.findRequiredView(view, R.id.llyt_back, "field 'llytBack' and method 'onViewClicked'");
        target.llytBack = finder.castView(view1, R.id.llyt_back, "field 'llytBack'");
        unbinder.llytBackView = view1;
        // Both clickable views forward to the same onViewClicked, which tells them apart by view
        // id. The debouncing listener drops rapid repeat taps.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The title is looked up by an id from a different R class than the one used for the other
        // views.
        target.tvTitle = finder.castView(finder.findRequiredView(view, io.rong.imkit.R.id.tv_title, "field 'tvTitle'"), io.rong.imkit.R.id.tv_title, "field 'tvTitle'");
        target.edtContent = finder.castView(finder.findRequiredView(view, R.id.edt_content, "field 'edtContent'"), R.id.edt_content, "field 'edtContent'");
        target.gvPhoto = finder.castView(finder.findRequiredView(view, R.id.gv_photo, "field 'gvPhoto'"), R.id.gv_photo, "field 'gvPhoto'");

        View view2 = finder.findRequiredView(view, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
        target.tvSubmit = finder.castView(view2, R.id.tv_submit, "field 'tvSubmit'");
        unbinder.tvSubmitView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.tvLeft = finder.castView(finder.findRequiredView(view, R.id.tv_left, "field 'tvLeft'"), R.id.tv_left, "field 'tvLeft'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    /**
     * Keeps the target and the two clickable views so their listeners can be removed without
     * searching the view hierarchy again.
     */
    protected static class InnerUnbinder<T extends FeedBackActivity> implements Unbinder {
        private T target;
        View llytBackView;
        View tvSubmitView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target also marks whether unbinding has happened: it is nulled after the first
            // unbind, so a second call throws instead of touching cleared fields.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            // The listeners are cleared along with the fields because each anonymous listener
            // holds the target, so the views would otherwise still reach the activity.
            llytBackView.setOnClickListener(null);
            target.llytBack = null;
            target.tvTitle = null;
            target.edtContent = null;
            target.gvPhoto = null;
            tvSubmitView.setOnClickListener(null);
            target.tvSubmit = null;
            target.tvLeft = null;
        }
    }
}
