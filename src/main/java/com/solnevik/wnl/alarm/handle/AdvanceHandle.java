/*
 * Drives the alarm's advance-reminder dialog, which offers toggleable offsets, an on-time option,
 * a no-alarm option and a custom offset entered through a picker, and writes the choice back into
 * the Alarm's fields in milliseconds. getView inflates and binds the layout once, collects the
 * option views in a fixed order and loads the alarm's state through initDate. Click handlers then
 * toggle selection (white text selected, grey not) and keep the icon button's label in step
 * through refreshButtonText. onSave writes to the alarm only while the button panel is visible;
 * otherwise it closes the custom panel, which slides in and out by a 200 ms animation.
 */
package com.solnevik.wnl.alarm.handle;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevik.common.preferences.CommonConfig;
import com.solnevik.core.date.CalendarDate;
import com.solnevik.core.date.DateUtils2;
import com.solnevik.wnl.R;
import com.solnevik.wnl.alarm.data.Alarm;
import com.solnevik.wnl.alarm.widget.AdvancePicker;
import com.solnevik.wnl.alarm.widget.ButtonShowDialog;
import com.solnevik.wnl.alarm.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 闹钟提前提醒处理
 */
public class AdvanceHandle extends BaseHandle implements AdvancePicker.ChangeListener {

    /**
     * Kept out of optionViews: selecting it clears every listed option, and any other option click
     * clears it.
     */
    @BindView(R.id.alarm_advance_set_no_alarm)
    TextView mNoAlarm;

    @BindView(R.id.alarm_advance_set_no_advance)
    TextView mNoAdvance;

    @BindView(R.id.alarm_advance_set_5_min)
    TextView m5MinView;

    @BindView(R.id.alarm_advance_set_15_min)
    TextView m15MinView;

    @BindView(R.id.alarm_advance_set_30_min)
    TextView m30MinView;

    @BindView(R.id.alarm_advance_set_1_day)
    TextView m1DayView;

    @BindView(R.id.alarm_advance_set_1_hou)
    TextView m1HouView;

    @BindView(R.id.alarm_advance_set_3_day)
    TextView m3DayView;

    @BindView(R.id.alarm_advance_set_owen)
    TextView mOwenView;
    /**
     * 提前多久提醒
     */
    @BindView(R.id.alarm_advance_owen_text)
    TextView mAdvanceOwenTxt;
    @BindView(R.id.advance_picker)
    AdvancePicker mPickerView;
    @BindView(R.id.advance_owen_ground)
    View mAdvanceOwenGround;
    @BindView(R.id.alarm_advance_button_ground)
    View mAdvanceButtonGround;
    /**
     * Shared by both slide directions; while it runs, onSave, onCancel and animatePanel ignore
     * input so the panels are never switched mid-slide.
     */
    com.nineoldandroids.animation.ValueAnimator advanceAnimator;

    /**
     * Filled in getView with on-time first, then 5, 15, 30 min, 1 hour, 1 day, 3 days and custom;
     * refreshButtonText walks this order, so the first selected entry supplies a single-choice
     * label.
     */
    List<TextView> optionViews = null;


    public AdvanceHandle(Activity activity, IconTextView view, ButtonShowDialog dialog, Alarm alarm) {
        super(activity, view, dialog, alarm);
    }

    @Override
    public View getView() {
        if (rootView == null) {
            rootView = activity.getLayoutInflater().inflate(R.layout.wnl_alarm_advance_dialog_layout, null);
            ButterKnife.bind(this, rootView);
            initAdvanceTime();
            optionViews = new ArrayList<>();
            optionViews.add(mNoAdvance);
            optionViews.add(m5MinView);
            optionViews.add(m15MinView);
            optionViews.add(m30MinView);
            optionViews.add(m1HouView);
            optionViews.add(m1DayView);
            optionViews.add(m3DayView);
            optionViews.add(mOwenView);
            mPickerView.setChangeListener(this);
            initDate();
        }
        return rootView;
    }

