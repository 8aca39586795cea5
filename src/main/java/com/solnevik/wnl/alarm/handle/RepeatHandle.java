/*
 * Runs the alarm dialog where the user picks a repeat mode and an optional end date, and writes
 * both back into the Alarm when the user saves. getView inflates and binds the layout once;
 * initDate then turns data.repeat and the stored end settings into widget state. Click handlers
 * change only that widget state and the summary text in iconView, and onSave encodes the selection
 * into data.repeat with applyRepeatView. The dialog has a main panel and an end-date panel,
 * swapped by a 200 ms animation. While an animation runs, clicks on cancel, save or another mode
 * are ignored, so half-finished transitions never overlap. onDismiss redraws the summary from the
 * saved data and resets the widgets, so changes that were not saved are dropped.
 */
package com.solnevik.wnl.alarm.handle;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevik.core.date.CalendarDate;
import com.solnevik.core.date.DateUtils2;
import com.solnevik.ui.widget.picker.DatePicker;
import com.solnevik.ui.widget.picker.NumberPicker;
import com.solnevik.wnl.R;
import com.solnevik.wnl.alarm.data.Alarm;
import com.solnevik.wnl.alarm.widget.ButtonShowDialog;
import com.solnevik.wnl.alarm.widget.IconTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Fields marked BindView and BindViews are filled by RepeatHandle$$ViewBinder when getView calls
 * ButterKnife.bind. Before that they are null, and the two lists are empty.
 */
public class RepeatHandle extends BaseHandle {

    @BindView(R.id.alarm_repeat_end_text)
    TextView mRepeatEndTime;

    @BindView(R.id.alarm_repeat_detailed_empty)
    View mDetailedEmptyView;
    @BindView(R.id.alarm_repeat_detailed_month)
    View mDetailedMonthView;
    @BindView(R.id.alarm_repeat_detailed_week)
    View mDetailedWeekView;
    @BindView(R.id.alarm_repeat_detailed_day)
    View mDetailedDayView;

    @BindView(R.id.alarm_repeat_detailed_month_select)
    NumberPicker mMonthSelect;
    @BindView(R.id.alarm_repeat_detailed_day_select)
    NumberPicker mDaySelectView;

    @BindView(R.id.end_date_picker)
    DatePicker mEndDatePicker;
    @BindView(R.id.date_end)
    TextView mEndTextView;
    @BindView(R.id.no_end)
    TextView mNoEndTextView;

    @BindView(R.id.main_layout)
    View mMainView;
    @BindView(R.id.date_end_select_ground)
    View mEndGround;
    @BindView(R.id.alarm_repeat_detailed_month_select_ground)
    View mMonthGround;

    /**
     * Ids are listed with week_07 first so that list position equals the bit index from
     * weekIndexOf; refreshWeekText depends on this to move position 0 to the end of the summary.
     */
    @BindViews({
            R.id.week_07, R.id.week_01, R.id.week_02, R.id.week_03, R.id.week_04, R.id.week_05, R.id.week_06
    })
    List<TextView> mWeekRepeatViews = new ArrayList<>();

    /**
     * Positions 0 to 4 are the repeat modes that initDate, selectRepeat and detailViewAt address
     * by index.
     */
    @BindViews({
            R.id.alarm_repeat_no, R.id.alarm_repeat_year, R.id.alarm_repeat_month, R.id.alarm_repeat_week, R.id.alarm_repeat_day,
    })
    List<TextView> mRepeatViews = new ArrayList<>();

    /**
     * Each animator is kept only so that the isRunning checks can ignore input while a slide or a
     * panel swap is in progress; both are null until their first animation.
     */
    com.nineoldandroids.animation.ValueAnimator slideAnimator;
    com.nineoldandroids.animation.ValueAnimator panelAnimator;

    /**
     * Pending end mode until onSave writes it into data: 0 means ends on endDate, 2 means never
     * ends, and any other value shows the prompt text. It is reloaded from data in initDate and
     * onDismiss.
     */
    private int repeatEndType = 1;
    /**
     * Pending end day from the picker, with its time of day as the picker returns it. onSave
     * stores it as millis, or stores 0 when it is null.
     */
    private CalendarDate endDate;

    public RepeatHandle(Activity activity, IconTextView iconView, ButtonShowDialog dialog, Alarm data) {
        super(activity, iconView, dialog, data);
    }

