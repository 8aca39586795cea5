/*
 * Binds ContactsActivity's list view and wires the cancel and save title views to their click
 * listeners. It returns a holder that keeps both views so unbind can detach their listeners and
 * null mListView. unbind can run only once per bind.
 */
package com.solnevik.wnl.alarm.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnevik.wnl.R;

public class ContactsActivity$$ViewBinder<T extends ContactsActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    BindingHolder<T> viewBinding = createHolder(target);
    target.mListView = finder.castView(finder.findRequiredView(source, R.id.tx_contacts_listView, "field 'mListView'"), R.id.tx_contacts_listView, "field 'mListView'");
    // The quoted description names the handler method in the error thrown when the view is
    // missing.
    viewBinding.cancelView = finder.findRequiredView(source, R.id.tx_title_cancleTV, "method 'tx_more_returnLayout'");
    viewBinding.cancelView.setOnClickListener(new ContactsCancelClickListener(this, target));
    viewBinding.saveView = finder.findRequiredView(source, R.id.tx_title_saveTV, "method 'tx_title_saveLayout'");
    viewBinding.saveView.setOnClickListener(new ContactsSaveClickListener(this, target));
    return viewBinding;
  }

  protected BindingHolder<T> createHolder(T target) {
    return new BindingHolder<>(target);
  }

  protected static class BindingHolder<T extends ContactsActivity> implements Unbinder {
    private T target;

    View cancelView;

    View saveView;

    protected BindingHolder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is nulled after the first unbind, so a repeat call throws IllegalStateException.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      this.target = null;
    }

    protected void unbindViews(T target) {
      target.mListView = null;
      cancelView.setOnClickListener(null);
      saveView.setOnClickListener(null);
    }
  }
}