    /**
     * The label is rebuilt from the alarm rather than the views, and initDate then reloads the
     * views from the alarm, so toggles that onSave did not write back are discarded on dismissal;
     * the HH:mm suffix appears only for all-day alarms.
     */
    @Override
    public void onDismiss() {
        super.onDismiss();
        String advanceTimeStr = "";
        if (data.allDay == 1) {
            advanceTimeStr = DateUtils2.toDateString("HH:mm", advanceTime);
        }
        iconView.setText(getButtonTextByAlarmInfo(data, advanceTimeStr));
        initDate();
    }

    /**
     * Offsets are checked in a fixed order and the method returns 多次提醒 as soon as a second one is
     * found. The on-time check comes last and overwrites the label, so on-time alone gives 正点提醒
     * while on-time plus any offset gives 多次提醒; with nothing set it falls back to the on-time
     * label.
     */
    public static String getButtonTextByAlarmInfo(Alarm alarm, String advanceTimeStr) {
        String advanceBtnTxt;
        if (!alarm.isNeedalarm()) {
            //不提醒单偏选中
            advanceBtnTxt = "不提醒";
            return advanceBtnTxt;
        }
        int selectedNum = 0;
        advanceBtnTxt = TextUtils.isEmpty(advanceTimeStr) ? "正点提醒" : "正点提醒(" + advanceTimeStr + ")";
        // The 5-minute advance (extraText6) is a String, unlike the others. Both null and "0" mean
        // off, matching what onSave writes.
        if (alarm.extraText6 != null && !alarm.extraText6.equals("0")) {
            advanceBtnTxt = "提前5分";
            selectedNum++;
        }
        if (alarm.alarmAhead1 != 0) {
            advanceBtnTxt = "提前15分";
            selectedNum++;
            if (selectedNum > 1) {
                return "多次提醒";
            }
        }
        if (alarm.alarmAhead2 != 0) {
            advanceBtnTxt = "提前30分";
            selectedNum++;
            if (selectedNum > 1) {
                return "多次提醒";
            }
        }
        if (alarm.alarmAhead3 != 0) {
            advanceBtnTxt = "提前1小时";
            selectedNum++;
            if (selectedNum > 1) {
                return "多次提醒";
            }
        }
        if (alarm.alarmAhead4 != 0) {
            advanceBtnTxt = "提前1天";
            selectedNum++;
            if (selectedNum > 1) {
                return "多次提醒";
            }
        }
        if (alarm.alarmAhead5 != 0) {
            advanceBtnTxt = "提前3天";
            selectedNum++;
            if (selectedNum > 1) {
                return "多次提醒";
            }
        }
        if (alarm.alarmAhead6 != 0) {
            selectedNum++;
            // Splits the custom offset in milliseconds into days, hours and minutes; for
            // 90,060,000 ms, d = 1, the remaining 3,660,000 gives h = 1, and the last 60,000 gives
            // m = 1.
            int d = (int) (alarm.alarmAhead6 / (1000 * 60 * 60 * 24));
            int h = (int) ((alarm.alarmAhead6 - (d * 1000L * 60 * 60 * 24)) / (1000 * 60 * 60));
            int m = (int) ((alarm.alarmAhead6 - (d * 1000L * 60 * 60 * 24) - (h * 1000L * 60 * 60)) / (1000 * 60));
            advanceBtnTxt = String.format("提前 %s天 %s时 %s分", d, h, m);
            if (selectedNum > 1) {
                return "多次提醒";
            }
        }

        if (alarm.getOnTimeAlarm()) {
            selectedNum++;
            advanceBtnTxt = TextUtils.isEmpty(advanceTimeStr) ? "正点提醒" : "正点提醒(" + advanceTimeStr + ")";
            if (selectedNum > 1) {
                advanceBtnTxt = "多次提醒";
            }
        }
        return advanceBtnTxt;
    }

    /**
     * 初始化提前提醒时间
     */
    private void initAdvanceTime() {
        // Builds today's date at the configured all-day notify time, read as seconds into the day:
        // 30,600 gives hour 8 and, from the remaining 1,800, minute 30. Only its HH:mm text is
        // used.
        advanceTime = CalendarDate.getInstance();
        advanceTime.clearTime();
        Long allDayTime = CommonConfig.getInstance().getAllDayNotifyTime();
        int hour = (int) (allDayTime / 60 / 60);
        int min = (int) ((allDayTime - hour * 3600) / 60);
        advanceTime.setHour(hour);
        advanceTime.setMin(min);
    }