    @Override
    public View getView() {
        // Lazy creation: inflation, binding and picker setup happen only on the first call, and
        // later calls return the same root.
        if (rootView == null) {
            rootView = activity.getLayoutInflater().inflate(R.layout.wnl_alarm_repeat_dialog_layout, null);
            ButterKnife.bind(this, rootView);
            // The maximum is set before the minimum and the value, so the value 1 is always inside
            // the range when it is applied.
            mMonthSelect.setMaxValue(11);
            mMonthSelect.setMinValue(1);
            mMonthSelect.setValue(1);
            mMonthSelect.setOnValueChangedListener(valueChangeListener);

            // Every-n-days runs from 1 to 365, which onSave encodes as 3001 through 3365.
            mDaySelectView.setMaxValue(365);
            mDaySelectView.setMinValue(1);
            mDaySelectView.setValue(1);
            mDaySelectView.setOnValueChangedListener(valueChangeListener);
            mMonthSelect.setWrapSelectorWheel(true);
            mDaySelectView.setWrapSelectorWheel(true);
            // The root and the bound fields must exist before this call, because initDate does
            // nothing while rootView is null.
            initDate();
        }
        return rootView;
    }

    /**
     * Created once per handle and shared by both pickers; RepeatValueChangeListener receives this
     * handle.
     */
    private NumberPicker.OnValueChangedListener valueChangeListener = new RepeatValueChangeListener(this);

    /**
     * Rebuilds every widget from data: the end label, the selected mode, the picker values, the
     * weekday selection and visibility of the month picker. It ends with initStatus, which shows
     * the main panel again.
     */
    public void initDate() {

        // Calls before getView are ignored, since the bound views do not exist yet.
        if (rootView != null) {
            repeatEndType = data.getRepeatEndType();
            endDate = data.getRepeateenddate();
            // Type 0 without a stored date falls through to the last branch, which shows the
            // prompt and clears endDate.
            if (repeatEndType == 0 && data.getRepeateenddate() != null) {
                mRepeatEndTime.setText("结束重复于"+DateUtils2.toDateString("yyyy年MM月dd日",data.getRepeateenddate()));
            }
            else if(repeatEndType==2){
                mRepeatEndTime.setText("永不结束");
                endDate = null;
            }
            else {
                mRepeatEndTime.setText("设置重复结束时间");
                endDate = null;
            }

            int repeat = data.repeat;

            // Selects a default weekday at index getDayOfWeek() - 1. For weekly codes the loop
            // below resets every day from the bits; for other modes this default stays and is what
            // appears if the user switches to weekly.
            mWeekRepeatViews.get(CalendarDate.getInstance().getDayOfWeek() - 1).setSelected(true);

            if (repeat == 0) {
                selectRepeat(mRepeatViews.get(0));
            } else if (repeat == 1000) {
                selectRepeat(mRepeatViews.get(1));
            } else if (repeat > 2000 && repeat < 3000) {
                if (data.isLunar()) {
                    mMonthSelect.setValue(1);
                } else {
                    mMonthSelect.setValue(repeat - 2000);
                }
                selectRepeat(mRepeatViews.get(2));
            } else if (repeat > 4000) {
                // Example: 4010 - 4000 = 10 = 0b1010, so week_01 (bit 1, value 2) and week_03 (bit
                // 3, value 8) are selected and all other days are cleared.
                repeat -= 4000;
                for (int i = 0; i < mWeekRepeatViews.size(); i++) {
                    int at = (int) Math.pow(2, weekIndexOf(mWeekRepeatViews.get(i).getId()));
                    mWeekRepeatViews.get(i).setSelected((at & repeat) > 0);
                }
                selectRepeat(mRepeatViews.get(3));
            } else {
                // Every code not matched above lands here and is read as every n days, so 3007
                // sets the day picker to 7.
                mDaySelectView.setValue(repeat - 3000);
                selectRepeat(mRepeatViews.get(4));
            }
            // For lunar alarms the month-count picker is made invisible but still takes its space,
            // since lunar monthly repeat has no count.
            if (data.isLunar()) {
                mMonthGround.setVisibility(View.INVISIBLE);
            } else {
                mMonthGround.setVisibility(View.VISIBLE);
            }
            initStatus();
        }
    }

    @OnClick(R.id.alarm_repeat_end_text)
    public void onClickEndGround() {
        showEndPanel();
    }

