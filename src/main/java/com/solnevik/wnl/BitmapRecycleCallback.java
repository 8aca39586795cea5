/*
 * Continuation that gives the captured bitmap, or null, to the listener's callback and recycles
 * that bitmap only when the callback returns Boolean.TRUE.
 */
package com.solnevik.wnl;

import android.graphics.Bitmap;

import bolts.Continuation;
import bolts.Task;

class BitmapRecycleCallback implements Continuation<Bitmap, Void> {
    final BitmapLoadListener parent;

    BitmapRecycleCallback(BitmapLoadListener parent) {
        this.parent = parent;
    }

    @Override
    public Void then(Task<Bitmap> task) throws Exception {
        if (parent.callback != null) {
            // The cast means the callback must return a Boolean or null; a null return or false
            // keeps the bitmap alive.
            Boolean result = (Boolean) parent.callback.call(task.getResult());
            if (result != null && result) {
                // The result is null when saving failed, and the isRecycled check stops a second
                // recycle.
                if (task.getResult() != null && !task.getResult().isRecycled()) {
                    task.getResult().recycle();
                }
            }
        }
        return null;
    }
}
