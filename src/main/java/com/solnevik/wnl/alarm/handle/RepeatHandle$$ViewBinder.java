/*
 * Connects a RepeatHandle to the views of its inflated layout through ButterKnife's ViewBinder
 * contract. bind looks up each required id in source, stores typed views in the handle's fields,
 * and attaches click listeners that forward to the handle's handlers. Every view that receives a
 * listener is also kept in a BindingHolder, which bind returns. Calling unbind on that holder
 * detaches those listeners and nulls the handle's fields, so bind must run before unbind, and
 * unbind works only once.
 */
package com.solnevik.wnl.alarm.handle;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import com.solnevik.wnl.R;

/**
 * The type bound restricts binding to RepeatHandle or a subclass, because the code writes that
 * class's package-private fields directly.
 */
public class RepeatHandle$$ViewBinder<T extends RepeatHandle> implements ViewBinder<T> {
  /**
   * Each findRequiredView call throws instead of returning null when the id is absent from source,
   * so a layout missing any of these ids fails here rather than later in a handler. The
   * description string only names the field or method in that error message.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    BindingHolder<T> holder = createHolder(target);
    View view;
    // One lookup serves both the field assignment and the click listener, so the field and the
    // listener always refer to the same View.
    view = finder.findRequiredView(source, R.id.alarm_repeat_end_text, "field 'mRepeatEndTime' and method 'onClickEndGround'");
    target.mRepeatEndTime = finder.castView(view, R.id.alarm_repeat_end_text, "field 'mRepeatEndTime'");
    holder.repeatEndView = view;
    // The debouncing listener stops a quick double tap from running the handler twice. The
    // anonymous class captures target, so the view holds a reference to the handle until
    // clearViews removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickEndGround();
      }
    });
    // These four container views are only stored in fields and get no listener, so the holder does
    // not keep them.
    target.mDetailedEmptyView = finder.findRequiredView(source, R.id.alarm_repeat_detailed_empty, "field 'mDetailedEmptyView'");
    target.mDetailedMonthView = finder.findRequiredView(source, R.id.alarm_repeat_detailed_month, "field 'mDetailedMonthView'");
    target.mDetailedWeekView = finder.findRequiredView(source, R.id.alarm_repeat_detailed_week, "field 'mDetailedWeekView'");
    target.mDetailedDayView = finder.findRequiredView(source, R.id.alarm_repeat_detailed_day, "field 'mDetailedDayView'");
    // castView converts the found View to the field's declared type, here NumberPicker, and fails
    // with the field name in its message if the layout puts another widget type under this id.
    target.mMonthSelect = finder.castView(finder.findRequiredView(source, R.id.alarm_repeat_detailed_month_select, "field 'mMonthSelect'"), R.id.alarm_repeat_detailed_month_select, "field 'mMonthSelect'");
    target.mDaySelectView = finder.castView(finder.findRequiredView(source, R.id.alarm_repeat_detailed_day_select, "field 'mDaySelectView'"), R.id.alarm_repeat_detailed_day_select, "field 'mDaySelectView'");
    target.mEndDatePicker = finder.castView(finder.findRequiredView(source, R.id.end_date_picker, "field 'mEndDatePicker'"), R.id.end_date_picker, "field 'mEndDatePicker'");
    view = finder.findRequiredView(source, R.id.date_end, "field 'mEndTextView' and method 'onClickDateEnd'");
    target.mEndTextView = finder.castView(view, R.id.date_end, "field 'mEndTextView'");
    holder.endDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickDateEnd();
      }
    });
    view = finder.findRequiredView(source, R.id.no_end, "field 'mNoEndTextView' and method 'onClickNoEnd'");
    target.mNoEndTextView = finder.castView(view, R.id.no_end, "field 'mNoEndTextView'");
    holder.noEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickNoEnd();
      }
    });
    target.mMainView = finder.findRequiredView(source, R.id.main_layout, "field 'mMainView'");
    target.mEndGround = finder.findRequiredView(source, R.id.date_end_select_ground, "field 'mEndGround'");
    target.mMonthGround = finder.findRequiredView(source, R.id.alarm_repeat_detailed_month_select_ground, "field 'mMonthGround'");
    // Cancel and complete are bound only to methods, so the holder is their only reference and
    // clearViews needs it to detach them.
    view = finder.findRequiredView(source, R.id.cancel, "method 'onCancel'");
    holder.cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCancel();
      }
    });
    view = finder.findRequiredView(source, R.id.complete, "method 'onSave'");
    holder.completeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSave();
      }
    });
    // All seven weekday views share the same handler, onWeekRepeat, which receives the clicked
    // view and tells the days apart by id.
    view = finder.findRequiredView(source, R.id.week_01, "method 'onWeekRepeat'");
    holder.week01View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onWeekRepeat(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.week_02, "method 'onWeekRepeat'");
    holder.week02View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onWeekRepeat(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.week_03, "method 'onWeekRepeat'");
    holder.week03View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onWeekRepeat(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.week_04, "method 'onWeekRepeat'");
    holder.week04View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onWeekRepeat(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.week_05, "method 'onWeekRepeat'");
    holder.week05View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onWeekRepeat(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.week_06, "method 'onWeekRepeat'");
    holder.week06View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onWeekRepeat(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.week_07, "method 'onWeekRepeat'");
    holder.week07View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onWeekRepeat(p0);
      }
    });
    // The five repeat-mode views also share one handler, onRepeat, and the clicked view decides
    // the mode.
    view = finder.findRequiredView(source, R.id.alarm_repeat_no, "method 'onRepeat'");
    holder.repeatNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRepeat(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.alarm_repeat_year, "method 'onRepeat'");
    holder.repeatYearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRepeat(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.alarm_repeat_month, "method 'onRepeat'");
    holder.repeatMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRepeat(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.alarm_repeat_week, "method 'onRepeat'");
    holder.repeatWeekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRepeat(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.alarm_repeat_day, "method 'onRepeat'");
    holder.repeatDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRepeat(p0);
      }
    });
    // The lookups return the same views already wired above. List order puts week_07 first so that
    // each position matches weekIndexOf, which maps week_07 to bit 0 and week_01 through week_06
    // to bits 1 through 6.
    target.mWeekRepeatViews = Utils.<TextView>listOf(
        finder.<TextView>findRequiredView(source, R.id.week_07, "field 'mWeekRepeatViews'"), 
        finder.<TextView>findRequiredView(source, R.id.week_01, "field 'mWeekRepeatViews'"), 
        finder.<TextView>findRequiredView(source, R.id.week_02, "field 'mWeekRepeatViews'"), 
        finder.<TextView>findRequiredView(source, R.id.week_03, "field 'mWeekRepeatViews'"), 
        finder.<TextView>findRequiredView(source, R.id.week_04, "field 'mWeekRepeatViews'"), 
        finder.<TextView>findRequiredView(source, R.id.week_05, "field 'mWeekRepeatViews'"), 
        finder.<TextView>findRequiredView(source, R.id.week_06, "field 'mWeekRepeatViews'"));
    // The order here fixes the indices that initDate, selectRepeat and detailViewAt use: 0 none, 1
    // year, 2 month, 3 week, 4 day.
    target.mRepeatViews = Utils.<TextView>listOf(
        finder.<TextView>findRequiredView(source, R.id.alarm_repeat_no, "field 'mRepeatViews'"), 
        finder.<TextView>findRequiredView(source, R.id.alarm_repeat_year, "field 'mRepeatViews'"), 
        finder.<TextView>findRequiredView(source, R.id.alarm_repeat_month, "field 'mRepeatViews'"), 
        finder.<TextView>findRequiredView(source, R.id.alarm_repeat_week, "field 'mRepeatViews'"), 
        finder.<TextView>findRequiredView(source, R.id.alarm_repeat_day, "field 'mRepeatViews'"));
    // The caller keeps this holder in order to unbind later. Dropping it leaves the listeners
    // attached with no way to clear them through this binder.
    return holder;
  }

  /**
   * Overriding this lets a subclass of the binder supply its own BindingHolder subclass, for
   * example one that clears more fields.
   */
  protected BindingHolder<T> createHolder(T target) {
    return new BindingHolder<T>(target);
  }