    /**
     * Mirrors the alarm onto the views and does nothing while data is null. With needAlarm off
     * only no-alarm is lit; otherwise each offset is lit when its field is non-zero (the 5-minute
     * one when extraText6 is neither null nor "0"), and the picker is preset to the custom offset
     * or 0. If nothing ends up lit, on-time is selected, so a needed alarm always shows at least
     * one choice.
     */
    public void initDate() {
        int selectNum = 0;
        if (data != null) {
            if (!data.isNeedalarm()) {
                //不提醒单偏选中
                setOptionState(true, mNoAlarm);
                setOptionState(false, m5MinView);
                setOptionState(false, m15MinView);
                setOptionState(false, m30MinView);
                setOptionState(false, m1HouView);
                setOptionState(false, m1DayView);
                setOptionState(false, m3DayView);
                setOptionState(false, mOwenView);
                setOptionState(false, mNoAdvance);
            } else {
                setOptionState(false, mNoAlarm);
                setOptionState(data.extraText6 != null && !data.extraText6.equals("0"), m5MinView);
                setOptionState(data.alarmAhead1 != 0, m15MinView);
                setOptionState(data.alarmAhead2 != 0, m30MinView);
                setOptionState(data.alarmAhead3 != 0, m1HouView);
                setOptionState(data.alarmAhead4 != 0, m1DayView);
                setOptionState(data.alarmAhead5 != 0, m3DayView);
                setOptionState(data.alarmAhead6 != 0, mOwenView);
                if (mOwenView.isSelected()) {
                    mPickerView.setDate((data.alarmAhead6));
                } else {
                    mPickerView.setDate(0);
                }
                setOptionState(data.getOnTimeAlarm(), mNoAdvance);
                if (m5MinView.isSelected() || mNoAdvance.isSelected() || m15MinView.isSelected() || m30MinView.isSelected() ||
                        m3DayView.isSelected() || m1HouView.isSelected() || m1DayView.isSelected() || mOwenView.isSelected()) {
                    selectNum = 1;
                }
                if (selectNum == 0) {
                    setOptionState(true, mNoAdvance);
                }
            }
        }

    }

    /**
     * The id list includes the no-alarm option, which onOptionClicked handles separately; the
     * custom option has its own handler that opens the picker panel instead of toggling.
     */
    @OnClick({R.id.alarm_advance_set_no_advance, R.id.alarm_advance_set_5_min, R.id.alarm_advance_set_15_min,
            R.id.alarm_advance_set_30_min, R.id.alarm_advance_set_1_day, R.id.alarm_advance_set_3_day, R.id.alarm_advance_set_1_hou,
            R.id.alarm_advance_set_no_alarm})
    public void onClickAdvance(View view) {
        if (view != null && (view instanceof TextView)) {
            onOptionClicked((TextView) view);
        }
    }

    @OnClick(R.id.alarm_advance_set_owen)
    public void onClickAdvance8(View view) {
        showOwenPanel();
    }

