/*
 * Display bean for a card with an auto-scrolling image carousel and a column of image items,
 * backed by one holder built on first use. The holder's item container keeps the carousel group at
 * child 0, the recommend card at child 1 and the general cards from child 2 on, and it removes
 * children past the last bound one. Taps on items and on carousel pages go to one onClick, which
 * logs where the tap came from and opens the card's landing URL. Auto-scroll starts only while the
 * pager is attached to a window, and it stops on hide or recycle.
 */
package com.solnevik.wnl.adapter.hl.beans;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.solnevik.common.Analytics;
import com.solnevik.common.ToolOpener;
import com.solnevik.common.api.model.CardResponse;
import com.solnevik.common.api.model.CardResponse.Card;
import com.solnevik.core.util.CollectionUtils;
import com.solnevik.ui.adapter.RecyclePagerAdapter;
import com.solnevik.ui.widget.AutoScrollViewPager;
import com.solnevik.ui.widget.CircleIndicator;
import com.solnevik.wnl.R;
import com.solnevik.wnl.adapter.base.BaseDisplayBean;
import com.solnevik.wnl.adapter.base.BaseRecyclerViewHolder;
import com.solnevik.wnl.views.HLLayout7;

import java.util.ArrayList;

public class HLZJCSDisplayBean extends LayoutDisplayBean {

    /**
     * Created once by obtainHolder and reused for every bind.
     */
    private ZJCSViewHolder holder = null;

    @Override
    protected BaseRecyclerViewHolder createHolder(ViewGroup parent) {
        return obtainHolder(parent);
    }

    @Override
    public BaseDisplayBean preload(ViewGroup parent, Object data) {
        // Casts the untyped data, so any value other than a CardItem throws ClassCastException.
        return preload(parent, (CardResponse.CardItem) data);
    }

    public HLZJCSDisplayBean() {
        super(R.layout.wnl_holder_hl_zjcs);
    }

    /**
     * Builds the holder from the current data and returns this bean without calling the base
     * preload.
     */
    public  BaseDisplayBean preload(ViewGroup parent, CardResponse.CardItem cardItem) {
        obtainHolder(parent);
        return this;
    }

    /**
     * holder只创建一次
     */
    protected ZJCSViewHolder obtainHolder(ViewGroup parent) {
        // The first build binds getData() at once, so the data must be set before the first
        // createHolder or preload; setData reads its fields without a null check.
        if (holder == null) {
            holder = new ZJCSViewHolder(getView(parent, layoutId));
            //设置数据源
            holder.setData((CardResponse.CardItem) getData());
        }
        return holder;
    }

    public class ZJCSViewHolder extends BaseRecyclerViewHolder<CardResponse.CardItem> implements View.OnClickListener {
        private ViewGroup pagerGroup;
        private AutoScrollViewPager pager;
        private CircleIndicator indicator;
        private CarouselAdapter carouselAdapter;
        private CardResponse.CardItem carouselData;
        private HLLayout7 itemContainer;

        public ZJCSViewHolder(View itemView) {
            super(itemView);
            itemContainer = (HLLayout7) ButterKnife.findById(itemView, R.id.zjcslayout);
            // Child 0 of the container must be the group that holds the pager at child 0 and the
            // indicator at child 1.
            pagerGroup = (ViewGroup) itemContainer.getChildAt(0);
        }

        @Override
        public void onVisibleChanged(boolean isVisible) {
            super.onVisibleChanged(isVisible);
            // Auto-scroll follows the holder's visibility.
            setAutoScroll(isVisible);

        }

        private void setAutoScroll(boolean start) {
            //只有Holder加入到了View中时才开始自动滚动，否则不开启
            if (pager == null || pager.getWindowToken() == null) {
                return;
            }
            if (start) {
                pager.startAutoScroll(3000);
            } else {
                pager.stopAutoScroll();
            }
        }

        @Override
        public void setData(CardResponse.CardItem data) {
            // An equal card only restarts scrolling; equals decides what counts as unchanged.
            if (carouselData != null && carouselData.equals(data)) {
                setAutoScroll(true);
                return;
            }
            // Stored before binding, so the next equal card skips the rebind.
            carouselData = data;

            bindCarousels(data.carousels);
            setAutoScroll(true);

            if (data.recommend != null) {
                // The recommend card always goes to index 1; without one, index 1 keeps its old
                // view.
                bindItem(1, data.recommend, true);
            }

            // lastIndex ends at the index of the last bound item: 1 with no generals, or 1 + n for
            // n generals. For example, three generals bind indexes 2, 3 and 4 and leave lastIndex
            // at 4.
            int lastIndex;
            if (!CollectionUtils.isEmptyCollection(data.generals)) {
                //记录当前的位置情况
                lastIndex = 1;
                for (Card card : data.generals) {
                    lastIndex++;
                    bindItem(lastIndex, card, true);
                }
            } else {
                lastIndex = 1;
            }
            // Removes the children after lastIndex; for example, 7 children with lastIndex 4
            // removes 2 views starting at index 5. A container with fewer children is left as is.
            if (lastIndex != itemContainer.getChildCount() - 1) {
                if (lastIndex < itemContainer.getChildCount() - 1)
                    itemContainer.removeViews(lastIndex + 1, itemContainer.getChildCount() - 1 - lastIndex);
            }
        }

