package com.solnevik.wnl.alarm.widget;

import android.view.View;

import com.solnevik.common.Analytics;
import com.solnevik.wnl.alarm.data.Todo;
import com.solnevik.wnl.alarm.scheduler.NotSyncTodoRepository;

class FinishClickListener implements View.OnClickListener {
  final TodoItemView itemView;

  final Todo todo;

  FinishClickListener(final TodoItemView itemView, final Todo todo) {
    this.itemView = itemView;
    this.todo = todo;
  }

  @Override
  public void onClick(View view) {
    todo.setFinish(!todo.isFinish());
    NotSyncTodoRepository.updateTodoTable(todo);
    // refreshItem also schedules the delayed refresh broadcasts, so no event is sent directly
    // here.
    itemView.refreshItem(todo);
    Analytics.onEvent(itemView.isTodoPage ? "todo.done" : "sche.todo.done",null);
  }
}
