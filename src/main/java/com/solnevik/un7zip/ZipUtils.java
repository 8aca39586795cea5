package com.solnevik.un7zip;

import android.content.Context;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.apache.commons.compress.utils.SeekableInMemoryByteChannel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Unpacks 7z archives (read with Apache Commons Compress).
 */
public final class ZipUtils {

    private ZipUtils() {
    }

    /**
     * Unpacks the 7z archive of the asset into the folder (made when missing), replacing files of
     * the same names. False when the asset can't be read or an entry can't be written; entries
     * whose names would leave the folder are refused.
     */
    public static boolean extractAssets(Context context, String assetName, String outDir) {
        File dir = new File(outDir);
        try (InputStream in = context.getAssets().open(assetName);
             SevenZFile archive = SevenZFile.builder()
                     .setSeekableByteChannel(new SeekableInMemoryByteChannel(readAll(in))).get()) {
            String root = dir.getCanonicalPath() + File.separator;
            byte[] buffer = new byte[64 * 1024];
            for (SevenZArchiveEntry entry = archive.getNextEntry(); entry != null; entry = archive.getNextEntry()) {
                File target = new File(dir, entry.getName());
                if (!target.getCanonicalPath().startsWith(root)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    for (int n = archive.read(buffer); n > 0; n = archive.read(buffer)) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[64 * 1024];
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
