/*
 * Shows one inflated item per entry of a list in a fixed grid of four equal-width columns and
 * forwards taps on an item to a listener. The constructor converts a 10dp row gap to pixels, then
 * builds every child once from the list. onMeasure takes the full offered width and derives the
 * height from the row count and the first child's height. onLayout then places children row by
 * row, left to right, adding the gap between rows.
 */
package com.solnevik.common.share;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.c.a_2;
import com.umeng.socialize.common.g;
import com.solnevik.core.R;
import com.solnevik.core.util.CollectionUtils;

import java.util.List;

public class ShareGridView extends ViewGroup {

	ShareListener listener = null;

	int N = 0;
	int vspace = 0;
	int COL_NUM = 4;
	private List<a_2> platformList;

	public ShareGridView(Context context, AttributeSet attrs,
			List<a_2> platformList, ShareListener listener) {
		super(context, attrs);
		this.listener = listener;
		this.platformList = platformList;
		// Converts 10dp into pixels for the current screen, so on a display with density 2.0 the
		// gap between rows is 20 px.
		vspace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				10, getResources().getDisplayMetrics());
		// Runs after platformList is assigned, because initView reads it to create the children.
		initView();
	}

	private void initView() {
		// Clears any earlier children so that building the items again cannot duplicate them.
		removeAllViews();
		// When the helper reports the list empty, no children are added and onMeasure reports a
		// height of zero.
		if (!CollectionUtils.isEmptyCollection(platformList)) {
			for (a_2 platform : platformList) {
				addView(obtainPlatformView(platform));
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getChildCount();
		int height = 0;
		// the first child's height is used as the row height
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			if (height == 0) {
				height = child.getMeasuredHeight();
			}
		}
		if (height != 0) {
			// Rounds up to whole rows: with 6 items and 4 columns, (6 + 3) / 4 gives 2 rows, so
			// the height is 2 item heights, plus the vertical padding, plus one gap.
			int ROW_COUNT = (getChildCount() + COL_NUM - 1) / COL_NUM;
			height = height * ROW_COUNT + getPaddingTop() + getPaddingBottom()
					+ (ROW_COUNT - 1) * vspace;
		}
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
	}

	private View obtainPlatformView(final a_2 platform) {

		final Context context = getContext();
		com.umeng.socialize.shareboard.a_2 snsPlatform = platform.toSnsPlatform();
		LayoutInflater inflater = LayoutInflater.from(context);
		// Passing this as the parent with attachToRoot false resolves the item's layout params
		// against this ViewGroup, while initView does the actual addView.
		View root = inflater.inflate(R.layout.common_share_item, this, false);
		ImageView image = (ImageView) root.findViewById(R.id.share_image);
		image.setImageResource(g.get(context).drawable(snsPlatform.c));
		TextView text = (TextView) root.findViewById(R.id.share_text);
		text.setText(g.get(context).string(snsPlatform.b));

		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener, a tap does nothing.
				if (listener != null) {
					listener.onShareAction(platform);
				}
			}
		});
		return root;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Splits the width inside the horizontal padding evenly, and each child is laid out at
		// exactly this width.
		final int itemWidth = (r - l - getPaddingLeft() - getPaddingRight())
				/ COL_NUM;

		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// Child index 5 falls in column 5 % 4 = 1 and row 5 / 4 = 1, so it sits one item width
			// and one row plus one gap from the padded corner.
			final int x = getPaddingLeft() + (i % COL_NUM) * itemWidth;
			final int y = getPaddingTop() + (i / COL_NUM)
					* child.getMeasuredHeight()
					+ (i / COL_NUM) * vspace;

			child.layout(x, y, x + itemWidth, y
					+ child.getMeasuredHeight());
		}

	}
}
