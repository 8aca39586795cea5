package com.solnevik.wnl.alarm.todo;

import android.app.Activity;
import android.view.View;

import com.solnevik.core.date.CalendarDate;
import com.solnevik.ui.widget.picker.DateTimePicker;
import com.solnevik.wnl.R;
import com.solnevik.wnl.alarm.data.Todo;
import com.solnevik.wnl.alarm.util.AlarmTimeUtils;
import com.solnevik.wnl.alarm.widget.IconTextView;
import com.solnevik.wnl.alarm.widget.ToDoTimeSetDialog;

import java.util.Calendar;

/**
 * The todo's time: date and time (or the whole day), solar or lunar, on the reminder's time panel
 * without the "no year" switch. Complete gives the todo this reminder time; cancel keeps the old.
 */
public class TodoTimePicker extends TimeSetHandle implements View.OnClickListener {

    private DateTimePicker picker;

    private View lunarView;

    private View allDayView;

    public TodoTimePicker(Activity activity, IconTextView iconView, ToDoTimeSetDialog dialog, Todo todo) {
        super(activity, iconView, dialog, todo);
    }

    @Override
    public View getView() {
        if (rootView == null) {
            rootView = activity.getLayoutInflater().inflate(R.layout.wnl_alarm_edit_time_select_no_birth_layout, null);
            picker = (DateTimePicker) rootView.findViewById(R.id.date_picker);
            lunarView = rootView.findViewById(R.id.lunar);
            allDayView = rootView.findViewById(R.id.all_day);
            rootView.findViewById(R.id.no_year).setVisibility(View.GONE);
            lunarView.setOnClickListener(this);
            allDayView.setOnClickListener(this);
            rootView.findViewById(R.id.cancel).setOnClickListener(this);
            rootView.findViewById(R.id.complete).setOnClickListener(this);
            initDate();
        }
        return rootView;
    }

    @Override
    public void initDate() {
        if (picker != null) {
            picker.setDate(new CalendarDate(todo.alarmTime == 0 ? AlarmTimeUtils.getAlarmDefaultTime() : todo.alarmTime));
            // The lunar button and the picker's lunar mode are set together so they agree, and
            // onClick keeps them in step.
            lunarView.setSelected(todo.isLunar());
            picker.setLunarMode(todo.isLunar());
            setAllDayButton(todo.isAllDay());
        }
    }

    @Override
    public void setAllDayButton(boolean allDay) {
        if (picker != null) {
            allDayView.setSelected(allDay);
            picker.setAllday(allDay);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lunar) {
            // The button flips first and the picker follows it, so the button's flag is what
            // complete reads.
            v.setSelected(!v.isSelected());
            picker.setLunarMode(v.isSelected());
        } else if (id == R.id.all_day) {
            setAllDayButton(!v.isSelected());
        } else if (id == R.id.cancel) {
            dismiss();
        } else if (id == R.id.complete) {
            CalendarDate time = picker.getCurrentDate().clone();
            // The stored time is cut to the whole minute: 08:30:42.517 becomes 08:30:00.000 before
            // it is kept in millis.
            time.set(Calendar.SECOND, 0);
            time.set(Calendar.MILLISECOND, 0);
            todo.alarmTime = time.getTimeInMillis();
            todo.setIsAllDay(allDayView.isSelected());
            todo.setIsLunar(lunarView.isSelected());
            todo.setIsAlarm(true);
            dismiss();
        }
    }
}
