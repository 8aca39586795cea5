/*
 * Shows an image for cropping and saves the cropped result as a new JPEG. onCreate loads the image
 * from the "uri_path" extra into the crop view with Glide. Okay takes the crop, optionally deletes
 * the source, writes the crop with writeToFile and posts the new path in a PathHolder before
 * closing, while cancel just closes. CameraActivity also uses writeToFile.
 */
package com.solnevik.wnl.picture;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.solnevik.WActivity;
import com.solnevik.common.AppContext;
import com.solnevik.wnl.R;
import com.solnevik.wnl.alarm.util.ImageUtil;
import com.solnevik.wnl.picture.widget.CropImageView;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropActivity extends WActivity {

    @BindView(R.id.crop_view)
    CropImageView mCropView;
    String savedPath = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wnl_crop_layout);
        savedPath = getIntent().getStringExtra("uri_path");
        // Binding must come before the Glide load, because mCropView is set only by
        // ButterKnife.bind.
        ButterKnife.bind(this);
        Glide.with(AppContext.getAppContext()).load(savedPath).into(mCropView);
    }

    @OnClick(R.id.cancel)
    public void onCancel(){
        finish();
    }

    @OnClick(R.id.okay)
    public void onOkay(){
        // A null crop only shows a toast and leaves the screen open.
        Bitmap bitmap = this.mCropView.getCropBitmap();
        if (bitmap == null) {
            Toast.makeText(CropActivity.this, "\u5207\u56fe\u5931\u8d25!", Toast.LENGTH_SHORT).show();
        } else {
            // The source is deleted only when the isDeletePic extra is set and the file lies
            // inside the ImageUtil.SNA directory; files elsewhere are kept.
            if (getIntent().getBooleanExtra("isDeletePic", false)){
                if (savedPath != null){
                    if (savedPath.startsWith("file:/"))
                        savedPath = savedPath.replace("file:/", "");
                    File file = new File(savedPath);
                    if (file.exists() && isInsideFolder(file, ImageUtil.SNA(ImageUtil.IMAGE_TYPE)))
                        file.delete();
                }
            }
            // From here savedPath holds the new file's path, no longer the source's.
            savedPath = ImageUtil.SNA(ImageUtil.IMAGE_TYPE);
            if (savedPath == null) {
                Toast.makeText(this, R.string.note_memory_not, Toast.LENGTH_LONG).show();
                finish();
                return;
            } else savedPath += "/" + System.currentTimeMillis() + ".jpg";
            writeToFile(bitmap, savedPath);
            if (!new File(savedPath).exists()) {
                Toast.makeText(CropActivity.this, "\u5207\u56fe\u5931\u8d25!", Toast.LENGTH_SHORT).show();
                return;
            }
            EventBus.getDefault().post(new PathHolder(savedPath));
            finish();
        }
    }
    /**
     * Compares canonical paths, which resolve ".." and symbolic links, and requires the folder
     * plus a separator as prefix. Example: with folder /a/img, /a/img/x.jpg matches, but
     * /a/img2/x.jpg and /a/img itself don't. A null folder or an IOException gives false.
     */
    private static boolean isInsideFolder(File file, String folder) {
        if (folder == null) return false;
        try {
            String base = new File(folder).getCanonicalPath();
            return file.getCanonicalPath().startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 把图片写出到文件中
     */
    public static void writeToFile(Bitmap bitmap, String dest) {
        // A null or recycled bitmap writes nothing. The image is compressed as JPEG at quality 80,
        // and errors are printed rather than thrown, so callers check that the file exists.
        if (bitmap != null && bitmap != null && !bitmap.isRecycled()) {
            File file = new File(dest);
            BufferedOutputStream bos = null;
            try {
                bos = new BufferedOutputStream(new FileOutputStream(file));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (bos != null) {
                    try {
                        try {
                            // The nested finally closes the stream even when flush throws.
                            bos.flush();
                        } finally {
                            bos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }
}