    @OnClick(R.id.cancel)
    public void onCancel() {
        // A click during the panel animation does nothing. From the main panel, cancel closes the
        // dialog. From the end panel, it only returns to the main panel and drops the end choice,
        // because repeatEndType and endDate are written only by onSave.
        if (panelAnimator == null || !panelAnimator.isRunning()) {
            if (mMainView.isShown()) {
                dismiss();
            } else {
                hideEndPanel();
            }
        }
    }

    // Repeat code: 0 none, 1000 yearly, 2000 + n every n months, 3000 + n every n days, 4000 + weekday bits
    private void applyRepeatView(TextView view) {

        // A null view (no mode selected) is encoded the same way as the explicit no-repeat mode:
        // 0.
        int repeat = 0;
        if (view == null || view.getId() == R.id.alarm_repeat_no) {
            data.repeat = 0;
            return;
        }

        switch (view.getId()) {
            case R.id.alarm_repeat_year:
                repeat = 1000;
                break;
            case R.id.alarm_repeat_month:
                if (data.isLunar()) {//农历
                    repeat = 2001;
                } else {
                    repeat = 2000 + mMonthSelect.getValue();
                }
                break;
            case R.id.alarm_repeat_week:
                // Example: with week_07 and week_05 selected, the code is 4000 + 2^0 + 2^5 = 4033.
                // The double from Math.pow is added through a compound assignment, which narrows
                // the result back to int.
                repeat = 4000;
                for (int sw = 0; sw < mWeekRepeatViews.size(); sw++) {
                    if (mWeekRepeatViews.get(sw).isSelected()) {
                        repeat += Math.pow(2f, weekIndexOf(mWeekRepeatViews.get(sw).getId()));
                    }
                }
                break;
            case R.id.alarm_repeat_day:
                repeat = 3000 + mDaySelectView.getValue();
                break;
        }
        data.repeat = repeat;
    }

    /**
     * Maps a weekday view id to its bit position: week_07 gives 0 and week_0n gives n. Ids that
     * are not weekdays give -1.
     */
    private int weekIndexOf(int weekId) {
        switch (weekId) {
            case R.id.week_01:
                return 1;
            case R.id.week_02:
                return 2;
            case R.id.week_03:
                return 3;
            case R.id.week_04:
                return 4;
            case R.id.week_05:
                return 5;
            case R.id.week_06:
                return 6;
            case R.id.week_07:
                return 0;

            default:
                return -1;
        }
    }

    @Override
    @OnClick(R.id.complete)
    public void onSave() {

        // Ignored while the panel animation runs. Otherwise the action depends on the visible
        // panel: the main panel commits to data and closes, and the end panel only updates the
        // pending end fields.
        if (panelAnimator == null || !panelAnimator.isRunning()) {
            if (mMainView.isShown()) {
                // Takes the first selected repeat view. selectRepeat keeps exactly one selected,
                // so at most one can match.
                TextView repeatTv = null;
                for (int i = 0; i < mRepeatViews.size(); i++) {
                    if (mRepeatViews.get(i).isSelected()) {
                        repeatTv = mRepeatViews.get(i);
                        break;
                    }
                }
                applyRepeatView(repeatTv);
                data.setRepeatEndType(repeatEndType);
                // The end date goes into data as epoch millis, with 0 when there is no end date.
                data.repeatEndDate = (endDate == null ? 0 : endDate.getTimeInMillis());
                dismiss();
            } else {
                // The never-end choice needs no date validation, and it clears any pending end
                // date.
                if (mNoEndTextView.isSelected()) {
                    mRepeatEndTime.setText("永不结束");
                    repeatEndType = 2;
                    endDate = null;
                }
                else {
                    // Works out the last millisecond of the chosen day: clear the time, add one
                    // day, subtract 1 ms. The end is rejected only if it falls before the alarm's
                    // own time, so an end on the alarm's day is accepted.
                    CalendarDate endCd = mEndDatePicker.getDate().clone();
                    endCd.clearTime();
                    endCd.add(Calendar.DATE,1);
                    endCd.add(Calendar.MILLISECOND,-1);
                    if(endCd.before(new CalendarDate(data.dateTime))){
                        // On rejection the end panel stays open and the pending end fields are
                        // left unchanged.
                        Toast.makeText(activity,"结束时间必须晚于提醒时间！",Toast.LENGTH_LONG).show();
                        return;
                    }
                    mRepeatEndTime.setText("结束重复于"+ DateUtils2.toDateString("yyyy年MM月dd日",endCd));
                    // The stored value is a fresh clone of the picker date, not the end-of-day
                    // copy used for the check.
                    endDate = mEndDatePicker.getDate().clone();
                    repeatEndType = 0;
                }

                hideEndPanel();
            }
        }
    }

