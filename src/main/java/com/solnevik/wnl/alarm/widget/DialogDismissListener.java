package com.solnevik.wnl.alarm.widget;

import android.content.DialogInterface;

import com.solnevik.wnl.alarm.data.Todo;

class DialogDismissListener implements DialogInterface.OnDismissListener {
  final TodoItemView itemView;

  final boolean wasImportant;

  final boolean wasFinished;

  final Todo todo;

  DialogDismissListener(final TodoItemView itemView, final boolean wasImportant,
      final Todo todo, final boolean wasFinished) {
    this.itemView = itemView;
    this.wasImportant = wasImportant;
    this.todo = todo;
    this.wasFinished = wasFinished;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    if (wasImportant != todo.isImportant()) {
      itemView.saveTodo(todo);
    }
    if (wasFinished != todo.isFinish()) {
      itemView.refreshItem(todo);
    }
  }
}
