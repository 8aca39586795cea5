/*
 * ImageView that acts as a Checkable radio button, switching between active and normal drawables
 * and tinting each with a color read from resources. toggle simply flips the state through
 * setChecked.
 */
package com.solnevik.wnl.alarm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

import com.solnevik.wnl.R;

public class CheckButtonRadioS extends ImageView implements Checkable {

    int checkedColor;
    int uncheckedColor;
    boolean checked = false;

    public CheckButtonRadioS(Context context) {
        // This constructor leaves checkedColor and uncheckedColor at 0 and sets no image until
        // setChecked is called.
        super(context);
    }

    public CheckButtonRadioS(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChecked(false);
        // The colors are read after the initial setChecked(false), so later setChecked calls are
        // the ones that use them.
        checkedColor = getResources().getColor(R.color.todo_radio_true);
        uncheckedColor = getResources().getColor(R.color.todo_radio_false);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked) {
            setImageResource(R.drawable.db_radio_button_active_s);
            // The drawable is swapped first and then the color filter is applied to it.
            setColorFilter(checkedColor);
        } else {
            setImageResource(R.drawable.db_radio_button_normal_s);
            setColorFilter(uncheckedColor);
        }
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void toggle() {
        // Going through setChecked updates the drawable and tint along with the flag.
        if (checked) {
            setChecked(false);
        } else {
            setChecked(true);
        }
    }
}
