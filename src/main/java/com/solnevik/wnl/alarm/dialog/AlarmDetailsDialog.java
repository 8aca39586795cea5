/*
 * Shows one alarm in a full-screen dialog for a chosen day: the constructor sets the alarm's
 * stored time and then the date of that day, onCreate inflates and binds the layout, and
 * refreshViews fills every view from the alarm. refreshViews turns the day offset from today, the
 * date type, the repeat code and the attached media into display text and visibility. Clicks reach
 * dismiss, onEdit, onDelete and onShare through the generated binder, and both the constructor and
 * dismiss clear the shared AudioPlayer's play record. The static showAlarmDetails methods build
 * and show the dialog, either for the alarm's next occurrence or for a given day.
 */
package com.solnevik.wnl.alarm.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.solnevik.common.AppContext;
import com.solnevik.common.share.ShareApi;
import com.solnevik.core.date.CalendarDate;
import com.solnevik.core.date.DateUtils2;
import com.solnevik.core.util.TaskExecutors;
import com.solnevik.common.preferences.CommonConfig;
import com.solnevik.ui.dialog.BaseDialog;
import com.solnevik.ui.dialog.ConfirmDialog;
import com.solnevik.wnl.R;
import com.solnevik.wnl.alarm.data.Alarm;
import com.solnevik.wnl.alarm.data.Media;
import com.solnevik.wnl.alarm.handle.AdvanceHandle;
import com.solnevik.wnl.alarm.scheduler.AlarmHelper;
import com.solnevik.wnl.alarm.ui.AlarmEditActivity;
import com.solnevik.wnl.alarm.util.AudioPlayer;
import com.solnevik.wnl.alarm.util.MediaAdapter;
import com.solnevik.wnl.alarm.widget.IconTextView;

import java.util.Calendar;
import java.util.List;

/**
 * 详情界面
 */
public class AlarmDetailsDialog extends BaseDialog {




    @BindView(R.id.scroll_view)
    ScrollView mScrollView;

    @BindView(R.id.day_view)
    TextView mDayView;

    @BindView(R.id.alarm_name)
    TextView mAlarmName;

    @BindView(R.id.alarm_time)
    IconTextView mAlarmTime;

    @BindView(R.id.alarm_advance)
    IconTextView mAlarmAdvance;

    @BindView(R.id.alarm_repeat)
    IconTextView mAlarmRepeat;

    @BindView(R.id.alarm_address)
    IconTextView mAlarmAddress;

    @BindView(R.id.alarm_media)
    RecyclerView mMediaView;

    @BindView(R.id.alarm_note)
    TextView mAlarmNote;

    @BindView(R.id.alarm_note_ground)
    View mAlarmNoteGround;


    /**
     * Date the dialog displays, built in the constructor from the alarm time and the requested
     * day.
     */
    CalendarDate calendar;
    Alarm alarm;
    Activity activity;


    /**
     * Also the click handler of all_view; onEdit, onDelete and refreshViews with a null alarm call
     * it as well.
     */
    @Override
    @OnClick(R.id.all_view)
    public void dismiss() {
        super.dismiss();
        AudioPlayer.getInstance().clearPlayRecorder();
    }

    public AlarmDetailsDialog(Activity context, Alarm alarm, Calendar calendar) {
        super(context, true, R.style.DialogTheme_DatePicker);
        // Starts from the current moment, so when alarm.dateTime is 0 the current time of day is
        // kept.
        this.calendar = CalendarDate.getInstance();
        AudioPlayer.getInstance().clearPlayRecorder();
        activity = context;
        this.alarm = alarm;
        if (this.alarm != null) {
            if(alarm.dateTime != 0L) {
                this.calendar.setTimeInMillis(alarm.dateTime);
            }
            // Only year, month and day are read from the passed calendar; Calendar.MONTH is
            // zero-based, hence the +1.
            this.calendar.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wnl_alarm_details_dialog_layout);
        // Makes the dialog window fill the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Binding must follow setContentView and precede refreshViews, which reads the bound
        // fields.
        ButterKnife.bind(this);
        refreshViews();
        // Runs an ArticleTracker for this dialog 400 ms later through the handler created here.
        new Handler().postDelayed(new ArticleTracker(this), 400);
    }





    @OnClick(R.id.edit)
    public void onEdit() {
        // Opens the editor for this alarm's row id, then closes the dialog.
        AlarmEditActivity.startEditForAlarmActivity(getContext(), alarm.rowId);
        dismiss();
    }

