/*
 * Background step that captures the shot from ShotHolder. When a target file is set, it also
 * writes the shot there as a PNG and tells the media scanner about the file. The result is the
 * captured bitmap, or null if writing throws.
 */
package com.solnevik.wnl;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

class SaveBitmapCallable implements Callable<Bitmap> {
    final BitmapLoadListener parent;

    SaveBitmapCallable(BitmapLoadListener parent) {
        this.parent = parent;
    }

    @Override
    public Bitmap call() throws Exception {
        Bitmap shotSrc = parent.parent.captureView();
        Bitmap result = shotSrc;
        // Without a file, the captured bitmap is returned as is, with nothing written.
        if (parent.file != null) {
            File outDir = parent.file.getParentFile();
            // The result of mkdirs is ignored; if the folder still can't be used, opening the
            // stream throws and null is returned.
            if (outDir != null && !outDir.exists()) {
                outDir.mkdirs();
            }
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(parent.file);
                // PNG is lossless, so the quality 100 has no effect; the scan broadcast goes out
                // only if compression reports success.
                if (result.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(Uri.fromFile(parent.file));
                    parent.parent.context.sendBroadcast(mediaScanIntent);
                }
            } catch (Throwable e) {
                // Any throwable here, including a null capture reaching compress, yields null,
                // which BitmapRecycleCallback hands on to the callback.
                return null;
            } finally {
                // Closing runs on every path, and close errors are swallowed so the value already
                // chosen is returned.
                try {
                    if (fos != null)
                        fos.close();
                } catch (Exception ignored) {
                }
            }
        }
        return result;
    }
}
