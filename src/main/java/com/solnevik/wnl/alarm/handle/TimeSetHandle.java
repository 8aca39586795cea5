/*
 * Runs the date and time picking dialog for an alarm. getView inflates and binds the picker and
 * the lunar, all-day and no-year toggles, loads them from the Alarm data and registers for picker
 * changes. Each change updates selectedTime and the label. Save writes the time and toggle states
 * back into the data, adjusts the month-based repeat label and the repeat end date, and dismisses.
 * initialTime keeps the date loaded from the data so that save can keep the end date's day gap.
 * onDismiss rebuilds the label from the data and reloads the toggles, which drops any edits that
 * were not saved.
 */
package com.solnevik.wnl.alarm.handle;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevik.common.preferences.CommonConfig;
import com.solnevik.core.date.CalendarDate;
import com.solnevik.core.date.DateUtils2;
import com.solnevik.ui.widget.picker.DateTimePicker;
import com.solnevik.wnl.R;
import com.solnevik.wnl.alarm.data.Alarm;
import com.solnevik.wnl.alarm.widget.ButtonShowDialog;
import com.solnevik.wnl.alarm.widget.IconTextView;

import java.util.Calendar;

public class TimeSetHandle extends BaseHandle implements DateTimePicker.DateChangedListener {

    @BindView(R.id.date_picker)
    DateTimePicker mDatePicker;
    @BindView(R.id.lunar)
    View mLunarView;
    @BindView(R.id.all_day)
    View mAllDay;
    @BindView(R.id.no_year)
    View mNoYear;
    /**
     * These views are supplied by the caller and may stay null. Every use below checks for that.
     */
    private IconTextView repeatView;
    private View allDayView;
    private IconTextView advanceView;

    /**
     * initialTime is the date loaded from the data. selectedTime follows the picker and is the
     * value save writes back.
     */
    CalendarDate initialTime = CalendarDate.getInstance();
    CalendarDate selectedTime = CalendarDate.getInstance();

    public TimeSetHandle(Activity activity, IconTextView iconTextView, ButtonShowDialog buttonView, Alarm data) {
        super(activity, iconTextView, buttonView, data);
    }

    public void setRepeatHandler(IconTextView repeatHolder) {
        this.repeatView = repeatHolder;
    }

    public void setAllDayButton(View allDayTextView) {
        // updateViews runs before allDayView is assigned. If the layout is already bound, the
        // dialog's all-day toggle and the picker then copy the outside button's state. Otherwise
        // both steps are skipped.
        updateViews();
        this.allDayView = allDayTextView;
        if (mAllDay != null) {
            mAllDay.setSelected(allDayTextView.isSelected());
            mDatePicker.setAllday(allDayTextView.isSelected());
        }
    }

    public void setAdvanceView(IconTextView adTv) {
        advanceView = adTv;
    }

    /**
     * A subclass can supply another layout. It must contain every id the binder looks up, because
     * each lookup is required.
     */
    protected int getLayoutId() {
        return R.layout.wnl_alarm_edit_time_select_layout;
    }

    @Override
    public View getView() {
        if (rootView == null) {
            rootView = activity.getLayoutInflater().inflate(getLayoutId(), null);
            ButterKnife.bind(this, rootView);
            updateViews();
            mDatePicker.setDate(selectedTime.clone());
            // The listener is attached only after the data has been loaded, so loading never
            // passes through onDateChanged.
            mDatePicker.setDateChangedListener(this);
            onViewInflated();
        }
        return rootView;
    }