    @OnClick(R.id.delete)
    public void onDelete() {
        // The details dialog closes before confirmation; what happens on confirm is decided by the
        // AlarmDeleteListener built with this dialog.
        dismiss();
        if (null != alarm) {
            ConfirmDialog dialog = new ConfirmDialog(getContext());
            dialog
                    .initWith("确定删除?", null, true, new AlarmDeleteListener(this),
                            getContext().getString(R.string.delete_okay), getContext().getString(R.string.delete_cancel))
                    .show();
        }
    }

    /**
     * Day offset between the displayed date and now as CalendarDate computes it; refreshViews
     * reads a negative value as a date before today.
     */
    private int getIntervalDays() {
        CalendarDate cd = CalendarDate.getInstance();
        int days = (int) calendar.getIntervalDays(cd);
        return days;
    }

    /**
     * 刷新视图界面
     */
    private void refreshViews() {
        // Without an alarm there is nothing to show, so the dialog closes itself.
        if (alarm == null) {
            dismiss();
        } else {
            mMediaView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

            int iv = getIntervalDays();
            String strDay = "";
            // Offsets -1, 0 and 1 get fixed words for yesterday, today and tomorrow; others become
            // a count, so -3 gives "在3天前" and 5 gives "还有5天".
            switch (iv) {
                case -1:
                    strDay = "昨天";
                    break;
                case 0:
                    strDay = "今天";
                    break;
                case 1:
                    strDay = "明天";
                    break;
                default: {
                    if (iv < 0) {
                        strDay = String.format("在%s天前", -iv);
                    } else {
                        strDay = String.format("还有%s天", iv);
                    }
                }
            }
            mDayView.setText(strDay);
            // Address and note rows are hidden when their text is null or empty, as
            // TextUtils.isEmpty covers both.
            mAlarmAddress.setVisibility(TextUtils.isEmpty(alarm.extraText1) ? View.GONE : View.VISIBLE);
            mAlarmAddress.setText(alarm.extraText1);
            mAlarmNoteGround.setVisibility(TextUtils.isEmpty(alarm.note) ? View.GONE : View.VISIBLE);
            mAlarmNote.setText(alarm.note);
            mAlarmName.setText(alarm.getName());
            int type = alarm.dateType;
            String timeStyle = " HH:mm";
            // All-day alarms replace the clock time with a fixed all-day label in either date
            // pattern.
            if (alarm.isAllDay()) {
                timeStyle = " 全天";
            }
            // dateType 1 uses its own date pattern; every other type uses the plain year-month-day
            // one.
            if (type == 1) {
                String day = DateUtils2.toDateString("L年 RUUNN" + timeStyle, this.calendar);
                mAlarmTime.setText(day);
            } else {
                String day = DateUtils2.toDateString("yyyy年M月d日" + timeStyle, this.calendar);
                mAlarmTime.setText(day);
            }
            CalendarDate nowDate = CalendarDate.getInstance();
            nowDate.clearTime();
            Long secondsOfDay = CommonConfig.getInstance().getAllDayNotifyTime();
            int h = (int) ((secondsOfDay / 3600));
            int m = (int) ((secondsOfDay - h * 3600) / 60);
            nowDate.setHour(h);
            nowDate.setMin(m);
            mAlarmAdvance.setText(AdvanceHandle.getButtonTextByAlarmInfo(alarm, ""));
            // repeat encoding: 0 none, 1000 yearly, 2001–2999 every (n-2000) months, 4000 and up a
            // weekday bitmask in n-4000. Any other value falls to the last branch as every
            // (n-3000) days.
            final int NO_REPEAT = 0, EVERY_DAY = 3000, DAY_WEEK = 4000;
            int num = alarm.repeat;
            if (num == NO_REPEAT) {
                mAlarmRepeat.setText( "不重复");
            } else if (num == 1000) {
                mAlarmRepeat.setText(getContext().getResources().getString(R.string.alarm_per) + getContext().getResources().getString(R.string.alarm_Year));
            } else if (num > 2000 && num < EVERY_DAY) {
                num = num - 2000;
                mAlarmRepeat.setText(getContext().getResources().getString(R.string.alarm_per) + num + "个月");
                if (num >= 12 && type != 1) {
                    mAlarmRepeat.setText(getContext().getResources().getString(R.string.alarm_per) + getContext().getResources().getString(R.string.alarm_Year));
                }
                if (type == 1) {
                    mAlarmRepeat.setText( "按月");
                }
            } else if (num >= DAY_WEEK) {//每个XXX
                int week = num - DAY_WEEK;
                StringBuffer sb = new StringBuffer();
                // Bit i of the mask stands for getWeekdayName(i), bits 1 to 6 first and bit 0 last
                // so 日 ends the list; mask 62 (bits 1 to 5) gives "一.二.三.四.五" and shows the
                // workday text, 65 the weekend text, and 127 the every-day text.
                for (int i = 1; i < 7; i++) {
                    if (((int) (Math.pow(2, i)) & week) > 0) {
                        if (sb.length() > 0) sb.append(".");
                        sb.append(getWeekdayName(i));
                    }
                }
                if (((int) (Math.pow(2, 0)) & week) > 0) {
                    if (sb.length() > 0) sb.append(".");
                    sb.append(getWeekdayName(0));
                }
                // An empty mask falls back to the name at index today's day of week minus one.
                if (sb.length() == 0) {
                    sb.append(getWeekdayName(
                            CalendarDate.getInstance().getDayOfWeek() - 1));
                }
                if (sb.toString().equals("一.二.三.四.五")) {
                    mAlarmRepeat.setText("工作日重复");
                } else if (sb.toString().equals("六.日")) {
                    mAlarmRepeat.setText("周末重复");
                } else if (sb.toString().equals("一.二.三.四.五.六.日")) {
                    mAlarmRepeat.setText("每日重复");
                } else {
                    mAlarmRepeat.setText("每周" + sb.toString());
                }
            } else {
                // For example 3007 shows every 7 days.
                num = num - EVERY_DAY;
                mAlarmRepeat.setText(getContext().getResources().getString(R.string.alarm_per) + num + getContext().getResources().getString(R.string.alarm_day));
            }
            List<Media> listMedia = alarm.getMediaInfo();

            // The adapter is attached only when there is at least one media item; otherwise the
            // list stays hidden.
            mMediaView.setVisibility(listMedia != null && listMedia.size() > 0 ? View.VISIBLE : View.GONE);
            if (listMedia != null && listMedia.size() > 0) {
                mMediaView.setVisibility(View.VISIBLE);
                mMediaView
                        .setAdapter(new MediaAdapter(listMedia, LayoutInflater.from(getContext()), false, AudioPlayer.getInstance(), getContext(), false));
            } else {
                mMediaView.setVisibility(View.GONE);
            }

        }
    }


