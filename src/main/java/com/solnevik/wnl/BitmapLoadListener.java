/*
 * Glide listener that puts a loaded image into its target and then captures the shot and saves it.
 * After the image is set, SaveBitmapCallable captures and writes the shot on the background
 * executor, and BitmapRecycleCallback then passes that bitmap to the callback. If loading fails,
 * the callback receives null instead of a bitmap.
 */
package com.solnevik.wnl;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.solnevik.core.Converter2;
import com.solnevik.core.util.TaskExecutors;

import java.io.File;

import bolts.Task;

class BitmapLoadListener implements RequestListener<String, GlideDrawable> {
    final Converter2 callback;
    final boolean useBackground;
    final ENDetailActivity.ShotHolder parent;
    final File file;

    BitmapLoadListener(ENDetailActivity.ShotHolder parent, Converter2 callback, File file, boolean useBackground) {
        this.parent = parent;
        this.callback = callback;
        this.file = file;
        this.useBackground = useBackground;
    }

    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        // The callback is called even when the exception is null.
        if (callback != null) {
            // A failed load gives the callback null, the same value BitmapRecycleCallback passes
            // on when capture or saving fails.
            callback.call(null);
        }
        // Returning false keeps Glide's own failure handling for the target.
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        // The drawable reaches the target before the capture task is queued, so capture starts
        // only after the target has the image.
        target.onResourceReady(resource, null);
        // Capture always runs on BACKGROUND; the continuation runs on UI_THREAD when useBackground
        // is true and on BACKGROUND when it is false.
        Task.call(new SaveBitmapCallable(this),
                TaskExecutors.BACKGROUND).continueWith(new BitmapRecycleCallback(this), useBackground ? TaskExecutors.UI_THREAD : TaskExecutors.BACKGROUND);
        return false;
    }
}
