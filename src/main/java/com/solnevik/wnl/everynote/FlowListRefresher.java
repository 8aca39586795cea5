/*
 * Rebuilds the presenter's shared list in a fixed order and hands it to the adapter: header cards,
 * the given items, then a no-content card or a more card, then the loading entry.
 */
package com.solnevik.wnl.everynote;

import com.solnevik.core.util.CollectionUtils;
import com.solnevik.wnl.adapter.main.beans.NoContentDisplayBean;

import java.util.ArrayList;
import java.util.concurrent.Callable;

class FlowListRefresher implements Callable<Void> {
    final MainFlowDataProvider presenter;

    final ArrayList items;

    FlowListRefresher(MainFlowDataProvider presenter, ArrayList items) {
        this.presenter = presenter;
        this.items = items;

    }


    @Override
    public Void call() throws Exception {
        presenter.dataList.clear();
        presenter.dataList.addAll(0, presenter.headerCards);
        if (items != null)
            presenter.dataList.addAll(items);
        // The no-content card is built once and reused, and it appears only after a load that
        // ended in an error with no items.
        if (CollectionUtils.isEmptyCollection(items) && presenter.dataLoaded && presenter.hasError) {
            if (presenter.calendarCard == null) {
                presenter.calendarCard = new NoContentDisplayBean().setFlowCardHandle(presenter);
            }
            presenter.dataList.add(presenter.calendarCard);
        } else if (presenter.dataLoaded && !CollectionUtils.isEmptyCollection(items)) {
            presenter.dataList.add(presenter.moreCard);
        }

        presenter.dataList.add(presenter.loadingBean);
        if (presenter.alarmCard != null) {
            presenter.dataList.add(1, presenter.alarmCard);
        }
        if (presenter.todoCard != null) {
            presenter.dataList.add(1, presenter.todoCard);
        }
        presenter.adapter.loadData(presenter.dataList);
        return null;
    }
}
