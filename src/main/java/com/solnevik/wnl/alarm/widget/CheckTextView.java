/*
 * A frame that inflates an icon-and-text layout and styles it from the CheckTextView attributes:
 * icon drawable, text, text color and two icon tints. setSelected passes the state to the icon and
 * picks the matching tint, and isSelect reads the state back from the icon. Measuring takes the
 * child's natural width but the parent's height size, and layout stretches every child over the
 * whole frame.
 */
package com.solnevik.wnl.alarm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevik.wnl.R;

public class CheckTextView extends FrameLayout{
    ImageView icon;
    TextView text;
	public CheckTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// The layout is inflated with a null parent and then added, so the child gets this frame's
		// default params; onLayout sets its bounds regardless.
		View    v = inflate(context, R.layout.wnl_alarm_check_view_layout,null);
		this.icon = (ImageView) v.findViewById(R.id.icon);
		this.text = (TextView) v.findViewById(R.id.text);
		addView(v);
		TypedArray a = getResources().obtainAttributes(attrs, R.styleable.CheckTextView);
		Drawable d = a.getDrawable(0);
		if(d != null){
			icon.setImageDrawable(d);
		}
        // Indexes 3 and 4 are the selected and unselected tints, each with its own fallback. They
        // are read before the closing setSelected(false), so the first tint already uses them.
        selectedIconColor = a.getColor(3,0xFFD03F3F);
        unselectedIconColor = a.getColor(4,0xFFFFFF00);

        text.setTextColor(a.getColor(2,0xff111111));
        text.setText(a.getString(1));
        a.recycle();
        setSelected(false);
	}


    private void setSelect(boolean val){
		icon.setSelected(val);
        icon.setColorFilter(val?selectedIconColor:unselectedIconColor);
	}
	
	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		setSelect(selected);
	}
	
	public boolean isSelect(){
		return icon.isSelected();
	}


	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if(getChildCount() <= 0 ){
            super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        }else{
            View v = this.getChildAt(0);
            // The child is measured with no limits, so the frame's width follows the content
            // whatever widthMeasureSpec says. The height is the spec's size, which is 0 under an
            // UNSPECIFIED spec.
            v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
            setMeasuredDimension(v.getMeasuredWidth(),MeasureSpec.getSize(heightMeasureSpec));
        }
	}

    public void setImage(int d){
        icon.setImageResource(d);
    }

    private int selectedIconColor = -1,unselectedIconColor = -1;
    public void setText(int text){
        this.text.setText(text);
    }
    public void setText(String text){
        this.text.setText(text);
    }
    public void setTextColor(int color){
        this.text.setTextColor(color);
    }

    /**
     * This tints the icon without touching the selection, and the next setSelected call replaces
     * the tint.
     */
    public void setIconColor(int color){
        icon.setColorFilter(color);
    }

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		if(getChildCount() > 0){
			for(int i=0;i<getChildCount();i++){
				View view = getChildAt(i);
				view.layout(0, 0, getWidth(), getHeight());
			}
		}
	}

}
