/*
 * Starts a background AlarmResetThread from onCreate and returns START_STICKY, so the system
 * recreates the service after killing it. Each recreation runs onCreate again and starts a fresh
 * thread. Repeated startService calls reach only onStartCommand and add no threads. Binding is
 * unsupported because onBind returns null.
 */
package com.solnevik.wnl;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

/**
 * #. APP主服务, 创建时启动后台工作线程
 */
public class WNLMainService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        startWorker();
    }

    private void startWorker() {
        new AlarmResetThread(this).start();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    public static void startMainService(Context xContext) {
        xContext.startService(new Intent(xContext, WNLMainService.class));
    }
}
