/*
 * Binds five NotifyActivity views (background image, bell, title, time and date) into the
 * activity's fields and wires the delay and finish views to their click listeners. It returns a
 * holder that keeps those two views so unbind can null the fields and detach both listeners.
 * unbind can run only once per bind.
 */
package com.solnevik.wnl.alarm.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnevik.wnl.R;

public class NotifyActivity$$ViewBinder<T extends NotifyActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    BindingHolder<T> viewBinding = createHolder(target);
    // findRequiredView throws if the id is absent, naming the field in the message; castView
    // converts the found view to the field's declared type.
    target.layout = finder.castView(finder.findRequiredView(source, R.id.tx_notify_layout, "field 'layout'"), R.id.tx_notify_layout, "field 'layout'");
    target.bell = finder.castView(finder.findRequiredView(source, R.id.iv_bell, "field 'bell'"), R.id.iv_bell, "field 'bell'");
    target.titleTV = finder.castView(finder.findRequiredView(source, R.id.tx_notify_titleTV, "field 'titleTV'"), R.id.tx_notify_titleTV, "field 'titleTV'");
    target.timeTV = finder.castView(finder.findRequiredView(source, R.id.tx_notify_timeTV, "field 'timeTV'"), R.id.tx_notify_timeTV, "field 'timeTV'");
    target.dateTV = finder.castView(finder.findRequiredView(source, R.id.tx_notify_dateTV, "field 'dateTV'"), R.id.tx_notify_dateTV, "field 'dateTV'");
    // The clickable views are stored on the holder rather than the activity because only unbind
    // needs them.
    viewBinding.delayedView = finder.findRequiredView(source, R.id.tx_notify_delayedTV, "method 'tx_notify_delayedTV'");
    viewBinding.delayedView.setOnClickListener(new NotifyDelayedClickListener(this, target));
    viewBinding.finishView = finder.findRequiredView(source, R.id.tx_notify_finish, "method 'tx_notify_finish'");
    viewBinding.finishView.setOnClickListener(new NotifyFinishClickListener(this, target));
    return viewBinding;
  }

  /**
   * A subclass can override this to supply a holder that clears further bindings.
   */
  protected BindingHolder<T> createHolder(T target) {
    return new BindingHolder<>(target);
  }

  protected static class BindingHolder<T extends NotifyActivity> implements Unbinder {
    private T target;

    View delayedView;

    View finishView;

    protected BindingHolder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is nulled after the first unbind, so a second call throws rather than clearing
      // again.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      this.target = null;
    }

    /**
     * Fields are nulled and listeners removed so the views no longer refer back to the activity
     * after unbinding.
     */
    protected void unbindViews(T target) {
      target.layout = null;
      target.bell = null;
      target.titleTV = null;
      target.timeTV = null;
      target.dateTV = null;
      delayedView.setOnClickListener(null);
      finishView.setOnClickListener(null);
    }
  }
}
