/*
 * A collapsible block for one festival group: a clickable head shows the title and an arrow, and a
 * container below lists the group's festivals. bindUI must run before the first expand, because
 * showItems builds one 50dp row per item from the bound group. It does this only on the first
 * showing and reuses those rows afterwards. Tapping the head flips expanded through setExpand
 * unless an animation is running. Collapsing slides the container with a height animator whose end
 * is handled by CollapseEndListener. Each row shows the festival name, the days until it and its
 * date.
 */
package com.solnevik.wnl.alarm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnevik.core.date.CalendarBuilder;
import com.solnevik.core.date.DateUtils2;
import com.solnevik.ui.utils.ViewUtils;
import com.solnevik.wnl.R;
import com.solnevik.wnl.alarm.model.FestivalGroup;
import com.solnevik.wnl.alarm.model.FestivalItem;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.Calendar;

public class FestivalItemView extends RelativeLayout {

    Context context;
    public boolean expanded = false;
    LinearLayout container;
    ImageView actionView;
    private TextView titleView;
    boolean animating;

    public FestivalItemView(Context context) {
        this(context, null);

    }


    public FestivalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.wnl_festival_group_layout, this);
        titleView = (TextView) findViewById(R.id.title);
        container = (LinearLayout) findViewById(R.id.container);
        actionView = (ImageView) findViewById(R.id.action);

        findViewById(R.id.head).setOnClickListener(headClickListener);
    }

    public void setExpand(boolean expanded) {
        this.expanded = expanded;
        if (expanded) {
            // Expanding shows the items at once without animating, while the collapse branch
            // always starts an animator.
            showItems(false);
            actionView.setImageResource(R.drawable.alarm_arrow);
        } else {
            // collapse sets animating, so head taps are ignored until that flag is cleared again.
            collapse();
            actionView.setImageResource(R.drawable.alarm_arrow_down);
        }
    }

    private FestivalGroup festivalGroup;

    public void bindUI(FestivalGroup festivalGroup, boolean isFirstGroup) {
        titleView.setText(festivalGroup.title);
        findViewById(R.id.split).setVisibility(isFirstGroup ? GONE : VISIBLE);
        this.festivalGroup = festivalGroup;
    }

    private boolean itemsAdded = false;

    private void bindItem(FestivalItem item, TextView contentTv, TextView dayTv, TextView titleTv) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(item.getMillTime());
        // The interval from CalendarBuilder picks the label: 0 gives 今天 (today), 1 gives 明天
        // (tomorrow), and any other count such as 5 gives 5天.
        long day = CalendarBuilder.create().getIntervalDays(cal);
        String baseStr = "";
        if (day == 0) {
            baseStr = "今天";
        } else if (day == 1) {
            baseStr = "明天";
        } else {
            baseStr = day + "天";
        }
        contentTv.setText(item.getName());
        dayTv.setText(baseStr);
        Calendar calendar = Calendar.getInstance();
        // The year is left out when the festival falls in the current calendar year; otherwise the
        // full yyyy年MM月dd日 form is used.
        if (calendar.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {
            titleTv.setText(DateUtils2.toDateString("MM月dd日", cal));
        } else {
            titleTv.setText(DateUtils2.toDateString("yyyy年MM月dd日", cal));
        }

    }

    void showItems(boolean animate) {
        // The rows are built only once per view. Later calls, even after bindUI with another
        // group, just show the existing rows because itemsAdded stays true.
        if (!itemsAdded) {
            for (FestivalItem festivalItem : festivalGroup.items) {
                View view = LayoutInflater.from(context).inflate(R.layout.wnl_festival_item_layout, null);
                bindItem(festivalItem, (TextView) view.findViewById(R.id.name), (TextView) view.findViewById(R.id.dateinterval), (TextView) view.findViewById(R.id.date));
                view.setTag(festivalItem);
                view.setOnClickListener(itemClickListener);
                container.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.dpToPxInt(context, 50)));
            }
            itemsAdded = true;
        }
        container.setVisibility(View.VISIBLE);
        if (animate) {
            animating = true;
            // The slide is deferred through runOnPreDraw, which registers a pre-draw listener on
            // this view's tree, so it starts at the next frame after the container becomes
            // visible.
            runOnPreDraw(new SlideRunnable(this));
        }
    }

    Animator createHeightAnimator(final View view, int start, int end, final Animator.AnimatorListener listener) {
        // Duration grows with the distance, clamped to 100..300 ms
        int duration = Math.min(Math.max(Math.round(Math.abs(end - start) / 100 * 50), 100), 300);
        // The int animator has no target object, so its values only take effect through
        // MarginUpdateListener.
        ValueAnimator slideToAnimator = ObjectAnimator.ofInt(new int[]{start, end}).setDuration(duration);
        slideToAnimator.addUpdateListener(new MarginUpdateListener(this, view));
        slideToAnimator.addListener(listener);
        return slideToAnimator;
    }

    private void runOnPreDraw(Runnable runnable) {
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        viewTreeObserver.addOnPreDrawListener(new PreDrawListener(this, runnable));
    }

    final void collapse() {
        animating = true;
        // The animation runs from 0 to minus the container's height; for example, a 150px
        // container animates from 0 to -150.
        int finalHeight = -container.getHeight();
        Animator slideToAnimator = createHeightAnimator(container, 0, finalHeight, new CollapseEndListener(this));
        slideToAnimator.start();
    }

    View.OnClickListener headClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dropping taps while animating keeps a second tap from starting a new expand or
            // collapse in the middle of a slide.
            if (animating) {
                return;
            }
            boolean expanded = FestivalItemView.this.expanded;
            setExpand(!expanded);

        }
    };

    View.OnClickListener itemClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
        }
    };
}
