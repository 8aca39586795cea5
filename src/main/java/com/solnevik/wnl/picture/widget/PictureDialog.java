package com.solnevik.wnl.picture.widget;

import android.app.Activity;
import android.graphics.Point;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.solnevik.ui.dialog.BaseDialog;

/**
 * A dialog sized to the screen: on creation it measures the screen into windowSize and hands its
 * width to applyWindowStyle, which subclasses override to place and size their window.
 */
public class PictureDialog extends BaseDialog {

    protected final Point windowSize = new Point();

    public PictureDialog(Activity activity, int theme) {
        super(activity, true, theme);
        getSize(getWindow().getWindowManager(), windowSize);
        applyWindowStyle(windowSize.x);
    }

    /** By default the window spans the given width. */
    protected void applyWindowStyle(int width) {
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** The screen's size in pixels. */
    protected void getSize(WindowManager windowManager, Point size) {
        windowManager.getDefaultDisplay().getSize(size);
    }
}
