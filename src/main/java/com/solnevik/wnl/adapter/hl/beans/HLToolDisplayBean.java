/*
 * Display bean for a card that holds a tool grid; its holder binds the card's tool list into a
 * ToolGridView through ToolItemAdapter. Holders are looked up in a static map keyed by card id and
 * removed when found. A new holder is built from the layout when none is stored. Both preload
 * overloads end in the base preload.
 */
package com.solnevik.wnl.adapter.hl.beans;

import android.view.View;
import android.view.ViewGroup;

import com.solnevik.common.api.model.CardResponse;
import com.solnevik.wnl.R;
import com.solnevik.wnl.adapter.base.BaseDisplayBean;
import com.solnevik.wnl.adapter.base.BaseRecyclerViewHolder;
import com.solnevik.wnl.views.ToolGridView;

import java.util.HashMap;

/**
 * 黄历中的工具栏
 */

public class HLToolDisplayBean extends LayoutDisplayBean {


    /**
     * 所有recycleView的缓存
     */
    private static HashMap<String, ToolRecycleView> recycleViews = new HashMap<>();

    @Override
    protected BaseRecyclerViewHolder createHolder(ViewGroup parent) {
        return obtainRecycleView(parent);
    }

    @Override
    public BaseDisplayBean preload(ViewGroup parent, Object data) {
        // Casts the untyped data, so any value other than a CardItem throws ClassCastException.
        return preload(parent, (CardResponse.CardItem) data);
    }

    public HLToolDisplayBean() {
        super(R.layout.wnl_holder_hl_tools);
    }

    public synchronized BaseDisplayBean preload(ViewGroup parent, CardResponse.CardItem cardItem) {
        return super.preload(parent, cardItem);
    }

    /**
     * 从缓存中取出recycleView，没有则新建
     */
    protected ToolRecycleView obtainRecycleView(ViewGroup parent) {
        // data must already hold a CardItem, since its id is read before any check. Removing the
        // entry means one stored holder is handed out at most once.
        ToolRecycleView recycleView = recycleViews.remove(((CardResponse.CardItem) data).id);
        if (recycleView == null) {
            recycleView = new ToolRecycleView(getView(parent, layoutId));
            //看能不能恢复数据
            if (getData() != null) {
                // Only a newly built holder is filled here; a holder taken from the map is
                // returned without rebinding.
                recycleView.setData((CardResponse.CardItem) getData());
            }
        }
        return recycleView;
    }

    public class ToolRecycleView extends BaseRecyclerViewHolder<CardResponse.CardItem> {
        public ToolGridView gridView = null;


        public ToolRecycleView(View itemView) {
            super(itemView);
            gridView = (ToolGridView) itemView.findViewById(R.id.tool_grid);
        }

        @Override
        public void setData(CardResponse.CardItem data) {
            // A null card or an empty tool list leaves the grid as it was.
            if (data != null && data.tools != null && !data.tools.isEmpty()) {
                //将元素进行绑定
                gridView.setGridFetcher(data.tools, new ToolItemAdapter(this));

            }
        }

    }


}
