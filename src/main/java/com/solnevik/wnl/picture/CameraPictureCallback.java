/*
 * Handles a captured frame for CameraActivity. It sets captureMode to 2, refreshes the mode views
 * and re-enables the take button. It then decodes the bytes into the activity's photoBitmap,
 * rotates it and releases the camera. Unless launchType is 0, it shows the bitmap in the crop
 * view. Any exception along the way is only printed.
 */
package com.solnevik.wnl.picture;

import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.view.View;

import com.solnevik.wnl.alarm.util.ImageUtil;
import com.solnevik.wnl.util.CameraUtil;

class CameraPictureCallback implements Camera.PictureCallback {
    final CameraActivity activity;

    CameraPictureCallback(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        try {
            this.activity.captureMode = 2;
            this.activity.updateModeViews(this.activity.captureMode);
            this.activity.takeButton.setEnabled(true);

            // Recycle the previous capture first so that repeated shots don't hold two decoded
            // frames in memory.
            if (this.activity.photoBitmap != null && !this.activity.photoBitmap.isRecycled()) {
                this.activity.photoBitmap.recycle();
            }
            this.activity.photoBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(this.activity.cameraIndex, info);
            // Rotation defaults to 90 degrees. Only when facing is 2 is the sensor orientation
            // from CameraInfo used instead, and it becomes 360 minus that value when
            // CameraUtil.isMx is true.
            int degree = 90;
            if (this.activity.facing == 2) {
                degree = info.orientation;
                if (CameraUtil.isMx()) {
                    degree = 360 - info.orientation;
                }
            }
            this.activity.photoBitmap = ImageUtil.rotaingImageView(degree, this.activity.photoBitmap);

            this.activity.releaseCamera();

            if (this.activity.launchType != 0) {
                this.activity.cropView.setImageBitmap(this.activity.photoBitmap);
                this.activity.cropView.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
