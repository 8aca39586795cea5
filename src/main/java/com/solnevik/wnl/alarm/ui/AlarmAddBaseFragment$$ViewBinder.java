/*
 * Binds the alarm editor fragment's views and click handlers, and later releases them. `bind`
 * looks up each required view by id in `source` through the `Finder`. It casts the view where the
 * target field is narrower than `View`, stores it on the target, and for clickable views installs
 * a debouncing listener that forwards to the target's handler. Every view that gets a listener is
 * also recorded in a `FieldBindings` object, which `bind` returns as the `Unbinder`. A single
 * `unbind` call on it detaches those listeners and nulls all the target's bound fields.
 */
package com.solnevik.wnl.alarm.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnevik.wnl.R;
import com.solnevik.wnl.alarm.widget.IconTextView;

// Generated code from Butter Knife. Do not modify!
public class AlarmAddBaseFragment$$ViewBinder<T extends AlarmAddBaseFragment> implements ViewBinder<T> {
  /**
   * The description string passed with each lookup names the field, and the method where there is
   * one, so that a missing id can be reported against the right member.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The bindings holder is created first so that each listener-carrying view can be recorded as
    // soon as it is found. `createBindings` is protected so that a subclass binder can supply its
    // own `FieldBindings` subtype.
    FieldBindings<T> viewBinding = createBindings(target);
    View view;
    // `view` is reused for every lookup, so each view is saved into `viewBinding` before `view` is
    // reassigned. Otherwise `unbind` could not reach it to remove its listener.
    view = finder.findRequiredView(source, R.id.alarm_repeat_set, "field 'mRepeatSetView' and method 'onRepeat'");
    target.mRepeatSetView = finder.castView(view, R.id.alarm_repeat_set, "field 'mRepeatSetView'");
    viewBinding.repeatView = view;
    // The debouncing listener suppresses rapid repeat clicks, so the handler is not run twice for
    // one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRepeat();
      }
    });
    view = finder.findRequiredView(source, R.id.alarm_annex_set, "field 'mAnnexSetView' and method 'onAnnex'");
    target.mAnnexSetView = finder.castView(view, R.id.alarm_annex_set, "field 'mAnnexSetView'");
    viewBinding.annexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAnnex();
      }
    });
    view = finder.findRequiredView(source, R.id.alarm_advance_set, "field 'mAdvanceSetView' and method 'onAdvance'");
    target.mAdvanceSetView = finder.castView(view, R.id.alarm_advance_set, "field 'mAdvanceSetView'");
    viewBinding.advanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAdvance();
      }
    });
    view = finder.findRequiredView(source, R.id.alarm_time_set, "field 'mTimeSetView' and method 'onTimeSet'");
    target.mTimeSetView = finder.castView(view, R.id.alarm_time_set, "field 'mTimeSetView'");
    viewBinding.timeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTimeSet();
      }
    });
    view = finder.findRequiredView(source, R.id.alarm_time_all_day, "field 'mAllDayView' and method 'onClickAllDay'");
    // `mAllDayView` is declared as a plain `View`, so no cast is needed.
    target.mAllDayView = view;
    viewBinding.allDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // This is the only handler here that receives the clicked view, because `onClickAllDay`
        // toggles that view's selected state.
        target.onClickAllDay(p0);
      }
    });
    // This view has no click handler, so it is stored only on the target and not in `viewBinding`;
    // `unbind` just nulls the field.
    target.mAnnexGround = finder.findRequiredView(source, R.id.annex_ground, "field 'mAnnexGround'");
    view = finder.findRequiredView(source, R.id.contact_icon, "field 'mContactView' and method 'onClickContact'");
    target.mContactView = view;
    viewBinding.contactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickContact();
      }
    });
    view = finder.findRequiredView(source, R.id.address_ground, "field 'mAddressGround' and method 'onAddressSelect'");
    target.mAddressGround = finder.castView(view, R.id.address_ground, "field 'mAddressGround'");
    viewBinding.addressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAddressSelect();
      }
    });
    view = finder.findRequiredView(source, R.id.address_clear, "field 'mAddressClear' and method 'clearAddress'");
    target.mAddressClear = finder.castView(view, R.id.address_clear, "field 'mAddressClear'");
    viewBinding.clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clearAddress(p0);
      }
    });
    // The two `RecyclerView`s, the ground views, the note field and the add-annex view are
    // field-only bindings without listeners.
    target.mPhotoRecyclerView = finder.castView(finder.findRequiredView(source, R.id.alarm_photo_id, "field 'mPhotoRecyclerView'"), R.id.alarm_photo_id, "field 'mPhotoRecyclerView'");
    target.mRecorderRecyclerView = finder.castView(finder.findRequiredView(source, R.id.alarm_recorder_ground, "field 'mRecorderRecyclerView'"), R.id.alarm_recorder_ground, "field 'mRecorderRecyclerView'");
    target.mPhotoGroundView = finder.findRequiredView(source, R.id.photo_ground, "field 'mPhotoGroundView'");
    target.mRecorderGroundView = finder.findRequiredView(source, R.id.recorder_ground, "field 'mRecorderGroundView'");
    target.mAnnexTextView = finder.castView(finder.findRequiredView(source, R.id.alarm_annex_text_id, "field 'mAnnexTextView'"), R.id.alarm_annex_text_id, "field 'mAnnexTextView'");
    view = finder.findRequiredView(source, R.id.alarm_photo_empty, "field 'mPhotoEmptyView' and method 'onPhotoSelect'");
    target.mPhotoEmptyView = view;
    viewBinding.photoEmptyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPhotoSelect();
      }
    });
    view = finder.findRequiredView(source, R.id.alarm_recorder_empty, "field 'mRecorderEmptyView' and method 'onRecorder'");
    target.mRecorderEmptyView = view;
    viewBinding.recorderEmptyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRecorder();
      }
    });
    target.mAddAnnexView = finder.findRequiredView(source, R.id.alarm_annex_add_ground, "field 'mAddAnnexView'");
    target.mTitleView = finder.castView(finder.findRequiredView(source, R.id.alarm_edit_text, "field 'mTitleView'"), R.id.alarm_edit_text, "field 'mTitleView'");
    // The caller must keep this `Unbinder` to release the views; the target holds no reference to
    // it.
    return viewBinding;
  }

  protected FieldBindings<T> createBindings(T target) {
    return new FieldBindings<T>(target);
  }

  /**
   * Holds the target and the ten views that carry click listeners. Those listeners capture the
   * target, so they must be removed on release.
   */
  protected static class FieldBindings<T extends AlarmAddBaseFragment> implements Unbinder {
    /**
     * Set to null after the first `unbind`; the null value marks the bindings as already cleared.
     */
    private T target;