        /**
         * Runs only while itemView has no parent. It places the recommend and general slots the
         * same way setData does, but with fillData false, so views are created or trimmed without
         * images, tags or listeners, and the carousel is left alone.
         */
        public void setForceData(CardResponse.CardItem data) {
            if (itemView.getParent() !=null) {
                return;
            }
            if (data.recommend != null) {
                bindItem(1, data.recommend, false);
            }

            int lastIndex;
            if (!CollectionUtils.isEmptyCollection(data.generals)) {
                //记录当前的位置情况
                lastIndex = 1;
                for (Card card : data.generals) {
                    lastIndex++;
                    bindItem(lastIndex, card, false);
                }
            } else {
                lastIndex = 1;
            }
            if (lastIndex != itemContainer.getChildCount() - 1) {
                if (lastIndex < itemContainer.getChildCount() - 1)
                    itemContainer.removeViews(lastIndex + 1, itemContainer.getChildCount() - 1 - lastIndex);
            }
        }

        /**
         * Reuses the child at index, or appends a white ImageView at the end, which lands at index
         * only when index equals the current child count. With fillData true the child must be an
         * ImageView, because it is cast.
         */
        private View bindItem(int index, Card card,boolean fillData) {
            View child = itemContainer.getChildAt(index);
            if (child == null) {
                ImageView tagImageView = new ImageView(itemView.getContext());
                child = tagImageView;
                tagImageView.setBackgroundColor(Color.WHITE);
                itemContainer.addView(tagImageView);
            }
            if (fillData) {
                child.setOnClickListener(this);
                child.setTag(R.id.DATA, card);
                displayImageFromUrl((ImageView) child, card.img);
            }
            return child;
        }

        @Override
        public void onClick(View v) {
            // Only views tagged with a Card react. Carousel pages are not container children, so
            // their event names the landing URL; container items report their index, for example
            // "item:2" for the first general card.
            Object tag = v.getTag(R.id.DATA);
            if (tag != null && tag instanceof Card ) {
                if(itemContainer.indexOfChild(v)==-1) {
                    Analytics.onEvent("hl.test.ck", "loop:" + ((Card) tag).landUrl);
                }else{
                    Analytics.onEvent("hl.test.ck", "item:" + String.valueOf(itemContainer.indexOfChild(v)));
                }
                ToolOpener.openWebTool(getActivity(), null, ((Card) tag).landUrl, null);
            }
        }

        @Override
        public void onViewRecycled() {
            super.onViewRecycled();
            // Stops scrolling when the holder is recycled.
            if (pager != null) pager.stopAutoScroll();
        }

        private void bindCarousels(ArrayList<Card> carousels) {
            // A null or empty list returns early and leaves the previous pages and visibility as
            // they were.
            if (carousels == null || carousels.isEmpty()) {
                return;
            }
            if (pager == null) {
                // The pager and indicator are looked up once and cached; the duration factor is
                // set only on that first lookup.
                pager = (AutoScrollViewPager) pagerGroup.getChildAt(0);
                pager.setAutoScrollDurationFactor(5d);
            }

            if (indicator == null) {
                indicator = (CircleIndicator) pagerGroup.getChildAt(1);
            }
            // If either child is missing, the whole carousel group is hidden.
            if (indicator == null || pager == null) {
                if (pager != null) pager.stopAutoScroll();
                pagerGroup.setVisibility(View.GONE);
                return;
            }
            // The adapter is created and linked to the pager and indicator once; later calls only
            // replace its list.
            if (carouselAdapter == null) {
                carouselAdapter = new CarouselAdapter();
                pager.setAdapter(carouselAdapter);
                indicator.setViewPager(pager);
            }
            carouselAdapter.loadCarousels(carousels);
            // Shows the group again in case an earlier bind hid it.
            if (pagerGroup.getVisibility() != View.VISIBLE) {
                pagerGroup.setVisibility(View.VISIBLE);
            }
            setAutoScroll(true);
        }

        /**
         * Pages come from the adapter's own list, so later changes to the caller's list do not
         * show until loadCarousels runs again.
         */
        class CarouselAdapter extends RecyclePagerAdapter<RecyclePagerAdapter.ViewHolder> {
            private ArrayList<Card> carousels = new ArrayList<>();

            public void loadCarousels(ArrayList<Card> carousels) {
                // Clears the list before copying; a null argument leaves zero pages.
                this.carousels.clear();
                if (carousels != null) {
                    this.carousels.addAll(carousels);
                }
                notifyDataSetChanged();
            }

            @Override
            public RecyclePagerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
                // Each page is a full-size ImageView, and its taps go to the holder's onClick.
                ImageView imageView = new ImageView(parent.getContext());
                imageView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setOnClickListener(ZJCSViewHolder.this);
                return new RecyclePagerAdapter.ViewHolder(imageView);
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclePagerAdapter.ViewHolder holder, int position) {
                Card card = CollectionUtils.getSafeItem(carousels, position);
                // A null card leaves the page's old tag and image in place.
                if (card != null) {
                    holder.view.setTag(R.id.DATA, card);
                    ZJCSViewHolder.this.displayImageFromUrl((ImageView) holder.view, card.img);
                }
            }

            @Override
            public int getCount() {
                return carousels.size();
            }
        }
    }
}
