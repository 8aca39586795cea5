/*
 * Runs a title-less camera screen that previews on a SurfaceView, lets the user pick a flash mode
 * and switch cameras, and takes and saves a JPEG photo. The result goes back either as an activity
 * result path or as a cropped copy. The surface callbacks drive the camera's lifetime:
 * surfaceCreated opens the default camera, surfaceChanged configures it, starts the preview and
 * enables the shutter, and surfaceDestroyed releases it. captureMode with updateModeViews swaps
 * the bars between capturing and reviewing. The launch type from the intent decides whether the
 * preview moves to the next camera at start and whether OK saves a cropped photo.
 */
package com.solnevik.wnl.picture;

import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnevik.WActivity;
import com.solnevik.wnl.R;
import com.solnevik.wnl.alarm.event.AnnexEvent;
import com.solnevik.wnl.alarm.util.ImageUtil;
import com.solnevik.wnl.util.CameraUtil;
import com.solnevik.wnl.picture.widget.RoundCropImageView;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

public class CameraActivity extends WActivity implements
        Camera.AutoFocusCallback,
        SurfaceHolder.Callback,
        View.OnClickListener {
    /**
     * Disabled from initViews until surfaceChanged starts the preview, and disabled again as soon
     * as a shot begins.
     */
    ImageView takeButton;

    /**
     * Captured frame; written to savePath when OK is pressed and recycled in onDestroy.
     */
    Bitmap photoBitmap;
    private SurfaceView previewView;
    private SurfaceHolder previewHolder;
    private Camera camera;
    private ImageView flashButton;
    private TextView retakeText;
    private ImageView switchButton;
    // 1 = auto, 2 = on, 3 = off
    private int flashMode = 1;
    /**
     * Built once in initViews as the ImageUtil.SNA directory plus a millisecond timestamp file
     * name.
     */
    private String savePath;
    /**
     * Camera indices are wrapped modulo this count when switching or reopening.
     */
    private int cameraCount;
    private View ingTopBar;
    private View ingBottomBar;
    private View finishBottomBar;
    private boolean hasFlash = false;
    private boolean hasFrontCamera = false;
    private View autoModeView;
    private View openModeView;
    private View closeModeView;
    // 1 = capturing, 2 = photo taken
    public int captureMode = 1;
    // toggles between 1 and 2 on each camera switch; the flash button only shows for 1
    int facing = 1;
    /**
     * Read from the "type" extra. 0 returns the photo path as an activity result, and any other
     * value saves a cropped copy. 1 also moves the preview to the next camera once it first
     * starts.
     */
    int launchType = 0;
    /**
     * Re-take clears and hides this view when launchType is not 0.
     */
    RoundCropImageView cropView;

    /**
     * Mode 1 shows the capture bars, recomputes switch and flash button visibility and closes the
     * flash-mode panel. Mode 2 only swaps to the finish bar and leaves those buttons as they were.
     */
    void updateModeViews(int captureMode) {
        if (captureMode == 1) {
            ingTopBar.setVisibility(View.VISIBLE);
            ingBottomBar.setVisibility(View.VISIBLE);
            finishBottomBar.setVisibility(View.GONE);
            switchButton.setVisibility(hasFrontCamera ? View.VISIBLE : View.GONE);
            flashButton.setVisibility((hasFlash && facing == 1 ? View.VISIBLE : View.GONE));
            autoModeView.setVisibility(View.GONE);
            openModeView.setVisibility(View.GONE);
            closeModeView.setVisibility(View.GONE);
        } else if (captureMode == 2) {
            ingTopBar.setVisibility(View.GONE);
            ingBottomBar.setVisibility(View.GONE);
            finishBottomBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Created once with this activity and passed to every takePicture call.
     */
    private Camera.PictureCallback pictureCallback = new CameraPictureCallback(this);

    @Override
    protected void onDestroy() {
        // The isRecycled check keeps an already recycled bitmap from being recycled again.
        if (photoBitmap != null && !photoBitmap.isRecycled()) {
            photoBitmap.recycle();
        }
        super.onDestroy();
    }

    /**
     * Picks preview and picture sizes from the camera's supported lists. Each list is scanned from
     * its end, taking the first entry at least as large as the display in both dimensions yet no
     * larger than the cap in either. The preview cap is 640x480, and the picture cap is the chosen
     * preview size; when nothing fits, the fallbacks are 640x480 and the preview size. Example: on
     * a 1080x1920 display no entry can be at least 1080 wide and at most 640 wide, so both sizes
     * stay 640x480.
     */
    private void configureSizes(Camera.Parameters parameters) {
        int previewWidth = 640;
        int previewHeight = 480;
        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
        Display defalutDisplay = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        if (previewSizes != null) {
            int dw = defalutDisplay.getWidth();
            int dh = defalutDisplay.getHeight();
            int wFilter = 640;
            int hFilter = 480;
            for (int i = previewSizes.size() - 1; i >= 0; i--) {
                if (previewSizes.get(i).width >= dw && previewSizes.get(i).height >= dh) {
                    if (previewSizes.get(i).width > wFilter || previewSizes.get(i).height > hFilter)
                        continue;
                    previewWidth = previewSizes.get(i).width;
                    previewHeight = previewSizes.get(i).height;
                    break;
                }
            }
        }
        parameters.setPreviewSize(previewWidth, previewHeight);
        List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();
        int pictureWidth = previewWidth;
        int pictureHeight = previewHeight;
        if (pictureSizes != null) {
            int dw = defalutDisplay.getWidth();
            int dh = defalutDisplay.getHeight();
            for (int i = pictureSizes.size() - 1; i >= 0; i--) {
                if (pictureSizes.get(i).width >= dw && pictureSizes.get(i).height >= dh) {
                    if (pictureSizes.get(i).width > previewWidth || pictureSizes.get(i).height > previewHeight) {
                        continue;
                    }
                    pictureWidth = pictureSizes.get(i).width;
                    pictureHeight = pictureSizes.get(i).height;
                    break;
                }
            }
        }
        parameters.setPictureSize(pictureWidth, pictureHeight);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wnl_jishi_activity_camera);
        initViews();
    }

    private void initViews() {
        launchType = getIntent().getIntExtra("type", 0);
        flashButton = (ImageView) findViewById(R.id.camera_flash);
        flashButton.setOnClickListener(this);
        switchButton = (ImageView) findViewById(R.id.camera_switch);
        switchButton.setOnClickListener(this);
        takeButton = (ImageView) findViewById(R.id.camera_button);
        takeButton.setOnClickListener(this);
        // The shutter stays off until surfaceChanged has a running preview.
        takeButton.setEnabled(false);
        retakeText = (TextView) findViewById(R.id.re_pic_take);
        retakeText.setOnClickListener(this);
        ingTopBar = findViewById(R.id.camera_ing_top);
        ingBottomBar = findViewById(R.id.camera_ing_bottom);
        finishBottomBar = findViewById(R.id.camera_finish_bottom);
        // A null directory from ImageUtil.SNA shows the note_memory_not message and finishes;
        // otherwise the path becomes <dir>/<millis>.jpg.
        savePath = ImageUtil.SNA(ImageUtil.IMAGE_TYPE);
        if (savePath == null) {
            Toast.makeText(this, R.string.note_memory_not, Toast.LENGTH_LONG).show();
            finish();
        } else savePath += "/" + System.currentTimeMillis() + ".jpg";
        previewView = (SurfaceView) findViewById(R.id.camera_surface);
        previewHolder = previewView.getHolder();
        // The push-buffers type is needed for camera preview only on old Android versions and is
        // ignored on newer ones.
        previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        previewHolder.addCallback(this);

        // Keeps the last back-facing camera as cameraIndex (0, the field default, if none is
        // back-facing). It also notes whether any front camera exists, which decides if the switch
        // button is shown.
        cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
                cameraIndex = i;
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
                hasFrontCamera = true;
        }

        // hasFlash decides whether the flash button appears and whether surfaceChanged turns on
        // auto flash.
        hasFlash = hasFlashFeature();

        findViewById(R.id.close_id).setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);

        autoModeView = findViewById(R.id.auto_mode);
        openModeView = findViewById(R.id.open_mode);
        closeModeView = findViewById(R.id.close_mode);
        cropView = (RoundCropImageView) findViewById(R.id.crop_view);
        autoModeView.setOnClickListener(this);
        openModeView.setOnClickListener(this);
        closeModeView.setOnClickListener(this);

        updateModeViews(captureMode);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Configures only while a camera is open and in capture mode: JPEG output, auto focus when
        // CameraUtil reports support, auto flash when the device has flash, sizes from
        // configureSizes and a 90-degree orientation.
        if (camera != null && captureMode == 1) {
            Camera.Parameters parameters;
            try {
                parameters = camera.getParameters();
            } catch (Exception e) {
                Toast.makeText(CameraActivity.this, getString(R.string.note_not_allow_camera), Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            parameters.setPictureFormat(PixelFormat.JPEG);
            int sdk_vertion = Build.VERSION.SDK_INT;
            if (CameraUtil.supportCameraFocus(CameraActivity.this))
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

            if (hasFlash)
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);

            configureSizes(parameters);

            // On API 8 and later the preview display is rotated through setDisplayOrientation;
            // older versions only set the picture rotation parameter.
            if (sdk_vertion >= 8)
                setCameraDisplayOrientation(camera, 90);
            else
                parameters.setRotation(90);
            camera.setParameters(parameters);
            camera.startPreview();
            takeButton.setEnabled(true);
            // Type 1 moves to the next camera index only after the first preview is running.
            if (launchType == 1) switchCamera();
        }
    }

    /**
     * Looks up setDisplayOrientation by reflection, so the call is skipped rather than failing
     * where the method is absent. Any lookup or invocation exception is swallowed.
     */
    protected void setCameraDisplayOrientation(Camera cam, int angle) {
        Method downPolymorphic;
        try {
            downPolymorphic = cam.getClass().getMethod("setDisplayOrientation", int.class);
            if (downPolymorphic != null)
                downPolymorphic.invoke(cam, angle);
        } catch (Exception e1) {
        }
    }

    /**
     * Index of the camera in use. It starts as the last back-facing camera found in initViews and
     * advances by one, modulo cameraCount, on each switch.
     */
    int cameraIndex;

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Opens a camera only when none is held. Camera.open() picks the first back-facing camera.
        // A failure to open it, attach the holder or read its parameters shows the not-allowed
        // message and closes.
        if (camera == null) {
            try {
                camera = Camera.open();
                camera.setPreviewDisplay(holder);
                camera.getParameters();
            } catch (Exception e) {
                Toast.makeText(CameraActivity.this, getString(R.string.note_not_allow_camera), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
                finish();
            }
        }
    }

    /**
     * Uses the auto view's visibility as the panel state and shows or hides all three flash
     * choices together. The switch button hides while the panel is open and shows again when it
     * closes. Opening the panel refreshes which choice is selected.
     */
    private void toggleModePanel() {
        if (autoModeView.getVisibility() == View.VISIBLE) {
            autoModeView.setVisibility(View.GONE);
            openModeView.setVisibility(View.GONE);
            closeModeView.setVisibility(View.GONE);
            switchButton.setVisibility(View.VISIBLE);
        } else {
            autoModeView.setVisibility(View.VISIBLE);
            openModeView.setVisibility(View.VISIBLE);
            closeModeView.setVisibility(View.VISIBLE);
            switchButton.setVisibility(View.GONE);
            updateModeSelection();
        }
    }

    /**
     * Marks exactly one choice for flashMode 1, 2 or 3; any other value leaves the selection
     * unchanged.
     */
    private void updateModeSelection() {
        if (flashMode == 1) {
            autoModeView.setSelected(true);
            openModeView.setSelected(false);
            closeModeView.setSelected(false);
        } else if (flashMode == 2) {
            autoModeView.setSelected(false);
            openModeView.setSelected(true);
            closeModeView.setSelected(false);
        } else if (flashMode == 3) {
            autoModeView.setSelected(false);
            openModeView.setSelected(false);
            closeModeView.setSelected(true);
        }
    }

    /**
     * Scans the system feature list for FEATURE_CAMERA_FLASH and stops at the first match.
     */
    private boolean hasFlashFeature() {
        boolean has = false;
        FeatureInfo[] features = getPackageManager().getSystemAvailableFeatures();
        for (FeatureInfo info : features) {
            if (PackageManager.FEATURE_CAMERA_FLASH.equals(info.name)) {
                has = true;
                break;
            }
        }
        return has;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Once the surface is gone the camera is released, so surfaceCreated has to open one again
        // for a new surface.
        releaseCamera();
    }

    /**
     * Stops the preview, releases the camera and clears the field, so a second call finds null and
     * does nothing. Camera exceptions are ignored.
     */
    final void releaseCamera() {
        try {
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void saveCroppedPhoto(String path) {
        Bitmap cropBitmap = cropView.getCropBitmap();
        if (cropBitmap == null) {
            Toast.makeText(CameraActivity.this, "\u5207\u56fe\u5931\u8d25!", Toast.LENGTH_SHORT).show();
        } else {
            if (path != null) {
                if (path.startsWith("file:/"))
                    path = path.replace("file:/", "");
                File file = new File(path);
                if (file.exists())
                    file.delete();
            }

            String savedPath = ImageUtil.SNA(ImageUtil.IMAGE_TYPE);
            if (savedPath == null) {
                Toast.makeText(this, R.string.note_memory_not, Toast.LENGTH_LONG).show();
                finish();
                return;
            } else savedPath += "/" + System.currentTimeMillis() + ".jpg";

            // writeToFile reports no errors, so success is judged by whether the file exists
            // afterwards.
            CropActivity.writeToFile(cropBitmap, savedPath);
            if (!new File(savedPath).exists()) {
                Toast.makeText(CameraActivity.this, "\u5207\u56fe\u5931\u8d25!", Toast.LENGTH_SHORT).show();
                return;
            }
            EventBus.getDefault().post(new PathHolder(savedPath));
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                // The full photo is written in both launch types. For a non-zero type,
                // saveCroppedPhoto then deletes this file and saves the crop under a new name, so
                // the AnnexEvent below goes out only while the file at savePath still exists.
                CropActivity.writeToFile(photoBitmap, savePath);
                if (launchType == 0) {
                    Intent data = new Intent();
                    data.putExtra("filepath", savePath);
                    CameraActivity.this.setResult(10101, data);
                } else
                    saveCroppedPhoto(Uri.fromFile(new File(savePath)).toString());
                if (new File(savePath).exists())
                    EventBus.getDefault().post(AnnexEvent.postEventForMedia(savePath));
                finish();
                break;
            // The flash button only opens or closes the mode panel; picking a choice below is what
            // changes the flash.
            case R.id.camera_flash:
                toggleModePanel();
                break;

            // Each choice stores its mode number, closes the panel and updates the camera.
            case R.id.auto_mode:
                applyFlashMode(1);
                break;

            case R.id.open_mode:
                applyFlashMode(2);
                break;

            case R.id.close_mode:
                applyFlashMode(3);
                break;

            case R.id.camera_switch:
                switchCamera();
                break;

            case R.id.close_id:
                finish();
                break;

            case R.id.camera_button:
                // Disabling the shutter first keeps a second tap from starting another capture. In
                // auto focus mode the picture is taken from onAutoFocus; otherwise it is taken at
                // once.
                if (camera != null && captureMode == 1) {
                    takeButton.setEnabled(false);
                    Camera.Parameters parameters = camera.getParameters();
                    if (parameters.getFocusMode().equals(Camera.Parameters.FOCUS_MODE_AUTO))
                        camera.autoFocus(this);
                    else {
                        parameters.setPictureFormat(PixelFormat.JPEG);
                        camera.setParameters(parameters);
                        camera.takePicture(null, null, pictureCallback);
                    }
                }
                break;

            case R.id.re_pic_take:
                // Re-take clears and hides the crop view for cropping launches. It then returns to
                // capture mode and reopens the camera at cameraIndex with JPEG output, sizes and
                // orientation.
                if (launchType != 0) {
                    cropView.setImageBitmap(null);
                    cropView.setVisibility(View.GONE);
                }
                captureMode = 1;
                updateModeViews(captureMode);
                camera = Camera.open(cameraIndex % cameraCount);
                try {

                    camera.setPreviewDisplay(previewView.getHolder());
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Camera.Parameters parameters = camera.getParameters();
                parameters.setPictureFormat(PixelFormat.JPEG);

                configureSizes(parameters);

                if (Integer.parseInt(Build.VERSION.SDK) >= 8)
                    setCameraDisplayOrientation(camera, 90);
                else
                    parameters.setRotation(90);
                camera.setParameters(parameters);
                camera.startPreview();
                break;
        }

    }

    /**
     * Stores the mode and closes the panel even when no camera is open. With a camera, it sets the
     * button icon and tint and the matching flash parameter. Modes 1 and 2 share the auto icon and
     * differ only in tint.
     */
    private void applyFlashMode(int i) {
        this.flashMode = i;
        toggleModePanel();
        if (camera != null) {
            Camera.Parameters cameraParameters = camera.getParameters();
            switch (i) {
                case 1:
                    flashButton.setImageResource(R.drawable.photograph_flash_lamp_auto);
                    cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                    flashButton.setColorFilter(Color.WHITE);
                    break;
                case 2:
                    flashButton.setImageResource(R.drawable.photograph_flash_lamp_auto);
                    flashButton.setColorFilter(0xffffcc00);
                    cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                    break;
                case 3:
                    flashButton.setColorFilter(Color.WHITE);
                    flashButton.setImageResource(R.drawable.photograph_flash_lamp_no);
                    cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    break;
            }
            camera.setParameters(cameraParameters);
        }
    }

    /**
     * Flips facing, and on devices with flash shows the flash button only for facing 1. It then
     * releases the current camera and opens the next index modulo cameraCount. Example: with two
     * cameras and cameraIndex 0, it opens camera 1 and stores 1, and the next switch opens camera
     * 0. The new camera gets JPEG output, sizes and orientation, and previews on the same surface.
     */
    private void switchCamera() {
        if (facing == 1)
            facing = 2;
        else
            facing = 1;
        if (hasFlash) {
            flashButton.setVisibility(facing == 1 ? View.VISIBLE : View.GONE);
        }
        releaseCamera();
        camera = Camera.open((cameraIndex + 1) % cameraCount);
        cameraIndex = (cameraIndex + 1) % cameraCount;

        try {
            camera.setPreviewDisplay(previewView.getHolder());
        } catch (IOException e) {
            e.printStackTrace();
        }

        Camera.Parameters parameters = camera.getParameters();
        parameters.setPictureFormat(PixelFormat.JPEG);

        configureSizes(parameters);

        if (Integer.parseInt(Build.VERSION.SDK) >= 8)
            setCameraDisplayOrientation(camera, 90);
        else
            parameters.setRotation(90);
        camera.setParameters(parameters);
        camera.startPreview();
    }

    @Override
    public void onAutoFocus(boolean success, Camera ca) {
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPictureFormat(PixelFormat.JPEG);
            camera.setParameters(parameters);
            camera.takePicture(null, null, pictureCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
