// Stand-in for the JPush client's service: the real one keeps a connection to its maker's push
// servers; this one only exists so the app can start it.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
