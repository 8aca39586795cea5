/*
 * Keeps a flowing pager of month pages in step with the app's shared selected date. It binds each
 * page's day cells, loads festival text and alarm flags on background tasks, and reacts to swipes
 * and event-bus refreshes. Child i of the flow view is bound at month offset i-1 from
 * displayCalendar. When a page change ends, displayCalendar moves one month and the page that will
 * come next is rebound. Jumps of more than one month leave a pendingDirection so the far neighbour
 * is rebound later. The constructor registers on the event bus, so onDestory must be called to
 * balance it.
 */
package com.solnevik.wnl.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.LevelListDrawable;
import android.view.View;

import com.solnevik.common.Analytics;
import com.solnevik.common.AppContext;
import com.solnevik.common.event.AlarmRefreshEvent;
import com.solnevik.common.event.AppRefreshEvent;
import com.solnevik.common.event.FestivalChangeEvent;
import com.solnevik.core.date.CalendarBuilder;
import com.solnevik.core.util.EventBusUtils;
import com.solnevik.core.util.TaskExecutors;
import com.solnevik.wnl.R;
import com.solnevik.wnl.pages.WNLFragment;
import com.solnevik.wnl.views.calendar.DayCell;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import bolts.CancellationToken;
import bolts.Task;

/**
 * 日历控制代理类
 */
public class CalendarController implements WHFlowView.PageChangeListener,WMonthView.DateSelectListener{
    private WNLFragment fragment;
    private WWeekHeadView weekHeadView;
    WHFlowView flowView;

    /**
     * Months are counted as YEAR*12+MONTH with zero-based MONTH, so consecutive months differ by
     * one across a year boundary: MONTH 11 of year Y gives Y*12+11, and MONTH 0 of Y+1 gives
     * Y*12+12. selectDate compares against these bounds the same way.
     */
    static final int maxMonth = AppContext.maxDate.get(Calendar.YEAR)*12+ AppContext.maxDate.get(Calendar.MONTH);
    static final int minMonth = AppContext.minDate.get(Calendar.YEAR)*12+ AppContext.minDate.get(Calendar.MONTH);

    /**
     * Level 0 is the normal image and level 1 the selected one; FestivalLoadCallable hands these
     * shared instances to day cells as holiday badges.
     */
    LevelListDrawable workDrawable;
    LevelListDrawable restDrawable;

    /**
     * Month shown by the display page; only onPageChangeEnd and selectDate move it, and every
     * binding is computed relative to it.
     */
    private Calendar displayCalendar;
    /**
     * Set by selectDate's multi-month jumps to 1 or -1, and consumed and reset to 0 by the next
     * onPageChangeEnd.
     */
    private int pendingDirection = 0;

    private void initDrawables(Context context){
        Resources resources = context.getResources();
        restDrawable = new LevelListDrawable();
        restDrawable.addLevel(0, 0, resources.getDrawable(R.drawable.ic_month_xiu_normal));//非选中
        restDrawable.addLevel(1, 1, resources.getDrawable(R.drawable.ic_month_xiu_selected));//选中
        //班
        workDrawable = new LevelListDrawable();
        workDrawable.addLevel(0, 0, resources.getDrawable(R.drawable.ic_month_ban_normal));//非选中
        workDrawable.addLevel(1, 1, resources.getDrawable(R.drawable.ic_month_ban_selected));//选中
    }

