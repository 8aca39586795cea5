/*
 * Checks CompassView drawing under native graphics. setGodLocations places three gods by direction
 * names, updateFlag selects one, and updateDirection turns the dial. The test draws into a
 * 400-pixel square bitmap and reads pixel colours near each edge and at the centre to see where
 * each part was drawn.
 */
package com.solnevik.modules.cxlp.views;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompassViewTest {

    /**
     * Edge probes sit 3 to 4 pixels inside this square.
     */
    private static final int SIZE = 400;

    private Bitmap draw(CompassView compass) {
        // EXACTLY specs fix the view at SIZE; measure and layout must come before draw, or the
        // view would draw at zero size.
        compass.measure(View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY));
        compass.layout(0, 0, SIZE, SIZE);
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        compass.draw(new Canvas(bitmap));
        return bitmap;
    }

    private CompassView newCompass() {
        return new CompassView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.src, "@color/cxlp_main_color").build());
    }

    @Test
    public void drawsEachGodInItsDirectionWithTheSelectedOneMarked() {
        CompassView compass = newCompass();
        // Going by the assertion messages, the arguments are the joy, wealth and fortune gods, in
        // that order.
        compass.setGodLocations("正北", "正南", "正东");
        compass.updateFlag(1);
        Bitmap bitmap = draw(compass);

        // getPixel returns ARGB; this is the colour expected for the selected joy god at the top
        // edge.
        assertEquals("joy god, selected, at north", 0xFFA01010, bitmap.getPixel(SIZE / 2, 3));
        assertEquals("wealth god at south", 0xFFE8C040, bitmap.getPixel(SIZE / 2, SIZE - 4));
        assertEquals("fortune god at east", 0xFF6090E0, bitmap.getPixel(SIZE - 4, SIZE / 2));
        assertEquals("ball at the centre", 0xFF529671, bitmap.getPixel(SIZE / 2, SIZE / 2));
    }

    @Test
    public void headingTurnsTheGodsWithTheDial() {
        CompassView compass = newCompass();
        compass.setGodLocations("正北", "正南", "正东");
        compass.updateFlag(1);
        // A heading of 90 turns the dial so that north moves to the east edge and east moves to
        // the south edge.
        compass.updateDirection(90);
        Bitmap bitmap = draw(compass);

        assertEquals("joy god turned to east", 0xFFA01010, bitmap.getPixel(SIZE - 4, SIZE / 2));
        assertEquals("fortune god turned to south", 0xFF6090E0, bitmap.getPixel(SIZE / 2, SIZE - 4));
    }
}
