/*
 * Connects an AdvanceHandle to its inflated layout. bind looks up each required view by id in
 * source, casts it into the handle's field, attaches a click listener built from this binder and
 * the handle, and records each clickable view in a ViewUnbinder. The returned unbinder later
 * removes those listeners and nulls the handle's view fields. bind must therefore run before
 * unbind, and unbind may run only once per bind.
 */
package com.solnevik.wnl.alarm.handle;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnevik.wnl.R;

public class AdvanceHandle$$ViewBinder<T extends AdvanceHandle> implements ViewBinder<T> {
  /**
   * Each lookup passes a description string that ButterKnife puts into its error when the id is
   * missing from source, so a layout lacking any of these ids fails here rather than later with a
   * null field.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be stored on it as soon
    // as it is found; unbindViews needs those references to detach the listeners.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.alarm_advance_set_no_alarm, "field 'mNoAlarm' and method 'onClickAdvance'");
    target.mNoAlarm = finder.castView(view, R.id.alarm_advance_set_no_alarm, "field 'mNoAlarm'");
    unbinder.noAlarmView = view;
    view.setOnClickListener(new AdvanceClickListener(this,target));
    
    view = finder.findRequiredView(source, R.id.alarm_advance_set_no_advance, "field 'mNoAdvance' and method 'onClickAdvance'");
    target.mNoAdvance = finder.castView(view, R.id.alarm_advance_set_no_advance, "field 'mNoAdvance'");
    unbinder.noAdvanceView = view;
    view.setOnClickListener(new NoAdvanceClickListener(this,target));
    
    view = finder.findRequiredView(source, R.id.alarm_advance_set_5_min, "field 'm5MinView' and method 'onClickAdvance'");
    target.m5MinView = finder.castView(view, R.id.alarm_advance_set_5_min, "field 'm5MinView'");
    unbinder.min5View = view;
    view.setOnClickListener(new Advance5MinClickListener(this,target));
    
    view = finder.findRequiredView(source, R.id.alarm_advance_set_15_min, "field 'm15MinView' and method 'onClickAdvance'");
    target.m15MinView = finder.castView(view, R.id.alarm_advance_set_15_min, "field 'm15MinView'");
    unbinder.min15View = view;
    view.setOnClickListener(new Advance15MinClickListener(this,target));
    
    view = finder.findRequiredView(source, R.id.alarm_advance_set_30_min, "field 'm30MinView' and method 'onClickAdvance'");
    target.m30MinView = finder.castView(view, R.id.alarm_advance_set_30_min, "field 'm30MinView'");
    unbinder.min30View = view;
    view.setOnClickListener(new Advance30MinClickListener(this,target));
    
    view = finder.findRequiredView(source, R.id.alarm_advance_set_1_day, "field 'm1DayView' and method 'onClickAdvance'");
    target.m1DayView = finder.castView(view, R.id.alarm_advance_set_1_day, "field 'm1DayView'");
    unbinder.day1View = view;
    view.setOnClickListener(new Advance1DayClickListener(this,target));
    
    view = finder.findRequiredView(source, R.id.alarm_advance_set_1_hou, "field 'm1HouView' and method 'onClickAdvance'");
    target.m1HouView = finder.castView(view, R.id.alarm_advance_set_1_hou, "field 'm1HouView'");
    unbinder.hour1View = view;
    view.setOnClickListener(new Advance1HourClickListener(this,target));
    
    view = finder.findRequiredView(source, R.id.alarm_advance_set_3_day, "field 'm3DayView' and method 'onClickAdvance'");
    target.m3DayView = finder.castView(view, R.id.alarm_advance_set_3_day, "field 'm3DayView'");
    unbinder.day3View = view;
    view.setOnClickListener(new Advance3DayClickListener(this,target));
    
    // The custom-offset option gets its own listener type, and its description string names the
    // separate onClickAdvance8 handler.
    view = finder.findRequiredView(source, R.id.alarm_advance_set_owen, "field 'mOwenView' and method 'onClickAdvance8'");
    target.mOwenView = finder.castView(view, R.id.alarm_advance_set_owen, "field 'mOwenView'");
    unbinder.owenView = view;
    view.setOnClickListener(new AdvanceOwenClickListener(this,target));
    
    // These four views get no click listener, so they are only assigned to the handle and not
    // recorded on the unbinder; unbinding clears them by nulling the fields alone.
    target.mAdvanceOwenTxt = finder.castView(finder.findRequiredView(source, R.id.alarm_advance_owen_text, "field 'mAdvanceOwenTxt'"), R.id.alarm_advance_owen_text, "field 'mAdvanceOwenTxt'");
    target.mPickerView = finder.castView(finder.findRequiredView(source, R.id.advance_picker, "field 'mPickerView'"), R.id.advance_picker, "field 'mPickerView'");
    target.mAdvanceOwenGround = finder.findRequiredView(source, R.id.advance_owen_ground, "field 'mAdvanceOwenGround'");
    target.mAdvanceButtonGround = finder.findRequiredView(source, R.id.alarm_advance_button_ground, "field 'mAdvanceButtonGround'");
    // The complete and cancel buttons have no field on the handle, so the unbinder's reference is
    // the only one kept; it is used only to remove their listeners.
    view = finder.findRequiredView(source, R.id.complete, "method 'onSave'");
    unbinder.completeView = view;
    view.setOnClickListener(new AdvanceSaveClickListener(this,target));
    
    view = finder.findRequiredView(source, R.id.cancel, "method 'onCancel'");
    unbinder.cancelView = view;
    view.setOnClickListener(new AdvanceCancelClickListener(this,target));
    
    return unbinder;
  }

  /**
   * Protected hook so a subclass binder can supply its own ViewUnbinder subclass; bind calls it
   * once per binding.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  /**
   * Holds the bound handle plus every view that received a listener, one field per clickable view.
   */
  protected static class ViewUnbinder<T extends AdvanceHandle> implements Unbinder {
    private T target;

    View noAlarmView;
    View noAdvanceView;
    View min5View;
    View min15View;
    View min30View;
    View day1View;
    View hour1View;
    View day3View;
    View owenView;
    View completeView;
    View cancelView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    /**
     * Clearing target after unbindViews is what makes a second call throw, so one binding is torn
     * down exactly once.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      this.target = null;
    }

    /**
     * Detaches each listener so the views no longer reference the handle, then nulls the matching
     * handle field; every view field here must have been set by a completed bind call.
     */
    protected void unbindViews(T target) {
      
        noAlarmView.setOnClickListener(null);
        target.mNoAlarm = null;
        
        noAdvanceView.setOnClickListener(null);
        target.mNoAdvance = null;
        
        min5View.setOnClickListener(null);
        target.m5MinView = null;
        
        min15View.setOnClickListener(null);
        target.m15MinView = null;
        
        min30View.setOnClickListener(null);
        target.m30MinView = null;
        
        day1View.setOnClickListener(null);
        target.m1DayView = null;
        
        hour1View.setOnClickListener(null);
        target.m1HouView = null;
        
        day3View.setOnClickListener(null);
        target.m3DayView = null;
        
        owenView.setOnClickListener(null);
        target.mOwenView = null;
        target.mAdvanceOwenTxt = null;
        target.mPickerView = null;
        target.mAdvanceOwenGround = null;
        target.mAdvanceButtonGround = null;
        
        completeView.setOnClickListener(null);
        
        cancelView.setOnClickListener(null);
        
    }
  }
}
