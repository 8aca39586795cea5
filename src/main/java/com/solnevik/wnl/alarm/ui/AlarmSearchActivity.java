/*
 * Search screen that lists alarms through AlarmSearchAdapter, narrows them by the text in the
 * search field, and keeps the list in step with alarm added and removed events. onCreate binds the
 * views, attaches the adapter, and starts an asynchronous load whose result comes back on the main
 * executor. The text watcher is attached only after that. Each add or remove event updates the
 * adapter and then runs the filter again with the current query.
 */
package com.solnevik.wnl.alarm.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevik.WActivity;
import com.solnevik.core.util.TaskExecutors;
import com.solnevik.wnl.R;
import com.solnevik.wnl.alarm.event.AlarmAddedEvent;
import com.solnevik.wnl.alarm.event.AlarmRemovedEvent;
import com.solnevik.wnl.alarm.scheduler.AlarmHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索闹钟界面
 */

public class AlarmSearchActivity extends WActivity {

    @BindView(R.id.list_view)
    ListView mListView;

    @BindView(R.id.search_editext)
    EditText mEditText;

    AlarmSearchAdapter adapter;


    /**
     * Created when the field is initialised but attached only in onCreate, after the adapter and
     * list exist.
     */
    TextWatcher textWatcher = new AlarmSearchTextWatcher(this);

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, AlarmSearchActivity.class));
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wnl_activity_alarm_search);
        ButterKnife.bind(this);
        adapter = new AlarmSearchAdapter(this);
        mListView.setAdapter(adapter);
        loadData();
        mEditText.addTextChangedListener(textWatcher);
    }


    private void loadData() {
        // The load runs as a task, and its continuation runs on TaskExecutors.MAIN_EXECUTOR so it
        // can update views.
        AlarmHelper.loadAllSearchData().continueWith(new AlarmSearchLoadContinuation(this), TaskExecutors.MAIN_EXECUTOR);
    }

    @OnClick(R.id.delete)
    void onDeleteClick() {
        finish();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final Object event) {
        if (event instanceof AlarmAddedEvent) {
            onAlarmAdded((AlarmAddedEvent) event);
        } else if (event instanceof AlarmRemovedEvent) {
            // 删除闹钟
            onAlarmRemoved((AlarmRemovedEvent) event);
        }
    }


    /**
     * 删除闹钟
     */
    private void onAlarmRemoved(AlarmRemovedEvent event) {

        // The null checks cover an event that has no alarm or that arrives before onCreate has
        // built the adapter.
        if (event != null && event.alarm != null && adapter != null) {
            adapter.removeData(event.alarm);
            // Runs the filter again with the current query so the visible rows reflect the removal
            // under the same search.
            adapter.getFilter().filter(mEditText.getText().toString());
        }
    }


    /**
     * 添加闹钟
     */
    private void onAlarmAdded(AlarmAddedEvent event) {
        if (event != null && event.alarm != null && adapter != null) {
            adapter.addAlarmData(event.alarm);
            // Same refresh as for removal, so a new alarm shows only if it matches the current
            // query.
            adapter.getFilter().filter(mEditText.getText().toString());
        }
    }

}
