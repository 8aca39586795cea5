/*
 * Orders cards by ascending seq by subtracting the two values; seq 3 against seq 5 gives -2, so
 * the card with seq 3 comes first.
 */
package com.solnevik.wnl.everynote;

import com.solnevik.common.api.model.CardResponse.CardItem;

import java.util.Comparator;

/**
 * 卡片比较器
 */
class CardSeqComparator implements Comparator<CardItem> {

    private final HLFlowDataProvider provider;

    CardSeqComparator(HLFlowDataProvider provider) {
        this.provider = provider;
    }

    @Override
    public int compare(CardItem o1, CardItem o2) {
        return o1.seq - o2.seq;
    }
}
