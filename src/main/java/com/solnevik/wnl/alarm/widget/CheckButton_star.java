/*
 * An image view used as a two-state star. Its checked flag picks between the important and
 * unimportant drawables, and both setChecked and toggle swap the image right after they change the
 * flag.
 */
package com.solnevik.wnl.alarm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

import com.solnevik.wnl.R;

public class CheckButton_star extends ImageView implements Checkable {

	boolean checked = false;

	public CheckButton_star(Context context, AttributeSet attrs) {
		super(context, attrs);

		setChecked(false);
	}

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
		if (isChecked()) {
			this.setImageResource(R.drawable.todo_important);
		} else {
			this.setImageResource(R.drawable.todo_unimportant);
		}

	}

	/**
	 * Unlike the attribute constructor, this one never calls setChecked, so no image is set until
	 * setChecked or toggle runs.
	 */
	public CheckButton_star(Context context) {
		super(context);
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void toggle() {
		checked = !isChecked();
		if (isChecked()) {
			this.setImageResource(R.drawable.todo_important);
		} else {
			this.setImageResource(R.drawable.todo_unimportant);
		}


	}
}
