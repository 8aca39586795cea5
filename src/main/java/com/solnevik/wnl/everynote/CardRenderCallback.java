/*
 * Main-thread continuation that rebuilds the provider's display list after a successful render:
 * the rendered cards go in the middle, the header beans in front and the footer last. The finished
 * list is then handed to the adapter.
 */
package com.solnevik.wnl.everynote;

import com.solnevik.core.util.TaskExecutors;
import com.solnevik.wnl.adapter.base.BaseDisplayBean;

import java.util.List;

class CardRenderCallback implements bolts.Continuation<List<BaseDisplayBean>, Void> {

    final HLFlowDataProvider provider;

    CardRenderCallback(HLFlowDataProvider provider) {
        this.provider = provider;
    }

    @Override
    public Void then(bolts.Task<List<BaseDisplayBean>> task) throws Exception {
        if (TaskExecutors.isSuccess(task)) {
            //解析完成后更新UI
            List<BaseDisplayBean> cardInfo = task.getResult();
            provider.displayItems.clear();
            // A null result from CardRenderTask (no cards) still yields the header and the footer.
            if (cardInfo != null)
                provider.displayItems.addAll(cardInfo);
            // Headers are inserted at index 0 after the cards are added; with one header and cards
            // c1 and c2 the list ends as header, c1, c2, footer.
            provider.displayItems.addAll(0, provider.headerBeans);
            provider.displayItems.add(provider.footerBean);
            provider.adapter.loadData(provider.displayItems);
        }
        return null;
    }
}
