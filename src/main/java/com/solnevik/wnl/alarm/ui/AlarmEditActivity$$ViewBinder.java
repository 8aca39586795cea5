/*
 * Binds AlarmEditActivity's title view and connects its cancel and complete buttons to
 * AlarmEditCancelListener and AlarmEditSaveListener, both built with this binder and the target.
 * The returned AlarmEditBinding keeps both buttons, so unbind can remove their listeners and clear
 * mTitleEditView. Calling unbind twice throws IllegalStateException.
 */
package com.solnevik.wnl.alarm.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnevik.wnl.R;

public class AlarmEditActivity$$ViewBinder<T extends AlarmEditActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    AlarmEditBinding<T> viewBinding = createBinding(target);
    // findRequiredView throws if the layout lacks the title id, and the quoted text names the
    // field in that error.
    target.mTitleEditView = finder.castView(finder.findRequiredView(source, R.id.title, "field 'mTitleEditView'"), R.id.title, "field 'mTitleEditView'");
    View view;
    view = finder.findRequiredView(source, R.id.cancel, "method 'onCancel'");
    viewBinding.cancelView = view;
    view.setOnClickListener(new AlarmEditCancelListener(this, target));
    view = finder.findRequiredView(source, R.id.complete, "method 'onSaveAlarm'");
    viewBinding.completeView = view;
    view.setOnClickListener(new AlarmEditSaveListener(this, target));
    return viewBinding;
  }

  protected AlarmEditBinding<T> createBinding(T target) {
    return new AlarmEditBinding<T>(target);
  }

  protected static class AlarmEditBinding<T extends AlarmEditActivity> implements Unbinder {
    View cancelView;

    View completeView;

    private T target;

    protected AlarmEditBinding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    /**
     * mTitleEditView is the only target field here; the two buttons are kept just so their
     * listeners can be removed.
     */
    protected void releaseViews(T target) {
      target.mTitleEditView = null;

      cancelView.setOnClickListener(null);
      completeView.setOnClickListener(null);
    }
  }
}
