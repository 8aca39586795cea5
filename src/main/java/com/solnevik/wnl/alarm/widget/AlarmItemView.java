/*
 * One alarm card row. Its views are inflated and found once, then bindView fills them from an
 * AlarmCardItem: a date label, optional media strip, optional location, title, time or all-day
 * text with a color that depends on state, and a click listener tied to that card.
 */
package com.solnevik.wnl.alarm.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnevik.core.date.CalendarBuilder;
import com.solnevik.core.date.DateUtils2;
import com.solnevik.ui.utils.ViewUtils;
import com.solnevik.wnl.R;
import com.solnevik.wnl.alarm.model.AlarmCardItem;
import com.solnevik.wnl.alarm.data.Media;

import java.util.List;

public class AlarmItemView extends LinearLayout {

    TextView dateView;

    TextView dateDetailView;

    TextView titleView;

    View locationLayout;

    TextView locationView;

    HorizontalScrollView mediaScroll;

    JishiRecyclerView mediaList;

    public AlarmItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }


    public AlarmItemView(Context context) {
        this(context, null);
    }


    private void initViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.wnl_alarm_item, this);
        setPadding(0, ViewUtils.dpToPxInt(context, 10f), 0, 0);
        dateView = (TextView) findViewById(R.id.date);
        dateDetailView = (TextView) findViewById(R.id.date_detail);
        titleView = (TextView) findViewById(R.id.title);
        mediaList = (JishiRecyclerView) findViewById(R.id.mediaList);
        locationLayout = findViewById(R.id.location_layout);
        locationView = (TextView) findViewById(R.id.location);
        mediaScroll = (HorizontalScrollView) findViewById(R.id.media_scroll);
    }

    /**
     * cardItem must not be null even when isZhanWei is true, because the media, location, title
     * and time code below reads cardItem.alarm in both branches. isShowDate only decides whether
     * the date label is visible.
     */
    public void bindView(AlarmCardItem cardItem, boolean isZhanWei, boolean isShowDate) {


        if (isZhanWei) {
            dateView.setVisibility(isShowDate ? VISIBLE : GONE);
            if (isShowDate) {
                dateView.setText("今天");
            }
        } else {
            if (isShowDate) {
                String temp = DateUtils2.toDateString(cardItem.getDateString(), cardItem.getNotifyCalendar());
                dateView.setText(temp);
            }
            dateView.setVisibility(isShowDate ? VISIBLE : GONE);
        }

        List<Media> mMedias = cardItem.alarm.getMediaInfo();
        // Both null and an empty list hide the whole scroll container, so the list keeps its last
        // contents but isn't shown.
        if (mMedias != null && !mMedias.isEmpty()) {
            mediaScroll.setVisibility(View.VISIBLE);
            mediaList.refresh(mMedias);
        } else {
            mediaScroll.setVisibility(View.GONE);
        }
        // extraText1 serves as the location line. Empty or null hides that row, so a reused view
        // doesn't show an old location.
        if (TextUtils.isEmpty(cardItem.alarm.extraText1)) {
            locationLayout.setVisibility(GONE);
        } else {
            locationLayout.setVisibility(VISIBLE);
            locationView.setText(cardItem.alarm.extraText1);
        }
        titleView.setText(cardItem.alarm.getName());
        // All-day alarms show a fixed label instead of the HH:mm time taken from getAlarmTime.
        if (cardItem.alarm.isAllDay()) {
            dateDetailView.setText("全天");
        } else {
            dateDetailView.setText(DateUtils2.toDateString("HH:mm",
                    CalendarBuilder.create().setTimeInMillis(cardItem.alarm.getAlarmTime()).toCalendar()));
        }
        // isImmient is checked before isAfter, so an item that is both gets the first color. The
        // third color has an alpha below 0xff, which makes it look faded.
        dateDetailView.setTextColor(
                cardItem.isImmient() ? 0xff34abd9 : cardItem.isAfter() ? 0xff333333 : 0x7f999999
        );
        // Each bind makes a new listener that replaces the previous one, so a reused row opens its
        // current card.
        setOnClickListener(new AlarmDetailsClickListener(this, cardItem));
    }

}
