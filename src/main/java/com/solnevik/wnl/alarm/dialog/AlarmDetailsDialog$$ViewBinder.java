/*
 * Wires the alarm details dialog to its inflated layout through ButterKnife: bind looks up each
 * required view by id, casts it into the dialog's fields, and attaches debounced click listeners
 * that call the dialog's dismiss, onEdit, onDelete and, when the layout has one, onShare. The
 * returned DialogBindings keeps the clicked views so that unbind can later null every field and
 * detach every listener, and unbind may run only once.
 */
package com.solnevik.wnl.alarm.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnevik.wnl.R;

public class AlarmDetailsDialog$$ViewBinder<T extends com.solnevik.wnl.alarm.dialog.AlarmDetailsDialog>
        implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The bindings object exists before any lookup so that the clickable views can be recorded on
    // it as they are found.
    DialogBindings<T> bindings = createBindings(target);
    // findRequiredView fails with the given description if the id is missing from the layout, so
    // binding stops here instead of leaving a null field.
    target.mMediaView = finder.castView(finder.findRequiredView(source, R.id.alarm_media, "field 'mMediaView'"), R.id.alarm_media, "field 'mMediaView'");
    target.mAlarmName = finder.castView(finder.findRequiredView(source, R.id.alarm_name, "field 'mAlarmName'"), R.id.alarm_name, "field 'mAlarmName'");
    target.mScrollView = finder.castView(finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'"), R.id.scroll_view, "field 'mScrollView'");
    target.mDayView = finder.castView(finder.findRequiredView(source, R.id.day_view, "field 'mDayView'"), R.id.day_view, "field 'mDayView'");
    target.mAlarmTime = finder.castView(finder.findRequiredView(source, R.id.alarm_time, "field 'mAlarmTime'"), R.id.alarm_time, "field 'mAlarmTime'");
    target.mAlarmAdvance = finder.castView(finder.findRequiredView(source, R.id.alarm_advance, "field 'mAlarmAdvance'"), R.id.alarm_advance, "field 'mAlarmAdvance'");
    target.mAlarmRepeat = finder.castView(finder.findRequiredView(source, R.id.alarm_repeat, "field 'mAlarmRepeat'"), R.id.alarm_repeat, "field 'mAlarmRepeat'");
    target.mAlarmAddress = finder.castView(finder.findRequiredView(source, R.id.alarm_address, "field 'mAlarmAddress'"), R.id.alarm_address, "field 'mAlarmAddress'");
    target.mAlarmNote = finder.castView(finder.findRequiredView(source, R.id.alarm_note, "field 'mAlarmNote'"), R.id.alarm_note, "field 'mAlarmNote'");
    target.mAlarmNoteGround = finder.findRequiredView(source, R.id.alarm_note_ground, "field 'mAlarmNoteGround'");
    bindings.allView = finder.findRequiredView(source, R.id.all_view, "method 'dismiss'");
    bindings.allView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.dismiss();
      }
    });
    bindings.editView = finder.findRequiredView(source, R.id.edit, "method 'onEdit'");
    bindings.editView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onEdit();
      }
    });
    bindings.deleteView = finder.findRequiredView(source, R.id.delete, "method 'onDelete'");
    bindings.deleteView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDelete();
      }
    });
    View view;
    // Share is optional: when the layout lacks it, shareView stays null and onShare is never
    // wired.
    view = finder.findOptionalView(source, R.id.share, null);
    if (view != null) {
      bindings.shareView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onShare();
        }
      });
    }
    return bindings;
  }

  /**
   * Overridable factory for the Unbinder that bind returns.
   */
  protected DialogBindings<T> createBindings(T target) {
    return new DialogBindings<T>(target);
  }

  /**
   * Holds the target and the views that got listeners; target is nulled by the first unbind, which
   * marks the bindings as spent.
   */
  protected static class DialogBindings<T extends com.solnevik.wnl.alarm.dialog.AlarmDetailsDialog> implements Unbinder {
    private T target;

    /**
     * Recorded in bind so clearFields can remove the listener; all of these are non-null after
     * bind except possibly shareView.
     */
    View allView;

    View editView;

    View deleteView;

    View shareView;

    protected DialogBindings(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind throws rather than clearing an already cleared dialog.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Undoes bind step by step; shareView needs a check because bind sets it only when the
     * optional view exists.
     */
    protected void clearFields(T target) {
      target.mMediaView = null;
      target.mAlarmName = null;
      target.mScrollView = null;
      target.mDayView = null;
      target.mAlarmTime = null;
      target.mAlarmAdvance = null;
      target.mAlarmRepeat = null;
      target.mAlarmAddress = null;
      target.mAlarmNote = null;
      target.mAlarmNoteGround = null;
      allView.setOnClickListener(null);
      editView.setOnClickListener(null);
      deleteView.setOnClickListener(null);
      if (shareView != null) {
        shareView.setOnClickListener(null);
      }
    }
  }
}
