package com.solnevik.wnl.alarm.widget;

import android.view.View;

import com.solnevik.common.Analytics;
import com.solnevik.wnl.alarm.data.Todo;

/**
 * Toggles the star and saves through saveTodo, which posts events without delay.
 */
class ImportantClickListener implements View.OnClickListener {
  final TodoItemView itemView;

  final Todo todo;

  ImportantClickListener(final TodoItemView itemView, final Todo todo) {
    this.itemView = itemView;
    this.todo = todo;
  }

  @Override
  public void onClick(View view) {
    todo.setIsImport(!todo.isImportant());
    itemView.saveTodo(todo);
    Analytics.onEvent(itemView.isTodoPage ? "todo.star" : "sche.todo.star",null);
  }
}