    /**
     * Moves the selection between the end-date and never-end options: the chosen one gets white
     * text, the other grey. The date picker is made invisible, not gone, while never-end is
     * chosen, so the layout keeps its size.
     */
    private void setEndSelected(boolean no) {
        mEndTextView.setSelected(!no);
        mEndTextView.setTextColor(no ? 0xff999999 : 0xffffffff);
        mNoEndTextView.setSelected(no);
        mNoEndTextView.setTextColor(no ? 0xffffffff : 0xff999999);
        mEndDatePicker.setVisibility(mNoEndTextView.isSelected() ? View.INVISIBLE : View.VISIBLE);
    }

    @OnClick(R.id.date_end)
    public void onClickDateEnd() {
        setEndSelected(false);
    }

    /**
     * Reloads the pending end settings from data, writes the saved repeat summary into
     * iconView, then resets the widgets with initDate.
     */
    @Override
    public void onDismiss() {
        super.onDismiss();
        // Pending end fields are reloaded from the saved data, which throws away edits from the
        // end panel that were not saved.
        repeatEndType = data.getRepeatEndType();
        endDate = data.getRepeateenddate();
        int repeat = data.repeat;
        if (repeat == 0) {
            iconView.setText("不重复");
        } else if (repeat == 1000) {
            iconView.setText(activity.getResources().getString(R.string.alarm_per) + activity.getResources().getString(R.string.alarm_Year));
        } else if (repeat > 2000 && repeat < 3000) {
            repeat -= 2000;
            if (data != null && data.isLunar()) {
                iconView.setText(String.format("按月"));
            } else {
                iconView.setText(String.format("每%s个月",repeat));
            }
        } else if (repeat >= 4000) {
            repeat -= 4000;
            StringBuffer sb = new StringBuffer();
            // Bits 1 to 6 are listed first and bit 0 is appended last, the same order
            // refreshWeekText uses, so the special labels compare against the same strings.
            for (int i = 1; i < 7; i++) {
                int at = (int) Math.pow(2, i);
                if ((at & repeat) > 0) {
                    if (sb.length() > 0) {
                        sb.append(".");
                    }
                    sb.append(weekdayName(i));
                }
            }
            int at = (int) Math.pow(2, 0);
            if ((at & repeat) > 0) {
                if (sb.length() > 0) {
                    sb.append(".");
                }
                sb.append(weekdayName(0));
            }

            // A weekly code with no day bits (exactly 4000) falls back to today's weekday name for
            // the summary.
            if (sb.length() == 0) {
                sb.append(weekdayName(CalendarDate.getInstance().getDayOfWeek() - 1));
            }

            // Exact matches on the joined names of indices 1-5, indices 6 and 0, and all seven get
            // dedicated labels; any other set is shown after a fixed prefix.
            if (sb.toString().equals("一.二.三.四.五")) {
                iconView.setText("工作日重复");
            } else if (sb.toString().equals("六.日")) {
                iconView.setText("周末重复");
            } else if (sb.toString().equals("一.二.三.四.五.六.日")) {
                iconView.setText("每日重复");
            } else {
                iconView.setText("每周" + sb.toString());
            }
        } else {
            // Codes that match none of the branches above are shown as an every-n-days count of
            // repeat - 3000.
            iconView.setText(activity.getResources().getString(R.string.alarm_per) + (repeat - 3000) + activity.getResources().getString(R.string.alarm_day));
        }
        initDate();
    }

    /**
     * Same index scheme as weekIndexOf; an index outside 0 to 6 gives an empty string.
     */
    private String weekdayName(int i) {
        switch (i) {
            case 0:
                return "日";
            case 1:
                return "一";
            case 2:
                return "二";
            case 3:
                return "三";
            case 4:
                return "四";
            case 5:
                return "五";
            case 6:
                return "六";
        }
        return "";
    }

    @OnClick(R.id.no_end)
    public void onClickNoEnd() {
        setEndSelected(true);
    }