    private void updateViews() {
        // A null mNoYear means the layout is not bound yet, so nothing is loaded.
        if (mNoYear != null) {
            int dateType = data.dateType;
            boolean allDay = data.allDay == 1;
            // A dateTime of 0 means unset, and the current time is shown instead.
            CalendarDate calendarDate = data.dateTime == 0 ? CalendarDate.getInstance() : new CalendarDate(data.dateTime);
            initialTime.setTimeInMillis(calendarDate.getTimeInMillis());
            mNoYear.setSelected(data.dateIgnore == 1);
            mAllDay.setSelected(allDay);
            // A dateType of 1 means lunar. allDay and dateIgnore likewise use 1 for true.
            mLunarView.setSelected(dateType == 1);
            selectedTime.setTimeInMillis(calendarDate.getTimeInMillis());
            mDatePicker.setDate(selectedTime.clone());
            mDatePicker.setIgnoreYear(mNoYear.isSelected());
            mDatePicker.setAllday(mAllDay.isSelected());
            mDatePicker.setLunarMode(mLunarView.isSelected());
        }
    }

    protected void onViewInflated() {

    }

    @Override
    @OnClick(R.id.complete)
    public void onSave() {
        // The stored time is kept to whole minutes. For example, 08:30:42.517 is saved as
        // 08:30:00.000.
        selectedTime.set(Calendar.SECOND, 0);
        selectedTime.set(Calendar.MILLISECOND, 0);

        data.dateTime = selectedTime.getTimeInMillis();

        data.allDay = mAllDay.isSelected() ? 1 : 0;
        data.dateType = mLunarView.isSelected() ? 1 : 0;
        data.dateIgnore = mNoYear.isSelected() ? 1 : 0;
        // values between 2000 and 3000 repeat every (repeat - 2000) months
        if (data.repeat > 2000 && data.repeat < 3000) {
            // Lunar data cannot keep an N-month interval, so repeat is forced to 2001 and the
            // label shows the monthly text. Otherwise the label shows N = repeat - 2000, so 2003
            // gives 每3个月. The values 2000 and 3000 themselves fall outside the range.
            if (data.isLunar()) {

                if (repeatView != null)
                    repeatView.setText(String.format("按月"));

                data.repeat = 2001;
            } else {
                if (repeatView != null)
                    repeatView.setText(String.format("每%s个月", data.repeat - 2000));
            }
        }
        // Only end type 0 is adjusted. Other end types keep repeatEndDate unchanged.
        if (data.getRepeatEndType() == 0) {
            // 结束日期未设置
            if (data.getRepeateenddate() == null) {
                // With no end date set, the end defaults to the selected start plus one calendar
                // day. A start at 10:00 gives an end at 10:00 on the next day.
                CalendarDate calendarDate = CalendarDate.getInstance();
                calendarDate.setTimeInMillis(selectedTime.getTimeInMillis());
                calendarDate.add(Calendar.DATE, 1);
                data.repeatEndDate = calendarDate.getTimeInMillis();
            } else {
                // endDate becomes the last millisecond of the stored end day, so an end on the
                // same day as the new start is not counted as before it.
                CalendarDate endDate = data.getRepeateenddate().clone().clearTime();
                endDate.addDays(1);
                endDate.add(Calendar.MILLISECOND, -1);
                // Only an end that falls before the new start is moved. It keeps its day gap from
                // the initial date. For example, an initial day 1 with an end on day 4 and a new
                // start on day 10 gives an end on day 13 at the new start's time.
                if (endDate.before(selectedTime)) {
                    // 设置的结束日期和开始时间的相差天数， 按相同的相差天数算出两者之间每一天对应的日期
                    int intervalDay = (int) data.getRepeateenddate().clone().clearTime().getIntervalDays(initialTime.clearTime());
                    endDate.setTimeInMillis(selectedTime.getTimeInMillis());
                    endDate.add(Calendar.DATE, Math.abs(intervalDay));
                    data.repeatEndDate = endDate.getTimeInMillis();
                }
            }
        }

        // The dialog is dismissed whether or not any of the adjustments above ran.
        dismiss();
    }

