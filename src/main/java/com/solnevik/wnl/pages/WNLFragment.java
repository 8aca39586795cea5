package com.solnevik.wnl.pages;

import android.app.Activity;
import android.content.Intent;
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
import butterknife.Optional;

import com.solnevik.common.Analytics;
import com.solnevik.common.AppContext;
import com.solnevik.common.event.CityCodeEvent;
import com.solnevik.common.event.AlarmRefreshEvent;
import com.solnevik.common.event.CardSubChangeEvent;
import com.solnevik.common.event.ConsDestroyEvent;
import com.solnevik.common.event.FestivalChangeEvent;
import com.solnevik.common.event.AppEvents.WeatherEvent;
import com.solnevik.core.date.CalendarBuilder;
import com.solnevik.core.date.DateUtils2;
import com.solnevik.core.util.EventBusUtils;
import com.solnevik.ui.ext.YLinearLayoutManager;
import com.solnevik.ui.calendar.CalendarView;
import com.solnevik.wnl.R;
import com.solnevik.wnl.adapter.main.MainFlowAdapter;
import com.solnevik.wnl.alarm.ui.AddAlarmActivity;
import com.solnevik.wnl.everynote.MainFlowDataProvider;
import com.solnevik.wnl.message.MessageManager;
import com.solnevik.wnl.message.MessageUpdateEvent;
import com.solnevik.wnl.message.db.MyMessageDao;
import com.solnevik.wnl.message.ui.MessageCenterActivity;
import com.solnevik.wnl.views.CalendarController;
import com.solnevik.wnl.views.WHFlowView;
import com.solnevik.wnl.views.WWeekHeadView;

import java.util.Calendar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home calendar tab. It keeps the card feed, the title switcher, the today button and the unread
 * message badge in step with the selected date.
 */
public class WNLFragment extends BaseTabFragment {

    @BindView(R.id.listview)
    RecyclerView cardListView;
    @BindView(R.id.tb_title)
    TextView mTitleView;
    @BindView(R.id.nav_top)
    TextView mTitleViewNavtop;
    @BindView(R.id.today)
    View mTodayView;

    @BindView(R.id.msgcount_textview)
    TextView mMessageCountTv;

    @BindView(R.id.title_switcher)
    TextSwitcher mTitleSwitcher;

    @BindView(R.id.top)
    View mTop;

