package com.solnevik.wnl.alarm.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevik.common.AppContext;
import com.solnevik.core.date.CalendarDate;
import com.solnevik.core.date.DateUtils2;
import com.solnevik.wnl.R;
import com.solnevik.wnl.alarm.data.MediaDatabase;
import com.solnevik.wnl.alarm.data.Todo;
import com.solnevik.wnl.alarm.base.Alarm;
import com.solnevik.wnl.alarm.scheduler.NotSyncTodoRepository;
import com.solnevik.wnl.alarm.todo.TimeSetHandle;
import com.solnevik.wnl.alarm.todo.TodoTimePicker;
import com.solnevik.wnl.alarm.util.AlarmSaveTask;
import com.solnevik.wnl.alarm.util.AlarmTimeUtils;
import com.solnevik.wnl.alarm.widget.AlarmCancelDialog;
import com.solnevik.wnl.alarm.widget.IconTextView;
import com.solnevik.wnl.alarm.widget.ToDoTimeSetDialog;
import com.solnevik.wnl.pages.BaseTabFragment;

import java.util.Date;

public class AddTodoFragment extends BaseTabFragment implements AlarmSaveTask {

    @BindView(R.id.todo_et_content)
    EditText etContent;
    @BindView(R.id.todo_btn_import)
    IconTextView btnIsImport;
    @BindView(R.id.todo_btn_alarm)
    IconTextView btnAlarm;
    @BindView(R.id.iv_btn_deleteTime)
    ImageView ivDeleteTime;

    Todo todo = null;
    String todoId = null;

    /**
     * Created once in onViewCreated and reused, so it outlives view recreation for as long as this
     * fragment instance lives.
     */
    protected ToDoTimeSetDialog timeSetDialog;
    protected TimeSetHandle timeSetHandle;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.wnl_frag_todoadd, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        // Read from the host activity's intent, not from this fragment's arguments. A non-empty id
        // means edit mode.
        todoId = getActivity().getIntent().getStringExtra("todoId");

