/*
 * Drives the photo flows of the picture package through Robolectric: the picker dialog, the camera
 * capture screen, the gallery chooser, the crop screen and the full-screen viewer. Results are
 * checked through activity results, files written to disk and events collected from the default
 * EventBus. CameraDevice replaces the platform camera so a capture finishes at once with a blue
 * JPEG, and shoot drives the capture screen around it. The helpers store, jpeg and frame build the
 * test images, and idle advances the main looper while giving other threads real time for
 * decoding.
 */
package com.solnevik.wnl.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnevik.common.AppContext;
import com.solnevik.wnl.R;
import com.solnevik.wnl.alarm.event.AnnexEvent;
import com.solnevik.wnl.picture.widget.PhotoPickerDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = PicturesTest.CameraDevice.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicturesTest {

    /**
     * Events posted to the default bus while this test is registered, in posting order, so get(0)
     * is the first event a flow posted.
     */
    private final List<Object> posted = new ArrayList<>();
    private Application app;
    private Activity host;

    /** The device's camera: focuses at once and takes a blue frame of the set picture size as JPEG. */
    @Implements(Camera.class)
    public static class CameraDevice extends ShadowCamera {
        /**
         * The Camera instance this shadow stands behind, used to read its current parameters and
         * passed back to the callbacks.
         */
        @RealObject
        private Camera camera;

        @Implementation
        protected void autoFocus(Camera.AutoFocusCallback callback) {
            // Focus succeeds synchronously, so a capture that waits for focus goes straight on to
            // takePicture.
            callback.onAutoFocus(true, camera);
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // The frame takes the size that the capture screen set on the parameters, so the bytes
            // match what it asked for.
            Camera.Size size = camera.getParameters().getPictureSize();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            frame(size.width, size.height, Color.BLUE).compress(Bitmap.CompressFormat.JPEG, 90, out);
            // Only the JPEG callback is called, synchronously; the shutter and raw callbacks are
            // never invoked.
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }

    /**
     * With an Object parameter EventBus delivers every posted event type here, so this one method
     * records all of them.
     */
    @Subscribe
    public void onEvent(Object event) {
        posted.add(event);
    }

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "com.solnevik.wnl", "2.0.0", 2);
        // External storage is marked mounted and its directory gets registered block counts, so
        // StatFs queries on it return these numbers.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // A plain Activity hosts the picker dialogs, and its shadow later yields the activities
        // the picker started for a result.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Registration comes after the host is set up, so only events from the steps of the test
        // itself are collected.
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        // The default bus is process-wide, so without this a finished test instance would stay
        // subscribed and keep collecting events.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void cameraReturnsAJpegAndPostsItAsAnAttachment() throws Exception {
        // The (host, int, host) picker form leads to an attachment flow, and the camera choice is
        // expected to start with request code 10101.
        ShadowActivity.IntentForResult started = pick(new PhotoPickerDialog(host, 2, host), R.id.take_photo);
        assertEquals(10101, started.requestCode);
        CameraActivity camera = shoot(started.intent);
        // Confirming the shot finishes the capture screen with the request code as its result code
        // and a file path in the "filepath" extra.
        camera.findViewById(R.id.ok).performClick();

        assertEquals(10101, shadowOf(camera).getResultCode());
        String path = shadowOf(camera).getResultIntent().getStringExtra("filepath");
        byte[] jpeg = Files.readAllBytes(new File(path).toPath());
        // The first two bytes are joined big-endian into one 16-bit value and must equal the JPEG
        // start-of-image marker 0xFFD8.
        assertEquals(0xFFD8, ((jpeg[0] & 0xFF) << 8) | (jpeg[1] & 0xFF));
        Bitmap photo = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The expected 480 wide by 640 high is portrait, whatever size the shadow encoded the
        // frame at.
        assertEquals("turned upright", 480, photo.getWidth());
        assertEquals(640, photo.getHeight());
        // The first posted event must be an attachment of type 1 whose first media points at the
        // same file the result carried.
        AnnexEvent annex = (AnnexEvent) posted.get(0);
        assertEquals(1, annex.type);
        assertEquals(path, annex.medias.get(0).filePath);
    }

    @Test
    public void theAvatarIsCutRoundFromTheCameraAndCutFromAGalleryPhoto() throws Exception {
        // The (host, host, 1) picker form leads to the avatar flow, in which the capture screen
        // crops the photo instead of returning it.
        CameraActivity camera = shoot(pick(new PhotoPickerDialog(host, host, 1), R.id.take_photo).intent);
        idle(); // lays out the crop view that now shows the photo
        camera.findViewById(R.id.ok).performClick();
        // The avatar flow posts a PathHolder, not an AnnexEvent, and the file at its path must
        // decode to a square.
        Bitmap avatar = BitmapFactory.decodeFile(((PathHolder) posted.get(0)).path);
        assertEquals(avatar.getWidth(), avatar.getHeight());
        // The directory of the avatar must hold exactly one file, so any full-size capture written
        // alongside it has been removed.
        assertEquals("only the cut is kept", 1, new File(((PathHolder) posted.get(0)).path).getParentFile().list().length);

        String photo = store("Camera", "me.jpg", 1);
        Intent gallery = pick(new PhotoPickerDialog(host, host, 1), R.id.pick_photo).intent;
        PictureSelectActivity select = Robolectric.buildActivity(PictureSelectActivity.class, gallery).setup().get();
        // In the avatar flow the gallery's bottom bar is hidden, and tapping a single photo goes
        // straight on to cropping.
        assertEquals(View.GONE, select.findViewById(R.id.bottom_id).getVisibility());
        ((ListView) select.findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        idle();
        ((GridView) select.findViewById(R.id.grid_view)).getChildAt(0).performClick();
        // The gallery hands the chosen photo's MediaStore path to CropActivity in "uri_path" and
        // finishes itself.
        Intent crop = shadowOf(select).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(photo, crop.getStringExtra("uri_path"));
        assertTrue(select.isFinishing());
    }

    @Test
    public void theAvatarFromTheCameraIsNotAlsoPostedAsAnAttachment() throws Exception {
        CameraActivity camera = shoot(pick(new PhotoPickerDialog(host, host, 1), R.id.take_photo).intent);
        idle();
        camera.findViewById(R.id.ok).performClick();
        // Exactly one event is expected, so the avatar flow must not also post an attachment
        // event.
        assertEquals(1, posted.size());
        assertTrue(posted.get(0) instanceof PathHolder);
    }

    @Test
    public void aPhoneWithOnlyABackCameraOffersNoSwitch() throws Exception {
        CameraActivity camera = shoot(pick(new PhotoPickerDialog(host, 2, host), R.id.take_photo).intent);
        // shoot registers only one camera, facing back, so the switch control must be hidden.
        assertEquals(View.GONE, camera.findViewById(R.id.camera_switch).getVisibility());
    }

    @Test
    public void galleryListsTheStoredImagesAndReturnsTheChosenTwo() throws Exception {
        // Three photos go under DCIM/Camera and one under Pictures/Screenshots, giving two
        // folders; the last argument is each row's modified value.
        String a = store("Camera", "a.jpg", 4);
        String d = store("Screenshots", "d.jpg", 3);
        String b = store("Camera", "b.jpg", 2);
        String c = store("Camera", "c.jpg", 1);
        // the reminder already holds 7 photos, so 2 more may be picked
        ShadowActivity.IntentForResult started = pick(new PhotoPickerDialog(host, 7, host), R.id.pick_photo);
        // The gallery choice is expected to start with request code 20202, unlike the camera's
        // 10101.
        assertEquals(20202, started.requestCode);

        PictureSelectActivity gallery = Robolectric.buildActivity(PictureSelectActivity.class, started.intent).setup().get();
        ListView folders = (ListView) gallery.findViewById(R.id.list_view);
        assertEquals(2, folders.getAdapter().getCount());
        // Position 0 is expected to be the Camera folder, as the title check confirms, and it
        // holds three photos.
        folders.performItemClick(null, 0, 0);
        idle();
        assertEquals("Camera", gallery.titleView.getText().toString());
        GridView grid = (GridView) gallery.findViewById(R.id.grid_view);
        assertEquals(3, grid.getChildCount());
        grid.getChildAt(0).performClick();
        // The first two taps select children 0 and 2; the third, on child 1, exceeds the limit of
        // two, raises the max-count toast and leaves the count at "2".
        grid.getChildAt(2).performClick();
        grid.getChildAt(1).performClick();
        assertEquals(app.getString(R.string.note_photo_max_count), ShadowToast.getTextOfLatestToast());
        assertEquals("2", ((TextView) gallery.findViewById(R.id.photo_num)).getText().toString());
        gallery.findViewById(R.id.complete).performClick();

        assertEquals(20202, shadowOf(gallery).getResultCode());
        // The result carries a and c, so the two selected children are those photos and b is the
        // refused one.
        assertEquals(Arrays.asList(a, c), shadowOf(gallery).getResultIntent().getStringArrayListExtra("image_list"));
        AnnexEvent annex = (AnnexEvent) posted.get(0);
        // The same selection is posted as an attachment, with c as the second media.
        assertEquals(c, annex.medias.get(1).filePath);
    }

    @Test
    public void cropWritesItsFileAndPostsItsPath() throws Exception {
        // A plain file under the app's files directory, not a MediaStore row, is enough for the
        // crop screen's "uri_path".
        String source = jpeg("DCIM/Camera/wide.jpg", Color.RED);
        CropActivity crop = Robolectric.buildActivity(CropActivity.class,
                new Intent(app, CropActivity.class).putExtra("uri_path", source)).setup().get();
        // The crop view gets its picture only after some looper rounds; the loop gives up after
        // 250 rounds, about five seconds of real sleep.
        for (int i = 0; i < 250 && crop.mCropView.getDrawable() == null; i++) {
            idle();
        }
        crop.findViewById(R.id.okay).performClick();

        PathHolder written = (PathHolder) posted.get(0);
        Bitmap cut = BitmapFactory.decodeFile(written.path);
        assertEquals("the square frame", cut.getWidth(), cut.getHeight());
        int middle = cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 2);
        // The centre pixel must still be strongly red, so the cut comes from the photo rather than
        // an empty bitmap.
        assertTrue("the photo's red", Color.red(middle) > 200 && Color.green(middle) < 50);
        assertTrue(crop.isFinishing());
        // Cropping must leave its source file in place.
        assertTrue("not asked to delete it", new File(source).exists());
    }

    @Test
    public void viewerOpensOnTheSecondImage() throws Exception {
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(
                jpeg("v/1.jpg", Color.RED), jpeg("v/2.jpg", Color.GREEN), jpeg("v/3.jpg", Color.BLUE)));
        // The four arguments open the viewer as a dialog on index 1 of the three images.
        ImageDetailsActivity.startImageDetailsDialog(host, true, 1, paths);
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer.isShowing());
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", ((TextView) viewer.findViewById(R.id.page_text)).getText().toString());
        // On page 2 of 3 the left arrow shows; after stepping back to page 1 it is hidden while
        // the right arrow remains.
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.left_button_image).getVisibility());
        int shown = shownColor(pager);
        assertTrue("the second image shows", Color.green(shown) > 200 && Color.red(shown) < 50);

        viewer.findViewById(R.id.left_button_image).performClick();
        assertEquals("1/3", ((TextView) viewer.findViewById(R.id.page_text)).getText().toString());
        assertEquals(View.GONE, viewer.findViewById(R.id.left_button_image).getVisibility());
        assertFalse(viewer.findViewById(R.id.right_button_image).getVisibility() == View.GONE);
    }

    /** The colour in the middle of the page in view, once its picture has loaded. */
    private static int shownColor(ViewPager pager) {
        // Pages load their images asynchronously, so this polls up to 250 idle rounds before
        // failing.
        for (int i = 0; i < 250; i++) {
            idle();
            for (int c = 0; c < pager.getChildCount(); c++) {
                View page = pager.getChildAt(c);
                // The page whose left edge equals the pager's scroll offset is the one in view;
                // off-screen neighbours sit at other offsets.
                if (page.getLeft() == pager.getScrollX()
                        && ((ImageView) page.findViewById(R.id.zoom_image_view)).getDrawable() != null) {
                    Bitmap drawn = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                    // Drawing the page into an ARGB bitmap samples what is actually rendered,
                    // including any scaling by the zoom view.
                    page.draw(new Canvas(drawn));
                    return drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2);
                }
            }
        }
        throw new AssertionError("no picture in view");
    }

    /** Opens the capture screen on a device with one back camera and takes a photo. */
    private CameraActivity shoot(Intent intent) {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera id 0 is registered as back-facing; this is the only camera the capture screen can
        // find.
        ShadowCamera.addCameraInfo(0, back);
        FeatureInfo cameraFeature = new FeatureInfo();
        cameraFeature.name = PackageManager.FEATURE_CAMERA;
        // The camera feature is declared as available, so a check for a camera on the device
        // passes.
        shadowOf(app.getPackageManager()).addSystemAvailableFeature(cameraFeature);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) camera.findViewById(R.id.camera_surface)).getFakeSurfaceHolder();
        // Robolectric never creates the surface, so each registered callback gets created and then
        // changed to 320 by 470, as a real surface would report.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBX_8888, 320, 470);
        }
        camera.findViewById(R.id.camera_button).performClick();
        // The capture finishes synchronously through CameraDevice, so the confirm bar must already
        // be visible when the click returns.
        assertEquals(View.VISIBLE, camera.findViewById(R.id.camera_finish_bottom).getVisibility());
        return camera;
    }

    /** Shows the picker, taps one of its choices and returns the screen it started. */
    private ShadowActivity.IntentForResult pick(PhotoPickerDialog picker, int choice) {
        picker.show();
        picker.findViewById(choice).performClick();
        // Choosing an option must dismiss the picker before the activity is started.
        assertFalse(picker.isShowing());
        // The started activity is taken from the host, because the picker starts it for a result
        // through the host.
        return shadowOf(host).getNextStartedActivityForResult();
    }

    /** Saves a photo into the device's MediaStore as the camera or a screenshot would. */
    private String store(String folder, String name, long modified) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        // Camera photos go under DCIM/ and every other folder under Pictures/, matching where the
        // platform places camera shots and screenshots.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, (folder.equals("Camera") ? "DCIM/" : "Pictures/") + folder);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, modified);
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // The row is written through the resolver, so the image has real JPEG content for the
        // gallery to decode.
        try (OutputStream out = app.getContentResolver().openOutputStream(uri)) {
            frame(120, 80, Color.GRAY).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The DATA column gives the file path of the row, which is what the gallery flows compare
        // against.
        try (Cursor row = app.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            return row.getString(0);
        }
    }

    private String jpeg(String name, int color) throws Exception {
        File file = new File(app.getFilesDir(), name);
        // Parent directories are created first, because names such as "v/1.jpg" include a
        // subdirectory.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame(120, 80, color).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    private static Bitmap frame(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Every pixel is filled with the given colour, so any sampled point of a decoded copy
        // should stay near that colour.
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static void idle() {
        // Looper time advances by 50 ms, so delayed posts and animations within that window run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        try {
            // A real 20 ms pause lets work on other threads finish before the next check.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
