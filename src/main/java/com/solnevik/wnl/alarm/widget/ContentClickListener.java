package com.solnevik.wnl.alarm.widget;

import android.view.View;

import com.solnevik.common.Analytics;
import com.solnevik.wnl.alarm.data.Todo;

class ContentClickListener implements View.OnClickListener {
  final TodoItemView itemView;

  final Todo todo;

  ContentClickListener(final TodoItemView itemView, final Todo todo) {
    this.itemView = itemView;
    this.todo = todo;
  }

  @Override
  public void onClick(View view) {
    itemView.handleClickContent(todo);
    Analytics.onEvent(itemView.isTodoPage ? "todo.ck" : "sche.todo.ck",null);
  }
}