        etContent.setHint(" 输入待办内容");
        etContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Hides the keyboard and consumes Enter on both key down and key up, so no line
                // break is typed into the content.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    DateUtils2.hideSoftIput(etContent);
                    return true;
                }
                return false;
            }
        });

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        if (!TextUtils.isEmpty(todoId)) {
            initView(todoId);
        } else {
            todo = new Todo();
            // Without arguments, or when isMonth is absent or false, the new to-do starts at
            // AlarmTimeUtils' default time. With isMonth true it starts at the date selected in
            // AppContext.
            if(getArguments()!=null){
                if(getArguments().getBoolean("isMonth")){
                    todo.alarmTime=AppContext.selectedDate.getTimeInMillis();
                }else{
                    todo.alarmTime= AlarmTimeUtils.getAlarmDefaultTime();
                }
            }else{
                todo.alarmTime= AlarmTimeUtils.getAlarmDefaultTime();
            }
        }
        scheduleFocus();
    }
    private void scheduleFocus() {
        // Posted to the field's message queue with a 300 ms delay, so focus and the keyboard are
        // requested after the current lifecycle callbacks have returned.
        etContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                etContent.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) etContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etContent, 0);
            }
        }, 300);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // onViewCreated runs before onActivityCreated, so the dialog exists before any click
        // handler can use it.
        if (timeSetDialog == null) {
            timeSetDialog = new ToDoTimeSetDialog(getActivity());
        }
    }

    public void initView(String todoId) {
        todo = MediaDatabase.getInstance(getActivity()).getTodoTableByUuid(todoId);
        etContent.setText(todo.content);
        // Moves the cursor to the end of the loaded text.
        etContent.setSelection(etContent.getText().length());
        refreshImportButton();
        refreshAlarmText();
        refreshDeleteButton();
        // Snapshots the loaded flags; cancel compares the current flags against these to decide
        // whether to ask before leaving.
        wasAlarm = todo.isAlarm();
        wasImportant = todo.isImportant();
    }

    @OnClick(R.id.todo_btn_import)
    public void btn_import(View v) {
        if (todo.isImportant()) {
            todo.setIsImport(false);
        } else {
            todo.setIsImport(true);
        }
        refreshImportButton();
    }

    private void refreshImportButton() {
        if (todo.isImportant()) {
            btnIsImport.setImage(R.drawable.todo_important);
            btnIsImport.setTextColor(getResources().getColor(R.color.todo_btn_text_true));
        } else {
            btnIsImport.setImage(R.drawable.todo_unimportant);
            btnIsImport.setTextColor(getResources().getColor(R.color.todo_btn_text_import_false));
        }
    }

    @OnClick(R.id.todo_btn_alarm)
    public void btnAlarm(View v) {
        // A zero time means none was ever set. A to-do whose alarm is off is also reset, so
        // reopening the picker after clearTime starts from the default time instead of the cleared
        // one.
        if (todo.alarmTime == 0) {
            todo.alarmTime = AlarmTimeUtils.getAlarmDefaultTime();
        }

        if(!todo.isAlarm()){
            todo.alarmTime = AlarmTimeUtils.getAlarmDefaultTime();
        }

        // Picks the delete icon's tint from the alarm button's selected state before the dialog
        // opens.
        ivDeleteTime.setColorFilter(!btnAlarm.isSelected() ? -1 : -6710887);

        if (timeSetHandle == null) {
            TodoTimePicker checkableButton = new TodoTimePicker(getActivity(), btnAlarm, timeSetDialog, todo);
            timeSetHandle = checkableButton;
        } else {
            timeSetHandle.setToDoInfo(todo);
            timeSetHandle.initDate();
        }

        timeSetHandle.setAllDayButton(todo.isAllDay());
        timeSetHandle.refreshButtonView(btnAlarm);
        timeSetHandle.onShow();
        timeSetDialog.showDialog(timeSetHandle);

        timeSetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                refreshAlarmText();
                refreshDeleteButton();
            }
        });

        // Shows the current time right away, before the dialog is dismissed. For example, a timed
        // solar to-do shows the "yyyy年M月d日 HH:mm" form.
        CalendarDate calendarDate = new CalendarDate(todo.alarmTime);
        String formatText = buildDateFormat(todo.isLunar(), todo.isAllDay());
        btnAlarm.setText(DateUtils2.toDateString(formatText, calendarDate).toString());
    }

    @OnClick(R.id.iv_btn_deleteTime)
    public void clearTime(View v) {
        // Only the alarm flag is cleared and alarmTime stays; the next btnAlarm call replaces it
        // with the default because the alarm is off.
        todo.setIsAlarm(false);
        refreshAlarmText();
        refreshDeleteButton();
    }

    /**
     * With the alarm off, the button shows the prompt string and its color. With the alarm on,
     * only the text changes, so any earlier color stays.
     */
    final void refreshAlarmText() {
        if (todo.isAlarm()) {
            CalendarDate calendarDate = new CalendarDate(todo.alarmTime);
            String formatText = buildDateFormat(todo.isLunar(), todo.isAllDay());
            btnAlarm.setText(DateUtils2.toDateString(formatText, calendarDate).toString());

        } else {
            btnAlarm.setText(R.string.todo_btn_setAlarm);
            btnAlarm.setTextColor(getResources().getColor(R.color.todo_btn_text_true));
        }
    }

    /**
     * Adds " HH:mm" unless the to-do is all day. For example, solar and timed gives "yyyy年M月d日
     * HH:mm", while lunar and all day gives "L年 RUUNN".
     */
    private String buildDateFormat(boolean isLunarCalendar, boolean isAllDay) {
        String allDayFormat = " HH:mm";
        if (isAllDay) {
            allDayFormat = "";
        }
        if (isLunarCalendar) {
           return  "L年 RUUNN" + allDayFormat;
        }else{
            return "yyyy年M月d日" + allDayFormat;
        }
    }

    final void refreshDeleteButton() {
        if (!todo.isAlarm()) {
            ivDeleteTime.setVisibility(View.GONE);
        } else {
            ivDeleteTime.setVisibility(View.VISIBLE);
        }
    }

    private String getResString(int id) {
        return getActivity().getString(id);
    }

    @Override
    public Alarm save() {
        // Whitespace-only content counts as empty: the user sees a toast, null is returned and
        // nothing is written.
        if (etContent.getText().toString().trim().length() == 0) {
            Toast.makeText(getActivity(), getResString(R.string.todo_msg_add_input), Toast.LENGTH_SHORT).show();
            return null;
        } else {
            // A past alarm time only triggers a warning toast, and the save still goes ahead.
            if (todo.isAlarm() && new Date().after(todo.getAlarmTimeDate())) {
                Toast.makeText(getActivity(), getResString(R.string.todo_msg_add_time_invalid), Toast.LENGTH_SHORT).show();
            }
            // Stored as typed, without the trim used for the empty check.
            todo.content = etContent.getText().toString();

            // An empty uuid marks a to-do that is not yet stored, so it is inserted; otherwise the
            // existing row is updated.
            if (TextUtils.isEmpty(todo.uuid)) {//新建
                // A new to-do with no time is given the current time instead of zero.
                if (todo.alarmTime == 0) {
                    todo.alarmTime = System.currentTimeMillis();
                }
                NotSyncTodoRepository.insertTodo(todo);
            } else {
                NotSyncTodoRepository.updateTodoTable(todo);
            }
            if (todo.rowId > 0) {
                Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
            }
            return todo;
        }
    }

    /**
     * Both default to false and are set only by initView, so a new to-do compares against false.
     */
    boolean wasAlarm, wasImportant;


    @Override
    public void cancel() {
        if (todo == null) {
            getActivity().finish();
        } else if (etContent.getText().toString().equals(todo.content) && todo.isAlarm() == wasAlarm && todo.isImportant() == wasImportant) {
            getActivity().finish();
        } else {
            // Any change to the text or to either flag opens AlarmCancelDialog. Only onOky closes
            // the activity; onCancel keeps the form open.
            new AlarmCancelDialog(getActivity(), new AlarmCancelDialog.CancelListener() {
                @Override
                public void onOky() {
                    getActivity().finish();
                }

                @Override
                public void onCancel() {
                }
            }).show();
        }
    }


}
