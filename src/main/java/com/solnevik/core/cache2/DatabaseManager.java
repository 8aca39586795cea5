/*
 * Unpacks a bundled set of SQLite databases into the app's databases directory on a background
 * thread, then hands out cached open handles by name. init(Context, String) builds the single
 * instance, whose constructor starts PreloadThread; that thread holds this object's monitor for
 * the whole extraction, then sets ready and calls notifyAll. getDatabase takes the same monitor
 * and waits on ready, so no database is opened before extraction has finished or failed. A version
 * marker file decides whether extraction runs at all.
 */
package com.solnevik.core.cache2;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solnevik.core.util.Logger;
import com.solnevik.un7zip.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import okio.BufferedSource;
import okio.Okio;

public final class DatabaseManager {
    /**
     * Null until init runs, so get() returns null before then.
     */
    private static DatabaseManager instance;
    /**
     * Compared with the contents of the version_db marker file; the default from the static block
     * is replaced by whatever init passes.
     */
    private static String version;
    private boolean ready;
    private Context context;
    private HashMap<String, SQLiteDatabase> databases;

    public static DatabaseManager get() {
        return instance;
    }

    /**
     * An Activity is swapped for its application context, so the static instance does not hold the
     * Activity; calling again replaces the instance and starts a new extraction.
     */
    public static synchronized void init(Context context,String version){
        if(context instanceof Activity){
            context = context.getApplicationContext();
        }
        DatabaseManager.version = version;
        instance = new DatabaseManager(context);
    }

    static {
        instance = null;
        version = "2";
    }

    private DatabaseManager(Context context) {
        this.ready = false;
        this.databases = new HashMap<>();
        this.context = context;
        init();
    }

    public void init() {
        ready = false;
        // Clearing ready first makes getDatabase callers block until the new thread finishes.
        new PreloadThread(this, "PreloadDB").start();
    }

    /**
     * Must run while holding this object's monitor, as PreloadThread does, because notifyAll
     * throws otherwise.
     */
    final void extractPreloadDatabase() {
        boolean needUpdate = true;
        try {
            if (!ready) {
                File ver = context.getDatabasePath("version_db");
                if (ver.exists()) {

                    BufferedSource source = null;
                    try {
                        source = Okio.buffer(Okio.source(ver));
                        String localVersion = source.readUtf8();
                        // Example: the marker holds "2" and version is "2", so extraction is
                        // skipped; any read error leaves needUpdate true and forces extraction.
                        if (localVersion.equals(version)) {
                            needUpdate = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (source != null) {
                            try {
                                source.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                if (needUpdate) {
                    Log.d("DBMgr", "extractPreloadDatabase: Begin");
                    // Extracts into the directory that holds the marker, which is the app's
                    // databases directory.
                    boolean result = ZipUtils.extractAssets(context, "db/data.7z", ver.getParentFile().getAbsolutePath());
                    Log.d("DBMgr", "extractPreloadDatabase: End");
                    if (result) {
                        // The marker is written only after a successful extraction, so a failed
                        // one is retried on the next run.
                        Okio.buffer(Okio.sink(ver)).writeUtf8(version).close();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Runs even when extraction throws, so waiting callers are released rather than
            // blocked forever.
            ready = true;
            notifyAll();
        }
    }

    /**
     * Open handles are shared per tag; a closed or missing one is reopened with mode 0 (private)
     * and replaces the cached entry.
     */
    public SQLiteDatabase getDatabase(String tag) {
        Logger.d("DBMgr", "getDatabase [%s]", tag);
        SQLiteDatabase result = null;
        try {
            SQLiteDatabase database;
            // The preload thread holds this lock during extraction, so even this first lookup
            // blocks until extraction ends.
            synchronized (DatabaseManager.this) {
                database = databases.get(tag);
            }
            if (null != database) {
                if (database.isOpen()) {
                    return database;
                }
            }
            synchronized (DatabaseManager.this) {
                // wait releases the monitor so the preload thread can finish; the lookup is
                // repeated afterwards in case another caller opened the tag meanwhile.
                this.waitForPreload();
                database = databases.get(tag);
                if (null != database) {
                    if (database.isOpen()) {
                        return database;
                    }
                }
                database = context.openOrCreateDatabase(tag, 0, null);
                databases.put(tag, database);
                result = database;
            }
        } finally {
            Logger.d("DBMgr", "getDatabase [%s] return", tag);
        }

        return result;
    }

    private void waitForPreload() {
        // Loops on ready, so a spurious wakeup or a swallowed interrupt just waits again.
        while (!ready) {
            try {
                wait();
            } catch (Exception e) {
            }
        }
    }
}
