package com.solnevik.wnl.alarm.widget;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnevik.wnl.R;

public class ToDoTimeSetDialog$$ViewBinder<T extends ToDoTimeSetDialog>
    implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    ToDoTimeSetDialog$$ViewBinder.ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;

    // findRequiredView throws when the id is missing; the description string names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.frame_layout, "field 'mFrameLayout'");
    target.mFrameLayout = finder.castView(view, R.id.frame_layout, "field 'mFrameLayout'");
    return unbinder;
  }

  /**
   * Kept as a separate method so a subclass binder can return its own unbinder type.
   */
  protected ToDoTimeSetDialog$$ViewBinder.ViewUnbinder<T> createUnbinder(T target) {
    return new ToDoTimeSetDialog$$ViewBinder.ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends ToDoTimeSetDialog> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first call nulls target, so a second call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    /**
     * Subclass unbinders can override this to clear further fields.
     */
    protected void unbindFields(T target) {
      target.mFrameLayout = null;
    }
  }
}
