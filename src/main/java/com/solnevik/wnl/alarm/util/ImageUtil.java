/*
 * Picks and creates a cache folder for images or radio files, and offers Bitmap helpers: rotating,
 * JPEG re-compression, and a scale-then-center-crop that writes a JPEG into that folder. SNA makes
 * the folder choice: external storage when enough of it is free, else the app cache, then it makes
 * the directories through saveToSDCard. handlePic relies on SNA for its target path and writes the
 * file under the given key. The free-space helpers report whole megabytes, rounded down.
 */
package com.solnevik.wnl.alarm.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.StatFs;

import com.solnevik.common.AppContext;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    public static int IMAGE_TYPE = 1;
    public static int RADIO_TYPE = 2;

    public static String IMAGE_DIR = "Android/data/com.solnevik.calendar/cache/images";
    public static String RADIO_DIR = "Android/data/com.solnevik.calendar/cache/radio";

    /**
     * Returns the folder path, or null when neither location has 5 MB free or the directories
     * can't be made. Any type other than IMAGE_TYPE falls through to the radio folder.
     */
    public static String SNA(int type) {

        String sdRoot;
        // External storage is used only when mounted and at least 5 MB is free. Otherwise the app
        // cache dir is used, and it needs 5 MB free where that dir lies.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) &&
                availableMemory() >= 5) {
            if (type == IMAGE_TYPE) {
                sdRoot = Environment.getExternalStorageDirectory() + "/" + IMAGE_DIR;
            } else {
                sdRoot = Environment.getExternalStorageDirectory() + "/" + RADIO_DIR;
            }
        } else {
            if (type == IMAGE_TYPE) {
                sdRoot = getCacheDirPath(IMAGE_DIR);
            } else {
                sdRoot = getCacheDirPath(RADIO_DIR);
            }
            // Integer division drops partial megabytes, so 5.9 MB counts as 5 and passes, while
            // 4.99 MB fails.
            if (new File(sdRoot).getUsableSpace() / 1024 / 1024 < 5) {
                return null;
            }
        }

        // The path is only returned once the directory exists, so callers can open files under it
        // without creating parents.
        if (!saveToSDCard(sdRoot)) return null;

        return sdRoot;
    }

    /**
     * Rotates by angle degrees with bilinear filtering and recycles the input whenever a new
     * bitmap was made. Callers must stop using the passed bitmap afterwards and use only the
     * returned one.
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {

        //旋转图片 动作
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        // createBitmap may return the source itself, for example when the matrix is the identity,
        // so recycling is skipped in that case to avoid killing the result.
        if (bitmap != null && resizedBitmap != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return resizedBitmap;
    }

    /**
     * Re-encodes as JPEG and lowers quality in steps of 10 until the data is at most 500 KB, then
     * decodes it into a new Bitmap. The input is not recycled.
     */
    public static Bitmap compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        // Example: 900 KB at quality 100, then 620 KB at 90, then 480 KB at 80 stops at 80. If
        // even quality 10 stays above 500 KB, one more pass runs at 0 and the loop then ends
        // because options is no longer above 0.
        while (baos.toByteArray().length / 1024 > 500 && options > 0) { //循环判断如果压缩后图片是否大于500kb,大于继续压缩
            baos.reset(); //重置baos即让下一次的写入覆盖之前的内容
            options -= 10;//图片质量每次减少10
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//将压缩后的图片保存到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片

        return bitmap;
    }

    /**
     * Runs a single JPEG round trip at quality 70. Pixel size stays the same, only the image data
     * loses detail.
     */
    public static Bitmap compressImage2(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 70;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);


    }

    private static String getCacheDirPath(final String cacheDir) {
        return AppContext.getCacheDir(cacheDir).getAbsolutePath();
    }

    /**
     * Returns free megabytes on external storage, or 0 when it isn't mounted, which makes SNA's 5
     * MB check fail.
     */
    public static long availableMemory() {

        if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment
                .getExternalStorageState())) {
            // 获取外部存储设备的可用空间
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long blockSize = sf.getBlockSize();
            long availCount = sf.getAvailableBlocks();
            // Example: 2560 free blocks of 4096 bytes give 10485760 bytes, which is 10 MB.
            return availCount * blockSize / 1024 / 1024;
        }
        return 0;
    }

    /**
     * Works like availableMemory, but for the system root partition.
     */
    public static long getRootFreeSize() {

        File path = Environment.getRootDirectory();
        StatFs sf = new StatFs(path.getPath());
        long blockSize = sf.getBlockSize();
        long availCount = sf.getAvailableBlocks();
        return availCount * blockSize / 1024 / 1024;
    }

    /**
     * Returns true when the path already exists or mkdirs creates it along with any missing
     * parents.
     */
    public static boolean saveToSDCard(String path) {
        File destDir = new File(path);
        if (!destDir.exists()) {
            return destDir.mkdirs();
        } else {
            return true;
        }

    }

    // 暂未实现解码，始终返回 null
    private static Bitmap decodeBitmap(String url) {

        return null;
    }


    /**
     * Produces a JPEG at quality 80, no larger than requestWidth by requestHeight, saved as cache
     * folder plus key. It returns that path, the original URL when no cache folder is available,
     * or null when the source can't be decoded.
     */
    public static String handlePic(String picUrl, String key, int requestWidth, int requestHeight)
            throws OutOfMemoryError {
        Bitmap originalImage = decodeBitmap(picUrl);
        if (originalImage == null) {
            return null;
        }

        BufferedOutputStream bos = null;
        String cachePath = null;

        try {
            int imgWidth = originalImage.getWidth();
            int imgHeight = originalImage.getHeight();
            cachePath = ImageUtil.SNA(IMAGE_TYPE);
            if (null == cachePath) {
                // 没有可用的缓存目录时返回原图地址
                return picUrl;
            }
            // key becomes the file name, so a second call with the same key overwrites the earlier
            // file.
            cachePath = cachePath + "/" + key;
            // Scaling happens only when both sides exceed the request. The larger of the two
            // ratios is used, so the scaled image still covers the whole request box. Example:
            // 1000x800 into 200x200 gives max(0.2, 0.25) = 0.25, which makes 250x200.
            if (imgWidth > requestWidth && imgHeight > requestHeight) {

                Matrix matrix = new Matrix();
                float scale = Math.max((float) requestWidth / imgWidth,
                        (float) requestHeight / imgHeight);
                matrix.postScale(scale, scale);
                originalImage = Bitmap.createBitmap(originalImage, 0, 0,
                        originalImage.getWidth(), originalImage.getHeight(), matrix, true);
            }
            imgWidth = originalImage.getWidth();
            imgHeight = originalImage.getHeight();
            // Centers the crop. Continuing the example, x = (250-200)/2 = 25 and y = 0, giving a
            // 200x200 crop. Any side smaller than the request is kept whole, starting at 0.
            int x = requestWidth > imgWidth ? 0 : (imgWidth - requestWidth) / 2;
            int y = requestHeight > imgHeight ? 0 : (imgHeight - requestHeight) / 2;
            Bitmap cropBitMap = Bitmap.createBitmap(originalImage, x, y,
                    requestWidth > imgWidth ? imgWidth : requestWidth,
                    requestHeight > imgHeight ? imgHeight : requestHeight);
            File file = new File(cachePath);
            bos = new BufferedOutputStream(new FileOutputStream(file));
            cropBitMap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.flush();
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        return cachePath;
    }


}