    View repeatView;

    View annexView;

    View advanceView;

    View timeView;

    View allDayView;

    View contactView;

    View addressView;

    View clearView;

    View photoEmptyView;

    View recorderEmptyView;

    protected FieldBindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second `unbind` throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // `releaseViews` needs the target, so it runs before the reference is dropped.
      releaseViews(target);
      target = null;
    }

    /**
     * Follows the same order as `bind`. Each listener is cleared so that the views stop
     * referencing the target, and then each bound field on the target is nulled.
     */
    protected void releaseViews(T target) {
      repeatView.setOnClickListener(null);
      target.mRepeatSetView = null;

      annexView.setOnClickListener(null);
      target.mAnnexSetView = null;

      advanceView.setOnClickListener(null);
      target.mAdvanceSetView = null;

      timeView.setOnClickListener(null);
      target.mTimeSetView = null;

      allDayView.setOnClickListener(null);
      target.mAllDayView = null;

      target.mAnnexGround = null;

      contactView.setOnClickListener(null);
      target.mContactView = null;

      addressView.setOnClickListener(null);
      target.mAddressGround = null;

      clearView.setOnClickListener(null);
      target.mAddressClear = null;

      target.mPhotoRecyclerView = null;
      target.mRecorderRecyclerView = null;
      target.mPhotoGroundView = null;
      target.mRecorderGroundView = null;
      target.mAnnexTextView = null;

      photoEmptyView.setOnClickListener(null);
      target.mPhotoEmptyView = null;

      recorderEmptyView.setOnClickListener(null);
      target.mRecorderEmptyView = null;

      target.mAddAnnexView = null;
      target.mTitleView = null;
    }
  }
}
