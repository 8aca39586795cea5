/*
 * Releases ad requests when their rows scroll away. It is registered on the feed's RecyclerView
 * and checks each detached child's holder. Only for ad rows does it pass that holder's request to
 * the provider's ad loader.
 */
package com.solnevik.wnl.everynote;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solnevik.wnl.adapter.main.beans.ADDisplayBean;

class AdDetachListener implements RecyclerView.OnChildAttachStateChangeListener {
        final MainFlowDataProvider provider;
        final RecyclerView recyclerView;

        AdDetachListener(MainFlowDataProvider provider, RecyclerView recyclerView) {
            this.provider = provider;
            this.recyclerView = recyclerView;
        }

        @Override
        public void onChildViewAttachedToWindow(View view) {

        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(view);
            if (vh != null && vh instanceof ADDisplayBean.AdViewHolder) {
                // The loader is checked because the provider registers this listener in its
                // constructor before it assigns adLoader.
                if (this.provider.adLoader != null) {
                    this.provider.adLoader.onDetachFromUI(((ADDisplayBean.AdViewHolder) vh).getRequest());
                }

            }
        }
    }
