/*
 * ButterKnife binder for AlarmCancelDialog. It attaches click listeners to the ok and cancel views
 * that lead to the dialog's onOkay and onCancel, and keeps those views in the unbinder so that
 * unbind can detach the listeners.
 */
package com.solnevik.wnl.alarm.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnevik.wnl.R;

public class AlarmCancelDialog$$ViewBinder<T extends AlarmCancelDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    AlarmCancelDialogUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.ok, "method 'onOkay'");
    // The view is kept on the unbinder rather than the target, because the dialog has no field for
    // it, and releaseViews needs it to remove the listener.
    unbinder.okView = view;
    view.setOnClickListener(new OkayClickListener(this, target));
    // A missing cancel view makes findRequiredView throw, even after the ok listener has already
    // been attached.
    view = finder.findRequiredView(source, R.id.cancel, "method 'onCancel'");
    unbinder.cancelView = view;
    view.setOnClickListener(new CancelClickListener(this, target));
    return unbinder;
  }

  protected AlarmCancelDialogUnbinder<T> createUnbinder(T target) {
    return new AlarmCancelDialogUnbinder<T>(target);
  }

  protected static class AlarmCancelDialogUnbinder<T extends AlarmCancelDialog> implements Unbinder {
    private T target;

    View okView;

    View cancelView;

    protected AlarmCancelDialogUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    /**
     * Only the listeners are cleared. There are no target fields to null, and the stored views
     * keep their references.
     */
    protected void releaseViews(T target) {
      okView.setOnClickListener(null);
      cancelView.setOnClickListener(null);
    }
  }
}
