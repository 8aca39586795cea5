/*
 * A relative layout that inflates an icon-and-text layout into itself and binds both views with
 * ButterKnife. It then styles them from the IconTextView attributes: icon drawable, icon tint, the
 * text's left margin, text color and text. The setters change these after construction.
 */
package com.solnevik.wnl.alarm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnevik.ui.utils.ViewUtils;
import com.solnevik.wnl.R;

public class IconTextView extends RelativeLayout{
	@BindView(R.id.icon)
	ImageView   mImageView;
	@BindView(R.id.text)
	TextView mTextView;
	public IconTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		inflate(context, R.layout.wnl_todo_button_view_layout,this);
		ButterKnife.bind(this);
		
		 TypedArray a = getResources().obtainAttributes(attrs, R.styleable.IconTextView);
         Drawable d = a.getDrawable(1);
         if(d != null){
             mImageView.setImageDrawable(d);
         }

		int iconColor=a.getColor(4,0xffffffff);
		// The fallback of 10dp, converted to pixels, is used when attribute 0 is unset.
		float textMarginLeft=a.getDimension(0, ViewUtils.dpToPxInt(context, 10));
		ViewGroup.MarginLayoutParams layoutParams=(MarginLayoutParams)mTextView.getLayoutParams();
		layoutParams.leftMargin= (int)textMarginLeft;
		mTextView.requestLayout();

		// White is the default read above, so a white tint counts as no tint and is never applied
		// as a color filter.
		if (iconColor != 0xffffffff)
		{
			mImageView.setColorFilter(iconColor);
		}

         mTextView.setTextColor(a.getColor(3,0xff111111));
         mTextView.setText(a.getString(2));
         a.recycle();
	}

    public void setImage(int d){
        mImageView.setImageResource(d);
    }
	
	public void setText(int text){
		mTextView.setText(text);
	}
	public void setText(String text){
		mTextView.setText(text);
	}
	public void setTextColor(int color){
        mTextView.setTextColor(color);
    }

    public void setIconColor(int color){
		// A color of 0 removes the tint instead of applying a fully transparent filter.
		if (color == 0)
		{
			mImageView.clearColorFilter();
		}
		else
		{
			mImageView.setColorFilter(color);
		}
    }

}
