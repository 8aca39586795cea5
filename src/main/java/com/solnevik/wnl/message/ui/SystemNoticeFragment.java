/*
 * Shows system notices in a list, with an edit mode for selecting and deleting them. Views are
 * bound in onCreateView. onActivityCreated then adds a header and a footer, attaches
 * SystemNoticeAdapter with the no-notice view as its empty view, shows the notices cached by
 * SystemNoticeDao, and starts a network request on the worker executor. Edit state is reported to
 * MessageCenterActivity as page 1.
 */
package com.solnevik.wnl.message.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevik.common.api.model.NoticeResponse;
import com.solnevik.core.util.TaskExecutors;
import com.solnevik.ui.utils.ViewUtils;
import com.solnevik.wnl.R;
import com.solnevik.wnl.message.db.SystemNotice;
import com.solnevik.wnl.message.db.SystemNoticeDao;
import com.solnevik.wnl.pages.BaseTabFragment;

import bolts.Task;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 系统通知信息
 */
public class SystemNoticeFragment extends BaseTabFragment {


    @BindView(R.id.msg_list)
    ListView msgList;
    @BindView(R.id.msg_editgroup)
    View msgEditGroup;
    @BindView(R.id.msg_all)
    TextView mSelectedButton;
    @BindView(R.id.no_system_notify)
    View mNoNotifyView;
    View headerView;

    SystemNoticeAdapter adapter;
    Activity activity;

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.wnl_fragment_system_message, null);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must be set before initHeaderFooter, which inflates and sizes views with it.
        activity = getActivity();

        initHeaderFooter();

        adapter = new SystemNoticeAdapter(activity, adapterListener);
        msgList.setAdapter(adapter);
        msgList.setEmptyView(mNoNotifyView);
        loadCachedNotices();
        requestNotices();
    }

    private void initHeaderFooter() {

        // 头部view
        headerView = LayoutInflater.from(activity).inflate(
                R.layout.item_battery_header, null);
        // The header stays 1 pixel high and the footer is always 50 dp; neither is resized later,
        // unlike on the personal message tab.
        headerView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, 1));
        msgList.addHeaderView(headerView);

        // 底部view 用来占位
        View footerView = new View(activity);
        footerView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, ViewUtils
                .dpToPxInt(activity, 50)));
        msgList.addFooterView(footerView);
    }

    private SystemNoticeAdapter.AdapterListener adapterListener = new SystemNoticeAdapterListener(this);

    private void requestNotices() {
        // RequestNoticesCallback is run through bolts Task.call on the TaskExecutors.WORKER
        // executor.
        Task.call(new RequestNoticesCallback(this), TaskExecutors.WORKER);
    }

    public List<SystemNotice> toSystemNotifyTables(NoticeResponse response) {
        List<SystemNotice> tables = new ArrayList<>();
        // Each date is parsed as yyyy-MM-dd into epoch milliseconds. A failed parse keeps the
        // previous value: if the first item's date parses and the second's does not, both get the
        // first item's time. A failed first item gets the current time.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        long date = System.currentTimeMillis();
        for (NoticeResponse.NoticeItem item : response.data){
            try {
                date = df.parse(item.date).getTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
            tables.add(new SystemNotice(item.text, "", date, item.url, item.type, item.id));
        }
        return tables;
    }

    private void updateEditMode(boolean isEdit) {
        // The selection is cleared and the edit flag set before playRotationAnimation, which reads
        // it; the activity is told whether any notice remains.
        adapter.clearAllSelect();

        ((MessageCenterActivity) activity).editStatusChange(
                adapter.getCount() > 0, isEdit, 1);

        adapter.setEditMode(isEdit);

        playRotationAnimation();
        msgEditGroup.startAnimation(AnimationUtils.loadAnimation(activity,
                isEdit ? R.anim.slide_in_bottom : R.anim.slide_out_bottom));
        msgEditGroup.setVisibility(isEdit ? View.VISIBLE : View.INVISIBLE);
    }

    public void onActionEdit(View v) {
        // An empty list never enters edit mode; the toggle is ignored.
        if (adapter.getCount() > 0) {
            updateEditMode(!adapter.isInEditMode());
        }
    }

    /***
     * 进入编辑或者退出编辑状态的时候，子view播放动画
     */
    public void playRotationAnimation() {
        int itemCount = msgList.getChildCount();
        for (int i = 0; i < itemCount; i++) {
            View v = msgList.getChildAt(i);
            // Only rows tagged with a SystemNoticeAdapter.ViewHolder animate, and rows without
            // that tag are skipped. The delay is 150 ms per child index, so the child at index 3
            // waits 450 ms.
            if (v.getTag() != null
                    && v.getTag() instanceof SystemNoticeAdapter.ViewHolder) {
                SystemNoticeAdapter.ViewHolder meView = (SystemNoticeAdapter.ViewHolder) v.getTag();
                meView.playAnimation(adapter.isInEditMode(), i * 150);
            }
        }
    }

    public boolean isInEditMode() {
        return adapter == null ? false : adapter.isInEditMode();
    }

    public boolean isExistData() {
        // This is the adapter's own count, which excludes the header and footer added on the
        // ListView.
        return adapter != null && adapter.getCount() > 0;
    }

    @OnClick(R.id.msg_all)
    public void onSelectAll(View v) {
        adapter.clickAll();
    }

    @OnClick(R.id.msg_del)
    public void onDelete() {
        // Rows are removed from the adapter and edit mode is closed before DeleteNoticesTask
        // starts with the same list, so the screen updates first.
        List<SystemNotice> deleteTables = adapter.getSelectedTables();
        if (deleteTables != null && !deleteTables.isEmpty()) {
            adapter.removeTables(deleteTables);
            updateEditMode(false);

            (new DeleteNoticesTask(this, deleteTables)).start();
        }
    }

    private void loadCachedNotices() {
        List<SystemNotice> tables = SystemNoticeDao.getInstance(activity)
                .getAllData("system_notify");
        adapter.addTableList(tables);
    }

}
