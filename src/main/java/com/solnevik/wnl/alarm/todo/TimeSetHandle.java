package com.solnevik.wnl.alarm.todo;

import android.app.Activity;
import android.view.View;

import com.solnevik.wnl.alarm.data.Todo;
import com.solnevik.wnl.alarm.widget.IconTextView;
import com.solnevik.wnl.alarm.widget.ToDoTimeSetDialog;

/**
 * Sets a todo's reminder time in the todo's time dialog. The button it belongs to is selected
 * while the dialog shows.
 */
public abstract class TimeSetHandle implements TodoContent {

    final Activity activity;

    final ToDoTimeSetDialog dialog;

    IconTextView iconView;

    Todo todo;

    View rootView;

    TimeSetHandle(Activity activity, IconTextView iconView, ToDoTimeSetDialog dialog, Todo todo) {
        this.activity = activity;
        this.iconView = iconView;
        this.dialog = dialog;
        this.todo = todo;
    }

    public void setToDoInfo(Todo todo) {
        this.todo = todo;
    }

    /** Shows the todo's time, all-day and lunar settings again. */
    public abstract void initDate();

    public abstract void setAllDayButton(boolean allDay);

    public void refreshButtonView(IconTextView tab) {
        this.iconView = tab;
    }

    public void onShow() {
        if (iconView != null) {
            iconView.setSelected(true);
        }
    }

    @Override
    public void onDismiss() {
        if (iconView != null) {
            iconView.setSelected(false);
        }
    }

    void dismiss() {
        dialog.dismiss();
    }
}
