package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Stand-in for the ListView subclass that older appcompat-v7 releases had under this name (support
 * 28, the version Maven Central serves here, has none): only the constructors layouts use and the
 * one method the lunar card's festival list calls, which measures rows to size the list.
 */
public class ListViewCompat extends ListView {

    public ListViewCompat(Context context) {
        super(context);
    }

    public ListViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The height of rows startPosition..endPosition-1 (with padding and dividers) measured at
     * widthMeasureSpec, at most maxHeight. Once past disallowPartialChildPosition (when >= 0), a
     * row that would overflow is left out instead of being cut.
     */
    public int measureHeightOfChildrenCompat(int widthMeasureSpec, int startPosition, int endPosition,
                                             int maxHeight, int disallowPartialChildPosition) {
        int height = getListPaddingTop() + getListPaddingBottom();
        ListAdapter adapter = getAdapter();
        if (adapter == null) {
            return height;
        }
        int divider = getDividerHeight() > 0 && getDivider() != null ? getDividerHeight() : 0;
        int fitted = 0;
        for (int i = startPosition; i < endPosition; i++) {
            View child = adapter.getView(i, null, this);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            int heightSpec = lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(widthMeasureSpec, heightSpec);
            if (i > startPosition) {
                height += divider;
            }
            height += child.getMeasuredHeight();
            if (height >= maxHeight) {
                return disallowPartialChildPosition >= 0 && i > disallowPartialChildPosition
                        && fitted > 0 && height != maxHeight ? fitted : maxHeight;
            }
            if (disallowPartialChildPosition >= 0 && i >= disallowPartialChildPosition) {
                fitted = height;
            }
        }
        return height;
    }
}
