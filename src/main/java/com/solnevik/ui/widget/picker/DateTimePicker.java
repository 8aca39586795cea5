/*
 * A composite FrameLayout of five NumberPickers edits one shared CalendarDate, currentDate, kept
 * between minDate and maxDate. Each picker's listener routes to an onXxxChanged method that writes
 * one field into currentDate. Date changes then call updateDisplay, which clamps currentDate and
 * rebuilds ranges top-down: year bounds, then month bounds (narrowed when the year sits at an
 * edge), then day bounds (narrowed when year and month both sit at an edge). In lunar mode the
 * same pickers use lunar fields and formatters, and the month picker works on an index in which a
 * leap month takes the slot after its regular month.
 */
package com.solnevik.ui.widget.picker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.solnevik.core.date.CalendarDate;
import com.solnevik.core.date.DateUtils2;
import com.solnevik.core.date.LunarDate;
import com.solnevik.ui.R;

import java.util.Calendar;

/**
 * 日期,时间选择器
 */
public class DateTimePicker extends FrameLayout {
    // 可选范围
    protected CalendarDate minDate = createDate(1901, 1, 1,0,0), maxDate = createDate(2099, 12, 31,11,59);
    // 当前日期
    protected CalendarDate currentDate = CalendarDate.getInstance();

    /**
     * Null until findViews runs after inflation; every setup and update method dereferences these
     * fields.
     */
    protected NumberPicker yearPicker;
    protected NumberPicker monthPicker;
    protected NumberPicker dayPicker;
    protected NumberPicker hourPicker;
    protected NumberPicker minutePicker;

    /**
     * While null, dispatchDateChanged does nothing.
     */
    private DateChangedListener dateChangedListener = null;

    private boolean allday = false;
    private boolean ignoreYear = false;
    /**
     * Read by every setup and update method to choose between solar and lunar fields; change it
     * only through setLunarMode so the pickers are rebuilt.
     */
    protected boolean lunarMode = false;


