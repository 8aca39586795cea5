/*
 * Wires UserCenterActivity to its layout. bind assigns the icon, name and save views and attaches
 * debounced click listeners that call the save, logout, icon and back handlers on the target. The
 * unbinder keeps the views that carry listeners, so unbind can detach them.
 */
package com.solnevik.wnl.usercenter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnevik.wnl.R;

public class UserCenterActivity$$ViewBinder<T extends UserCenterActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    UserCenterActivity$$ViewBinder.BindingUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.user_icon, "field 'mUserIcon'");
    target.mUserIcon = finder.castView(view, R.id.user_icon, "field 'mUserIcon'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.user_name, "field 'mUserName'");
    // action_save is bound both as the mSaveTv field and as a click target, so one lookup serves
    // both uses and the description names both.
    view = finder.findRequiredView(source, R.id.action_save, "field 'mSaveTv' and method 'onClickActionSave'");
    target.mSaveTv = finder.castView(view, R.id.action_save, "field 'mSaveTv'");
    unbinder.saveView = view;
    // The debounced listener ignores repeat clicks until it re-enables itself, so a quick double
    // tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickActionSave();
      }
    });
    // logout and user_icon_group are bound only for clicks, and no field receives them.
    view = finder.findRequiredView(source, R.id.logout, "method 'onLogoutClick'");
    unbinder.logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLogoutClick();
      }
    });
    view = finder.findRequiredView(source, R.id.user_icon_group, "method 'onClickUserIcon'");
    unbinder.userIconGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickUserIcon();
      }
    });
    view = finder.findRequiredView(source, R.id.action_back, "method 'onClickActionBack'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickActionBack();
      }
    });
    return unbinder;
  }

  protected BindingUnbinder<T> createUnbinder(T target) {
    return new BindingUnbinder<T>(target);
  }

  protected static class BindingUnbinder<T extends UserCenterActivity> implements Unbinder {
    private T target;

    View saveView;

    View logoutView;

    View userIconGroupView;

    View backView;

    protected BindingUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      T target = this.target;
      // Unbinding twice throws, since the target is cleared after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearFields(target);

      this.target = null;
    }

    /**
     * Nulls the three fields and removes all four click listeners, so these views no longer call
     * back into the activity.
     */
    protected void clearFields(T target) {
      target.mUserIcon = null;
      target.mUserName = null;
      target.mSaveTv = null;
      saveView.setOnClickListener(null);
      logoutView.setOnClickListener(null);
      userIconGroupView.setOnClickListener(null);
      backView.setOnClickListener(null);
    }
  }
}
