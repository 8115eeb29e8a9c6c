/*
 * Runs a sticky background service that, once a saved user exists, polls the server for
 * abnormal-movement records on a timer and posts a status-bar notification with their total. The
 * timer task only decides, from the saved user's password and auto-login flag, whether the user
 * still counts as logged in. It hands that answer as a "true" or "false" string to a Handler,
 * which makes the HTTP request and calls sendNotification when the total is non-zero. The service
 * also binds to NotificationService and restarts it when the connection drops. When destroyed, it
 * starts that service, itself and JobHandleServer again.
 */
package com.velmerex.sfnemm.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.util.Log;

import cn.jesse.nativelogger.NLogger;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.GetRequest;
import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.model.ReturnMsgEntity;
import com.velmerex.sfnemm.model.User;
import com.velmerex.sfnemm.ui.layout.AbnormalActivity;
import com.velmerex.sfnemm.until.CommCls;
import com.velmerex.sfnemm.until.CommUtil;
import com.velmerex.sfnemm.until.JsonUtil;
import com.velmerex.sfnemm.until.UrlUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 这是用于提供给被守护进程的Service，用于aidl通信
 */
public class RemoteService extends Service {

    private static final String TAG = "RemoteService";
    /**
     * Created once in onCreate and returned by every onBind call, so all clients share the same
     * stub.
     */
    private MyBinder binder;
    private Context mContext;
    /**
     * 审核时间
     **/
    private String approvaltime = "";
    /**
     * 服务器地址
     **/
    private String serviceaddress = "";
    /**
     * 功能：当前用户
     **/
    private User user;
    /**
     * Notification定义
     */
    NotificationManager notificationManager;

