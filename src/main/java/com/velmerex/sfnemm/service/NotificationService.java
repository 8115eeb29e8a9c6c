package com.velmerex.sfnemm.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.velmerex.sfnemm.http.httptools.AsyncUtils;
import com.velmerex.sfnemm.model.ReturnMsgEntity;
import com.velmerex.sfnemm.model.User;
import com.velmerex.sfnemm.ui.jpush.CornerMarkUtil;
import com.velmerex.sfnemm.until.CommCls;
import com.velmerex.sfnemm.until.CommUtil;
import com.velmerex.sfnemm.until.JsonUtil;
import com.velmerex.sfnemm.until.UrlUtil;

/**
 * 通知服务: the app-process half of the keep-alive pair with RemoteService (each binds the other
 * and starts it again when it goes), and the poller of the launcher badge: every "ApprovalTime"
 * minutes, while a user with auto-login is stored, it asks getwaitappnum for the count and puts
 * it on the badge.
 */
public class NotificationService extends Service implements AsyncUtils.AsyncCallback {

    private static final String TAG = "NotificationService";
    private static final int GET_WAITAPPNUM = 201;
    private MyBinder binder;
    private final Handler handler = new Handler();

    private ServiceConnection conn = new ServiceConnection() {//连接守护进程RemoteService

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "NotificationService绑定成功~");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "NotificationService绑定失败~");
            startService(new Intent(NotificationService.this, RemoteService.class));
            bindService(new Intent(NotificationService.this, RemoteService.class), conn,
                    Context.BIND_IMPORTANT);
        }
    };

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            User user = CommCls.getUser(NotificationService.this, "UserInfo");
            if (user != null && "true".equals(user.getIsAuto())) {
                AsyncUtils.get(NotificationService.this, UrlUtil.getHttpurl(NotificationService.this,
                        UrlUtil.GETWAITAPPNUM) + AsyncUtils.setParam("fUsrID", user.getUserid()), GET_WAITAPPNUM,
                        NotificationService.this);
            }
            // At least a minute apart, whatever is stored.
            int minutes = CommUtil.formatInt(CommCls.getApproval(NotificationService.this, "ApprovalTime",
                    "ApprovalTime", "5"));
            handler.postDelayed(this, Math.max(minutes, 1) * 60 * 1000L);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new MyBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        bindService(new Intent(this, RemoteService.class), conn, Context.BIND_IMPORTANT);
        // Each start polls at once and restarts the period.
        handler.removeCallbacks(poll);
        handler.post(poll);
        return START_STICKY;
    }

    @Override
    public void success(int requestCode, String data) {
        try {
            ReturnMsgEntity re = JsonUtil.json2list_returnMsgEntity(data);
            if (re != null && re.getSuccess()) {
                CornerMarkUtil.sendBadgeNumber(this, re.getDataJson());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fail(int requestCode, int statusCode, String data, String msg) {
        Log.d(TAG, "getwaitappnum: " + msg);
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
        handler.removeCallbacks(poll);
        startService(new Intent(this, NotificationService.class));
        startService(new Intent(this, RemoteService.class));
    }
}
