/*
 * Ad view manager used by the feed's ad loader; it asks for at least one ad per request and keeps
 * the base class aspect ratio.
 */
package com.solnevik.wnl.everynote;

import android.app.Activity;

import com.solnevik.ad.AdViewManager;
import com.solnevik.ad.config.AdRequest;

class FlowAdRenderer extends AdViewManager {
    final MainFlowDataProvider provider;

        FlowAdRenderer(MainFlowDataProvider provider,Activity act) {
            super(act);
            this.provider=provider;
        }

        @Override
        protected int getMinCount(AdRequest request) {
            return 1;
        }

        @Override
        protected float getAspectRatio(AdRequest request) {
            return super.getAspectRatio(request);
        }
}
