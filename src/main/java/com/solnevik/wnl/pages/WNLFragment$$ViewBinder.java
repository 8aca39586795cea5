/*
 * Butter Knife view binding for WNLFragment. bind looks up each required view in the source,
 * stores most of them in the fragment's fields and attaches click listeners, recording every
 * clickable view on a FragmentUnbinder. unbind later removes those listeners and nulls the
 * fragment fields, and works once per bind. findRequiredView fails on a missing id, so the layout
 * must contain every id used here.
 */
package com.solnevik.wnl.pages;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.Unbinder;

import com.solnevik.wnl.R;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class WNLFragment$$ViewBinder<T extends WNLFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it as it is bound;
    // subclasses may override createUnbinder.
    FragmentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target.cardListView = finder.castView(finder.findRequiredView(source, R.id.listview, "field 'cardListView'"), R.id.listview, "field 'cardListView'");
    view = finder.findRequiredView(source, R.id.tb_title, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.tb_title, "field 'mTitleView'");
    unbinder.titleView = view;
    view.setOnClickListener(new WNLDateClickListener(this, target));
    target.mTitleViewNavtop = finder.castView(finder.findRequiredView(source, R.id.nav_top, "field 'mTitleViewNavtop'"), R.id.nav_top, "field 'mTitleViewNavtop'");
    // mTodayView is held as a plain View, so no castView is needed; the description string names
    // both the field and the click method for error messages.
    view = finder.findRequiredView(source, R.id.today, "field 'mTodayView' and method 'onTodayClick'");
    target.mTodayView = view;
    unbinder.todayView = view;
    view.setOnClickListener(new WNLTodayClickListener(this, target));
    target.mMessageCountTv = finder.castView(finder.findRequiredView(source, R.id.msgcount_textview, "field 'mMessageCountTv'"), R.id.msgcount_textview, "field 'mMessageCountTv'");
    target.mTitleSwitcher = finder.castView(finder.findRequiredView(source, R.id.title_switcher, "field 'mTitleSwitcher'"), R.id.title_switcher, "field 'mTitleSwitcher'");
    view = finder.findRequiredView(source, R.id.top, "field 'mTop'");
    target.mTop = view;
    unbinder.topView = view;
    view.setOnClickListener(new WNLScrollTopClickListener(this, target));
    // The add and message items are kept only on the unbinder, whose reference is the one needed
    // later to clear their listeners.
    view = finder.findRequiredView(source, R.id.menu_main_add, "method 'onAddClick'");
    unbinder.addView = view;
    view.setOnClickListener(new WNLAddClickListener(this, target));
    view = finder.findRequiredView(source, R.id.menu_main_msg, "method 'onMsgClick'");
    unbinder.msgView = view;
    view.setOnClickListener(new WNLMsgClickListener(this, target));
    return unbinder;
  }

  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder<T>(target);
  }

  /**
   * Holds the bound fragment and the five clickable views so their bindings can be undone
   * together.
   */
  protected static class FragmentUnbinder<T extends WNLFragment> implements Unbinder {
    private T target;

    View titleView;
    View todayView;
    View topView;
    View addView;
    View msgView;
    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws instead of working on fields already nulled.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    /**
     * Each of the five views given a listener in bind has it removed here, and all seven fragment
     * fields set in bind are nulled.
     */
    protected void unbindViews(T target) {
      target.cardListView = null;
      
      titleView.setOnClickListener(null);
      target.mTitleView = null;
      target.mTitleViewNavtop = null;
      todayView.setOnClickListener(null);
      target.mTodayView = null;
      target.mMessageCountTv = null;
      target.mTitleSwitcher = null;
      topView.setOnClickListener(null);
      target.mTop = null;

      addView.setOnClickListener(null);
      msgView.setOnClickListener(null);
    }
  }
}
