/*
 * ButterKnife binder for ButtonShowDialog. It finds the frame_layout container and assigns it to
 * mFrameLayout, and its unbinder nulls that field exactly once, throwing on a second unbind.
 */
package com.solnevik.wnl.alarm.widget;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnevik.wnl.R;

public class ButtonShowDialog$$ViewBinder<T extends ButtonShowDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    ButtonShowDialogUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.frame_layout, "field 'mFrameLayout'");
    // castView checks the found view against the field's type, FrameLayout here, and throws with
    // the quoted field name when it doesn't match.
    target.mFrameLayout = finder.castView(view, R.id.frame_layout, "field 'mFrameLayout'");
    return unbinder;
  }

  protected ButtonShowDialogUnbinder<T> createUnbinder(T target) {
    return new ButtonShowDialogUnbinder<T>(target);
  }

  protected static class ButtonShowDialogUnbinder<T extends ButtonShowDialog> implements Unbinder {
    private T target;

    protected ButtonShowDialogUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    /**
     * After this, the dialog's null checks on mFrameLayout skip adding or removing content.
     */
    protected void releaseViews(T target) {
      target.mFrameLayout = null;
    }
  }
}
