package com.solnevik.wnl.alarm.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnevik.wnl.R;

public class AddTodoFragment$$ViewBinder<T extends AddTodoFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    TodoFragmentBinding<T> viewBinding = createBinding(target);
    // findRequiredView throws when the id is missing from source, and the quoted text names the
    // field in that error.
    target.etContent = finder.castView(finder.findRequiredView(source, R.id.todo_et_content, "field 'etContent'"), R.id.todo_et_content, "field 'etContent'");
    View view;
    view = finder.findRequiredView(source, R.id.todo_btn_import, "field 'btnIsImport' and method 'btn_import'");
    target.btnIsImport = finder.castView(view, R.id.todo_btn_import, "field 'btnIsImport'");
    viewBinding.importView = view;
    // DebouncingOnClickListener ignores quick repeat clicks, so a double tap toggles importance
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_import(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.todo_btn_alarm, "field 'btnAlarm' and method 'btnAlarm'");
    target.btnAlarm = finder.castView(view, R.id.todo_btn_alarm, "field 'btnAlarm'");
    viewBinding.alarmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnAlarm(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_btn_deleteTime, "field 'ivDeleteTime' and method 'clearTime'");
    target.ivDeleteTime = finder.castView(view, R.id.iv_btn_deleteTime, "field 'ivDeleteTime'");
    viewBinding.deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearTime(p0);
      }
    });
    return viewBinding;
  }

  protected TodoFragmentBinding<T> createBinding(T target) {
    return new TodoFragmentBinding<T>(target);
  }

  /**
   * Holds the three clickable views so their listeners can be removed later. target is nulled on
   * unbind, which marks the binding as used up.
   */
  protected static class TodoFragmentBinding<T extends AddTodoFragment> implements Unbinder {
    View importView;

    View alarmView;

    View deleteView;

    private T target;

    protected TodoFragmentBinding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target null and throws instead of touching views that were already
      // released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    protected void releaseViews(T target) {
      target.etContent = null;

      importView.setOnClickListener(null);
      target.btnIsImport = null;

      alarmView.setOnClickListener(null);
      target.btnAlarm = null;

      deleteView.setOnClickListener(null);
      target.ivDeleteTime = null;
    }
  }
}
