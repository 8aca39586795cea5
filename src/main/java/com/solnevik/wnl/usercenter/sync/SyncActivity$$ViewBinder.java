/*
 * Finds both buttons in the source, gives each a click listener and returns a holder that can
 * later undo this. Call bind before unbind; a second unbind on the same holder throws.
 */
package com.solnevik.wnl.usercenter.sync;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnevik.wnl.R;

/**
 * Binds the back and close buttons of a SyncActivity to its onBack and onClose.
 */
public class SyncActivity$$ViewBinder<T extends SyncActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    BindingHolder<T> viewBinding = new BindingHolder<>(target);
    // A missing view fails here, and the text names the binding in that error.
    viewBinding.backView = finder.findRequiredView(source, R.id.sync_back, "method 'onBack'");
    viewBinding.backView.setOnClickListener(new BackClickListener(this, target));
    viewBinding.closeView = finder.findRequiredView(source, R.id.sync_close, "method 'onClose'");
    viewBinding.closeView.setOnClickListener(new CloseClickListener(this, target));
    return viewBinding;
  }

  protected static class BindingHolder<T extends SyncActivity> implements Unbinder {
    private T target;

    View backView;

    View closeView;

    protected BindingHolder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The nulled target marks a holder already unbound, so a repeated call throws before
      // touching the views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      backView.setOnClickListener(null);
      closeView.setOnClickListener(null);
      target = null;
    }
  }
}
