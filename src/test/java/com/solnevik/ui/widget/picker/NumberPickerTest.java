/*
 * Tests the custom NumberPicker's tap stepping and also supplies two static helpers that the other
 * picker tests import. tapBelowTheMiddle simulates a tap near the bottom edge, waits out the
 * scroll and applies its end, which moves a wheel one value forward. shown returns the text of the
 * wheel's EditText child, which is what the user sees after formatting. The test checks that a
 * wrapping wheel steps from its maximum to its minimum and fires its listener.
 */
package com.solnevik.ui.widget.picker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NumberPickerTest {

    /**
     * Holds the old and new values from the last onValueChange call; it stays null if the listener
     * never fires.
     */
    private int[] change;

    public static void tapBelowTheMiddle(NumberPicker picker) {
        long now = SystemClock.uptimeMillis();
        // Targets the horizontal centre, 2 px above the bottom edge; a tap in the lower half is
        // what steps the wheel forward in these tests.
        float x = picker.getWidth() / 2f, y = picker.getHeight() - 2;
        // The down and up events share one time and one point, so the picker sees a tap rather
        // than a drag.
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // Advances the main looper by 400 ms so the posted scroll frames run; computeScroll then
        // applies the scroller's current position.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        picker.computeScroll();
    }

    /**
     * Returns null when the picker has no EditText child.
     */
    public static String shown(NumberPicker picker) {
        for (int i = 0; i < picker.getChildCount(); i++) {
            if (picker.getChildAt(i) instanceof EditText) {
                return ((EditText) picker.getChildAt(i)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void tapStepsPastTheMaximumToTheMinimumAndShowsTheFormattedValue() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        NumberPicker picker = new NumberPicker(activity);
        root.addView(picker);
        activity.setContentView(root);
        picker.setMinValue(1);
        picker.setMaxValue(12);
        picker.setValue(12);
        // With wrapping on, one step past the maximum 12 goes to the minimum 1 instead of
        // stopping.
        picker.setWrapSelectorWheel(true);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return value + "月";
            }
        });
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangedListener() {
            @Override
            public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                assertEquals(picker, p);
                change = new int[]{oldVal, newVal};
            }
        });
        ShadowLooper.idleMainLooper();

        tapBelowTheMiddle(picker);

        assertEquals(1, picker.getValue());
        // The listener reports the step as 12 to 1, and the formatter turns the new value 1 into
        // the shown text 1月.
        assertArrayEquals(new int[]{12, 1}, change);
        assertEquals("1月", shown(picker));
    }
}
