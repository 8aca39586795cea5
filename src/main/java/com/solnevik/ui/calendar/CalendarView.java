package com.solnevik.ui.calendar;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solnevik.common.almanac.FestivalUtil;
import com.solnevik.core.date.CalendarDate;
import com.solnevik.ui.R;
import com.solnevik.ui.dialog.BaseDialog;
import com.solnevik.ui.widget.picker.DatePicker;
import com.solnevik.ui.widget.picker.DateTimePicker;

import java.util.Calendar;

/**
 * The date dialog: a solar or a lunar year, month and day picker under a line naming the picked
 * day. Okay hands the picked day (with the display date's time of day) to the listener; cancel,
 * back and an outside touch just close it. Each show starts at the display date.
 */
public class CalendarView extends BaseDialog implements View.OnClickListener, DateTimePicker.DateChangedListener {

    private final CalendarDate displayDate = CalendarDate.getInstance();
    private DateSelectListener listener;
    private boolean fl;
    private boolean lunar;

    private DatePicker picker;
    private TextView titleView;
    private TextView solarTab;
    private TextView lunarTab;

    public CalendarView(Context context) {
        super(context, true, R.style.DialogTheme_DatePicker);
    }

    public void setListener(DateSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Whether the line above the picker names the Buddhist days (the FL display setting).
     */
    public CalendarView setFL(boolean fl) {
        this.fl = fl;
        return this;
    }

    /**
     * A null date (e.g. a date text that did not parse) keeps the date shown before.
     */
    public CalendarView setDisplayDate(Calendar date) {
        if (date != null) {
            displayDate.setTimeInMillis(date.getTimeInMillis());
        }
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picker_calendar_view);
        titleView = (TextView) findViewById(R.id.title);
        solarTab = (TextView) findViewById(R.id.picker_solar);
        lunarTab = (TextView) findViewById(R.id.picker_lunar);
        picker = (DatePicker) findViewById(R.id.picker_date_picker);
        picker.setDateChangedListener(this);
        solarTab.setOnClickListener(this);
        lunarTab.setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        picker.setDate(displayDate);
        showMode();
        onDateChanged(picker.getDate());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.picker_solar || id == R.id.picker_lunar) {
            lunar = id == R.id.picker_lunar;
            showMode();
        } else {
            dismiss();
            if (id == R.id.ok && listener != null) {
                listener.onDateSelected(this, picker.getDate().clone(), true);
            }
        }
    }

    @Override
    public void onDateChanged(CalendarDate date) {
        StringBuilder title = new StringBuilder(date.toDateString("yyyy年M月d日 EE 农历RUN"));
        // Buddhist days are left out of the holiday lists, so they come in only with FL on.
        for (FestivalUtil.FestivalInfo festival : FestivalUtil.getAllFestival(date, !fl, 2)) {
            title.append(' ').append(festival.getDisplayName());
        }
        titleView.setText(title);
    }

    private void showMode() {
        picker.setLunarMode(lunar);
        solarTab.setSelected(!lunar);
        lunarTab.setSelected(lunar);
    }

    /**
     * The day picked in a CalendarView; fromUser is true when the user chose it.
     */
    public interface DateSelectListener {
        void onDateSelected(CalendarView view, Calendar date, boolean fromUser);
    }
}
