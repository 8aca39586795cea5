/*
 * Attaches MeFragment's single list view: bind finds the required R.id.listview view, casts it to
 * the field's type, stores it in mListView and returns a MeBinding. MeBinding.unbind nulls that
 * field, and a second unbind call throws because target was cleared by the first.
 */
package com.solnevik.wnl.pages;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnevik.wnl.R;

public class MeFragment$$ViewBinder<T extends MeFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    MeBinding<T> viewBinding = createBinding(target);
    target.mListView = finder.castView(finder.findRequiredView(source, R.id.listview, "field 'mListView'"), R.id.listview, "field 'mListView'");
    return viewBinding;
  }

  protected MeBinding<T> createBinding(T target) {
    return new MeBinding<>(target);
  }

  protected static class MeBinding<T extends MeFragment> implements Unbinder {
    private T target;

    protected MeBinding(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    protected void unbindViews(T target) {
      target.mListView = null;
    }
  }
}