    @Override
    public void onDismiss() {
        // The label is built from the data rather than from selectedTime. After a cancel it
        // therefore shows the last saved value.
        super.onDismiss();
        int dateType = data.dateType;
        boolean allDay = data.allDay == 1;
        CalendarDate calendarDate = data.dateTime == 0 ? CalendarDate.getInstance() : new CalendarDate(data.dateTime);
        String dateFormat;
        // All-day entries show no time of day.
        String timeFormat = allDay ? "" : " HH:mm";
        dateFormat = buildDateFormat(dateType == 1, data.dateIgnore == 1);

        iconView.setText(DateUtils2.toDateString(dateFormat + timeFormat, calendarDate));
        if (allDayView != null)
            allDayView.setSelected(allDay);
        updateViews();
    }

    /**
     * When the second flag is true, the pattern has no year part: solar dates give MM月dd日, or
     * yyyy年MM月dd日 when the flag is false. Callers pass the no-year state here. The lunar patterns
     * are handed to DateUtils2 as they are.
     */
    protected String buildDateFormat(boolean islunar, boolean hasYear) {
        String dateFormat;
        if (islunar) {
            dateFormat = hasYear ? "RUUNN" : "L年 RUUNN";
        } else {
            dateFormat = hasYear ? "MM月dd日" : "yyyy年MM月dd日";
        }
        return dateFormat;
    }

    @OnClick(R.id.cancel)
    public void onCancel() {
        dismiss();
    }

    @Override
    public void onDateChanged(CalendarDate date) {
        selectedTime.setTimeInMillis(date.getTimeInMillis());
        String timeFormat = mAllDay.isSelected() ? "" : " HH:mm";
        iconView.setText(
                DateUtils2.toDateString(buildDateFormat(mLunarView.isSelected(), mNoYear.isSelected()) + timeFormat, selectedTime).toString()
        );
    }

    @OnClick(R.id.all_day)
    public void onClickAllDay(View allDay) {
        // Flips the toggle, pushes it to the picker, then relabels from the picker's current date
        // so the time part is added or dropped.
        allDay.setSelected(!allDay.isSelected());
        mDatePicker.setAllday(allDay.isSelected());
        onDateChanged(mDatePicker.getCurrentDate());
        if (allDayView != null) {
            allDayView.setSelected(allDay.isSelected());
        }
        // Builds today's date at the configured all-day reminder time, read as seconds after
        // midnight. For example, 30600 gives hour 8 and minute 30, which is 08:30.
        CalendarDate calendarDate = CalendarDate.getInstance();
        calendarDate.clearTime();
        Long allDayTime = CommonConfig.getInstance().getAllDayNotifyTime();
        int hour = (int) (allDayTime / 3600);
        int min = (int) ((allDayTime - hour * 3600) / 60);
        calendarDate.setHour(hour);
        calendarDate.setMin(min);

        // The hint toast is shown only while isClickAllDay is false and all-day has just been
        // turned on. setAllDayClick is called before the toast.
        if (!CommonConfig.getInstance().isClickAllDay() && allDay.isSelected()) {
            CommonConfig.getInstance().setAllDayClick();
            Toast.makeText(activity, DateUtils2.toDateString("全天默认提醒为HH:mm，可以在设置中进行修改", calendarDate), Toast.LENGTH_LONG).show();
        }

        if (advanceView != null) {
            // The advance text carries the reminder time only when all-day is on and is empty
            // otherwise. data.allDay is not updated until save.
            String advanceTxt = allDay.isSelected() ? DateUtils2.toDateString("HH:mm", calendarDate) : "";
            advanceView.setText(AdvanceHandle.getButtonTextByAlarmInfo(data, advanceTxt));
        }
    }

    @OnClick(R.id.no_year)
    public void onClickNoYear(View noYear) {
        noYear.setSelected(!noYear.isSelected());
        mDatePicker.setIgnoreYear(noYear.isSelected());

        // Relabels from selectedTime, whereas onClickAllDay reads the picker's current date.
        onDateChanged(selectedTime);
    }

    @OnClick(R.id.lunar)
    public void onClickLunar(View lunar) {
        lunar.setSelected(!lunar.isSelected());
        // Only the picker mode changes here. The label is not refreshed until the next date
        // change.
        mDatePicker.setLunarMode(lunar.isSelected());
    }
}
