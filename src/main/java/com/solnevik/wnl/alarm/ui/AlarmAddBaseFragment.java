/*
 * Abstract base screen for creating or editing an alarm, kept in one shared `Alarm` model
 * (`alarmInfo`). `onViewCreated` chooses the model's source. With no `alarmId` and no `webUrl` it
 * builds a new `Alarm` with a default time; otherwise it loads the alarm from the database or
 * parses it from the web URL parameters. It then builds two horizontal media lists and snapshots
 * the initial state. Click handlers open handle dialogs through one shared `ButtonShowDialog`, and
 * `refreshUi` re-renders every control from `alarmInfo`. `save` writes the alarm, its times and
 * its media. `cancel` compares the current state with the snapshot to decide whether to ask before
 * closing.
 */
package com.solnevik.wnl.alarm.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevik.common.AppContext;
import com.solnevik.common.preferences.CommonConfig;
import com.solnevik.core.date.CalendarDate;
import com.solnevik.core.date.DateUtils2;
import com.solnevik.wnl.R;
import com.solnevik.wnl.alarm.address.MapActivity;
import com.solnevik.wnl.alarm.data.Alarm;
import com.solnevik.wnl.alarm.data.MediaDatabase;
import com.solnevik.wnl.alarm.data.Media;
import com.solnevik.wnl.alarm.event.AnnexEvent;
import com.solnevik.wnl.alarm.handle.AdvanceHandle;
import com.solnevik.wnl.alarm.handle.BaseHandle;
import com.solnevik.wnl.alarm.handle.RecorderHandle;
import com.solnevik.wnl.alarm.handle.RepeatHandle;
import com.solnevik.wnl.alarm.handle.TimeSetHandle;
import com.solnevik.wnl.alarm.handle.TimeSetNoBirthHandle;
import com.solnevik.wnl.alarm.scheduler.AlarmHelper;
import com.solnevik.wnl.alarm.util.AlarmSaveTask;
import com.solnevik.wnl.alarm.util.AlarmTimeUtils;
import com.solnevik.wnl.alarm.util.AudioPlayer;
import com.solnevik.wnl.alarm.util.MediaAdapter;
import com.solnevik.wnl.alarm.widget.AlarmCancelDialog;
import com.solnevik.wnl.alarm.widget.ButtonShowDialog;
import com.solnevik.wnl.alarm.widget.IconTextView;
import com.solnevik.wnl.web.UrlParams;
import com.solnevik.wnl.pages.BaseTabFragment;
import com.solnevik.wnl.picture.widget.PhotoPickerDialog;

import java.util.Calendar;
import java.util.List;

/**
 * Implements `AlarmSaveTask` so that the host can call `save` and `cancel`. Subclasses supply the
 * defaults, the extra content and the fallback title.
 */
public abstract class AlarmAddBaseFragment extends BaseTabFragment implements AlarmSaveTask {
    @BindView(R.id.alarm_repeat_set)
    IconTextView mRepeatSetView;
    @BindView(R.id.alarm_annex_set)
    IconTextView mAnnexSetView;
    @BindView(R.id.alarm_advance_set)
    IconTextView mAdvanceSetView;
    @BindView(R.id.alarm_time_set)
    IconTextView mTimeSetView;
    @BindView(R.id.alarm_time_all_day)
    View mAllDayView;
    @BindView(R.id.annex_ground)
    View mAnnexGround;

    @BindView(R.id.contact_icon)
    View mContactView;

    @BindView(R.id.address_ground)
    IconTextView mAddressGround;
    @BindView(R.id.address_clear)
    ImageView mAddressClear;

    @BindView(R.id.alarm_photo_id)
    RecyclerView mPhotoRecyclerView;
    @BindView(R.id.alarm_recorder_ground)
    RecyclerView mRecorderRecyclerView;
    @BindView(R.id.photo_ground)
    View mPhotoGroundView;
    @BindView(R.id.recorder_ground)
    View mRecorderGroundView;
    @BindView(R.id.alarm_annex_text_id)
    EditText mAnnexTextView;
    @BindView(R.id.alarm_photo_empty)
    View mPhotoEmptyView;
    @BindView(R.id.alarm_recorder_empty)
    View mRecorderEmptyView;
    @BindView(R.id.alarm_annex_add_ground)
    View mAddAnnexView;

