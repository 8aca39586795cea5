package com.solnevik.wnl.pages;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevik.common.Analytics;
import com.solnevik.common.event.DayChangedEvent;
import com.solnevik.common.event.FestivalChangeEvent;
import com.solnevik.core.util.EventBusUtils;
import com.solnevik.core.util.TaskExecutors;
import com.solnevik.wnl.R;
import com.solnevik.wnl.alarm.model.AlarmGroup;
import com.solnevik.wnl.alarm.model.FestivalGroup;
import com.solnevik.wnl.alarm.event.AlarmAddedEvent;
import com.solnevik.wnl.alarm.event.AlarmRemovedEvent;
import com.solnevik.wnl.alarm.data.Alarm;
import com.solnevik.wnl.alarm.data.MediaDatabase;
import com.solnevik.wnl.alarm.data.Todo;
import com.solnevik.wnl.alarm.scheduler.AlarmHelper;
import com.solnevik.wnl.alarm.ui.AddAlarmActivity;
import com.solnevik.wnl.alarm.ui.AlarmListAdapter;
import com.solnevik.wnl.alarm.ui.AlarmSearchActivity;
import com.solnevik.wnl.alarm.widget.AlarmHeaderEmptyView;
import com.solnevik.wnl.usercenter.sync.event.SyncCompletedEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 议事Tab
 */

public class AgendaFragment extends BaseTabFragment {


    @BindView(R.id.expendable_list_view)
    ExpandableListView mListView;
    AlarmListAdapter adapter;
    /**
     * Header container added to the list; the empty view is placed inside it the first time it is
     * needed.
     */
    private LinearLayout headerView;
    private AlarmHeaderEmptyView emptyView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.wnl_fragment_agenda, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The header is added before setAdapter, which older ListView versions require.
        addHeaderView();
        adapter = new AlarmListAdapter(getActivity());
        mListView.setAdapter(adapter);
        // Only the groups present right after the adapter is built are expanded here.
        int count = adapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            mListView.expandGroup(i);
        }
        mListView.setOnGroupClickListener(new AgendaGroupClickListener(this));
        loadAlarmData();
    }

    private void addEmptyView() {
        if (headerView != null) {
            emptyView = new AlarmHeaderEmptyView(getActivity());
            headerView.addView(emptyView);
        }
    }

    private void addHeaderView() {
        headerView = new LinearLayout(getActivity());
        mListView.addHeaderView(headerView);
    }


    private void loadAlarmData() {
        // AgendaLoadCallback is continued on the UI thread, so it may touch the adapter and views.
        AlarmHelper.loadMainAlarmData(true)
                .continueWith(new AgendaLoadCallback(this), TaskExecutors.UI_THREAD);
    }

    @OnClick(R.id.search)
    void onQueryClick() {
        AlarmSearchActivity.startActivity(getActivity());
        Analytics.onEvent("sche.search", null);
    }

    @OnClick(R.id.add)
    void onAddClick() {
        AddAlarmActivity.startActivity(getActivity());
        Analytics.onEvent("sche.plus", null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
        if (event instanceof AlarmAddedEvent) {
            updateAlarmItem((AlarmAddedEvent) event);
        } else if (event instanceof AlarmRemovedEvent) {
            removeAlarmItem((AlarmRemovedEvent) event);
        } else if (event instanceof SyncCompletedEvent) {
            reloadAlarmData();
        } else if (event instanceof FestivalChangeEvent) {
            updateFestivalGroups();
        } else if(event instanceof DayChangedEvent) {
            // A day change triggers a reload only when it comes from logout.
            if(((DayChangedEvent) event).isLogout()) {
                reloadAlarmData();
            }
        }
    }

    /**
     * Creates the empty view the first time it must show and afterwards only toggles its
     * visibility; hiding before it exists does nothing, and with no header nothing is created.
     */
    void showEmptyWith(boolean isVisible) {
        if (isVisible) {
            if (emptyView == null) {
                addEmptyView();
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    private void updateFestivalGroups() {
        // 更新节日数据
        if (adapter == null) return;
        List<FestivalGroup> festivals = AlarmHelper.getFestivalGroups();
        // Old festival groups are cleared before the new group is set, and festivalGroupChanged is
        // raised before notifyDataSetChanged.
        adapter.clearFestivalGroupData();
        adapter.setFestivalGroup(new AlarmGroup(5).setFestvialGroup(festivals));
        adapter.festivalGroupChanged = true;
        adapter.notifyDataSetChanged();
    }

    private void reloadAlarmData() {
        AlarmHelper.
                loadMainAlarmData(false).
                continueWith(new AgendaReloadCallback(this), TaskExecutors.UI_THREAD);
    }

    private void removeAlarmItem(AlarmRemovedEvent arg) {
        if (adapter != null && arg != null && arg.alarm != null) {
            // After removal, the empty view follows whether any alarm data remains.
            adapter.removeAlarm(arg.alarm);
            showEmptyWith(!adapter.isExistAlarmData());
            adapter.notifyDataSetChanged();
        }
    }

    private void updateAlarmItem(AlarmAddedEvent alarmEvent) {
        // Registration happens in onAttach, so events can arrive before onActivityCreated creates
        // the adapter; such events are dropped.
        if (adapter == null) return;
        if (alarmEvent.alarm instanceof Todo) {//如果是todo时
            // The event's alarm is replaced by the stored copy looked up by uuid, so anything else
            // holding this event object sees that copy; a null lookup means nothing was found, and
            // no change is made.
            alarmEvent.alarm = MediaDatabase.getInstance(getActivityContext()).
                    getTodoTableByUuid(alarmEvent.alarm.getUUid());
        } else {
            alarmEvent.alarm = MediaDatabase.getInstance(getActivityContext()).
                    getAlarmTableByUUid(alarmEvent.alarm.getUUid());
        }

        if (alarmEvent.alarm != null) {
            // step1、 清除可能存在的闹铃数据
            if (!alarmEvent.isNew) {
                // An existing item is removed before its groups are added again; new items skip
                // this step.
                adapter.removeAlarm(alarmEvent.alarm);
            }

            // step2、 查找闹铃可能存在的分组
            List<AlarmGroup> alarmGroup;
            if (alarmEvent.alarm instanceof Todo) {
                List<Todo> todoList = new ArrayList<Todo>();
                todoList.add((Todo) alarmEvent.alarm);
                alarmGroup = new ArrayList<AlarmGroup>();
                AlarmGroup group = AlarmHelper.getTodoGroup(todoList);
                alarmGroup.add(group);

            } else {
                // For alarms, the helper returns the groups to insert; a null or empty result adds
                // nothing, but the empty view and the list are still refreshed.
                alarmGroup = AlarmHelper.filterRecentAlarmListInternal(((Alarm) alarmEvent.alarm));
            }

            // step3、 插入新的闹铃分组
            if (alarmGroup != null && !alarmGroup.isEmpty()) {
                adapter.addAlarmGroups(alarmGroup);
            }
            showEmptyWith(!adapter.isExistAlarmData());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registering here and unregistering in onDetach ties event delivery to the time the
        // fragment is attached.
        EventBusUtils.registerEvent(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBusUtils.unregisterEvent(this);
    }
}
