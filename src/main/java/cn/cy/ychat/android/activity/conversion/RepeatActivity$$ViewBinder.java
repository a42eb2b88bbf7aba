/*
 * Connects RepeatActivity's seven views from its layout. Each view is looked up as required by its
 * id and cast to its field's type. The cancel text view also gets a debounced click listener that
 * calls onViewClicked. bind returns an InnerUnbinder that keeps that view, so unbind can later
 * null every field and remove the listener.
 */
package cn.cy.ychat.android.activity.conversion;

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

public class RepeatActivity$$ViewBinder<T extends cn.cy.ychat.android.activity.conversion.RepeatActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target.edtSearch = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edt_search, "field 'edtSearch'"), R.id.edt_search, "field 'edtSearch'");
    target.flytSearch = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.flyt_search, "field 'flytSearch'"), R.id.flyt_search, "field 'flytSearch'");
    // The cancel view is held in a local because it is used three times: as the field, as the
    // click target, and in the unbinder, which must clear its listener later.
    view = (View) finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = (TextView) finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    unbinder.tvCancelView = view;
    // The listener's anonymous class captures target, so unbind removes it to drop that reference.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.llytContactsItems = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.llyt_contacts_items, "field 'llytContactsItems'"), R.id.llyt_contacts_items, "field 'llytContactsItems'");
    target.llytContacts = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.llyt_contacts, "field 'llytContacts'"), R.id.llyt_contacts, "field 'llytContacts'");
    target.llytGroupsItems = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.llyt_groups_items, "field 'llytGroupsItems'"), R.id.llyt_groups_items, "field 'llytGroupsItems'");
    target.llytGroups = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.llyt_groups, "field 'llytGroups'"), R.id.llyt_groups, "field 'llytGroups'");
    return unbinder;
  }

  /**
   * Subclasses can override this to return their own InnerUnbinder, whose protected unbind(T) can
   * clear more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends cn.cy.ychat.android.activity.conversion.RepeatActivity> implements Unbinder {
    private T target;

    /**
     * Kept only so that unbind can take the click listener off the same view it was put on.
     */
    View tvCancelView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: it is nulled after the first unbind, so a second call
      // fails here and does not clear the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.edtSearch = null;
      target.flytSearch = null;
      tvCancelView.setOnClickListener(null);
      target.tvCancel = null;
      target.llytContactsItems = null;
      target.llytContacts = null;
      target.llytGroupsItems = null;
      target.llytGroups = null;
    }
  }
}