    @OnClick({
            R.id.week_07, R.id.week_01, R.id.week_02, R.id.week_03, R.id.week_04, R.id.week_05, R.id.week_06
    })
    public void onWeekRepeat(View weekView) {
        // Toggles only the clicked day. refreshWeekText then re-selects it if this click would
        // leave no day selected.
        weekView.setSelected(!weekView.isSelected());


        refreshWeekText(weekView);
    }

    private void refreshWeekText(View weekView) {
        StringBuffer sb = new StringBuffer();
        boolean hasOne = false;
        // Starts at position 1 and handles position 0 (week_07) after the loop, so that day's name
        // comes last in the summary.
        for (int i = 1; i < mWeekRepeatViews.size(); i++) {
            String text = weekdayNameOf(mWeekRepeatViews.get(i));
            if (!TextUtils.isEmpty(text)) {
                hasOne = true;
                if (sb.length() > 0) {
                    sb.append(".");
                }
                sb.append(text);
            }
        }
        String text = weekdayNameOf(mWeekRepeatViews.get(0));
        if (!TextUtils.isEmpty(text)) {
            hasOne = true;
            if (sb.length() > 0) {
                sb.append(".");
            }
            sb.append(text);
        }
        if (sb.toString().equals("一.二.三.四.五")) {
            iconView.setText("工作日重复");
        } else if (sb.toString().equals("六.日")) {
            iconView.setText("周末重复");
        } else if (sb.toString().equals("一.二.三.四.五.六.日")) {
            iconView.setText("每日重复");
        } else {
            iconView.setText("每周" + sb.toString());
        }
        // Rule: at least one weekday must stay selected. The given view is forced back on and the
        // text is rebuilt; the second pass finds it selected, so the recursion stops there.
        if (!hasOne) {//不能全不选
            weekView.setSelected(true);
            refreshWeekText(weekView);
        }
    }

    /**
     * Returns the day name only for a selected view; unselected or unknown views give an empty
     * string, which the callers treat as not chosen.
     */
    private String weekdayNameOf(View weekView) {
        if (!weekView.isSelected()) {
            return "";
        } else {
            switch (weekView.getId()) {
                case R.id.week_01:
                    return "一";
                case R.id.week_02:
                    return "二";
                case R.id.week_03:
                    return "三";
                case R.id.week_04:
                    return "四";
                case R.id.week_05:
                    return "五";
                case R.id.week_06:
                    return "六";
                case R.id.week_07:
                    return "日";
                default:
                    return "";
            }
        }
    }

    @OnClick({
            R.id.alarm_repeat_no, R.id.alarm_repeat_year, R.id.alarm_repeat_month, R.id.alarm_repeat_week, R.id.alarm_repeat_day,
    })
    public void onRepeat(View repeatView) {
        selectRepeat(repeatView);
    }

    /**
     * Shows a live summary for the chosen mode using the current picker values. It changes
     * iconView only, and data stays untouched until onSave.
     */
    private void updateRepeatText(View repeatView) {
        switch (repeatView.getId()) {
            case R.id.alarm_repeat_no:
                iconView.setText("不重复");
                break;
            case R.id.alarm_repeat_year:
                iconView.setText("每年");
                break;
            case R.id.alarm_repeat_month:
                if (data != null && data.isLunar()) {
                    iconView.setText(String.format("按月"));
                } else {
                    iconView.setText(String.format("每%s个月",mMonthSelect.getValue()));
                }
                break;
            case R.id.alarm_repeat_week:
                // Passing position 0 means that if no weekday is selected, week_07 is the one
                // forced on.
                refreshWeekText(mWeekRepeatViews.get(0));
                break;
            case R.id.alarm_repeat_day:
                iconView.setText(String.format("每%s天",mDaySelectView.getValue()));
                break;
        }
    }