    MainFlowAdapter adapter = null;
    CalendarController monthController = null;
    MainFlowDataProvider cardManager = null;
    /**
     * Passes a chosen date to onDateChanaged only; the date picker goes through
     * DateSelectListener, which also moves the month grid.
     */
    final CalendarView.DateSelectListener dateListener = new CalendarView.DateSelectListener() {
        @Override
        public void onDateSelected(CalendarView view, Calendar time, boolean byUser) {
            onDateChanaged(time);
        }
    };
    /**
     * Whether the selected date is the current day. onDateChanaged and onResume set it, and
     * refreshTodayButton reads it.
     */
    boolean isToday = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.wnl_fragment_wnl, container, false);
        ButterKnife.bind(this, layoutView);
        YLinearLayoutManager linearLayoutManager = new YLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // The layout manager is vertical and not reversed. Auto-measure is turned off, so the list
        // does not size itself by its children.
        linearLayoutManager.setAutoMeasureEnabled(false);
        cardListView.setLayoutManager(linearLayoutManager);
        return layoutView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registration is paired with onDetach, so events arrive only while attached. Events can
        // still arrive before onActivityCreated creates cardManager, which is why each subscriber
        // checks it for null.
        EventBusUtils.registerEvent(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBusUtils.unregisterEvent(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationChanged(CityCodeEvent event){
        if (cardManager!=null){
            cardManager.updateLocation(event.cityCode);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter must exist before the provider, because the provider is handed the adapter
        // and the list.
        adapter = new MainFlowAdapter(getActivity(), this);
        cardManager = new MainFlowDataProvider(getActivity(), cardListView, adapter);
        // With no item animator, card updates rebind in place without a change animation.
        cardListView.setItemAnimator(null);
        cardListView.setAdapter(adapter);
        cardListView.setRecyclerListener(new WNLRecyclerListener(WNLFragment.this));
        cardListView.addOnScrollListener(new FeedScrollListener(WNLFragment.this));
        // Loading starts only after the adapter is attached to the list.
        cardManager.loadAllFlowCard();
        MessageManager.getIns().loadMessageDataFromNet();

    }


    @Override
    public void onStart() {
        super.onStart();
        refreshMessageBadge();
    }

    private void refreshMessageBadge() {
        MyMessageDao dao = MyMessageDao.getInstance(getActivityContext());

        int msgCount = dao.getUnReadCount();

        // INVISIBLE keeps the badge's space in the layout. The count text is only set when there
        // are unread messages.
        mMessageCountTv.setVisibility(msgCount > 0 ? View.VISIBLE : View.INVISIBLE);
        if (msgCount > 0) {
            mMessageCountTv.setText(String.valueOf(msgCount));
        }

    }


    /**
     * 初始化MV控制器
     *
     * @param weekView     周组件
     * @param weekHeadView 周头
     */
    public void initMonthViewController(WHFlowView weekView, WWeekHeadView weekHeadView) {
        // A null week view leaves the current controller unchanged, which may be null.
        if (weekView != null) {
            monthController = new CalendarController(weekView, weekHeadView, this);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (monthController != null) {
            monthController.onDestory();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public CalendarController getMVController() {
        return monthController;
    }

    public void setTitle(String title) {
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    public void setNavTitle(String title) {
        if (mTitleViewNavtop != null) {
            mTitleViewNavtop.setText(title);
        }
    }

    /**
     * The guards make repeated calls a no-op once the target title is showing, so calls on every
     * scroll step do not restart the animation. The 150 ms durations are set after setInAnimation
     * and setOutAnimation, because each of those calls loads a fresh animation.
     */
    private void animateTitleSwitch(boolean up) {
        if (up) {
            if (mTitleSwitcher.getCurrentView() != mTitleView) {
                mTitleSwitcher.setOutAnimation(getActivityContext(), R.anim.slide_out_bottom);
                mTitleSwitcher.setInAnimation(getActivityContext(), R.anim.slide_in_top);
                mTitleSwitcher.getInAnimation().setDuration(150);
                mTitleSwitcher.getOutAnimation().setDuration(150);
                mTitleSwitcher.showPrevious();
            }

        } else {
            if (mTitleSwitcher.getCurrentView() == mTitleView) {
                mTitleSwitcher.setOutAnimation(getActivityContext(), R.anim.slide_out_top);
                mTitleSwitcher.setInAnimation(getActivityContext(), R.anim.slide_in_bottom);
                mTitleSwitcher.getInAnimation().setDuration(150);
                mTitleSwitcher.getOutAnimation().setDuration(150);
                mTitleSwitcher.showNext();
            }
        }
    }

    @Optional
    @OnClick(R.id.tb_title)
    public void peekDate() {
        // The picker opens at the shared selected date, and the choice is selected on the month
        // controller.
        showDatePicker(AppContext.selectedDate, new DateSelectListener(this));
        Analytics.onEvent("month.picker", null);
    }

    public void onDateChanaged(Calendar time) {
        // This must be set before refreshTodayButton, which reads it.
        isToday = DateUtils.isToday(time.getTimeInMillis());
        updateTitle(time);
        refreshTodayButton();
        if (cardManager != null) {
            cardManager.updateCardDate(time);
        }
    }

    @OnClick(R.id.today)
    void onTodayClick() {

        // With no controller yet, the tap does nothing and no analytics event is sent.
        if (monthController != null) {
            monthController.selectDate(Calendar.getInstance());
            Analytics.onEvent("month.today", null);
        }

    }

    @OnClick(R.id.menu_main_add)
    void onAddClick() {
        AddAlarmActivity.startActivity(getActivity());
        Analytics.onEvent("plus.ck", null);
    }

    @OnClick(R.id.menu_main_msg)
    void onMsgClick(View v) {
        startActivity(new Intent(getActivityContext(), MessageCenterActivity.class));
        Analytics.onEvent("message.ck", null);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before onActivityCreated, when the adapter is still null. setTitle
        // and setNavTitle also guard against unbound views.
        if (adapter != null) {
            adapter.onVisibleChanged(isVisibleToUser);
        }
        if (isVisibleToUser) {
            updateTitle(AppContext.selectedDate);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is recomputed on every resume, because the current day may have changed since the
        // last check.
        isToday = DateUtils.isToday(AppContext.selectedDate.getTimeInMillis());
        if (!isToday) {
            CalendarController controller = getMVController();
            if (controller != null) {
                controller.invalidate();
            }

        }
        refreshTodayButton();
        updateTitle(AppContext.selectedDate);
        if (cardManager != null) {
            cardManager.refreshOnResume();
        }
    }

    /**
     * 修改回今天按钮的显示状态
     */
    final void refreshTodayButton() {
        // Once the first card has scrolled out, the today button is hidden and the nav title
        // replaces the month title. An empty list reports NO_POSITION (-1) and takes the else
        // branch.
        if (cardListView != null && mTodayView != null) {
            LinearLayoutManager lm = ((LinearLayoutManager) cardListView.getLayoutManager());
            int pos = lm.findFirstVisibleItemPosition();
            if (pos > 0 && pos != RecyclerView.NO_POSITION) {
                mTodayView.setVisibility(View.INVISIBLE);
                animateTitleSwitch(false);
            } else {
                // At the top of the list, the today button is shown only when another day is
                // selected.
                mTodayView.setVisibility(isToday ? View.INVISIBLE : View.VISIBLE);
                animateTitleSwitch(true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeatherEvent(WeatherEvent weatherEvent) {
        if (cardManager != null) {
            cardManager.updateWeatherData();
        }
    }

    //更新星座
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConsEvent(ConsDestroyEvent config) {
        if (cardManager != null) {
            cardManager.updateConstellation();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void nativeCardSubChange(CardSubChangeEvent cardSubChangeEvent) {
        if (cardManager != null) {
            cardManager.subCardChange();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageUpdate(MessageUpdateEvent event) {
        refreshMessageBadge();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefresh(AlarmRefreshEvent event) {
        if (cardManager != null) {
            cardManager.loadAlarmTodo();
        }
    }

    @Override
    public void onNetworkConnected() {
        if (cardManager != null) {
            cardManager.refreshOnNetConnect();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFVRefresh(FestivalChangeEvent event) {
        if (cardManager != null) {
            cardManager.refreshOnFestivalChanged(event);
        }
    }

    public void updateTitle(Calendar calendar) {
        // The month title pads the month to two digits. The nav title does not pad the month but
        // pads the day: month 3, day 5 becomes "3月05日 ", followed by the lunar month and day, then
        // the weekday.
        setTitle(DateUtils2.formate(calendar, "yyyy年MM月"));
        CalendarBuilder calendarBuilder = CalendarBuilder.from(calendar);
        setNavTitle(DateUtils2.formate(calendar, "M月dd日 ") + String.format("%s%s ", calendarBuilder.getLunarInfo().getLunarMonthAsString2(), calendarBuilder.getLunarInfo().getLunarDateAsString()) + calendarBuilder.getWeekCN());
    }

    @Optional
    @OnClick(R.id.top)
    public void scrollToTop() {
        if (cardListView != null) {
            cardListView.smoothScrollToPosition(0);
        }
    }


}
