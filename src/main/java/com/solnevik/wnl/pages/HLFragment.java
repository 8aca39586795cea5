/*
 * Shows a scrolling card list for a selected day, with a date title, a share action and a today
 * button. onCreateView binds the views and sets a vertical layout manager. onActivityCreated
 * builds the adapter and an HLFlowDataProvider over the list, then schedules HLReloadTask 500 ms
 * later. Date changes from the picker, the today button or AppContext.selectedDate pass through
 * changeDate to the provider. onDateUpdated sets the title text and isToday. updateTodayView reads
 * the first visible list position to choose whether the today button shows and which title the
 * switcher displays.
 */
package com.solnevik.wnl.pages;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevik.common.Analytics;
import com.solnevik.common.AppContext;
import com.solnevik.core.date.DateUtils2;
import com.solnevik.ui.calendar.CalendarView;
import com.solnevik.wnl.R;
import com.solnevik.wnl.WNLActivity;
import com.solnevik.wnl.adapter.hl.HLFlowAdapter;
import com.solnevik.wnl.everynote.HLFlowDataProvider;

import java.util.Calendar;

/**
 * 黄历
 */
public class HLFragment extends BaseTabFragment {
    @BindView(R.id.listview)
    RecyclerView cardListView;
    HLFlowAdapter flowAdapter;
    @BindView(R.id.tb_title)
    TextView mTitleView;
    @BindView(R.id.hl_today)
    View mTodayView;
    @BindView(R.id.title_switcher)
    TextSwitcher mTitleSwitcher;
    /**
     * This is the selected day. It is mutated in place and never replaced, so the instance given
     * to showDatePicker and to the provider stays current.
     */
    private Calendar currentDate = Calendar.getInstance();
    HLFlowDataProvider controller;
    CalendarView.DateSelectListener dateListener=new HLDateSelectListener(this);

    /**
     * True when currentDate falls on the current day; it is recomputed in setUserVisibleHint and
     * onDateUpdated and read by updateTodayView.
     */
    boolean isToday = true;

/**
 * true brings mTitleView back with showPrevious and false advances with showNext. Each branch
 * first checks the current child, so repeated calls with the same value do not flip the switcher
 * twice. The animations are reset before each switch so they slide in the matching direction over
 * 150 ms.
 */
private void switchTitle(boolean isHlTitle){
    if(isHlTitle){
        if(mTitleSwitcher.getCurrentView()!=mTitleView){
            mTitleSwitcher.setOutAnimation(getActivityContext(), R.anim.slide_out_bottom);
            mTitleSwitcher.setInAnimation(getActivityContext(), R.anim.slide_in_top);
            mTitleSwitcher.getInAnimation().setDuration(150);
            mTitleSwitcher.getOutAnimation().setDuration(150);
            mTitleSwitcher.showPrevious();
        }
    }else {
        if(mTitleSwitcher.getCurrentView()==mTitleView){
            mTitleSwitcher.setOutAnimation(getActivityContext(), R.anim.slide_out_top);
            mTitleSwitcher.setInAnimation(getActivityContext(), R.anim.slide_in_bottom);
            mTitleSwitcher.getInAnimation().setDuration(150);
            mTitleSwitcher.getOutAnimation().setDuration(150);
            mTitleSwitcher.showNext();
        }
    }
}

    @OnClick(R.id.tb_title)
    public void peekDate() {
        showDatePicker(currentDate, dateListener);
        Analytics.onEvent("hl.picker",null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.wnl_fragment_hl, container, false);
        ButterKnife.bind(this, mRootView);
        // updateTodayView casts the layout manager to LinearLayoutManager, so it must stay one.
        cardListView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        flowAdapter = new HLFlowAdapter(getActivity(),this);
        cardListView.setRecyclerListener(new HLRecyclerListener(this));
        cardListView.addOnScrollListener(new HLScrollListener(this));
        cardListView.setAdapter(flowAdapter);
        // controller stays null until this point, which is why the visibility, share and network
        // handlers check it before use.
        controller = new HLFlowDataProvider(cardListView, flowAdapter);

        cardListView.postDelayed(new HLReloadTask(this),500);
    }


    private void changeDate(Calendar calendar) {
        // A request for the day already shown returns early and triggers no provider reload.
        // Otherwise the caller's time is copied into currentDate rather than keeping the caller's
        // instance.
        if (DateUtils2.sameDay(calendar ,currentDate)) return;
        currentDate.setTimeInMillis(calendar.getTimeInMillis());
        controller.onChangeDate(currentDate);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // flowAdapter is null until onActivityCreated, and visibility callbacks can arrive
        // earlier.
        if (flowAdapter != null) {
            flowAdapter.onVisibleChanged(isVisibleToUser);
        }
        // The date sync runs only while WNLActivity.sCurrentTab is 0. It is then set to -1, so
        // later visibility calls skip the sync until that value is set again.
        if (isVisibleToUser && controller !=null && WNLActivity.sCurrentTab==0) {
                changeDate(AppContext.selectedDate);
            if(cardListView!=null) {
                cardListView.scrollToPosition(0);
                cardListView.post(new HLScrollAlignTask(this));
            }
                WNLActivity.sCurrentTab=-1;
        }
        // This runs on every visibility change, including when the fragment is hidden.
        isToday=DateUtils.isToday(currentDate.getTimeInMillis());
        updateTodayView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are routed through setUserVisibleHint, so the adapter and today button
        // get the same handling as a tab visibility change.
        setUserVisibleHint(false);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        setUserVisibleHint(true);
    }
    public void onDateUpdated(Calendar date) {
        this.currentDate.setTimeInMillis(date.getTimeInMillis());
        isToday=DateUtils.isToday(currentDate.getTimeInMillis());
        mTitleView.setText(DateUtils2.formate(date, "yyyy年MM月dd日"));
        updateTodayView();
    }

    @Override
    public void onNetworkConnected() {
        if (controller != null)
            controller.refreshOnNetConnect();
    }

    /**
     * When the first visible position is 0, or -1 for an empty list, the date title shows and the
     * today button appears only if the date is not today. Once the list is scrolled past the first
     * card, the other switcher child shows and the button hides. INVISIBLE keeps the button's
     * space in the layout. The null check covers calls made before the views are bound.
     */
    final void updateTodayView() {
        if (mTodayView != null) {
            int first=((LinearLayoutManager) cardListView.getLayoutManager()).findFirstVisibleItemPosition();
            if(first<=0) {
                mTodayView.setVisibility(isToday ? View.INVISIBLE : View.VISIBLE);
                switchTitle(true);
            }else{
                switchTitle(false);
                mTodayView.setVisibility(View.INVISIBLE);
            }
        }
    }
    @OnClick(R.id.action_hl_share)
    public void onHLShare(){
        if(controller!=null){
            controller.shareHLInfo(getActivity());
        }
    }

    @OnClick(R.id.hl_today)
    public void onTodayClick(){
        // Calendar.getInstance gives the current time; changeDate ignores it when currentDate is
        // already today.
        changeDate(Calendar.getInstance());
        Analytics.onEvent("hl.today",null);
    }
}
