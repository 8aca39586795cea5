package com.solnevik.wnl.alarm.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevik.common.event.AlarmRefreshEvent;
import com.solnevik.core.date.CalendarDate;
import com.solnevik.core.date.DateUtils2;
import com.solnevik.core.util.EventBusUtils;
import com.solnevik.ui.dialog.BaseDialog;
import com.solnevik.ui.dialog.ConfirmDialog;
import com.solnevik.wnl.R;
import com.solnevik.wnl.alarm.data.Todo;
import com.solnevik.wnl.alarm.event.AlarmRemovedEvent;
import com.solnevik.wnl.alarm.scheduler.NotSyncTodoRepository;
import com.solnevik.wnl.alarm.ui.AlarmEditActivity;

/**
 * Details of a todo: its text and reminder time; the star and the done mark can be switched here
 * (the star is saved by whoever opened the dialog, when it closes; done is saved at once), edit
 * opens the todo editor, delete asks first. The int says where it was opened from (1 the agenda
 * list); the dialog is the same for every caller.
 */
public class TodoDetailDialog extends BaseDialog implements View.OnClickListener {

    /** The todo's state once deleted (NotSyncTodoRepository: 0 new, 1 finished, 2 deleted). */
    static final int STATE_DELETED = 2;

    final Activity activity;

    final Todo todo;

    private ImageView starView;

    private TextView finishView;

    public TodoDetailDialog(Activity activity, Todo todo, int from) {
        super(activity, true, R.style.DialogTheme_DatePicker);
        this.activity = activity;
        this.todo = todo;
        // Callers put their own dismiss listener on it (TodoItemView), which would leave the
        // screen scaled down.
        setScaleParent(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agenda_todo_detail_dialog);
        ((TextView) findViewById(R.id.todo_detail_content)).setText(todo.getName());
        TextView timeView = (TextView) findViewById(R.id.todo_detail_time);
        if (todo.isAlarm()) {
            String format = todo.isLunar() ? "L年 RUUNN" : "yyyy年M月d日";
            timeView.setText(DateUtils2.toDateString(format + (todo.isAllDay() ? " 全天" : " HH:mm"),
                    new CalendarDate(todo.alarmTime)));
        } else {
            timeView.setVisibility(View.GONE);
        }
        starView = (ImageView) findViewById(R.id.todo_detail_star);
        finishView = (TextView) findViewById(R.id.todo_detail_finish);
        starView.setOnClickListener(this);
        finishView.setOnClickListener(this);
        findViewById(R.id.todo_detail_edit).setOnClickListener(this);
        findViewById(R.id.todo_detail_delete).setOnClickListener(this);
        refreshMarks();
    }

    private void refreshMarks() {
        starView.setImageResource(todo.isImportant() ? R.drawable.todo_important : R.drawable.todo_unimportant);
        finishView.setText(todo.isFinish() ? "标为未完成" : "标为完成");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.todo_detail_star) {
            todo.setIsImport(!todo.isImportant());
            refreshMarks();
        } else if (id == R.id.todo_detail_finish) {
            todo.setFinish(!todo.isFinish());
            NotSyncTodoRepository.updateTodoTable(todo);
            refreshMarks();
        } else if (id == R.id.todo_detail_edit) {
            Intent intent = new Intent(activity, AlarmEditActivity.class);
            intent.putExtra("type", 3);
            intent.putExtra("todoId", todo.getUUid());
            activity.startActivity(intent);
            dismiss();
        } else if (id == R.id.todo_detail_delete) {
            dismiss();
            new ConfirmDialog(activity).initWith("确定删除?", null, true, new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    todo.state = STATE_DELETED;
                    NotSyncTodoRepository.updateTodoTable(todo);
                    EventBusUtils.postEvent(new AlarmRemovedEvent(todo));
                    new AlarmRefreshEvent().send();
                }
            }, activity.getString(R.string.delete_okay), activity.getString(R.string.delete_cancel)).show();
        }
    }
}
