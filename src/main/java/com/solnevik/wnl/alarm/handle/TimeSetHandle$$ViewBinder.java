/*
 * Binds a TimeSetHandle to its inflated layout in the Butter Knife style. bind looks up each
 * required view by id, stores the picker and the three toggles in the handle, and attaches
 * listeners that call the handle's toggle, save and cancel methods. The holder it returns keeps
 * each view that got a listener, so unbind can detach them and null the handle's fields. A holder
 * can be unbound only once.
 */
package com.solnevik.wnl.alarm.handle;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnevik.ui.widget.picker.DateTimePicker;
import com.solnevik.wnl.R;

public class TimeSetHandle$$ViewBinder<T extends TimeSetHandle> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    TimeSetBindingHolder<T> bindingHolder = createHolder(target);
    // findRequiredView fails with the given description if the id is missing from the layout, and
    // castView checks that the view has the field's type.
    target.mDatePicker = finder.castView(finder.findRequiredView(source, R.id.date_picker, "field 'mDatePicker'"), R.id.date_picker, "field 'mDatePicker'");
    // The same local variable is reused for the three toggles. Each one is stored both in the
    // handle and in the holder before its listener is set.
    View view = finder.findRequiredView(source, R.id.lunar, "field 'mLunarView' and method 'onClickLunar'");
    target.mLunarView = view;
    // The holder needs its own reference because unbindViews nulls the handle's field, and it
    // still has to clear the listener.
    bindingHolder.lunarView = view;
    view.setOnClickListener(new TimeSetLunarClickListener(this, target));
    view = finder.findRequiredView(source, R.id.all_day, "field 'mAllDay' and method 'onClickAllDay'");
    target.mAllDay = view;
    bindingHolder.allDayView = view;
    view.setOnClickListener(new TimeSetAllDayClickListener(this, target));
    view = finder.findRequiredView(source, R.id.no_year, "field 'mNoYear' and method 'onClickNoYear'");
    target.mNoYear = view;
    bindingHolder.noYearView = view;
    view.setOnClickListener(new TimeSetNoYearClickListener(this, target));
    // Complete and cancel have no handle field. Only the holder keeps them, so unbind can reach
    // them.
    bindingHolder.completeButton = finder.findRequiredView(source, R.id.complete, "method 'onSave'");
    bindingHolder.completeButton.setOnClickListener(new TimeSetSaveClickListener(this, target));
    bindingHolder.cancelButton = finder.findRequiredView(source, R.id.cancel, "method 'onCancel'");
    bindingHolder.cancelButton.setOnClickListener(new TimeSetCancelClickListener(this, target));
    return bindingHolder;
  }

  /**
   * This factory hook lets a subclass supply a holder that overrides unbindViews.
   */
  protected TimeSetBindingHolder<T> createHolder(T target) {
    return new TimeSetBindingHolder<T>(target);
  }

  protected static class TimeSetBindingHolder<T extends com.solnevik.wnl.alarm.handle.TimeSetHandle> implements Unbinder {
    View lunarView;

    View allDayView;

    View noYearView;

    View completeButton;

    View cancelButton;

    private T target;

    protected TimeSetBindingHolder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Calling unbind twice throws, because target is nulled after the first run.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      this.target = null;
    }

    /**
     * Reverses bind by clearing all five listeners and nulling the four handle fields it set.
     */
    protected void unbindViews(T target) {
        target.mDatePicker = null;
        lunarView.setOnClickListener(null);
        target.mLunarView = null;
        allDayView.setOnClickListener(null);
        target.mAllDay = null;
        noYearView.setOnClickListener(null);
        target.mNoYear = null;
        completeButton.setOnClickListener(null);
        cancelButton.setOnClickListener(null);
    }
  }
}