    /**
     * Connection to NotificationService. When that service goes away, it is started again and
     * re-bound with this same connection object, so this callback keeps watching it.
     */
    private ServiceConnection conn = new ServiceConnection() {//连接客户端，守护进程Service

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "RemoteService绑定成功~");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "RemoteService绑定失败~");
            // Starting the service before binding keeps it running on its own, not only while it
            // is bound.
            startService(new Intent(RemoteService.this,
                    NotificationService.class));
            bindService(new Intent(RemoteService.this,
                            NotificationService.class), conn,
                    Context.BIND_IMPORTANT);

        }
    };


    @Override
    public void onCreate() {

        super.onCreate();

        if (binder == null) {
            binder = new MyBinder();
        }

        // The server address and review interval are read once here. The interval is only used
        // when the timer is first created, so later changes to the stored value do not affect a
        // running timer.
        mContext = getApplicationContext();
        serviceaddress = CommCls.getServerAddress(mContext, "SERVERADDRESS",
                "SERVERADDRESS", "");
        approvaltime = CommCls.getApproval(mContext, "ApprovalTime", "ApprovalTime", "");

        user = CommCls.getUser(mContext, "UserInfo");

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public void onStart(Intent intent, int startId) {

        super.onStart(intent, startId);

    }

    /*
     * 发送通知到通知栏
     */
    private void sendNotification(boolean isIn, int count) {
        // Builds the alert that opens AbnormalActivity with the extra isNotification=1. The text
        // is the current time plus the count: a count of 5 at 14:30 gives "14:30 您有异常异动消息 5 条".
        Notification.Builder builder = new Notification.Builder(mContext);

        NLogger.i("通知跳转主界面" + isIn);

        Intent intent = new Intent(mContext, AbnormalActivity.class);

        intent.putExtra("isNotification", 1);

        // FLAG_ONE_SHOT lets this PendingIntent be sent only once. Request code 0 is the same for
        // every notification.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        builder.setContentIntent(pendingIntent);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(),
                R.mipmap.warning));
        builder.setSmallIcon(R.mipmap.warning);
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);

        builder.setContentTitle("异常异动");

        String contenttxt = CommUtil.getSystime("HH:mm") + " 您有异常异动消息 " + count + " 条";

        builder.setContentText(contenttxt);
        builder.setTicker("异常通知");
        builder.setOngoing(true);// 用户无法滑动清除
        builder.setSound(Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "5"));

        Notification n=builder.build();
        // Assigning flags directly replaces the flags the builder set, so the posted notification
        // carries only FLAG_AUTO_CANCEL.
        n.flags = Notification.FLAG_AUTO_CANCEL;
        // The id is fixed at 1, so each new alert replaces the previous one instead of stacking.
        notificationManager.notify(1, n);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Binding happens on every start command. The timer is created only once, and only when a
        // saved user exists, so starts before login schedule nothing.
        bindService(new Intent(this, NotificationService.class), conn,
                Context.BIND_IMPORTANT);
        //登录后才开始定时检查异常异动：先检查一次，之后每隔审核时间（分钟，默认5）检查
        user = CommCls.getUser(mContext, "UserInfo");
        if (timer == null && user != null) {
            // The stored review time is in minutes and defaults to 5 when empty: 5 gives 5 * 60 *
            // 1000 = 300000 ms. Multiplying by 1000L makes the result a long, and a non-numeric
            // value makes parseInt throw here.
            long period = Integer.parseInt(approvaltime.equals("") ? "5" : approvaltime) * 60 * 1000L;
            timer = new Timer();
            // A delay of 0 runs the first check immediately, then repeats every period on the
            // Timer's own thread.
            timer.schedule(task, 0, period);
        }
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onStartCommand again and re-binds.
        return START_STICKY;
    }

    /**
     * 实现aidl文件生成的Stub类
     */
    private class MyBinder extends MyProcess.Stub {

        @Override
        public String getProcessName() throws RemoteException {
            // Returns a fixed name to any client calling through the AIDL interface.
            return "RemoteService";
        }

    }

    @Override
    public IBinder onBind(Intent intent) {

        return binder;
    }

    /**
     * Last status string received from the timer task, either "true" or "false".
     */
    Object isInMain = null;

    /**
     * The no-argument Handler attaches to the looper of the thread that constructs the service,
     * the main thread, so handleMessage runs there and not on the Timer thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {


                isInMain = msg.obj;
                // Only the two strings the timer task sends are handled. "false" just logs and
                // skips the request.
                if (isInMain.equals("false")) {

                    NLogger.i("已注销，不通知");

                } else if (isInMain.equals("true")) {

                    NLogger.i("已收到通知");

                    // The user and server address are read again on each tick, so a changed login
                    // or server takes effect on the next poll.
                    user = CommCls.getUser(mContext, "UserInfo");
                    String url = UrlUtil.URLHEAD
                            + CommCls.getServerAddress(mContext, "SERVERADDRESS", "SERVERADDRESS",
                            "") + UrlUtil.GETSECLIST;

                    // NO_CACHE makes each poll go to the server, and the user id is sent as the
                    // fUsrID query parameter.
                    GetRequest getUser = OkGo.get(url)
                            .cacheMode(CacheMode.NO_CACHE)
                            .params("fUsrID", user.getUserid());
                    getUser.execute(new StringCallback() {
                        @Override
                        public void onBefore(BaseRequest request) {
                            super.onBefore(request);

                        }


                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            try {
                                ReturnMsgEntity re = JsonUtil.json2list_returnMsgEntity(s);
                                if (re != null && re.getSuccess()) {
                                    // The payload's dataJson must hold an "abnlist" JSON array. A
                                    // missing key or bad number throws, is caught below, and
                                    // produces no notification.
                                    JSONObject oo = new JSONObject(re.getDataJson());

                                    List<Map<String, String>> aber_datas = new ArrayList<>();
                                    String abnlist = oo.getString("abnlist");
                                    JSONArray jryc = new JSONArray(abnlist);
                                    int total1 = 0;
                                    // Sums the fQuery field of each entry, parsed as an integer:
                                    // entries "2" and "3" give 5. An empty array leaves the total
                                    // at 0.
                                    for (int j = 0; j < jryc.length(); j++) {
                                        JSONObject ohd = new JSONObject(jryc.get(j).toString());
                                        total1 += Integer.parseInt(ohd.getString("fQuery"));
                                    }

                                    // A zero total posts nothing and leaves any earlier
                                    // notification in place.
                                    if (total1 != 0) {

                                        /**发送异常通知**/
                                        sendNotification(true, total1);
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The raw response is logged whether or not parsing succeeded.
                            NLogger.i(TAG, "data:" + s);
                        }

                        @Override
                        public void onAfter(String s, Exception e) {
                            // onAfter runs after both success and failure, and only a non-null
                            // exception is logged.
                            if (e != null) NLogger.e(TAG, "error:" + e.getMessage());
                            super.onAfter(s, e);
                        }
                    });


                }
            }
        }

    };

    /**
     * Runs on the Timer thread and only classifies the login state. An empty password with
     * auto-login "false" means logged out, a non-empty password with "true" means logged in, and
     * any other mix is treated as logged out.
     */
    TimerTask task = new TimerTask() {
        public void run() {
            Message message = new Message();
            message.what = 1;
            /**功能：判断是否已退出或注销(true/false);**/
            if (user.getPassword().equals("") && user.getIsAuto().equals("false")) {

                message.obj = "false";

            } else if (!user.getPassword().equals("") && user.getIsAuto().equals("true")) {

                message.obj = "true";
            } else {
                message.obj = "false";
            }

            // The network work is left to the Handler; this only posts the result string.
            handler.sendMessage(message);
        }
    };

    private Timer timer;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling and clearing the timer lets a fresh instance schedule again in
        // onStartCommand.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        task.cancel();
        task = null;
        // Each service is started again while this one goes down, including this service itself,
        // so polling resumes in a new instance.
        Intent startIntent = new Intent(this, NotificationService.class);
        startService(startIntent);
        startService(new Intent(this,
                RemoteService.class));
        startService(new Intent(this,
                JobHandleServer.class));
    }
}
