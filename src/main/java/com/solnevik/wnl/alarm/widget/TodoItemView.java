package com.solnevik.wnl.alarm.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnevik.common.AppContext;
import com.solnevik.common.event.AlarmRefreshEvent;
import com.solnevik.core.date.CalendarDate;
import com.solnevik.core.date.DateFormatter;
import com.solnevik.core.util.EventBusUtils;
import com.solnevik.wnl.R;
import com.solnevik.wnl.alarm.data.MediaDatabase;
import com.solnevik.wnl.alarm.data.Todo;
import com.solnevik.wnl.alarm.dialog.TodoDetailDialog;
import com.solnevik.wnl.alarm.event.AlarmAddedEvent;
import com.solnevik.wnl.alarm.base.Alarm;

import java.util.Date;

public class TodoItemView extends RelativeLayout {

    private View itemView;
    private TextView titleText;
    private TextView contentText;
    private TextView alarmTimeText;
    private ImageView importantIcon;
    private ImageView checkOkView;

    private View finishCheckView;
    private View splitLine;
    public boolean isTodoPage = false;

    /**
     * A no-argument Handler uses the looper of the thread that builds this view; refreshItem sends
     * its delayed broadcasts through it.
     */
    Handler handler = new RefreshHandler(this);

    public TodoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TodoItemView(Context context) {
        this(context, null);
    }

    private void initViews(Context context) {
        // Inflating with this as root attaches the layout's views as children, so the lookups
        // below search that tree.
        LayoutInflater.from(context).inflate(R.layout.wnl_todo_item_view, this);
        finishCheckView = findViewById(R.id.finish_check_view);
        contentText = (TextView) findViewById(R.id.content);
        importantIcon = (ImageView) findViewById(R.id.important);
        checkOkView = (ImageView) findViewById(R.id.check_ok);
        titleText = (TextView) findViewById(R.id.title);
        alarmTimeText = (TextView) findViewById(R.id.alarm_time);
        splitLine = findViewById(R.id.split);
        itemView = findViewById(R.id.item_view);
    }


    /**
     * Colors the inner item view, not this layout itself.
     */
    public void setItemViewColor(int color) {
        itemView.setBackgroundColor(color);
    }

    public String getAlarmTimeToString(Todo data) {
        String format = "全天  ";
        if (!data.isAllDay()) {
            format = "HH:mm  ";
        }
        CharSequence date;
        if (data.isLunar()) {
            CalendarDate calendarDate = new CalendarDate(data.alarmTime);
            date = calendarDate.toFriendlyDateStr("RUUNN");
            date = format + date;
        } else {
            CalendarDate calendarDate = new CalendarDate(data.alarmTime);
            date = calendarDate.toFriendlyDateStr("MM月dd日");
            date = format + date;
        }
        date = DateFormatter.format(date, data.alarmTime).toString();
        return date.toString();
    }

    public void bindView(final Alarm item, boolean displayTitle, boolean alarmTitleGrey) {
        if (item == null || !(item instanceof Todo)) {
            return;
        }
        titleText.setVisibility(displayTitle ? VISIBLE : GONE);
        if (!isTodoPage)
            splitLine.setVisibility(alarmTitleGrey ? GONE : VISIBLE);
        final Todo data = (Todo) item;
        if (data.isAlarm()) {
            alarmTimeText.setVisibility(VISIBLE);
            alarmTimeText.setText(getAlarmTimeToString(data));
            // Alarm times still in the future get dark text and the normal alarm icon; past or
            // missing times get the expired icon and faded text.
            if (data.getAlarmTimeDate() != null && data.getAlarmTimeDate().after(new Date())) {
                alarmTimeText.setTextColor(0xff333333);
                alarmTimeText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.todo_alarm), null, null, null);
            } else {
                alarmTimeText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.todo_alarm_ex), null, null, null);
                alarmTimeText.setTextColor(0x7f999999);
            }
        } else {
            alarmTimeText.setVisibility(GONE);
        }
        contentText.setText(item.getName());
        importantIcon.setImageResource(data.isImportant() ? R.drawable.todo_important : R.drawable.todo_unimportant);
        checkOkView.setVisibility(data.isFinish() ? VISIBLE : INVISIBLE);
        contentText.setTextColor(data.isFinish() ? 0xff999999 : getResources().getColor(R.color.textcolor_primary));
        //已完成时加删除线，否则恢复默认文字标志(1281)
        contentText.getPaint().setFlags(data.isFinish() ? Paint.STRIKE_THRU_TEXT_FLAG : 1281);
        finishCheckView.setOnClickListener(new FinishClickListener(this, data));

        importantIcon.setOnClickListener(new ImportantClickListener(this, data));
        // The whole row is the target for opening the detail dialog.
        setOnClickListener(new ContentClickListener(this, data));
    }


    /**
     * Captures the important and finished flags before the dialog opens, so DialogDismissListener
     * can tell which of them the user changed.
     */
    public void handleClickContent(final Todo todo) {
        final boolean isImport = todo.isImportant();
        final boolean isFinished = todo.isFinish();
        // The context must be an Activity, or this cast throws ClassCastException.
        TodoDetailDialog dialog = new TodoDetailDialog((Activity) getContext(), todo, 1);
        dialog.show();
        dialog.setOnDismissListener(new DialogDismissListener(this, isImport, todo, isFinished));
    }


    void saveTodo(Todo todo) {
        importantIcon.setImageResource(todo.isImportant() ? R.drawable.todo_important : R.drawable.todo_unimportant);
        MediaDatabase.getInstance(AppContext.getAppContext()).insertTodoTable(todo);
        new AlarmRefreshEvent().send();
        EventBusUtils.postEvent(new AlarmAddedEvent(todo).setIsCreate(false));
    }

    /**
     * Restyles the row at once but delays the broadcasts by 500 ms.
     */
    final void refreshItem(Todo todo) {
        checkOkView.setVisibility(todo.isFinish() ? View.VISIBLE : View.INVISIBLE);
        contentText.setTextColor(todo.isFinish() ? 0xff999999 : getResources().getColor(R.color.textcolor_primary));
        //已完成时加删除线，否则恢复默认文字标志(1281)
        contentText.getPaint().setFlags(todo.isFinish() ? Paint.STRIKE_THRU_TEXT_FLAG : 1281);
        handler.removeMessages(1);
        Message message = new Message();
        message.what = 1;
        message.obj = todo;
        handler.sendMessageDelayed(message, 500);
    }


}
