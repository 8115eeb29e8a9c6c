/*
 * Runs in the app's process and keeps RemoteService bound with BIND_IMPORTANT. Each start request
 * binds it, a lost connection restarts and rebinds it, and onDestroy starts both services again.
 * Its own binder answers the process-name query for whatever binds to this service.
 */
package com.velmerex.sfnemm.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

/**
 * 通知服务: the app-process half of the keep-alive pair with RemoteService; each binds the other
 * and starts it again when it goes.
 */
public class NotificationService extends Service {

    private static final String TAG = "NotificationService";
    /**
     * Created in onCreate, before any client can bind, and the same instance is returned to every
     * client.
     */
    private MyBinder binder;

    private ServiceConnection conn = new ServiceConnection() {//连接守护进程RemoteService

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "NotificationService绑定成功~");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "NotificationService绑定失败~");
            // The service is started as well as bound, so RemoteService keeps running even when
            // the binding later ends.
            startService(new Intent(NotificationService.this, RemoteService.class));
            bindService(new Intent(NotificationService.this, RemoteService.class), conn,
                    Context.BIND_IMPORTANT);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new MyBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start request, so repeated starts bind again through the same connection.
        // START_STICKY asks the system to recreate the service after it is killed.
        bindService(new Intent(this, RemoteService.class), conn, Context.BIND_IMPORTANT);
        return START_STICKY;
    }

    /**
     * 实现aidl文件生成的Stub类
     */
    private class MyBinder extends MyProcess.Stub {

        @Override
        public String getProcessName() throws RemoteException {
            return "NotificationService";
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Because of these calls, stopping this service is followed at once by a new start of it
        // and of RemoteService.
        startService(new Intent(this, NotificationService.class));
        startService(new Intent(this, RemoteService.class));
    }
}