    private void selectRepeat(View repeatView) {
        // Re-selecting the current mode does nothing, and so does any click while a slide is
        // running, which keeps one slide at a time.
        if (repeatView.isSelected() || (slideAnimator != null && slideAnimator.isRunning())) {
            return;
        }
        // slideFrom stays -1 when no mode was selected before, which is the case on the first
        // initDate; that case shows the new detail view without sliding.
        int slideFrom = -1;
        int slideTo = 0;
        // One pass records the old index, selects and colours only the clicked view, and records
        // its index as slideTo.
        for (int i = 0; i < mRepeatViews.size(); i++) {
            if (mRepeatViews.get(i).isSelected()) {
                slideFrom = i;
            }
            boolean on = (repeatView == mRepeatViews.get(i));
            mRepeatViews.get(i).setSelected(on);
            mRepeatViews.get(i).setTextColor(on ? 0xffffffff : 0xff999999);
            if (on) {
                slideTo = i;
            }
        }
        // The end-time label is hidden for no-repeat but still takes its space in the layout.
        mRepeatEndTime.setVisibility(repeatView.getId() == R.id.alarm_repeat_no?View.INVISIBLE:View.VISIBLE);
        View slideFromV = detailViewAt(slideFrom);
        View slideToV = detailViewAt(slideTo);
        // Every detail view is hidden first, and then only the old and new ones are shown again
        // for the slide.
        for (int i = 0; i < 5; i++) {
            detailViewAt(i).setVisibility(View.INVISIBLE);
        }
        updateRepeatText(repeatView);

        if (slideFrom == -1) {
            slideToV.setVisibility(View.VISIBLE);
        } else {
            slideFromV.setVisibility(View.VISIBLE);
            slideToV.setVisibility(View.VISIBLE);
            // The slide direction comes from the list order: moving to a higher index gives
            // rightToLeft true, for example month (2) to day (4).
            slideBetween(slideFromV, slideToV, slideFrom < slideTo ? true : false);
        }
    }

    /**
     * The cast assumes the view's parent supplies margin layout params; other params types throw
     * ClassCastException. A null view is ignored.
     */
    void offsetView(View v, int l, int r) {
        if (v != null) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.leftMargin = l;
            p.rightMargin = r;
            v.requestLayout();
        }
    }

    private void slideBetween(View slideFrom, View slideTo, boolean rightToLeft) {
        // The width is read when the slide starts, so it requires a laid-out root; before layout
        // it is 0.
        final int screenWidth = rootView.getWidth();
        slideAnimator = com.nineoldandroids.animation.ValueAnimator.ofFloat(0f, 1f);
        slideAnimator.setDuration(200);
        // The update listener gets the direction, both views and the width. The end listener gets
        // the outgoing view. Storing slideAnimator first lets selectRepeat see that a slide is
        // running.
        slideAnimator.addUpdateListener(new FlipAnimatorUpdateListener(this, rightToLeft, slideTo, screenWidth, slideFrom));
        slideAnimator.addListener(new HideOnAnimationEndListener(this, slideFrom));
        slideAnimator.start();
    }

    private View detailViewAt(int index) {
        switch (index) {
            // The none and year modes have no settings, so both map to the same empty detail view.
            case 0:
            case 1:
                return mDetailedEmptyView;
            case 2:
                return mDetailedMonthView;
            case 3:
                return mDetailedWeekView;
            case 4:
                return mDetailedDayView;
            default:
                return null;
        }
    }

    private void hideEndPanel() {
        animatePanel(false );
    }

    private void showEndPanel() {
        animatePanel(true);
        // The picker starts at the pending end date, or at the current date when none is set. The
        // clone keeps picker changes out of endDate until onSave.
        if (endDate != null) {
            mEndDatePicker.setDate(endDate.clone());
        } else {
            mEndDatePicker.setDate(CalendarDate.getInstance());
        }
        // The end-mode buttons are set from the pending type, and only type 2 selects never-end.
        setEndSelected( repeatEndType == 2);
    }

    /**
     * Resets to the main panel with no animation: the end panel is gone and the main view is
     * visible.
     */
    @Override
    public void initStatus() {
        mEndGround.setVisibility(View.GONE);
        mMainView.setVisibility(View.VISIBLE);
    }


    private boolean animatePanel(boolean isToShowEndPanel) {
        // The panel about to appear is made visible before the animation starts, so both panels
        // are on screen while it runs. RepeatSlideUpdater and RepeatSlideListener receive the
        // direction.
        if (panelAnimator == null || !panelAnimator.isRunning()) {
            if (isToShowEndPanel) {
                mEndGround.setVisibility(View.VISIBLE);
            } else {
                mMainView.setVisibility(View.VISIBLE);
            }
            panelAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat( new float[]{0f, 1f});
            panelAnimator.setDuration(200);
            panelAnimator.addUpdateListener(new RepeatSlideUpdater(this, isToShowEndPanel));
            panelAnimator.addListener(new RepeatSlideListener(this, isToShowEndPanel));
            panelAnimator.start();
            return true;
        }
        // False means a panel animation was already running and this request was dropped.
        return false;
    }
}
