/*
 * A grid container that inflates one item layout per list entry, binds each through an ItemBinder
 * and passes clicks back with their item. setGridFetcher reuses children by position and trims
 * extras. onMeasure sizes the children and sums the row heights, and onLayout places them left to
 * right, wrapping rows. Cells are square, splitting the width by column, unless itemwidth and
 * itemheight are both set, in which case leftover width becomes the column spacing.
 */
package com.solnevik.wnl.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solnevik.core.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ToolGridView<T> extends ViewGroup implements View.OnClickListener {

    private int itemLayoutRes = -1;

    private int columnCount = 4;

    private int horizontalSpace = 0;

    private int verticalSpace = 0;

    private int itemWidth = 0;

    private int itemHeight = 0;

    private ItemBinder<T> binder = null;

    private List<T> items = new ArrayList<>();

    public ToolGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemLayoutRes = attrs.getAttributeResourceValue(null, "itemlayout", -1);
        columnCount = attrs.getAttributeIntValue(null, "cols", 4);
        horizontalSpace = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                attrs.getAttributeIntValue(null, "hspace", 0),
                getResources().getDisplayMetrics()));
        verticalSpace = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                attrs.getAttributeIntValue(null, "vspace", 0),
                getResources().getDisplayMetrics()));
        // A missing itemwidth or itemheight converts to a negative size, which selects square
        // cells in onMeasure.
        itemWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                attrs.getAttributeIntValue(null, "itemwidth", -1),
                getResources().getDisplayMetrics()));
        itemHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                attrs.getAttributeIntValue(null, "itemheight", -1),
                getResources().getDisplayMetrics()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //上级给的宽
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        final int count = getChildCount();
        //参数合法性检查
        if (columnCount <= 0 || itemLayoutRes <= 0 || count < 1) {
            setMeasuredDimension(width, 0);
            return;
        }
        //纵向起点
        int top = getPaddingTop();

        if (itemWidth <= 0 || itemHeight <= 0) {
            //按列平分
            int cw = Math.round((width - horizontalSpace * (columnCount - 1)) / columnCount);
            int rowIndex = 0;
            //计算孩子布局
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                //做测量
                child.measure(MeasureSpec.makeMeasureSpec(cw, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(cw, MeasureSpec.EXACTLY));
                //进行换行测试
                if ((rowIndex) % columnCount == 0) {
                    top += cw;
                    if (rowIndex != 0) {
                        top += verticalSpace;
                    }
                }
                rowIndex++;
            }
        } else {
            // Overwrites horizontalSpace, which onLayout uses: width 300, item width 60 and 4
            // columns give (300 - 240) / 3 = 20; one column or too-wide items give 0.
            horizontalSpace = columnCount > 1 ? (width - itemWidth * columnCount) / (columnCount - 1) : 0;
            if (horizontalSpace < 0) {
                horizontalSpace = 0;
            }
            int rowIndex = 0;
            //计算孩子布局
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                //做测量
                child.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
                //进行换行测试
                if ((rowIndex) % columnCount == 0) {
                    top += itemHeight;
                    if (rowIndex != 0) {
                        top += verticalSpace;
                    }
                }
                rowIndex++;

            }
        }
        setMeasuredDimension(width + getPaddingLeft() + getPaddingRight(), top + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        if (columnCount <= 0 || itemLayoutRes <= 0 || count < 1) {
            return;
        }
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        //布局
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            left += child.getMeasuredWidth() + horizontalSpace;
            // With 66-pixel cells, spacing 12 and no padding, left runs 78, 156, 234, then 312, so
            // a row holds four; the row advances by the height of the item that ends it.
            if (left >= width) {
                top += child.getMeasuredHeight() + verticalSpace;
                left = getPaddingLeft();
            }
        }
    }

    public void setGridFetcher(List<T> items, ItemBinder<T> binder) {
        this.binder = binder;
        if (this.binder != null && items != null) {
            for (int i = 0; i < items.size(); i++) {
                T t = CollectionUtils.getSafeItem(items, i);
                View view = obtainItemView(i);
                // Child i holds item i, which is how onClick maps a view back to its item.
                binder.bindView(view, t);
                view.setOnClickListener(this);
            }
            // Children left over from a longer list are removed; the count change asks for a layout.
            if (getChildCount() > items.size()) {
                removeViewsInLayout(items.size(), getChildCount() - items.size());
            }
            if (items.size() != this.items.size()) {
                //重新请求布局
                requestLayout();
            }
            this.items.clear();
            // The list is copied, so changes to the caller's list reach clicks only through
            // another call.
            this.items.addAll(items);
        }
    }

    private View obtainItemView(int index) {
        View child = getChildAt(index);
        if (child == null) {
            // getChildAt returns null past the last child; inflating with this as parent but
            // unattached gives the new item this container's layout params.
            child = LayoutInflater.from(getContext()).inflate(itemLayoutRes, this, false);
            // addViewInLayout requests no layout itself; setGridFetcher does that when the item
            // count changes.
            addViewInLayout(child, -1, child.getLayoutParams());
        }
        child.setOnClickListener(this);
        return child;
    }

    @Override
    public void onClick(View v) {
        if (binder != null) {
            binder.itemClick(v, CollectionUtils.getSafeItem(items, indexOfChild(v)));
        }
    }

    public static abstract class ItemBinder<T> {
        /**
         * Called for every item on each setGridFetcher, reused views included, so it should set
         * everything the item layout shows.
         */
        public abstract void bindView(View view, T item);

        public abstract void itemClick(View view, T item);
    }
}
