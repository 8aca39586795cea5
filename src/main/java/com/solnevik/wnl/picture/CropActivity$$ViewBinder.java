/*
 * Binds CropActivity's crop view field and its cancel and okay click handlers, and returns an
 * unbinder that undoes both. bind looks up each view, assigns the crop view and wraps onCancel and
 * onOkay in debounced click listeners. It keeps the two button views in the unbinder so unbind can
 * remove their listeners.
 */
package com.solnevik.wnl.picture;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnevik.wnl.R;
import com.solnevik.wnl.picture.widget.CropImageView;

public class CropActivity$$ViewBinder<T extends CropActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewBinding<T> unbinder = createBinding(target);
    View view;
    // findRequiredView fails when the layout lacks the id, naming the field or method in its
    // message.
    view = finder.findRequiredView(source, R.id.crop_view, "field 'mCropView'");
    target.mCropView = finder.castView(view, R.id.crop_view, "field 'mCropView'");
    view = finder.findRequiredView(source, R.id.cancel, "method 'onCancel'");
    unbinder.cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onCancel();
      }
    });
    view = finder.findRequiredView(source, R.id.okay, "method 'onOkay'");
    unbinder.okayButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onOkay();
      }
    });
    return unbinder;
  }

  /**
   * Subclasses can override this to supply their own ViewBinding.
   */
  protected ViewBinding<T> createBinding(T target) {
    return new ViewBinding<>(target);
  }

  /**
   * Simple implementation of {@link Unbinder} that just sets the listeners and fields to {@code null}.
   */
  protected static class ViewBinding<T extends CropActivity> implements Unbinder {
    private T target;

    /**
     * Kept only so clearBindings can remove its click listener.
     */
    View cancelButton;

    View okayButton;

    protected ViewBinding(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind throws, because target is cleared after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearBindings(target);

      target = null;
    }

    protected void clearBindings(T target) {
      target.mCropView = null;

      cancelButton.setOnClickListener(null);
      okayButton.setOnClickListener(null);
    }
  }
}
