/*
 * Attaches an HLFragment to its inflated layout. bind looks up each required view in source by
 * resource id and stores the list, title, today and switcher views in the target's fields. It also
 * attaches click listeners to the title, today and share views, giving each listener both this
 * binder and the target. The returned HLBinding keeps the three clickable views so that unbind can
 * later detach their listeners and null the target's fields.
 */
package com.solnevik.wnl.pages;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnevik.wnl.R;

public class HLFragment$$ViewBinder<T extends HLFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    HLBinding<T> viewBinding = createBinding(target);
    View view;
    // The description string names the field so that a missing view can be reported, and castView
    // converts the found view to the field's declared type.
    target.cardListView = finder.castView(finder.findRequiredView(source, R.id.listview, "field 'cardListView'"), R.id.listview, "field 'cardListView'");
    view = finder.findRequiredView(source, R.id.tb_title, "field 'mTitleView' and method 'peekDate'");
    target.mTitleView = finder.castView(view, R.id.tb_title, "field 'mTitleView'");
    // The binding keeps its own reference so that unbindViews can clear this listener without
    // relying on the target's field.
    viewBinding.titleView = view;
    view.setOnClickListener(new HLDateClickListener(this, target));
    view = finder.findRequiredView(source, R.id.hl_today, "field 'mTodayView' and method 'onTodayClick'");
    target.mTodayView = view;
    viewBinding.todayView = view;
    view.setOnClickListener(new HLTodayClickListener(this, target));
    target.mTitleSwitcher = finder.castView(finder.findRequiredView(source, R.id.title_switcher, "field 'mTitleSwitcher'"), R.id.title_switcher, "field 'mTitleSwitcher'");
    // The share view has no field on the target, so the binding's shareView is its only stored
    // reference and is needed to remove the listener on unbind.
    view = finder.findRequiredView(source, R.id.action_hl_share, "method 'onHLShare'");
    viewBinding.shareView = view;
    view.setOnClickListener(new HLShareClickListener(this, target));
    return viewBinding;
  }

  protected HLBinding<T> createBinding(T target) {
    return new HLBinding<>(target);
  }

  protected static class HLBinding<T extends HLFragment> implements Unbinder {
    private T target;

    View titleView;

    View todayView;

    View shareView;

    protected HLBinding(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // unbind works only once: the first call nulls target, so any later call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    protected void unbindViews(T target) {
      target.cardListView = null;
      titleView.setOnClickListener(null);
      target.mTitleView = null;
      todayView.setOnClickListener(null);
      target.mTodayView = null;
      target.mTitleSwitcher = null;
      shareView.setOnClickListener(null);
    }
  }
}
