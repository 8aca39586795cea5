/*
 * Builds a list screen with a MeHeaderView header and a ToolsAdapter. onCreateView binds the list
 * and sets up the header and adapter. loadTools then adds a banner item and requests tool groups
 * from ToolsApi with a MeResultCallback. applyTools swaps the adapter's ToolGroupItems for one
 * item per non-empty group in a response. While attached, the fragment listens on the event bus
 * and resets the header on day or tools change events.
 */
package com.solnevik.wnl.pages;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnevik.common.api.model.ApiResponse;
import com.solnevik.common.event.DayChangedEvent;
import com.solnevik.core.util.EventBusUtils;
import com.solnevik.wnl.R;
import com.solnevik.wnl.usercenter.ToolsAdapter;
import com.solnevik.wnl.usercenter.ToolsChangedEvent;
import com.solnevik.wnl.usercenter.item.ListItem;
import com.solnevik.wnl.usercenter.item.ToolGroupItem;
import com.solnevik.wnl.usercenter.item.ToolsBannerItem;
import com.solnevik.wnl.usercenter.api.ToolsApi;
import com.solnevik.wnl.usercenter.widget.MeHeaderView;

import java.util.Iterator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeFragment extends BaseTabFragment {

    @BindView(R.id.listview) ListView mListView;

    private MeHeaderView headerView;

    ToolsAdapter toolsAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.wnl_fragment_me, container, false);
        ButterKnife.bind(this, mRootView);
        // setupList must run before loadTools, because loadTools uses headerView and toolsAdapter.
        setupList();
        loadTools();
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void setupList() {
        // On releases older than the checked version, the list keeps its default overscroll mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        }

        headerView = new MeHeaderView(getActivity());
        // The header is added before setAdapter, an order that older ListView releases require.
        mListView.addHeaderView(headerView);

        toolsAdapter = new ToolsAdapter(getContext());
        mListView.setAdapter(toolsAdapter);
    }

    private void loadTools() {
        refreshHeader();
        toolsAdapter.addItem(new ToolsBannerItem(getContext()));
        // The banner is shown at once, before the network result arrives.
        toolsAdapter.notifyDataSetChanged();
        new ToolsApi().getMeToolsResp(new MeResultCallback(this));

    }

    /**
     * This returns false and leaves the adapter untouched when the response, its data or its group
     * list is null. Otherwise old ToolGroupItems are removed through the Iterator, so the list can
     * be edited while it is walked. Null groups and groups with null or empty tools are skipped,
     * so a response with only empty groups still returns true.
     */
    final boolean applyTools(ApiResponse response) {
        if (response != null && response.data != null && response.data.groups != null) {
            // 移除所有的ToolGroup
            Iterator<ListItem> iterator = toolsAdapter.getItems().iterator();
            while (iterator.hasNext()) {
                ListItem listItem = iterator.next();
                if (listItem instanceof ToolGroupItem) {
                    iterator.remove();
                }
            }

            // 添加Tools
            for (ApiResponse.ToolGroup group : response.data.groups) {
                if (group != null && group.tools != null && group.tools.size() > 0) {
                    toolsAdapter.addItem(new ToolGroupItem(getContext(), group));
                }
            }
            return true;
        }
        return false;
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
        if (event instanceof DayChangedEvent) {
            refreshHeader();
        } else if (event instanceof ToolsChangedEvent) {
            refreshHeader();
        }
    }

    private void refreshHeader() {
        headerView.resetUI();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Paired with the unregister call in onDetach, so events arrive only between attach and
        // detach.
        EventBusUtils.registerEvent(this);
    }

    @Override public void onDetach() {
        super.onDetach();
        EventBusUtils.unregisterEvent(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

}
