package com.solnevik.wnl.picture.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.solnevik.wnl.picture.model.PhotoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's photos from MediaStore.
 */
public class PhotoScanner {

    /**
     * The photos grouped by the folder they lie in (named by it), newest first; the folders in the
     * order of their newest photo. Every group holds at least one photo. Nothing readable gives an
     * empty list.
     */
    public static List<List<PhotoItem>> getPhotoByGround(Context context) {
        List<List<PhotoItem>> groups = new ArrayList<>();
        Map<String, List<PhotoItem>> byFolder = new HashMap<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return groups;
        }
        try {
            int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                String path = cursor.getString(pathColumn);
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                File folder = new File(path).getParentFile();
                String key = folder == null ? "" : folder.getPath();
                String name = folder == null ? "" : folder.getName();
                List<PhotoItem> group = byFolder.get(key);
                if (group == null) {
                    group = new ArrayList<>();
                    byFolder.put(key, group);
                    groups.add(group);
                }
                group.add(new PhotoItem(path, name));
            }
        } finally {
            cursor.close();
        }
        return groups;
    }
}
