/*
 * ButterKnife view binder for AdvancePicker. bind looks up the day, hour and min NumberPickers in
 * source and assigns them to the target's package-private fields. unbind clears them once. The
 * quoted field names are used only in the error message when a view is missing or has the wrong
 * type.
 */
package com.solnevik.wnl.alarm.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnevik.ui.widget.picker.NumberPicker;
import com.solnevik.wnl.R;

public class AdvancePicker$$ViewBinder<T extends AdvancePicker> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before the lookups and keeps the target so that releaseViews can
    // reach those same fields later.
    AdvancePickerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws instead of returning null, so a layout without this id fails right
    // away at bind time.
    view = finder.findRequiredView(source, R.id.day, "field 'mDay'");
    target.mDay = finder.castView(view, R.id.day, "field 'mDay'");
    view = finder.findRequiredView(source, R.id.hour, "field 'mHour'");
    target.mHour = finder.castView(view, R.id.hour, "field 'mHour'");
    view = finder.findRequiredView(source, R.id.min, "field 'mMin'");
    target.mMin = finder.castView(view, R.id.min, "field 'mMin'");
    return unbinder;
  }

  protected AdvancePickerUnbinder<T> createUnbinder(T target) {
    return new AdvancePickerUnbinder<T>(target);
  }

  protected static class AdvancePickerUnbinder<T extends AdvancePicker> implements Unbinder {
    private T target;

    protected AdvancePickerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Calling unbind a second time throws, because target is nulled after the first release.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    /**
     * Nulling the fields drops the picker references, so any use of mDay, mHour or mMin after
     * unbind sees null.
     */
    protected void releaseViews(T target) {
      target.mDay = null;
      target.mHour = null;
      target.mMin = null;
    }
  }
}