    @OnClick(R.id.complete)
    @Override
    public void onSave() {
        if (advanceAnimator != null && advanceAnimator.isRunning())
            return;
        // A visible button panel means the whole dialog is being confirmed: each option goes to
        // the alarm in milliseconds (5 min 300,000, 15 min 900,000, 30 min 1,800,000, 1 hour
        // 3,600,000, 1 day 86,400,000, 3 days 259,200,000), the 5-minute one as a String, and the
        // dialog closes. Otherwise the custom picker is being confirmed.
        if (mAdvanceButtonGround.isShown()) {
            data.setNeedAlarm(!mNoAlarm.isSelected());
            data.setOnTimeAlarm(mNoAdvance.isSelected());
            data.extraText6 = (m5MinView.isSelected() ? "" + 300000 : "" + 0);
            data.alarmAhead1 = m15MinView.isSelected() ? 900000 : 0;
            data.alarmAhead2 = m30MinView.isSelected() ? 1800000 : 0;
            data.alarmAhead3 = m1HouView.isSelected() ? 3600000 : 0;
            data.alarmAhead4 = m1DayView.isSelected() ? 86400000 : 0;
            data.alarmAhead5 = m3DayView.isSelected() ? 259200000 : 0;
            long time = 0;
            try {
                // The tag holds the picker's offset as the Long set by onChange; an absent tag, or
                // one of another type, leaves time at 0.
                time = mAdvanceOwenTxt.getTag() == null ? 0 : (long) mAdvanceOwenTxt.getTag();
            } catch (Exception e) {

            }
            data.alarmAhead6 = mOwenView.isSelected() ? time : 0;
            this.dismiss();
        } else {
            showButtonPanel();
            long time = 0;
            try {
                time = mAdvanceOwenTxt.getTag() == null ? 0 : (long) mAdvanceOwenTxt.getTag();
            } catch (Exception e) {

            }
            // A zero custom offset deselects the custom option and restores its default text; a
            // non-zero one selects it, shows the same d/h/m split as getButtonTextByAlarmInfo and
            // clears no-alarm, as onOptionClicked does for the other options.
            if (time == 0) {
                mOwenView.setSelected(false);
                mOwenView.setTextColor(0xFF999999);
                mOwenView.setText("自定义");
                refreshButtonText();
            } else {
                int d = (int) (time / (1000 * 60 * 60 * 24));
                int h = (int) ((time - (d * 1000L * 60 * 60 * 24)) / (1000 * 60 * 60));
                int m = (int) ((time - (d * 1000L * 60 * 60 * 24) - (h * 1000L * 60 * 60)) / (1000 * 60));
                mOwenView.setSelected(true);
                mOwenView.setTextColor(0xFFFFFFFF);
                mOwenView.setText(String.format("提前 %s天 %s时 %s分", d, h, m));
                mNoAlarm.setSelected(false);
                mNoAlarm.setTextColor(0xFF999999);
                refreshButtonText();
            }

        }
    }

    @OnClick(R.id.cancel)
    public void onCancel() {
        if (advanceAnimator != null && advanceAnimator.isRunning())
            return;
        // From the button panel cancel closes the dialog without touching the alarm; from the
        // custom panel it returns to the buttons and drops the custom selection.
        if (mAdvanceButtonGround.isShown()) {
            this.dismiss();
        } else {
            showButtonPanel();
            mOwenView.setSelected(false);
            mOwenView.setTextColor(0xFF999999);
            mOwenView.setText("自定义");
            refreshButtonText();
        }
    }


    private void setOptionState(boolean isSelected, TextView v) {
        v.setTextColor(isSelected ? 0xFFFFFFFF : 0xFF999999);
        v.setSelected(isSelected);
    }

    /**
     * True until the first option click after initStatus; lets that click replace the default
     * on-time choice instead of adding to it.
     */
    private boolean firstSelection = true;

    private void onOptionClicked(TextView v) {
        if (v == mNoAlarm) {
            // Clicking no-alarm only ever selects it; when it is already selected the click is
            // ignored, and choosing another option is the way to clear it.
            if (!mNoAlarm.isSelected()) {
                setOptionState(!v.isSelected(), v);
                iconView.setText(mNoAlarm.getText().toString());
                for (int i = 0; i < optionViews.size(); i++) {
                    optionViews.get(i).setSelected(false);
                    optionViews.get(i).setTextColor(0xFF999999);
                }
            }
        } else {
            /**
             * 第一次选择时若只有默认选项被选中，取消掉默认选项
             */
            if (firstSelection && v != mNoAdvance && mNoAdvance.isSelected()) {
                // Example: the dialog opens with only on-time lit (len = 1), so tapping 15 min
                // unlights on-time and 15 min becomes the sole choice; if another option was also
                // lit, len is 2 and on-time stays.
                int len = 0;
                for (int i = 0; i < optionViews.size(); i++) {
                    if (optionViews.get(i).isSelected()) len++;
                }
                if (len == 1) {
                    mNoAdvance.setSelected(false);
                    mNoAdvance.setTextColor(0xFF999999);
                }
            }
            setOptionState(!v.isSelected(), v);
            /**
             * 选中时自动取消不提醒选中状态
             */
            mNoAlarm.setSelected(false);
            mNoAlarm.setTextColor(0xFF999999);
            refreshButtonText();
            firstSelection = false;
        }
    }

