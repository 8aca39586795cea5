/*
 * Composite wheel for an offset of days, hours and minutes, inflated from its own layout. The
 * three NumberPickers are bound by ButterKnife and then given their ranges and formatters. setDate
 * splits a millisecond duration across the wheels. Any wheel change reports all three current
 * values to a single optional ChangeListener.
 */
package com.solnevik.wnl.alarm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnevik.ui.widget.picker.NumberPicker;
import com.solnevik.wnl.R;

public class AdvancePicker extends FrameLayout implements NumberPicker.OnValueChangedListener {

    @BindView(R.id.day)
    NumberPicker mDay;

    @BindView(R.id.hour)
    NumberPicker mHour;

    @BindView(R.id.min)
    NumberPicker mMin;

    private ChangeListener changeListener;

    public AdvancePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.wnl_alarm_advance_picker_layout,this);
        // Binding must follow inflate, and setupPickers must follow binding, because the picker
        // fields stay null until bind assigns them.
        ButterKnife.bind(this);
        setupPickers();
    }


    private void setupPickers() {
        // Days run 0 to 365, hours 0 to 23 and minutes 0 to 59, and each wheel wraps around at its
        // ends.
        mDay.setMinValue(0);
        mDay.setMaxValue(365);
        mDay.setValue(0);
        mDay.setFormatter(new DayFormatter(this));
        mDay.setOnValueChangedListener(this);
        mDay.setWrapSelectorWheel(true);

        mHour.setMinValue(0);
        mHour.setMaxValue(23);
        mHour.setValue(0);
        mHour.setFormatter(new HourFormatter(this));
        mHour.setOnValueChangedListener(this);
        mHour.setWrapSelectorWheel(true);

        mMin.setMinValue(0);
        mMin.setMaxValue(59);
        mMin.setValue(0);
        mMin.setFormatter(new MinuteFormatter(this));
        mMin.setOnValueChangedListener(this);
        mMin.setWrapSelectorWheel(true);
    }

    public void setDate(long time) {
        // Splits a duration, not a calendar time, and drops leftover seconds. Example: 90060000 ms
        // gives 1 day, then 3660000 ms left gives 1 hour, then 60000 ms gives 1 minute.
        int day = (int) (time / (1000 * 60 * 60 * 24L));
        int hour = (int) ((time - day * (1000 * 60 * 60 * 24L)) / (1000 * 60 * 60));
        int min = (int) ((time - day * (1000 * 60 * 60 * 24L) - hour * (1000 * 60 * 60)) / (1000 * 60));
        mDay.setValue(day);
        mHour.setValue(hour);
        mMin.setValue(min);
    }

    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Reports all three values, not just the changed one, so the listener always gets the full
        // offset. Only the last listener set is kept.
        if (changeListener != null) {
            changeListener.onChange(mDay.getValue(), mHour.getValue(), mMin.getValue());
        }
    }

    public interface ChangeListener {
        void onChange(int days, int hours, int minutes);
    }


}