    /**
     * 顺序 yyyy-mm-dd HH：mm
     */
    public DateTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated before findViews can locate the pickers, and findViews must
        // run before setupPickers dereferences them.
        inflate(context, R.layout.ui_picker_datetime, this);
        findViews();
        setupPickers();
        // Set after setupPickers, so it overrides any wrap setting made during setup.
        monthPicker.setWrapSelectorWheel(true);
        dayPicker.setWrapSelectorWheel(true);
    }

    public DateTimePicker(Context context) {
        this(context, null);
    }

    public CalendarDate getCurrentDate() {
        return currentDate;
    }

    /**
     * 设置选择范围
     *
     * @param minDate
     * @param maxDate
     */
    public void setDateRange(Calendar minDate, Calendar maxDate) {
        // Copies the instants into the existing bound objects instead of keeping the caller's
        // references; currentDate is re-clamped by the following updateDisplay.
        this.minDate.setTimeInMillis(minDate.getTimeInMillis());
        this.maxDate.setTimeInMillis(maxDate.getTimeInMillis());
        updateDisplay();
    }

    public void setMinDate(CalendarDate minDate) {
        // this.maxDate is passed back in, so its own millis are copied onto itself and only the
        // minimum changes.
        setDateRange(minDate, this.maxDate);
    }

    public void setMaxDate(CalendarDate maxDate) {
        setDateRange(this.minDate, maxDate);
    }

    /**
     * 设置日期变化监听器
     *
     * @param dateChangedListener
     */
    public void setDateChangedListener(DateChangedListener dateChangedListener) {
        this.dateChangedListener = dateChangedListener;
    }

    /**
     * 设置日期
     *
     * @param date
     */
    public void setDate(Calendar date) {
        // Unlike the picker handlers, this does not notify the listener.
        this.currentDate.setTimeInMillis(date.getTimeInMillis());
        updateDisplay();
    }

    protected void setupPickers() {
        setupYearPicker();
        setupMonthPicker();
        setupDayPicker();
        setupHourPicker();
        setupMinutePicker();
        yearPicker.setWrapSelectorWheel(true);

        // Ranges and values are filled in before any value-change listener is attached.
        updateDisplay();
        yearPicker.setOnValueChangedListener(new YearChangeListener(this));
        monthPicker.setOnValueChangedListener(new MonthChangeListener(this));
        dayPicker.setOnValueChangedListener(new DayChangeListener(this));
        hourPicker.setOnValueChangedListener(new HourChangeListener(this));
        minutePicker.setOnValueChangedListener(new MinuteChangeListener(this));
    }

    protected void onMinuteChanged(NumberPicker picker, int oldVal, int newVal) {
        // Time fields do not affect any picker range, so no updateDisplay is needed here.
        currentDate.set(Calendar.MINUTE, newVal);
        dispatchDateChanged();
    }

    protected void onHourChanged(NumberPicker picker, int oldVal, int newVal) {
        currentDate.set(Calendar.HOUR_OF_DAY, newVal);
        dispatchDateChanged();
    }

    protected void onDayChanged(NumberPicker picker, int oldVal, int newVal) {
        if (lunarMode) {
            currentDate.setLunarDate(newVal);
        } else {
            currentDate.set(Calendar.DAY_OF_MONTH, newVal);
        }
        // Re-clamps against the range and refreshes the other pickers after the day moves.
        updateDisplay();
        dispatchDateChanged();
    }

    public boolean isLunarMode() {
        return lunarMode;
    }

    protected void onMonthChanged(NumberPicker picker, int oldVal, int newVal) {
        if (lunarMode) {
            // The picker value is an index, not a month number. With leap month 4: values 1 to 4
            // are months 1 to 4; 5 equals leapMonth+1, so month 4 is set as leap; 6 becomes month
            // 5 without the leap flag.
            int leapMonth = currentDate.getLunarLeapMonth();
            if (leapMonth == 0) {
                currentDate.setLunarMonth(newVal, false);
            } else {
                if (newVal <= leapMonth) {
                    currentDate.setLunarMonth(newVal, false);
                } else if (newVal > leapMonth) {
                    currentDate.setLunarMonth(newVal - 1, (newVal == (++leapMonth)));
                }
            }
        } else {
            // Setting the day to 1 before changing the month stops the calendar rolling over. Jan
            // 31 to February gives day 1, Feb, then min(28 or 29, 31), so Feb 28 or 29 instead of
            // early March.
            int dayofMonth = currentDate.get(Calendar.DAY_OF_MONTH);
            currentDate.set(Calendar.DAY_OF_MONTH,1);
            currentDate.set(Calendar.MONTH, newVal - 1);
            dayofMonth = Math.min(currentDate.getActualMaximum(Calendar.DATE), dayofMonth);
            currentDate.set(Calendar.DATE, dayofMonth); // 修正月份后可能日期超过该月天数
        }
        updateDisplay();
        dispatchDateChanged();
    }

    protected void onYearChanged(NumberPicker picker, int oldVal, int newVal) {

        if (lunarMode) {
            currentDate.setLunarYear(newVal);
        } else {
            // Same day-preserving approach as for the month: Feb 29 2024 moved to 2023 ends on Feb
            // 28.
            int dayofMonth = currentDate.get(Calendar.DAY_OF_MONTH);
            currentDate.set(Calendar.DAY_OF_MONTH, 1);
            currentDate.set(Calendar.YEAR, newVal);
            currentDate.set(Calendar.DATE, Math.min(currentDate.getActualMaximum(Calendar.DATE), dayofMonth));
        }
        updateDisplay();
        dispatchDateChanged();
    }

    protected void setupMinutePicker() {
        // Minute values map straight to Calendar.MINUTE, 0 to 59.
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setWrapSelectorWheel(true);
        minutePicker.setValue(currentDate.get(Calendar.MINUTE));
        minutePicker.setFormatter(new MinuteFormatter(this));
    }

    protected void setupHourPicker() {
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        // Uses the 24-hour field, so the range is 0 to 23.
        hourPicker.setValue(currentDate.get(Calendar.HOUR_OF_DAY));
        hourPicker.setWrapSelectorWheel(true);
        hourPicker.setFormatter(new HourFormatter(this));
    }

    /**
     * Only the formatter is chosen here; the day range is filled in later by updateDayPicker
     * during updateDisplay.
     */
    protected void setupDayPicker() {
        if (lunarMode) {
            dayPicker.setFormatter(new LunarDayFormatter(this));
        } else {
            dayPicker.setFormatter(new SolarDayFormatter(this));
        }
        dayPicker.rebind();
    }

    protected void setupMonthPicker() {
        if (lunarMode) {
            monthPicker.setFormatter(new LunarMonthFormatter(this));
        } else {
            monthPicker.setFormatter(new SolarMonthFormatter(this));
        }
        monthPicker.rebind();
    }

    /**
     * Bounds come from lunar years or solar years to match the mode; updateDisplay repeats this on
     * every refresh.
     */
    protected void setupYearPicker() {
        if (lunarMode) {
            yearPicker.setMinValue(minDate.getLunarYear());
            yearPicker.setMaxValue(maxDate.getLunarYear());
            yearPicker.setValue(currentDate.getLunarYear());
            yearPicker.setFormatter(new LunarYearFormatter(this));
        } else {
            yearPicker.setMinValue(minDate.get(Calendar.YEAR));
            yearPicker.setMaxValue(maxDate.get(Calendar.YEAR));
            yearPicker.setValue(currentDate.get(Calendar.YEAR));
            yearPicker.setFormatter(new SolarYearFormatter(this));
        }
        yearPicker.rebind();
    }

    /**
     * Reverse of the mapping in onMonthChanged, returning a 1-based index. With leap month 4:
     * month 3 gives 3, leap month 4 gives 5, month 5 gives 6.
     */
    private int getLunarMonthIndex(CalendarDate date) {
        int leapMonth = date.getLunarLeapMonth();
        if (leapMonth > 0 && date.getLunarMonth() > leapMonth) {
            return date.getLunarMonth() + 1;
        } else {
            return date.getLunarMonth() + (date.isLunarLeapMonth() ? 1 : 0);
        }
    }

    /**
     * Turns a month index back into a name. With leap month 4, value 5 gets the 闰 prefix and
     * becomes 4, giving names[3]; value 6 becomes 5, giving names[4]. The array index is clamped
     * to 0..11.
     */
    protected String getLunarMonthLabel(CalendarDate date, int value) {
        //当前闰月
        String prefix = "";
        int leapMonth = date.getLunarLeapMonth();
        if (leapMonth > 0 && value > leapMonth) {
            if (value == ++leapMonth) {
                prefix = "闰";
            }
            value--;
        }
        return prefix + LunarDate.LUNAR_MONTH_NAMES[Math.max(Math.min(value - 1, 11), 0)];
    }

    /**
     * 更新日期选择器
     */
    @SuppressLint("NewApi")
    protected void updateDisplay() {
        // Compares at day granularity and copies only year, month and day from the bound.
        if (DateUtils2.afterDay(currentDate, maxDate)) {
            currentDate.setDate(maxDate.getYear(), maxDate.getMonth(), maxDate.getDay());
        } else if (DateUtils2.beforeDay(currentDate, minDate)) {
            currentDate.setDate(minDate.getYear(), minDate.getMonth(), minDate.getDay());
        }
        // The year range and value must be current before isYearAtMin and isYearAtMax read the
        // picker.
        if (this.lunarMode) {
            yearPicker.setMinValue(minDate.getLunarYear());
            yearPicker.setMaxValue(maxDate.getLunarYear());
            yearPicker.setValue(currentDate.getLunarYear());
        } else {
            yearPicker.setMinValue(minDate.getYear());
            yearPicker.setMaxValue(maxDate.getYear());
            yearPicker.setValue(currentDate.get(Calendar.YEAR));
        }
        //年份是否处于边界
        boolean minYear = isYearAtMin();
        // Order matters: year-edge flags narrow the month range, and month-edge flags are read
        // from the month picker only after updateMonthPicker has reset it.
        boolean maxYear = isYearAtMax();
        updateMonthPicker(minYear, maxYear);
        boolean minMonth = isMonthAtMin();
        boolean maxMonth = isMonthAtMax();
        //日期的更新
        updateDayPicker(minYear, maxYear, maxMonth, minMonth);
        updateYearPicker();
        // Hour and minute ranges are fixed, so only their values are refreshed.
        this.hourPicker.setValue(currentDate.getHour());
        this.minutePicker.setValue(currentDate.getMinutes());
    }

    /**
     * Only meaningful after updateMonthPicker has set this picker's bounds for the current year.
     */
    protected boolean isMonthAtMax() {
        return monthPicker.getValue() == monthPicker.getMaxValue();
    }

    protected boolean isMonthAtMin() {
        return monthPicker.getValue() == monthPicker.getMinValue();
    }

    protected boolean isYearAtMin() {
        return yearPicker.getValue() == yearPicker.getMinValue();
    }

    protected boolean isYearAtMax() {
        return yearPicker.getValue() == yearPicker.getMaxValue();
    }

    /**
     * Example with minDate 2020-03-15: in March 2020 both flags hold and the minimum is 15; in
     * April 2020 it is the month's actual minimum, 1. The value is then clamped into the new
     * range.
     */
    protected void updateDayPicker(boolean minYear, boolean maxYear, boolean maxMonth, boolean minMonth) {
        if (lunarMode) {
            dayPicker.setMinValue(minYear && minMonth ? minDate.getLunarDate() : 1);
            dayPicker.setMaxValue(maxYear && maxMonth ? maxDate.getLunarDate() : currentDate.getDaysInLunar());
            dayPicker.setValue(Math.max(Math.min(dayPicker.getMaxValue(), currentDate.getLunarDate()), dayPicker.getMinValue()));
        } else {
            dayPicker.setMinValue(minYear && minMonth ? minDate.get(Calendar.DAY_OF_MONTH) : currentDate.getActualMinimum(Calendar.DATE));
            dayPicker.setMaxValue(maxYear && maxMonth ? maxDate.get(Calendar.DAY_OF_MONTH) : currentDate.getActualMaximum(Calendar.DATE));
            dayPicker.setValue(Math.max(Math.min(dayPicker.getMaxValue(), currentDate.get(Calendar.DAY_OF_MONTH)), dayPicker.getMinValue()));
        }
    }

    /**
     * Solar Calendar.MONTH is 0-based, so each bound and the value are shifted by one to give 1 to
     * 12. In lunar mode, an edge year takes the bound's month index; otherwise the range is 1 to
     * getMonthsInLunar.
     */
    protected void updateMonthPicker(boolean minYear, boolean maxYear) {
        if (lunarMode) {
            monthPicker.setMinValue(minYear ? getLunarMonthIndex(minDate) : 1);
            monthPicker.setMaxValue(maxYear ? getLunarMonthIndex(maxDate) : currentDate.getMonthsInLunar());
            monthPicker.setValue(getLunarMonthIndex(currentDate));
        } else {
            monthPicker.setMinValue(minYear ? minDate.get(Calendar.MONTH) + 1 : currentDate.getActualMinimum(Calendar.MONTH) + 1);
            monthPicker.setMaxValue(maxYear ? maxDate.get(Calendar.MONTH) + 1 : currentDate.getActualMaximum(Calendar.MONTH) + 1);
            monthPicker.setValue(currentDate.get(Calendar.MONTH) + 1);
        }
    }

    /**
     * Repeats the year bounds and value already set at the start of updateDisplay.
     */
    protected void updateYearPicker() {
        this.yearPicker.setMinValue(lunarMode ? minDate.getLunarYear() : minDate.getYear());
        this.yearPicker.setMaxValue(lunarMode ? maxDate.getLunarYear() : maxDate.getYear());
        if (lunarMode) {
            yearPicker.setValue(currentDate.getLunarYear());
        } else {
            yearPicker.setValue(currentDate.get(Calendar.YEAR));
        }
    }

    /**
     * 日期变化监听器
     *
     */
    public static interface DateChangedListener {
        /**
         * 日期变化
         *
         * @param date
         */
        void onDateChanged(CalendarDate date);
    }

    /**
     * 派发日期变化事件
     */
    protected void dispatchDateChanged() {
        // The listener receives the result of clone() rather than the currentDate field the
        // pickers keep editing.
        if (null != dateChangedListener) {
            dateChangedListener.onDateChanged(currentDate.clone());
        }
    }

    /**
     * 设置是否全天
     */
    public void setAllday(boolean allday) {
        // Acts only when the flag flips; currentDate keeps its hour and minute while hidden.
        if (this.allday != allday) {
            this.allday = allday;
            if (this.allday) {
                hourPicker.setVisibility(View.GONE);
                minutePicker.setVisibility(View.GONE);
            } else {
                hourPicker.setVisibility(View.VISIBLE);
                minutePicker.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 是否忽略年份
     * @param ignoreYear
     */
    public void setIgnoreYear(boolean ignoreYear) {
        if (this.ignoreYear != ignoreYear) {
            this.ignoreYear = ignoreYear;
            // Only hides the picker; the year is still kept in currentDate and still limits the
            // month and day ranges.
            this.yearPicker.setVisibility(this.ignoreYear ? GONE : VISIBLE);
        }
    }


    @SuppressLint("NewApi")
    public void setPickerWheel(boolean year, boolean month, boolean day, boolean hour, boolean minute) {
        // Overrides the wrap settings made in the constructor and in setup.
        this.yearPicker.setWrapSelectorWheel(year);
        this.monthPicker.setWrapSelectorWheel(month);
        this.dayPicker.setWrapSelectorWheel(day);
        this.hourPicker.setWrapSelectorWheel(hour);
        this.minutePicker.setWrapSelectorWheel(minute);
    }

    /**
     * Builds the default bounds: 1901-01-01 00:00 and 2099-12-31 11:59.
     */
    private CalendarDate createDate(int year, int mouth, int day,int hour, int minust) {
        CalendarDate d = new CalendarDate(year, mouth, day);
        d.setHour(hour);
        d.setMin(minust);
        return d;
    }


    /**
     * 格式化某天
     */
    public String formatWeekDay(int day){
        // Builds a label for a day number in currentDate's month. A clone is set to that day
        // (lunar or solar), and "今天" is returned when it is today, so the live date is not
        // changed.
        currentDate.updateSolar();
        CalendarDate date = currentDate.clone();
        String dateFormat = "d日 EE";
        if(lunarMode){
            date.setLunarDate(day);
            dateFormat = "NN EE";
        }else{
            date.set(Calendar.DAY_OF_MONTH,day);
        }
        if(date.isToday()){
            return "今天";
        }
        return date.toDateString(dateFormat);
    }

    /**
     * setupPickers already calls updateDisplay, so the display is refreshed twice when the mode
     * flips.
     */
    public void setLunarMode(boolean lunarMode) {
        if(this.lunarMode != lunarMode){
            this.lunarMode = lunarMode;
            setupPickers();
            updateDisplay();
        }
    }

    /**
     * Picker ids come from the ui_picker_datetime layout inflated in the constructor.
     */
    private void findViews() {
        yearPicker = (NumberPicker) findViewById(R.id.year);
        monthPicker = (NumberPicker) findViewById(R.id.month);
        dayPicker = (NumberPicker) findViewById(R.id.day);
        hourPicker = (NumberPicker) findViewById(R.id.hour);
        minutePicker = (NumberPicker) findViewById(R.id.min);
    }
}