    private void refreshButtonText() {
        if (mNoAlarm.isSelected()) {
            iconView.setText(mNoAlarm.getText().toString());
        } else {
            // Walking optionViews in order, the first selected entry sets the label and a second
            // switches it to 多次提醒 and stops. With none selected, on-time is re-selected, so
            // deselecting the last option falls back to the on-time reminder.
            int selectNum = 0;
            TextView v = null;
            for (int i = 0; i < optionViews.size(); i++) {
                v = optionViews.get(i);
                if (v.isSelected()) {
                    if (selectNum > 0) {
                        iconView.setText("多次提醒");
                        break;
                    } else {
                        if (v == mNoAdvance) {
                            String timeStr = "";
                            if (data.allDay == 1) {
                                timeStr = "(" + DateUtils2.toDateString("HH:mm", advanceTime) + ")";
                            }
                            iconView.setText(v.getText().toString() + timeStr);
                        } else {
                            iconView.setText(v.getText().toString());
                        }
                    }
                    selectNum++;
                }
            }
            if (selectNum == 0) {
                mNoAdvance.setSelected(true);
                mNoAdvance.setTextColor(0xFFFFFFFF);
                String timeStr = data.allDay == 1 ? "(" + DateUtils2.toDateString("HH:mm", advanceTime) + ")" : "";
                iconView.setText(mNoAdvance.getText().toString() + timeStr);
            }
        }
    }

    /**
     * Today's date at the all-day notify time, set once in getView; only its HH:mm text is used,
     * and only for all-day alarms.
     */
    private CalendarDate advanceTime;

    /**
     * Resets the dialog to the button panel with the custom panel hidden and button-panel side
     * margins at zero, and rearms firstSelection; the null check covers calls before getView has
     * bound the views.
     */
    @Override
    public void initStatus() {
        if (mAdvanceButtonGround != null) {
            mAdvanceButtonGround.setVisibility(View.VISIBLE);
            mAdvanceOwenGround.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) mAdvanceButtonGround.getLayoutParams();
            margin.leftMargin = 0;
            margin.rightMargin = 0;
            mAdvanceButtonGround.requestLayout();
        }
        firstSelection = true;
    }

    private boolean showOwenPanel() {
        return animatePanel(true);
    }

    private boolean showButtonPanel() {
        return animatePanel(false);
    }

    /**
     * The destination panel is made visible before the 0-to-1 animation starts so it can be drawn
     * during the slide, and both listeners receive the direction flag. Returns false and does
     * nothing if a slide is already running.
     */
    private boolean animatePanel(final boolean def) {
        if (advanceAnimator == null || !advanceAnimator.isRunning()) {
            if (def) {
                mAdvanceOwenGround.setVisibility(View.VISIBLE);
            } else {
                mAdvanceButtonGround.setVisibility(View.VISIBLE);
            }
            advanceAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(0, 1);
            advanceAnimator.setDuration(200);
            advanceAnimator.addUpdateListener(new AdvanceSlideUpdater(this, def));
            advanceAnimator.addListener(new AdvanceSlideListener(this, def));
            advanceAnimator.start();
            return true;
        }
        return false;
    }

    @Override
    public void onChange(int d, int h, int m) {
        mAdvanceOwenTxt.setText(String.format("提前 %s天 %s时 %s分 提醒", d, h, m));
        if (mOwenView.isSelected()) {
            mOwenView.setText(String.format("提前 %s天 %s时 %s分", d, h, m));
        }
        // Stores the offset in milliseconds for onSave as (d·1440 + h·60 + m)·60,000; 0 d 1 h 30 m
        // gives 90·60,000 = 5,400,000. The long factor boxes the tag as a Long, which the cast in
        // onSave expects.
        mAdvanceOwenTxt.setTag((d * 24 * 60 + h * 60 + m) * 60 * 1000L);
    }
}
