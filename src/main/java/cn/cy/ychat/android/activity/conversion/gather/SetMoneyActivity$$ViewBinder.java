/*
 * Connects SetMoneyActivity's five view fields to its layout and sends taps on the cancel,
 * add-remark and confirm views to onViewClicked. Those three views are kept in the InnerUnbinder,
 * whose single allowed unbind removes their listeners and nulls every field.
 */
package cn.cy.ychat.android.activity.conversion.gather;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import io.rong.sight.R;

public class SetMoneyActivity$$ViewBinder<T extends SetMoneyActivity> implements ViewBinder<T>
{
    @Override
    public Unbinder bind(Finder finder, T target, Object source)
    {
        SetMoneyActivity$$ViewBinder.InnerUnbinder<T> unbinder = this.createUnbinder(target);
        View view;
        // tv_cancel is resolved through io.rong.sight.R, the default import here, while every
        // other id is qualified with cn.liaoxin.app.R. A missing or wrongly typed view makes the
        // lookup throw, and the quoted description names the field in that error.
        view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
        unbinder.tvCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onViewClicked(p0);
            }
        });
        // edtMoney and tvRemark get no listener here; SetMoneyActivity adds its own filter and
        // watcher to edtMoney after binding.
        target.edtMoney = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.edt_money, "field 'edtMoney'"), cn.liaoxin.app.R.id.edt_money, "field 'edtMoney'");
        target.tvRemark = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.tv_remark, "field 'tvRemark'"), cn.liaoxin.app.R.id.tv_remark, "field 'tvRemark'");
        view = finder.findRequiredView(source, cn.liaoxin.app.R.id.tv_add_remark, "field 'tvAddRemark' and method 'onViewClicked'");
        target.tvAddRemark = finder.castView(view, cn.liaoxin.app.R.id.tv_add_remark, "field 'tvAddRemark'");
        unbinder.tvAddRemarkView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, cn.liaoxin.app.R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
        target.tvSure = finder.castView(view, cn.liaoxin.app.R.id.tv_sure, "field 'tvSure'");
        unbinder.tvSureView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onViewClicked(p0);
            }
        });
        return unbinder;
    }

    /**
     * Protected, so a subclass of this binder can return its own InnerUnbinder.
     */
    protected InnerUnbinder<T> createUnbinder(T target)
    {
        return new InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends SetMoneyActivity> implements Unbinder
    {

        private T target;

        View tvCancelView;

        View tvAddRemarkView;

        View tvSureView;

        protected InnerUnbinder(T target)
        {
            this.target = target;
        }

        @Override
        public final void unbind()
        {
            T target = this.target;
            // A second call throws, because target is nulled after the first one.
            if (target == null)
                throw new IllegalStateException("Bindings already cleared.");
            this.unbind(target);
            this.target = null;
        }

        protected void unbind(T target)
        {
            // Removing the listeners drops the anonymous classes' reference to the activity before
            // the fields are cleared.
            tvCancelView.setOnClickListener(null);
            target.tvCancel = null;
            target.edtMoney = null;
            target.tvRemark = null;
            tvAddRemarkView.setOnClickListener(null);
            target.tvAddRemark = null;
            tvSureView.setOnClickListener(null);
            target.tvSure = null;
        }
    }

}
