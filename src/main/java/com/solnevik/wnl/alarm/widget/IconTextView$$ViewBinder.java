/*
 * Binds IconTextView's icon and text fields by id from the given source, and findRequiredView
 * fails the bind if either view is missing. It returns an unbinder that sets both fields back to
 * null.
 */
package com.solnevik.wnl.alarm.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnevik.wnl.R;

public class IconTextView$$ViewBinder<T extends IconTextView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewBinding<T> unbinder = createUnbinder(target);
    target.mImageView = finder.castView(finder.<View>findRequiredView(source, R.id.icon, "field 'mImageView'"), R.id.icon, "field 'mImageView'");
    target.mTextView = finder.castView(finder.<View>findRequiredView(source, R.id.text, "field 'mTextView'"), R.id.text, "field 'mTextView'");
    return unbinder;
  }

  protected ViewBinding<T> createUnbinder(T target) {
    return new ViewBinding<>(target);
  }

  protected static class ViewBinding<T extends IconTextView> implements Unbinder {
    private T target;

    protected ViewBinding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the first one clears the fields and then drops target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mImageView = null;
      target.mTextView = null;
    }
  }
}