    /**
     * Each handle is created lazily on its first click and reused after that. All of them receive
     * the same `alarmInfo` reference, so their edits land directly in the model.
     */
    protected RecorderHandle recorderHandle;
    protected BaseHandle advanceHandle;
    protected RepeatHandle repeatHandle;
    protected TimeSetHandle timeSetHandle;
    @BindView(R.id.alarm_edit_text)
    EditText mTitleView;
    Alarm alarmInfo;
    /**
     * Today's date set to the configured all-day notify hour and minute by `initAllDayTime`. Only
     * its hour and minute are used, to stand in for the time of all-day alarms.
     */
    private CalendarDate calendar;

    /**
     * -1 means there is no stored alarm to load.
     */
    private long alarmId = -1;
    private String webUrl = null;
    protected ButtonShowDialog buttonDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The arguments are read here and again in `onViewCreated`, which is the place where they
        // are actually used.
        Bundle arguments = getArguments();
        if (arguments != null) {
            alarmId = arguments.getLong("alarmId", -1);
            webUrl = arguments.getString("webUrl");
        }
        return inflater.inflate(R.layout.wnl_alarm_edit_fragment_child_layout, null);
    }

    @OnClick(R.id.contact_icon)
    public void onClickContact() {
        startActivity(new Intent(getActivity(), ContactsActivity.class));
    }

    protected String getDateFormat(boolean isLunar, boolean isNoYear) {
        // Chooses the lunar pattern when `isLunar`, otherwise the Gregorian year-month-day
        // pattern. `isNoYear` is not used in this base version, so an override can take it into
        // account.
        return isLunar ? "L年 RUUNN" : "yyyy年MM月dd日";
    }

    MediaAdapter photoAdapter;
    MediaAdapter recorderAdapter;
    /**
     * Both lists come from `alarmInfo` and are handed to the adapters. `refreshUiByAnnex` appends
     * to them, `onPhotoSelect` and `onRecorder` cap them at 9 entries, and `persistAlarm` saves
     * them.
     */
    private List<Media> photoList;
    private List<Media> recorderList;

    /**
     * Snapshot used by `cancel` to detect unsaved edits.
     */
    private String initialInfo;
    private String initialMediaKey;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        Bundle arguments = getArguments();
        if (arguments != null) {
            alarmId = arguments.getLong("alarmId", -1);
            webUrl = arguments.getString("webUrl");
        }

        // A new alarm is created only when there is neither a stored id nor a web URL.
        if (alarmId == -1 && TextUtils.isEmpty(webUrl)) {
            alarmInfo = new Alarm();
            alarmInfo.onTimeAlarmFlag ="0";
            if (getArguments() != null) {
                boolean isMonth = getArguments().getBoolean("isMonth");
                if (isMonth) {
                    // From the month view, the default time is placed on the selected day. A past
                    // day also gets `needAlarm` 0; for example, picking yesterday produces an
                    // alarm that will not ring.
                    CalendarDate selectedDate = new CalendarDate(AppContext.selectedDate.getTimeInMillis());
                    if (selectedDate.isToday()) {
                        alarmInfo.dateTime = AlarmTimeUtils.getAlarmDefaultTime();
                    } else {
                        alarmInfo.dateTime = AlarmTimeUtils.getAlarmDefaultTime(selectedDate);
                        if (selectedDate.before(CalendarDate.getInstance())) {
                            alarmInfo.needAlarm = 0;
                        }
                    }
                } else {
                    alarmInfo.dateTime = AlarmTimeUtils.getAlarmDefaultTime();
                }
            } else {
                alarmInfo.dateTime = AlarmTimeUtils.getAlarmDefaultTime();
            }
            // The subclass defaults apply only to new alarms, and they run before the snapshot, so
            // they do not count as edits.
            initDefaults();
        } else {
            if (alarmId != -1) {
                alarmInfo = MediaDatabase.getInstance(getActivity()).getAlarmTableById(alarmId);
            } else {
                alarmInfo = AlarmTimeUtils.parseDataFromWeb(new UrlParams(webUrl).getParamsAsString());
            }
            if (alarmInfo == null) {//没有数据过来
                alarmInfo = new Alarm();
            }
            // Existing alarms open with the attachment area expanded and the add-attachment entry
            // hidden.
            mAnnexGround.setVisibility(View.VISIBLE);
            mAddAnnexView.setVisibility(View.GONE);
            // Normalises monthly repeats. A Gregorian alarm with an interval of 12 months or more
            // becomes yearly: 2012 becomes 1000. Any lunar monthly alarm becomes 2001: 2003
            // becomes 2001.
            if(alarmInfo.repeat>2000&&alarmInfo.repeat<3000)
            {
                if((alarmInfo.repeat-2000>=12)&&alarmInfo.dateType!=1)
                {
                    alarmInfo.repeat=1000;
                }
                if(alarmInfo.dateType==1)
                {
                    alarmInfo.repeat=2001;
                }
            }
        }

        mPhotoRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        photoList = alarmInfo.getPhotoMediaInfo();
        photoAdapter = new MediaAdapter(photoList, getActivity().getLayoutInflater(),
                true, AudioPlayer.getInstance(), getActivity(), true);
        mPhotoRecyclerView.setAdapter(photoAdapter);
        // Index 0 marks the photo adapter and 1 the recording adapter. Each adapter receives its
        // ground and empty views to toggle.
        photoAdapter.initView(mPhotoGroundView, mPhotoEmptyView, 0, this);

        recorderList = alarmInfo.getRecorderMediaInfo();
        mRecorderRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recorderAdapter = new MediaAdapter(recorderList, getActivity().getLayoutInflater(),
                true, AudioPlayer.getInstance(), getActivity(), true);
        mRecorderRecyclerView.setAdapter(recorderAdapter);
        recorderAdapter.initView(mRecorderGroundView, mRecorderEmptyView, 1, this);

        // The snapshot is taken after normalisation but before `initContent`, so any change
        // `initContent` makes to `alarmInfo` counts as an edit in `cancel`.
        initialInfo = alarmInfo.toString();
        initialMediaKey = buildMediaSignature();

        initContent();
        // `calendar` must be set before `refreshUi`, which reads it for all-day alarms.
        // `buttonDialog` must exist before any handle is created.
        initAllDayTime();
        if (buttonDialog == null) {
            buttonDialog = new ButtonShowDialog(getActivity());
        }
        refreshUi();

        // The text is set before the watcher is added, so this initial `setText` is not reported
        // to the watcher.
        mTitleView.setText(alarmInfo.title);
        mAnnexTextView.setText(alarmInfo.note);
        mTitleView.setSelection(mTitleView.getText().length());
        requestTitleFocus();
        mTitleView.addTextChangedListener(new TitleTextWatcher(this));

    }

    private void requestTitleFocus() {
        // The focus request is deferred by 300 ms.
        mTitleView.postDelayed(new TitleFocusRunnable(this), 300);
    }

    /**
     * Concatenates every `noteUuid` of the photos and then of the recordings. For example, photos
     * a and b with recording c give "abc", and two empty lists give an empty signature. Adding,
     * removing or reordering media therefore changes the result.
     */
    private String buildMediaSignature() {
        String sign = "";
        if (photoList != null) {
            for (Media media : photoList) {
                sign = sign + media.noteUuid;
            }
        }
        if (recorderList != null) {
            for (Media media : recorderList) {
                sign = sign + media.noteUuid;
            }
        }
        return sign;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops any playback, and stops an ongoing recording if a recorder
        // handle exists.
        AudioPlayer.getInstance().clearPlayRecorder();
        //pause过程中是否需要停止录音
        if (recorderHandle != null) {
            recorderHandle.stopRecorder();
        }
    }

    @OnClick(R.id.alarm_time_all_day)
    public void onClickAllDay(View v) {
        // The selected state is the source of truth: selected means `allDay` 1. The toast about
        // the default time is shown only on the first selection ever, tracked by `setAllDayClick`.
        v.setSelected(!v.isSelected());
        alarmInfo.allDay = v.isSelected() ? 1 : 0;
        refreshUi();
        if (!CommonConfig.getInstance().isClickAllDay() && v.isSelected()) {
            CommonConfig.getInstance().setAllDayClick();
            String message = DateUtils2.toDateString("全天默认提醒为HH:mm，可以在设置中进行修改", calendar);
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }

        // The all-day time is appended to the advance button text only while all-day is selected.
        String time = v.isSelected() ? DateUtils2.toDateString("HH:mm", calendar) : "";
        mAdvanceSetView.setText(AdvanceHandle.getButtonTextByAlarmInfo(alarmInfo, time));
    }


    private void expandAnnexArea() {
        mAnnexGround.setVisibility(View.VISIBLE);
        ViewTreeObserver treeObserver = mAnnexGround.getViewTreeObserver();
        treeObserver.addOnPreDrawListener(new  AnnexPreDrawListener(this,treeObserver));
    }

    private void initAllDayTime() {
        calendar = CalendarDate.getInstance();
        calendar.clearTime();
        Long allDayNotifyTime = CommonConfig.getInstance().getAllDayNotifyTime();
        // `allDayNotifyTime` is read as seconds since midnight. For example, 30600 gives hour 8,
        // and (30600 − 28800) / 60 gives `minus` 30, so the time is 08:30.
        int hour = (int) (allDayNotifyTime / 3600L);
        int minus = (int) ((allDayNotifyTime - hour * 3600) / 60L);
        calendar.setHour(hour);
        calendar.setMin(minus);
    }

    public void startPic() {
        onPhotoSelect();
    }

    public void startRecorder() {
        onRecorder();
    }

    protected void refreshUi() {

        // Re-renders every control from `alarmInfo` and can be called repeatedly. It needs the
        // adapters and `calendar`, which `onViewCreated` sets up before the first call.
        photoAdapter.notifyDataSetChanged();
        recorderAdapter.notifyDataSetChanged();

        //地址
        setText(mAddressGround, alarmInfo.extraText1, "地理位置");
        // The clear button is only shown here; hiding it is left to `refreshUiByAnnex` and
        // `clearAddress`.
        if (!TextUtils.isEmpty(alarmInfo.extraText1)) {
            mAddressClear.setVisibility(View.VISIBLE);
        }
        //备注
        setText(mAnnexTextView, alarmInfo.note, "");
        //时间
        int dateType = alarmInfo.dateType;
        boolean allDay = alarmInfo.allDay == 1;
        CalendarDate date = null;
        // A `dateTime` of 0 is displayed as the current moment.
        if (alarmInfo.dateTime == 0) {
            date = CalendarDate.getInstance();
        } else {
            date = new CalendarDate(alarmInfo.dateTime);
        }
        String lastString = " HH:mm";
        // For all-day alarms the configured hour and minute replace the stored ones, and the time
        // part is dropped from the label.
        if (allDay) {
            date.setHour(calendar.getHour());
            date.setMin(calendar.getMinutes());
            lastString = "";
        }

        mTimeSetView.setText(DateUtils2.toDateString(getDateFormat(dateType == 1, alarmInfo.dateIgnore == 1) + lastString, date).toString());
        //全天
        mAllDayView.setSelected(allDay);
        String time = mAllDayView.isSelected() ? DateUtils2.toDateString("HH:mm", calendar) : "";
        mAdvanceSetView.setText(AdvanceHandle.getButtonTextByAlarmInfo(alarmInfo, time));
        //重复：0 不重复，1000 每年，2000+ 按月，4000+ 按星期位掩码，其余按天
        int repeat = alarmInfo.repeat;
        if (repeat == 0) {
            mRepeatSetView.setText("不重复");
        } else if (repeat == 1000) {
            mRepeatSetView.setText(getResources().getString(R.string.alarm_per)
                    + getResources().getString(R.string.alarm_Year));
        } else if ((repeat > 2000) && (repeat < 3000)) {
            // For example, 2003 reads as every 3 months, but a lunar alarm shows the plain monthly
            // label instead.
            repeat -= 2000;
            mRepeatSetView.setText(getResources().getString(R.string.alarm_per)
                    + repeat + "个" + "月");
           if(dateType==1)
           {
               mRepeatSetView.setText("按月");
           }
        } else if (repeat >= 4000) {
            // Bit i is set for weekday index i, where 0 is Sunday, matching `getWeekdayName`. Bits
            // 1–6 are listed first and Sunday last, so the week reads Monday-first. For example,
            // 4062 (bits 1–5) gives the workday label, 4065 (bits 0 and 6) gives the weekend
            // label, and 4127 gives every day.
            repeat -= 4000;
            StringBuffer sb = new StringBuffer();
            for (int i = 1; i < 7; i++) {
                if (((int) Math.pow(2, i) & repeat)>0) {
                    if (sb.length() > 0) {
                        sb.append(".");
                    }
                    sb.append(getWeekdayName(i));
                }
            }

            if (((int) Math.pow(2, 0) & repeat) > 0) {
                if (sb.length() > 0) {
                    sb.append(".");
                }
                sb.append(getWeekdayName(0));
            }

            // With no bit set (4000), today's weekday is shown, using `getDayOfWeek()` minus one
            // as the index.
            if (sb.length() == 0) {
                sb.append(getWeekdayName(CalendarDate.getInstance().getDayOfWeek() - 1));
            }

            if (sb.toString().equals("一.二.三.四.五")) {
                mRepeatSetView.setText("工作日重复");
            } else if (sb.toString().equals("六.日")) {
                mRepeatSetView.setText("周末重复");
            } else if (sb.toString().equals("一.二.三.四.五.六.日")) {
                mRepeatSetView.setText("每日重复");
            } else {
                mRepeatSetView.setText("每周" + sb.toString());
            }
        } else {
            // Every remaining value is shown as an interval in days after subtracting 3000, so
            // 3005 reads as every 5 days.
            repeat -= 3000;
            mRepeatSetView.setText(getResources().getString(R.string.alarm_per)
                    + repeat + getResources().getString(R.string.alarm_day));
        }
    }

    private String getWeekdayName(int i) {
        String name = "";
        switch (i) {
            // The case labels are the `Calendar` constants minus one, giving 0 for Sunday through
            // 6 for Saturday. Any other index returns an empty string.
            case Calendar.SUNDAY - 1:
                name = "日";
                break;
            case Calendar.MONDAY - 1:
                name = "一";
                break;
            case Calendar.TUESDAY - 1:
                name = "二";
                break;
            case Calendar.WEDNESDAY - 1:
                name = "三";
                break;
            case Calendar.THURSDAY - 1:
                name = "四";
                break;
            case Calendar.FRIDAY - 1:
                name = "五";
                break;
            case Calendar.SATURDAY - 1:
                name = "六";
                break;
        }
        return name;
    }

    /**
     * Shows `empty` as a placeholder when `text` is null or empty.
     */
    public void setText(IconTextView view, String text, String empty) {
        if (TextUtils.isEmpty(text)) {
            view.setText(empty);
        } else {
            view.setText(text);
        }
    }

    public void setText(TextView view, String text, String empty) {
        if (TextUtils.isEmpty(text)) {
            view.setText(empty);
        } else {
            view.setText(text);
        }
    }

    /**
     * The button is refreshed before `onShow`, and only then is the dialog opened. `textView` may
     * be null, as for the recorder.
     */
    private void showHandleDialog(BaseHandle handle, IconTextView textView) {
        handle.refreshButtonView(textView);
        handle.onShow();
        buttonDialog.showDialog(handle);
    }

    @OnClick(R.id.alarm_annex_set)
    public void onAnnex() {
        expandAnnexArea();
    }

    /**
     * 传递已选位置的经纬度、名称和地址
     */
    @OnClick(R.id.address_ground)
    public void onAddressSelect() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), MapActivity.class);
        // The location extras are sent only when the name (`extraText1`), longitude (`extraText2`)
        // and latitude (`extraText3`) are all present. The address (`extraText4`) may still be
        // empty.
        if (!((TextUtils.isEmpty(alarmInfo.extraText3) || TextUtils.isEmpty(alarmInfo.extraText1))
                || TextUtils.isEmpty(alarmInfo.extraText2))) {
            //位置信息的经纬度
            intent.putExtra("loclat", alarmInfo.extraText3);
            intent.putExtra("loclon", alarmInfo.extraText2);
            intent.putExtra("address_name", alarmInfo.extraText1);
            intent.putExtra("address_add", alarmInfo.extraText4);
        }
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.alarm_recorder_empty)
    public void onRecorder() {
        // At most 9 recordings are allowed; the 10th attempt only shows a toast.
        if (recorderList.size() >= 9) {
            Toast.makeText(getActivity(), getString(R.string.note_recorder_max_count), Toast.LENGTH_SHORT).show();
        } else {
            if (recorderHandle == null) {
                recorderHandle = new RecorderHandle(getActivity(), buttonDialog,alarmInfo);
            }
            showHandleDialog(recorderHandle, null);
        }
    }

    @OnClick(R.id.alarm_photo_empty)
    public void onPhotoSelect() {
        if (photoList.size() >= 9) {
            Toast.makeText(getActivity(), getString(R.string.note_photo_max_count), Toast.LENGTH_SHORT).show();
        } else {
            // The picker receives the current photo count.
            new PhotoPickerDialog(getActivity(), photoList.size(), getActivity()).show();
        }
    }

    @OnClick(R.id.alarm_time_set)
    public void onTimeSet() {
        // The handle is created once, through the overridable `newTimeSetHandle`. The related
        // views are passed to it on every open, not only at creation.
        if (timeSetHandle == null) {
            timeSetHandle = newTimeSetHandle();
        }
        timeSetHandle.setAdvanceView(mAdvanceSetView);
        timeSetHandle.setAllDayButton(mAllDayView);
        timeSetHandle.setRepeatHandler(mRepeatSetView);
        showHandleDialog(timeSetHandle, mTimeSetView);
    }

    /**
     * Subclasses can override this to use a different time handle; the default is
     * `TimeSetNoBirthHandle`.
     */
    public TimeSetHandle newTimeSetHandle() {
        return new TimeSetNoBirthHandle(getActivity(), mTimeSetView, buttonDialog,alarmInfo);
    }

    @OnClick(R.id.alarm_advance_set)
    public void onAdvance() {
        if (advanceHandle == null) {
            advanceHandle = new AdvanceHandle(getActivity(), mAdvanceSetView, buttonDialog,alarmInfo);
        }
        advanceHandle.initStatus();
        showHandleDialog(advanceHandle, mAdvanceSetView);
    }

    @OnClick(R.id.alarm_repeat_set)
    public void onRepeat() {
        if (repeatHandle == null) {
            repeatHandle = new RepeatHandle(getActivity(), mRepeatSetView, buttonDialog,alarmInfo);
        }
        repeatHandle.initDate();
        showHandleDialog(repeatHandle, mRepeatSetView);
    }

    /**
     * Applies a result from an attachment picker to `alarmInfo` and the views; unknown types do
     * nothing. Media are appended with no 9-item check, and the adapter is refreshed even when the
     * event has no media.
     */
    public void refreshUiByAnnex(AnnexEvent event) {
        switch (event.type) {
            case 1://照片
                if (event.medias != null && event.medias.size() > 0) {
                    photoList.addAll(event.medias);
                }
                photoAdapter.notifyDataSetChanged();
                break;
            case 2://备注
                alarmInfo.note = event.content;
                mAnnexTextView.setText(event.content);
                break;
            case 3://地址
                // Same field mapping that `onAddressSelect` reads back: `extraText3` holds the
                // latitude and `extraText2` the longitude.
                alarmInfo.extraText1 = event.addressName;
                alarmInfo.extraText4 = event.address;
                alarmInfo.extraText3 = event.latitude;
                alarmInfo.extraText2 = event.longitude;
                if (!TextUtils.isEmpty(alarmInfo.extraText1)) {
                    mAddressGround.setText(event.addressName);
                    mAddressClear.setVisibility(View.VISIBLE);
                } else {
                    mAddressGround.setText("地理位置");
                    mAddressClear.setVisibility(View.GONE);
                }
                break;
            case 4://录音
                if (event.medias != null && event.medias.size() > 0) {
                    recorderList.addAll(event.medias);
                }
                recorderAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    protected boolean isBeforeNow(CalendarDate date) {
        return date.getTimeInMillis() < System.currentTimeMillis();
    }
    protected com.solnevik.wnl.alarm.base.Alarm persistAlarm() {
        // A blank or whitespace-only title is replaced by the subclass's default title.
        String title = mTitleView.getText().toString();
        if (TextUtils.isEmpty(title) || "".equals(title.trim())) {
            alarmInfo.title = getDefaultTitle();
        } else {
            alarmInfo.title = title;
        }
        alarmInfo.note = mAnnexTextView.getText().toString();
        // The time is derived in steps. A `dateTime` of 0 becomes now, all-day alarms take the
        // configured hour and minute, and seconds and milliseconds are zeroed. For example, an
        // all-day alarm with 08:30 configured is stored at 08:30:00.000 on its date. A past
        // non-repeating alarm only triggers a warning and is still saved.
        CalendarDate dateTime = new CalendarDate(alarmInfo.dateTime == 0 ? System.currentTimeMillis() : alarmInfo.dateTime);
        if (alarmInfo.isAllDay()) {
            dateTime.setHour(calendar.getHour());
            dateTime.setMin(calendar.getMinutes());
        }
        dateTime.set(Calendar.SECOND, 0);
        dateTime.set(Calendar.MILLISECOND, 0);
        if (alarmInfo.repeat==0&&isBeforeNow(dateTime)) {
            Toast.makeText(getActivity(), "该提醒早于当前时间，不会提醒。", Toast.LENGTH_LONG).show();
        }
        alarmInfo.dateTime = dateTime.getTimeInMillis();
        setYMD(alarmInfo,dateTime);
        alarmInfo.hour = dateTime.getHour();
        alarmInfo.minute = dateTime.getMinutes();
        // The alarm row is written first. Its old time rows are then deleted by UUID before new
        // ones are added, so editing replaces the times rather than duplicating them.
        AlarmHelper.addAlarmTable(alarmInfo);
        MediaDatabase.getInstance(AppContext.getAppContext()).deleteAlarmTimeTableByUUid(alarmInfo.getUUid());
        AlarmHelper.addAlarmTimes(alarmInfo);
        //保存以及相关媒体的附件
        /**
         * 保存 录音照片
         */
        AlarmHelper.saveMedia(alarmInfo.uuid, recorderList);
        AlarmHelper.saveMedia(alarmInfo.uuid, photoList);
        /**
         * 删除相关删除的照片，以及录音
         */
        AlarmHelper.deleteMediaS(photoAdapter.getDeleteList());
        AlarmHelper.deleteMediaS(recorderAdapter.getDeleteList());
        return alarmInfo;
    }
    public void setYMD(Alarm alarmInfo, CalendarDate date) {
        // Lunar alarms store the lunar year, month and day. A leap lunar month is stored as month
        // × 100, so a leap 4th month becomes 400. The choice follows the field `alarmInfo`'s
        // `dateType`, not that of the parameter.
        alarmInfo.year = this.alarmInfo.dateType == 1 ? date.getLunarYear() : date.getYear();
        int lunarLeap=1;
        if(this.alarmInfo.dateType == 1&&date.isLunarLeapMonth())
        {
            lunarLeap=100;
        }
        alarmInfo.month = this.alarmInfo.dateType == 1 ?lunarLeap*date.getLunarMonth() : date.getMonth();
        alarmInfo.day = this.alarmInfo.dateType == 1 ? date.getLunarDate() : date.getDay();
    }

    protected abstract void initDefaults();

    protected abstract void initContent();

    protected abstract String getDefaultTitle();

    @Override
    public com.solnevik.wnl.alarm.base.Alarm save() {
        return persistAlarm();
    }


    @Override
    public void cancel() {
        // Title and note are copied in first, raw and without the default title, so that
        // `toString` reflects the edits. A changed model or media signature opens the confirm
        // dialog; otherwise the activity simply finishes.
        alarmInfo.title = mTitleView.getText().toString();
        alarmInfo.note = mAnnexTextView.getText().toString();
        if (!initialInfo.equals(alarmInfo.toString()) || !initialMediaKey.equals(buildMediaSignature())) {
            new AlarmCancelDialog(getActivity(), new CancelDialogListener(this)).show();
        } else {
            getActivity().finish();
        }
    }

    @OnClick(R.id.address_clear)
    public void clearAddress(View view) {
        mAddressGround.setText("地理位置");
        alarmInfo.extraText1 = "";
        mAddressClear.setVisibility(View.INVISIBLE);
    }

}
