package com.solnevik.wnl.everynote;

import com.solnevik.wnl.adapter.base.BaseDisplayBean;

/**
 * Callbacks that refresh the whole flow list or drop one card with a reason id.
 */
public interface FlowListener {
    void refreshFlowList();
    void disLikeFlow(BaseDisplayBean card,String reasonId);
}
