/*
 * Stores objects on disk as JSON, one file per key under "app-cache" named by the key's MD5, and
 * reads them back in the background. Writes run one at a time on their own thread and reads on
 * another. A lock per key keeps a read from running while the same file is being written.
 * Freshness checks use the file's modification time, which each write sets and updateCacheTime
 * refreshes. A read returns a Future and can also report to a callback, passing null when no file
 * exists.
 */
package com.solnevik.core.cache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solnevik.common.AppContext;
import com.solnevik.core.Converter2;
import com.solnevik.core.date.DateUtils2;
import com.solnevik.core.util.EncodeUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.locks.ReentrantLock;

import okio.BufferedSource;
import okio.Okio;

public class DiskCache {
    /**
     * With a single thread, writes run in the order they were submitted, so the last write for a
     * key wins.
     */
    static final ExecutorService writeExecutor = Executors.newSingleThreadExecutor();
    static final ExecutorService readExecutor = Executors.newSingleThreadExecutor();
    /**
     * Equal key strings map to the same lock. lockFor is synchronized because WeakHashMap is not
     * thread-safe on its own.
     */
    private final static WeakHashMap<String, ReentrantLock> lockMap = new WeakHashMap<String, ReentrantLock>();

    /**
     * 缓存对象至硬盘
     * @param name 缓存键值
     * @param obj  缓存对象
     */
    public static void cacheObjectToDisk(String name, Object obj) {
        // 加文件锁
        ReentrantLock rLock = lockFor(name);
        // Returns at once after queuing the write. The caller is never told whether the write
        // succeeded.
        DiskCache.writeExecutor.execute(new WriteTask(fileFor(name), obj, rLock));
    }

    /**
     * 获取对应key的文件内容，解析成JSON格式
     *
     * @param name     缓存键值
     * @param type     对应的JSONObject类型或者对应的JavaBean
     * @param callback 读取回调
     * @return 返回Future对象，如果需要会等待线程中读取完成后才返回。
     */
    public static <T> Future<CacheEntry<T>> readObjectFromCache(String name,
                                                                Class<T> type,
                                                                Converter2<Void, CacheEntry<T>> callback) {
        // Future.get blocks until the read finishes. Any callback runs on the read thread before
        // that happens.
        return readExecutor.submit(new ReadTask<T>(fileFor(name), type, callback, lockFor(name)));
    }

    private final static synchronized ReentrantLock lockFor(String id) {
        ReentrantLock rLock;
        if (!lockMap.containsKey(id)) {
            rLock = new ReentrantLock();
            lockMap.put(id, rLock);
        } else {
            rLock = lockMap.get(id);
        }
        return rLock;
    }

    private static File fileFor(String name) {
        // Hashing the key gives a fixed-length file name, whatever characters the key contains.
        return AppContext.getDataFile("app-cache", EncodeUtils.MD5(name));
    }

    public static boolean hasExpired(String key, long duration) {
        File file = fileFor(key);
        // With a duration of 60000 and a file written 90 s ago, 90000 >= 60000, so the key counts
        // as expired. Math.abs also counts a timestamp that far in the future.
        return file == null || !file.exists() || Math.abs(file.lastModified() - System.currentTimeMillis()) >= duration;
    }

    public static boolean hasExpiredUntil(String key, long until) {
        File file = fileFor(key);
        // until is an absolute time in epoch milliseconds, and a file written before it counts as
        // expired.
        return file == null || !file.exists() || file.lastModified() < until;
    }

    public static boolean hasExpiredDay(String key) {
        File file = fileFor(key);
        return file == null || !file.exists() || !DateUtils2.sameNowDay(file.lastModified());
    }

    public static void updateCacheTime(String cacheKey) {
        File file = fileFor(cacheKey);
        if(file != null && file.exists()){
            // Touching the file restarts its expiry window without rewriting the content. The
            // result of setLastModified is ignored.
            file.setLastModified(System.currentTimeMillis());
        }
    }

    static final class WriteTask implements Runnable {

        private File file;
        private Object value;
        private ReentrantLock lock;

        public WriteTask(File file, Object value, ReentrantLock lock) {
            this.file = file;
            this.value = value;
            this.lock = lock;
        }

        @Override
        public void run() {
            if (lock != null) {
                lock.lock();
            }
            FileWriter writer = null;
            try {
                // FileWriter truncates the existing file, which is why a reader holding the same
                // lock must not run during the write.
                writer = new FileWriter(file);
                JSON.writeJSONStringTo(value, writer);
                // This timestamp is what the hasExpired checks and ReadTask's entry timestamp
                // read.
                file.setLastModified(System.currentTimeMillis());
            } catch (Throwable e) {
                // A failed write is only printed, and whatever ended up in the file stays there.
                e.printStackTrace();
            } finally {
                if (lock != null) {
                    lock.unlock();
                }
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Holds the parsed value together with the file's modification time at the moment it was read.
     */
    public static class CacheEntry<T> {
        public T value;
        public long timestamp;

        public boolean isExpired(long duration) {
            return true;
        }

        public boolean hasExpired(long duration) {
            // Uses the same rule as the static hasExpired, applied to the timestamp taken at read
            // time.
            return Math.abs(timestamp - System.currentTimeMillis()) >= duration;
        }
        public boolean hasExpiredUntil(long until) {
            return timestamp < until;
        }

        public boolean hasExpiredDay() {
            return !DateUtils2.sameNowDay(timestamp);
        }
    }

    public static class ReadTask<T> implements Callable<CacheEntry<T>> {
        private File file;
        private Type type;
        private Converter2<Void, CacheEntry<T>> callback;
        private ReentrantLock lock;

        public ReadTask(File file, Type type, Converter2<Void, CacheEntry<T>> callback, ReentrantLock lock) {
            this.file = file;
            this.type = type;
            this.callback = callback;
            this.lock = lock;
        }

        @Override
        public CacheEntry<T> call() throws Exception {
            CacheEntry<T> entry = null;
            // For a missing file no lock is taken, the callback gets null, and the Future yields
            // null.
            if (file != null && file.exists()) {
                String json;
                long timestamp;
                if (lock != null) {
                    lock.lock();
                }
                // The lock covers only reading the raw text and the timestamp, so parsing runs
                // outside the lock.
                try (BufferedSource source = Okio.buffer(Okio.source(file))) {
                    json = source.readUtf8();
                    timestamp = file.lastModified();
                } finally {
                    if (lock != null) {
                        lock.unlock();
                    }
                }
                Object obj;
                // The JSONObject and JSONArray types get an untyped parse, while any other type is
                // bound by fastjson to that class.
                if (type == JSONObject.class) {
                    obj = JSON.parseObject(json);
                } else if(type == JSONArray.class){
                    obj = JSON.parseArray(json);
                } else{
                    // A parse error leaves call before the callback runs and surfaces from
                    // Future.get as an ExecutionException.
                    obj = JSON.parseObject(json, type);
                }
                entry = new CacheEntry<T>();
                entry.value = (T) obj;
                entry.timestamp = timestamp;
                if (callback != null) {
                    callback.call(entry);
                }
            } else if (callback != null) {
                callback.call(null);
            }
            return entry;
        }
    }
}