    public CalendarController(WHFlowView flowView, WWeekHeadView weekHeadView, WNLFragment fragment){
        EventBusUtils.registerEvent(this);
        this.fragment = fragment;
        displayCalendar = Calendar.getInstance();
        this.flowView = flowView;
        this.flowView.setOnPageChangeListener(this);
        initDrawables(flowView.getContext());
        this.weekHeadView = weekHeadView;

        // Must run after flowView and weekHeadView are assigned, since refreshMonths reads both.
        refreshMonths();

        getDisplayMonthView().setSelectIndex(getDisplayMonthView().getIndexAtDate(AppContext.selectedDate), false);
        // Only the display page gets this listener; onPageChangeBegin and selectDate move it to
        // whichever page becomes active.
        getDisplayMonthView().setDateSelectListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFVRefresh(FestivalChangeEvent event){
        loadFestivalText(getDisplayMonthView());
        loadFestivalText(getNextMonthView());
        loadFestivalText(getPreMonthView());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefresh(AlarmRefreshEvent event){
        loadEventFlags(getDisplayMonthView());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppRefresh(AppRefreshEvent event){
        // Only events with bit 1 set rebind every page, for example after a week-start change, and
        // then reselect the shared date on the rebuilt pages.
        if((event.flags & 1) > 0){
            refreshMonths();
            selectDate(AppContext.selectedDate);
        }
    }

    private void refreshMonths(){
        // Set first because bindMonthView reads the same week-start setting to lay out each grid.
        weekHeadView.setFirstDayOfWeek(AppContext.getAppConfig().getWeekHead2());
        final int count = flowView.getChildCount();
        for (int i = 0; i < count; i++) {
            bindMonthView((WMonthView)flowView.getChildAt(i),i-1,displayCalendar);
        }
        /*刷新事件*/
        refreshMonthView(getDisplayMonthView());
    }

    /**
     * Rewinds a copy of targetDate to the start of its month and shifts it by offset. It then
     * walks dayCount grid cells, reusing existing DayCell objects and appending new ones only when
     * the list is too short. The list is never shrunk, so dayCount is passed along to say how many
     * cells are valid.
     */
    private void bindMonthView(WMonthView monthView,int offset,Calendar targetDate){
        CalendarBuilder calendarBuilder = CalendarBuilder.clone(targetDate)
                .setBeginOfMonth()
                .addMonths(offset);

        int targetMonth = calendarBuilder.getMonth();

        int dayCount = calendarBuilder.getDayCountAtMonthAndResetToFirstDay(AppContext.getAppConfig().getWeekHead2());

        ArrayList<DayCell> drawData = monthView.getDrawData();

        // firstIndex is the first cell in the target month and endIndex the last one. For example,
        // a grid that starts 3 cells before day 1 of a 30-day month gives 3 and 32.
        int firstIndex = -1,endIndex = -1;

        for (int i = 0; i < dayCount; i++,calendarBuilder.addDays(1)) {
            boolean  inMonth = targetMonth == calendarBuilder.getMonth();
            if(inMonth && firstIndex == -1){
                firstIndex = i;
            }else if(!inMonth && firstIndex != -1 && endIndex == -1){
                // Set once, at the first trailing out-of-month cell, so it points at the last
                // in-month cell before it.
                endIndex  = i-1;
            }

            DayCell dayCell;
            if(i >= drawData.size()){
                dayCell = new DayCell(calendarBuilder.toCalendar(),inMonth);
                drawData.add(dayCell);
            }else {
                dayCell = drawData.get(i);
                dayCell.setDate(calendarBuilder.toCalendar(),inMonth);
            }

            dayCell.setLunarInfo(calendarBuilder.getLunarInfo());
            // Alarm flags are cleared on every bind and filled in later by loadEventFlags.
            dayCell.setEvent(false);
        }

        // If the month runs to the last grid cell, no trailing cell was seen and the last index is
        // used.
        monthView.setFirstAndEndIndex(firstIndex,endIndex == -1?dayCount-1:endIndex);

        //prepare festival
        monthView.setDrawData(drawData,dayCount);
        loadFestivalText(monthView);
    }

    //加载事件标志
    private void loadEventFlags(final WMonthView monthView){
        // The cancel key is built from the display page's hash, so each new request cancels
        // whatever event-flag load is pending under that key.
        final String token = "monthview_event_" + getDisplayMonthView().hashCode();
        TaskExecutors.cancelTask(token);
        final CancellationToken cancelToken = TaskExecutors.obtainCancelToken(token);

        Callable<boolean[]> alarmFlagCallable = new AlarmFlagCallable(this, monthView);

        // Both the background call and the UI-thread continuation share cancelToken, so cancelling
        // the key stops either step.
        Task.call(alarmFlagCallable,TaskExecutors.BACKGROUND_EXECUTOR,cancelToken)
                .continueWith(new EventFlagContinuation(this, monthView, cancelToken), Task.UI_THREAD_EXECUTOR,cancelToken);
    }


    //计算节日
    private void loadFestivalText(final WMonthView monthView) {
        // Keyed per page, so festival loads for the three pages do not cancel one another; only a
        // rebind of the same page replaces its pending load.
        final String token = "monthview_fv_token" + monthView.hashCode();
        TaskExecutors.cancelTask(token);
        final CancellationToken cancelToken = TaskExecutors.obtainCancelToken(token);

        Callable<Void> festivalloadCallable = new FestivalLoadCallable(this, monthView);
        Task.call(festivalloadCallable,TaskExecutors.BACKGROUND_EXECUTOR,cancelToken)
                .continueWith(new InvalidateContinuation(this, monthView), TaskExecutors.MAIN_EXECUTOR,cancelToken);
    }


    @Override
    public void onPageBeginScroll(int direction) {
        // Direction 1 means dragging toward the next month. The incoming page preselects its first
        // in-month day and the previous page its last, the days nearest the current month.
        if(direction == 1){
            WMonthView nextView = (WMonthView) flowView.getNextView();
            nextView.setSelectIndex(nextView.getFirstIndex(), false);
            Analytics.onEvent("month.sr",null);
        }else if(direction == -1){
            WMonthView preView = (WMonthView) flowView.getPreView();
            preView.setSelectIndex(preView.getEndIndex(),false);
            Analytics.onEvent("month.sl",null);
        }
    }

    /**
     * Moves the date listener to the incoming page, selects today's cell if that page contains it
     * (getNowIndex is not negative), otherwise its first or last in-month day, and then loads that
     * page's alarm flags.
     */
    @Override
    public void onPageChangeBegin(int direction) {
        //将当前视图取消选中并设置下一个视图可选并设置选中
        WMonthView selectView = null;
        if(direction == 1){
            WMonthView nextView = (WMonthView) flowView.getNextView();
            getDisplayMonthView().setDateSelectListener(null);
            nextView.setDateSelectListener(this);
            int nowIndex = nextView.getNowIndex();
            if(nowIndex >= 0){
                nextView.setSelectIndex(nowIndex);
            }else
                nextView.setSelectIndex(nextView.getFirstIndex());
            selectView = nextView;
        }else if(direction == -1){
            WMonthView monthView = (WMonthView) flowView.getPreView();
            getDisplayMonthView().setDateSelectListener(null);
            monthView.setDateSelectListener(this);
            int nowIndex = monthView.getNowIndex();
            if(nowIndex >= 0){
                monthView.setSelectIndex(nowIndex);
            }else
                monthView.setSelectIndex(monthView.getEndIndex());
            selectView = monthView;
        }
        if(selectView != null)
            refreshMonthView(selectView);
        /*回到顶部*/
        if(fragment != null){
            fragment.scrollToTop();
        }
    }

    private void refreshMonthView(WMonthView monthView){
        loadEventFlags(monthView);
    }

    @Override
    public void onPageChangeEnd(int direction) {
        // After moving a month, scrolling is disabled toward whichever edge month is reached.
        displayCalendar.add(Calendar.MONTH, direction);
        flowView.setCanScrollLeft(!isSameMonth(displayCalendar,AppContext.minDate));
        flowView.setCanScrollRight(!isSameMonth(displayCalendar,AppContext.maxDate));
        // Applies a pending multi-month jump from selectDate: the neighbour on the far side still
        // holds an old month and is rebound relative to the new displayCalendar.
        if(pendingDirection == 1)
            bindMonthView(getNextMonthView(),1,displayCalendar);
        else
        if(pendingDirection == -1)
            bindMonthView(getPreMonthView(),-1, displayCalendar);
        pendingDirection = 0;
        //准备下一个视图
        if(direction == 1)
            bindMonthView((WMonthView) flowView.getNextView(),1, displayCalendar);
        else if(direction == -1)
            bindMonthView((WMonthView)flowView.getPreView(),-1, displayCalendar);
        if(fragment != null){
            fragment.updateTitle(displayCalendar);
        }
    }

    /**
     * Compares year and month only, ignoring the day.
     */
    private boolean isSameMonth(Calendar left,Calendar right){
        return left.get(Calendar.YEAR) == right.get(Calendar.YEAR) &&
                left.get(Calendar.MONTH) == right.get(Calendar.MONTH);
    }

    private WMonthView getDisplayMonthView(){
        return (WMonthView)flowView.getDisplayView();
    }

    private WMonthView getNextMonthView(){
        return (WMonthView)flowView.getNextView();
    }

    private WMonthView getPreMonthView(){
        return (WMonthView)flowView.getPreView();
    }

    /**
     * Ignored while scrolling is locked or when the month is outside the min/max range. offset is
     * the month distance from the display month. For example, display month Y*12+4 and selected
     * Y*12+7 give offset 3: displayCalendar becomes month 6, the next page is bound to month 7,
     * and pendingDirection becomes -1.
     */
    public void selectDate(Calendar selectedDate) {
        if(flowView.scrollLocked)
            return;
        int value = selectedDate.get(Calendar.YEAR)*12+selectedDate.get(Calendar.MONTH);
        if(value > maxMonth || value < minMonth){
            return;
        }
        int offset = value - (displayCalendar.get(Calendar.YEAR)*12+displayCalendar.get(Calendar.MONTH));
        WMonthView targetMonthView  = null;
        if(offset == 0){
            // Same month: only the selection moves, with no listener swap or flag reload.
            getDisplayMonthView().setSelectIndex(getDisplayMonthView().getIndexAtDate(selectedDate));
        }else if(offset == 1){
            targetMonthView = getNextMonthView();
        }else if(offset == -1){
            targetMonthView = getPreMonthView();
        }else if(offset > 1){
            // displayCalendar is set one month before the target so that onPageChangeEnd, moving
            // forward by one, lands on the selected month.
            displayCalendar.setTimeInMillis(selectedDate.getTimeInMillis());
            displayCalendar.add(Calendar.MONTH,-1);
            bindMonthView((WMonthView) flowView.getNextView(),0,selectedDate);
            pendingDirection = -1;
            targetMonthView = getNextMonthView();
        }else  if(offset < -1){
            // The mirror case for jumps backward: displayCalendar is placed one month after the
            // target.
            displayCalendar.setTimeInMillis(selectedDate.getTimeInMillis());
            displayCalendar.add(Calendar.MONTH,1);
            bindMonthView((WMonthView)flowView.getPreView(),0, selectedDate);
            pendingDirection = 1;
            targetMonthView = getPreMonthView();
        }

        if(targetMonthView == null)
            return;

        final int count = flowView.getChildCount();
        //设置切换监听
        for (int i = 0; i <count ; i++) {
            View child = flowView.getChildAt(i);
            if(child != null && child instanceof WMonthView){
                if(child == targetMonthView)
                    ((WMonthView)child).setDateSelectListener(this);
                else
                    ((WMonthView)child).setDateSelectListener(null);
            }
        }
        targetMonthView.setSelectIndex(targetMonthView.getIndexAtDate(selectedDate));
        flowView.showChild(targetMonthView);
        refreshMonthView(targetMonthView);
    }

    @Override
    public void onDateSelected(DayCell dayCell,int selectedIndex) {
        // Mutates the shared selected-date instance in place rather than replacing it.
        AppContext.selectedDate.setTimeInMillis(dayCell.getDate().getTimeInMillis());
        if(fragment != null){
            fragment.onDateChanaged(AppContext.selectedDate);
        }
    }

    @Override
    public boolean onDatePreSelected(DayCell dayCell, int selectedIndex) {
        // Tapping a leading or trailing cell from another month redirects through selectDate to
        // that month's page, and false is returned; in-month cells return true.
        if(!dayCell.inMonth){
            selectDate(dayCell.getDate());
            return false;
        }
        return true;
    }

    @Override
    public void onSingleTap(WMonthView monthView,int index) {
        Analytics.onEvent("month.ck",null);
    }

    /**
     * Must be called to balance the registration in the constructor.
     */
    public void onDestory(){
        EventBusUtils.unregisterEvent(this);
    }

    public void invalidate() {
        // Redraws only the display page.
        getDisplayMonthView().invalidate();
    }
}
