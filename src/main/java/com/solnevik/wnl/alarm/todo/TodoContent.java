package com.solnevik.wnl.alarm.todo;

import android.view.View;

/**
 * What the todo's time dialog (ToDoTimeSetDialog) shows: the content's view, and the content is
 * told when the dialog closes.
 */
public interface TodoContent {

    View getView();

    void onDismiss();
}
