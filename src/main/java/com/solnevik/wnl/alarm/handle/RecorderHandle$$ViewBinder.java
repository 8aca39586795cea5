/*
 * Binds a RecorderHandle to its inflated layout in the Butter Knife style. bind finds each
 * required view by id in the source, casts it, stores it in the handle's fields, and attaches
 * click listeners that call the handle's record, cancel and save methods. The holder it returns
 * keeps every view that got a listener. Its unbind can then detach those listeners and null the
 * handle's fields. A holder can be unbound only once.
 */
package com.solnevik.wnl.alarm.handle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnevik.wnl.R;
import com.solnevik.wnl.alarm.widget.RecorderView;

public class RecorderHandle$$ViewBinder<T extends RecorderHandle> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    RecorderBindingHolder<T> bindingHolder = createHolder(target);
    target.mTimeView = finder.castView(finder.findRequiredView(source, R.id.alarm_recorder_time, "field 'mTimeView'"), R.id.alarm_recorder_time, "field 'mTimeView'");
    target.mRecorderView = finder.castView(finder.findRequiredView(source, R.id.alarm_recorder_view, "field 'mRecorderView'"), R.id.alarm_recorder_view, "field 'mRecorderView'");
    // The record button is looked up once and serves both the mRecorderButton field and the click
    // listener. The description string names both uses for Butter Knife's missing-view error.
    View views = finder.findRequiredView(source, R.id.alarm_recorder_button, "field 'mRecorderButton' and method 'onRecorderButton'");
    target.mRecorderButton =finder.castView(views, R.id.alarm_recorder_button, "field 'mRecorderButton'");
    // The holder keeps its own reference because the handle's field is nulled during unbind, and
    // the listener still has to be detached after that.
    bindingHolder.button = views;
    views.setOnClickListener(new RecorderButtonClickListener(this, target));
    target.mStatusView = finder.castView(finder.findRequiredView(source, R.id.recorder_status_text, "field 'mStatusView'"), R.id.recorder_status_text, "field 'mStatusView'");
    // The cancel and complete views have no field on the handle. The holder's references are the
    // only way unbindViews can reach them to clear their listeners.
    bindingHolder.cancelButton = finder.findRequiredView(source, R.id.cancel, "method 'onRecorderCancel'");
    bindingHolder.cancelButton.setOnClickListener(new RecorderCancelClickListener(this, target));
    bindingHolder.completeButton = finder.findRequiredView(source, R.id.complete, "method 'onSave'");
    bindingHolder.completeButton.setOnClickListener(new RecorderSaveClickListener(this, target));
    return bindingHolder;
  }

  /**
   * This factory hook lets a subclass of the binder supply a holder subclass that overrides
   * unbindViews.
   */
  protected RecorderBindingHolder<T> createHolder(T target) {
    return new RecorderBindingHolder<T>(target);
  }

  protected static class RecorderBindingHolder<T extends com.solnevik.wnl.alarm.handle.RecorderHandle> implements Unbinder {
    View button;

    View cancelButton;

    View completeButton;

    private T target;

    protected RecorderBindingHolder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call is rejected because target is set to null only after the first unbind
      // finishes.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      this.target = null;
    }

    /**
     * Detaches every listener that bind attached and nulls the four handle fields it set.
     * Afterwards the views no longer call into the handle, and the handle no longer holds the
     * views.
     */
    protected void unbindViews(T target) {
        target.mTimeView = null;
        target.mRecorderView = null;
        button.setOnClickListener(null);
        target.mRecorderButton = null;
        target.mStatusView = null;
        cancelButton.setOnClickListener(null);
        completeButton.setOnClickListener(null);
    }
  }
}
