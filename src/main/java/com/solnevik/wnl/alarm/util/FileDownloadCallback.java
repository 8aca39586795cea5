/*
 * Saves an HTTP response body to a file given at construction. On a successful response it creates
 * any missing parent directories, streams the body to the file in 4 KB chunks and calls onProgress
 * after each chunk, then calls onSuccess. On a failed response or an empty body it closes the
 * response and throws, and onFailure deletes any file left at the path. Subclasses supply
 * onSuccess and may override onProgress.
 */
package com.solnevik.wnl.alarm.util;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract  class FileDownloadCallback implements Callback {
    File file;

    public FileDownloadCallback(String path) {
        file = new File(path);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            InputStream in = response.body().byteStream();
            // contentLength is -1 when the server sends no length, so the total passed to
            // onProgress can be -1.
            long total = response.body().contentLength();
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            if (in != null) {
                try {
                    int current = 0;
                    byte[] bytes = new byte[4096];
                    int len;
                    while ((len = in.read(bytes)) != -1) {
                        // An interrupted thread stops the copy with an IOException, and the
                        // finally block still closes both streams.
                        if (Thread.currentThread().isInterrupted()) {
                            throw new IOException("interrupted");
                        }
                        current += len;
                        fileOutputStream.write(bytes, 0, len);
                        onProgress(current, (int) total);
                    }
                } finally {
                    if (in != null) {
                        in.close();
                    }
                    if (fileOutputStream != null) {
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    }
                }
                onSuccess(file);
                return;
            }
        }
        response.close();
        throw new IOException("no Content");
    }

    protected void onProgress(final int current, final int total) {

    }

    public abstract void onSuccess(File file);
}