    /**
     * Maps 0 to 6 to single-character weekday names, 0 being Sunday; any other position yields an
     * empty string.
     */
    private String getWeekdayName(int position) {
        String name = "";
        switch (position) {
            case 0:
                name = "\u65e5";
                break; //"日";
            case 1:
                name = "\u4e00";
                break; //"一";
            case 2:
                name = "\u4e8c";
                break; //"二";
            case 3:
                name = "\u4e09";
                break; //"三";
            case 4:
                name = "\u56db";
                break; //"四";
            case 5:
                name = "\u4e94";
                break; //"五";
            case 6:
                name = "\u516d";
                break; //"六";
        }
        return name;
    }

    @Optional
    @OnClick(R.id.share)
    public void onShare() {
        // Uses the activity kept by the constructor; without an alarm or an activity nothing is
        // shared.
        final Activity context = activity;
        if (null != alarm && null != context) {
            Calendar cl = DateUtils2.newDate(alarm.getAlarmTime());
            // All-day alarms leave the clock time out of the shared text.
            String format = alarm.isAllDay() ? "yyyy年MM月dd日" : "yyyy年MM月dd日 HH:mm";
            String time = DateUtils2.formate(cl, format);
            final String desc = "提醒:" + alarm.getName() + "\r\n时间:" + time;
            final String title = AppContext.getDefaultShareTitle();

            // The share URL is fetched as a task keyed by the alarm's UUID;
            // AlarmShareUrlContinuation gets the result together with the prepared text and
            // default title on TaskExecutors.CALLBACK_EXECUTOR.
            ShareApi.getNoteShareUrl(alarm.getUUid())
                    .continueWith(new AlarmShareUrlContinuation(this, desc, title), TaskExecutors.CALLBACK_EXECUTOR);
        }
    }

    /**
     * 打开这个dialog
     *
     * @param alarm
     */
    public static AlarmDetailsDialog showAlarmDetails(Activity context, Alarm alarm) {
        // Shows the alarm's next occurrence, computed from its stored time, repeat code, date
        // type, category and day; the constructor reads only the year, month and day of that
        // result.
        long nextTime = AlarmHelper.calculateNextTime2(alarm.dateTime, 0, alarm.repeat, alarm.dateType == 1, alarm.categoryId,alarm.day);
        AlarmDetailsDialog dialog = new AlarmDetailsDialog(context, alarm, new CalendarDate(nextTime));
        dialog.show();
        return dialog;
    }

    /**
     * 指定某天的进行查看
     */
    public static AlarmDetailsDialog showAlarmDetails(Activity context, Alarm alarm, Calendar calendar) {
        // Shows the alarm against the given day instead of its next occurrence.
        AlarmDetailsDialog dialog = new AlarmDetailsDialog(context, alarm, calendar);
        dialog.show();
        return dialog;
    }
}
