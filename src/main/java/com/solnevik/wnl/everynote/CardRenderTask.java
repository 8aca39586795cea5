/*
 * Background job that turns a card payload into display beans. It sorts the cards in place by seq,
 * asks the provider for a bean for each card, stores that bean in cardCache under the card id, and
 * fills it with the card's data. Cards for which the provider returns no bean are left out.
 */
package com.solnevik.wnl.everynote;

import com.solnevik.common.api.model.CardResponse.CardInfo;
import com.solnevik.common.api.model.CardResponse.CardItem;
import com.solnevik.wnl.adapter.base.BaseDisplayBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

class CardRenderTask implements Callable<List<BaseDisplayBean>> {
    final HLFlowDataProvider provider;
    final CardInfo cardInfo;

    CardRenderTask(HLFlowDataProvider provider, CardInfo cardInfo) {
        this.provider = provider;
        this.cardInfo = cardInfo;
    }

    @Override
    public List<BaseDisplayBean> call() throws Exception {
        // Stays null when there are no cards, and the render callback then shows only the header
        // and the footer.
        List<BaseDisplayBean> bases = null;
        if (cardInfo != null && cardInfo.cards != null && !cardInfo.cards.isEmpty()) {
            Collections.sort(cardInfo.cards, provider.seqComparator);
            bases = new ArrayList<>();

            for (CardItem item : cardInfo.cards) {
                BaseDisplayBean bean = provider.createDisplayBean(item);
                if (bean != null) {
                    provider.cardCache.put(item.id, bean);
                    bean.setData(item);
                    bases.add(bean);
                }
            }
        }
        return bases;
    }
}
