/*
 * Binds AlarmSearchActivity's list and search field to the views found in source and wires the
 * delete button to a SearchDeleteClickListener. It returns a holder that later clears those fields
 * and detaches the listener. unbind can run only once per bind.
 */
package com.solnevik.wnl.alarm.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnevik.wnl.R;

public class AlarmSearchActivity$$ViewBinder<T extends AlarmSearchActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    BindingHolder<T> viewBinding = createHolder(target);
    // findRequiredView throws if the id is missing from the layout, and the quoted description
    // names the field in that error; castView then converts the view to the field's type.
    target.mListView = finder.castView(finder.findRequiredView(source, R.id.list_view, "field 'mListView'"), R.id.list_view, "field 'mListView'");
    target.mEditText = finder.castView(finder.findRequiredView(source, R.id.search_editext, "field 'mEditText'"), R.id.search_editext, "field 'mEditText'");
    viewBinding.deleteView = finder.findRequiredView(source, R.id.delete, "method 'onDeleteClick'");
    viewBinding.deleteView.setOnClickListener(new SearchDeleteClickListener(this, target));
    return viewBinding;
  }

  /**
   * A subclass can override this to return a holder that clears more bindings.
   */
  protected BindingHolder<T> createHolder(T target) {
    return new BindingHolder<>(target);
  }

  protected static class BindingHolder<T extends AlarmSearchActivity> implements Unbinder {
    private T target;

    /**
     * Kept so unbind can remove the click listener it set.
     */
    View deleteView;

    protected BindingHolder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is nulled after the first unbind, so a second call fails fast instead of clearing
      // twice.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      this.target = null;
    }

    protected void unbindViews(T target) {
      target.mListView = null;
      target.mEditText = null;
      deleteView.setOnClickListener(null);
    }
  }
}
