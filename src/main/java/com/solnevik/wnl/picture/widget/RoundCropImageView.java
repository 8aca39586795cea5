package com.solnevik.wnl.picture.widget;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * CropImageView with a round frame, for the user's avatar; the crop is the square around the
 * circle.
 */
public class RoundCropImageView extends CropImageView {

    public RoundCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void addFrame(Path path, RectF frame) {
        path.addCircle(frame.centerX(), frame.centerY(), frame.width() / 2, Path.Direction.CW);
    }
}
