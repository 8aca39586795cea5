package com.solnevik.ui.widget.picker;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The platform's number wheel with the app's own formatter and change listener types. Labels are
 * formatted once and kept; rebind() formats them again after the formatter's answers changed
 * (for example when the lunar months of another year are shown).
 */
public class NumberPicker extends android.widget.NumberPicker {

    private Formatter formatter;

    private final android.widget.NumberPicker.Formatter formatterBridge = new android.widget.NumberPicker.Formatter() {
        @Override
        public String format(int value) {
            return formatter.format(value);
        }
    };

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The platform's middle text is an input that keeps digits only, which would cut the
        // formatter's words off: here it is a plain label and the wheel is turned, not typed in.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof EditText) {
                ((EditText) getChildAt(i)).setFilters(new InputFilter[0]);
            }
        }
    }

    public void setFormatter(Formatter formatter) {
        this.formatter = formatter;
        rebind();
    }

    public void rebind() {
        // The platform picker drops its kept labels only when its formatter changes.
        super.setFormatter(null);
        super.setFormatter(formatter == null ? null : formatterBridge);
    }

    /**
     * Called when the user turns the wheel, not on setValue.
     */
    public void setOnValueChangedListener(final OnValueChangedListener listener) {
        super.setOnValueChangedListener(listener == null ? null : new OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(NumberPicker.this, oldVal, newVal);
            }
        });
    }

    public interface Formatter {
        String format(int value);
    }

    public interface OnValueChangedListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }
}