  /**
   * Keeps the handle together with every view that received a click listener, so unbinding can
   * detach the listeners even though some of those views are not stored in any field.
   */
  protected static class BindingHolder<T extends RepeatHandle> implements Unbinder {
    /**
     * Set to null after the first unbind, and that null is what a second unbind detects.
     */
    private T target;

    /**
     * Each field below is one listener-bearing view, filled during bind. clearViews dereferences
     * them without null checks, so it assumes a bind that completed.
     */
    View repeatEndView;
    View endDateView;
    View noEndView;
    View cancelView;
    View completeView;
    View week01View;
    View week02View;
    View week03View;
    View week04View;
    View week05View;
    View week06View;
    View week07View;
    View repeatNoView;
    View repeatYearView;
    View repeatMonthView;
    View repeatWeekView;
    View repeatDayView;

    protected BindingHolder(T target) {
      this.target = target;
    }

    /**
     * Final, so subclasses change what gets cleared through clearViews and cannot bypass the guard
     * against a second unbind.
     */
    @Override public final void unbind() {
      // A second call fails loudly rather than silently clearing fields that may have been bound
      // again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      // Listeners are removed and fields are nulled in the same order that bind set them. Removing
      // a listener drops the anonymous listener's captured reference to target.
      repeatEndView.setOnClickListener(null);
      target.mRepeatEndTime = null;
      target.mDetailedEmptyView = null;
      target.mDetailedMonthView = null;
      target.mDetailedWeekView = null;
      target.mDetailedDayView = null;
      target.mMonthSelect = null;
      target.mDaySelectView = null;
      target.mEndDatePicker = null;
      endDateView.setOnClickListener(null);
      target.mEndTextView = null;
      noEndView.setOnClickListener(null);
      target.mNoEndTextView = null;
      target.mMainView = null;
      target.mEndGround = null;
      target.mMonthGround = null;
      cancelView.setOnClickListener(null);
      completeView.setOnClickListener(null);
      week01View.setOnClickListener(null);
      week02View.setOnClickListener(null);
      week03View.setOnClickListener(null);
      week04View.setOnClickListener(null);
      week05View.setOnClickListener(null);
      week06View.setOnClickListener(null);
      week07View.setOnClickListener(null);
      repeatNoView.setOnClickListener(null);
      repeatYearView.setOnClickListener(null);
      repeatMonthView.setOnClickListener(null);
      repeatWeekView.setOnClickListener(null);
      repeatDayView.setOnClickListener(null);
      // The weekday and repeat lists are nulled here, but their views already had their listeners
      // cleared through the holder fields above.
      target.mWeekRepeatViews = null;
      target.mRepeatViews = null;
    }
  }
}
