package com.solnevik.wnl.alarm.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevik.WActivity;
import com.solnevik.core.date.CalendarDate;
import com.solnevik.core.date.DateUtils2;
import com.solnevik.wnl.R;
import com.solnevik.wnl.alarm.data.Alarm;
import com.solnevik.wnl.alarm.data.AlarmTime;
import com.solnevik.wnl.alarm.data.MediaDatabase;
import com.solnevik.wnl.alarm.data.Todo;
import com.solnevik.wnl.alarm.receiver.AlarmReceiver;
import com.solnevik.wnl.alarm.util.AlarmRinger;
import com.solnevik.wnl.notification.NotificationHelper;

import java.util.Random;

public class NotifyActivity extends WActivity {


    @BindView(R.id.tx_notify_layout)
    ImageView layout;

    @BindView(R.id.iv_bell)
    ImageView bell;

    @BindView(R.id.tx_notify_titleTV)
    TextView titleTV;

    @BindView(R.id.tx_notify_timeTV)
    TextView timeTV;

    @BindView(R.id.tx_notify_dateTV)
    TextView dateTV;

    /**
     * Set in initView and read again by onKeyDown for the notification's time.
     */
    CalendarDate calendar;

    private String timeText;
    private String dateText;
    private String title;

    /**
     * Stays -1 unless snooze assigns a new id, so a plain back press passes -1 to popNotification.
     */
    int notifyId = -1;// 通知id

    boolean isFestival = false;


    /**
     * A fixed constant for festival reminders; otherwise the "alarmtimeid" extra, which is 0 when
     * absent.
     */
    private long alarmId;// 提醒对应的id


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags let the screen appear over the keyguard, turn the display on and keep it on
        // while shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.wnl_tx_notify_new);

        // Views must be bound before initView, which uses the bell and background views.
        ButterKnife.bind(this);


        initView();

    }


    public void initView() {
        setbg();

        ((AnimationDrawable) bell.getDrawable()).start();

        Intent intent = getIntent();

        isFestival = intent.getBooleanExtra("isFestival", false);

        if (isFestival) {
            // 传统节假日
            alarmId = 1118481L;

            title = intent.getStringExtra("title");
            // A festival reminder without a time extra shows the current time.
            long thisAlarmTime = intent.getLongExtra("thisAlarmTime", System.currentTimeMillis());


            calendar = new CalendarDate(thisAlarmTime);

            timeText = DateUtils2.toDateString("HH:mm", calendar);
            dateText = DateUtils2.toDateString("yyyy-MM-dd", calendar);
        } else {
            alarmId = intent.getLongExtra("alarmtimeid", 0);

            long millis = intent.getLongExtra("thisAlarmTime", 0L);

            AlarmTime alarmTime = MediaDatabase.getInstance(this).getAlarmTimeTableById(alarmId);

            if (alarmTime.isAlarm()) {
                Alarm alarmTable = MediaDatabase.getInstance(this).getAlarmTableByUUid(alarmTime.noteId);
                if (alarmTable == null) {
                    finish();
                    return;
                }
                // title
                title = alarmTable.getName();
                // The shown time is the trigger time plus advanceTime; for example, 1,000,000 plus
                // 300,000 shows 1,300,000.
                calendar = new CalendarDate(millis + alarmTime.advanceTime);

                timeText = DateUtils2.toDateString("HH:mm", calendar);
                dateText = DateUtils2.toDateString("yyyy-MM-dd", calendar);

            } else if (alarmTime.isTodo()) {
                Todo todo = MediaDatabase.getInstance(this).getTodoTableByUuid(alarmTime.noteId);
                if (todo == null) {
                    finish();

                    return;
                }
                // title
                title = todo.content;

                if (TextUtils.isEmpty(title.trim())) {
                    title = "无标题待办";
                }


                calendar = new CalendarDate(alarmTime.alarmTime);
                // time
                timeText = DateUtils2.toDateString("HH:mm", calendar);
                dateText = DateUtils2.toDateString("yyyy-MM-dd", calendar);
            } else if (alarmTime.isLady()) {
                title = "姨妈近期光临，不要太任性哦~";
                calendar = new CalendarDate(alarmTime.alarmTime);
                // time
                timeText = DateUtils2.toDateString("HH:mm", calendar);
                dateText = DateUtils2.toDateString("yyyy-MM-dd", calendar);
            }
        }

        titleTV.setText(title);
        // Lets a long title scroll inside its TextView.
        titleTV.setMovementMethod(ScrollingMovementMethod.getInstance());

        timeTV.setText(timeText);

        dateTV.setText(dateText);


        registerReceiver(closeReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        // The flag records the registration so onDestroy unregisters only after this line has run;
        // an early finish above leaves it false.
        closeReceiverRegistered = true;
    }

    /**
     * Created when the field is initialised, before onCreate, so it exists when initView registers
     * it.
     */
    private BroadcastReceiver closeReceiver = new NotifyCloseReceiver(this);

    private boolean closeReceiverRegistered = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (closeReceiverRegistered) {
            // The flag is cleared before unregistering so the receiver is never unregistered
            // twice.
            closeReceiverRegistered = false;
            unregisterReceiver(closeReceiver);
        }
    }

    @OnClick(R.id.tx_notify_delayedTV)
    public void tx_notify_delayedTV() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent ni = new Intent(this, AlarmReceiver.class);

        if (isFestival) {
        }
        // The request code uses the id narrowed to int. With FLAG_UPDATE_CURRENT and set() on the
        // same PendingIntent, snoozing twice leaves one pending alarm.
        ni.putExtra("alarmtimeid", alarmId);

        // alarmId is turned into text and parsed back, so it must fit in an int or parsing throws;
        // for example, id 42 gives a notifyId between 42 and 1,000,040.
        notifyId = Integer.valueOf(alarmId + "").intValue() + new Random().nextInt(999999);//通知的id

        PendingIntent ntIntent = PendingIntent.getBroadcast(this, (int) alarmId, ni, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // 5 * 60 * 1000 is 300,000 ms, and RTC_WAKEUP wakes the device when it fires.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 5 * 60 * 1000, ntIntent);
        // Leaves through the back-key path, which stops the ringer, posts the notification with
        // the new notifyId and finishes.
        onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @OnClick(R.id.tx_notify_finish)
    public void tx_notify_finish() {

        // Unlike back or snooze, finishing stops the ringer without posting a notification.
        AlarmRinger.getInstance().stop();
        finish();
    }

    /**
     * Shows the current wallpaper's bitmap as the background image when it is a BitmapDrawable
     * with a bitmap; otherwise it falls back to white.
     */
    public void setbg() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        Drawable drawable = wallpaperManager.getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
            if (bmp != null) {
                layout.setImageBitmap(bmp);
                return;
            }
        }

        layout.setBackgroundColor(Color.WHITE);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press (repeat count 0) dismisses the screen; other key events get
        // the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            AlarmRinger.getInstance().stop();
            // alarmId goes through the same text round trip as in snooze, so it must fit in an
            // int.
            NotificationHelper.getInstance().popNotification(this, "您有一条提醒需要处理", title, Integer.parseInt(String.valueOf(alarmId)), calendar.getTimeInMillis(), notifyId);

            finish();

            return true;

        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

}
