/*
 * Launch step that records the server's ifusewyn system parameter and then hands over to
 * BootStartActivity. If a server address is stored, it requests the parameter asynchronously. A
 * successful response saves the returned data; a response that is unsuccessful or cannot be parsed
 * saves "0"; a failed request saves an empty string. BootStartActivity later reads this value to
 * choose between main and login. Each callback, or the no-address branch at once, starts
 * BootStartActivity and finishes this screen. isForeground is a static helper that checks the top
 * activity of the most recent task.
 */
package com.velmerex.sfnemm.ui.boot;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.http.httptools.AsyncUtils;
import com.velmerex.sfnemm.model.ReturnMsgEntity;
import com.velmerex.sfnemm.multilingual.LanguageUtil;
import com.velmerex.sfnemm.multilingual.SpUtil;
import com.velmerex.sfnemm.until.App;
import com.velmerex.sfnemm.until.CommCls;
import com.velmerex.sfnemm.until.JsonUtil;
import com.velmerex.sfnemm.until.UrlUtil;

import java.util.List;

public class FirstActivity extends AppCompatActivity {
    ImageView ads_img;
    private final int REQUEST_CODE = 101;

    @Override
    protected void attachBaseContext(Context newBase) {
        String language = SpUtil.getInstance(App.getApp()).getString("language");
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, language));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_first);
        ads_img = (ImageView) findViewById(R.id.ads_img);
        // Clears the shared language-change flag before the start-up chain runs.
        App.isAfterChangeLanguage = false;

        String serverip = CommCls.getServerAddress(this, "SERVERADDRESS", "SERVERADDRESS", "");
        if (!serverip.equals("")) {
            // 1010 is the request code handed back to both callbacks, and neither one reads it.
            AsyncUtils.get(this, UrlUtil.getHttpurl(this, UrlUtil.GET_SYSTEMPARAMS + "ifusewyn"), 1010, new AsyncUtils.AsyncCallback() {
                @Override
                public void success(int requestCode, String data) {
                    String ifUseWyn = "0";
                    try {
                        ReturnMsgEntity re = JsonUtil.json2list_returnMsgEntity(data);
                        if (re.getSuccess()) {
                            ifUseWyn = re.getDataJson();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The value is written on every path through success, so one left from an
                    // earlier launch is always replaced.
                    CommCls.setStringSave(FirstActivity.this, "ifUseWyn", "ifUseWyn", ifUseWyn);
                    startActivity(new Intent(FirstActivity.this, BootStartActivity.class));
                    finish();
                }

                @Override
                public void fail(int requestCode, int statusCode, String data, String msg) {
                    CommCls.setStringSave(FirstActivity.this, "ifUseWyn", "ifUseWyn", "");
                    startActivity(new Intent(FirstActivity.this, BootStartActivity.class));
                    finish();
                }
            });
        } else {
            startActivity(new Intent(this, BootStartActivity.class));
            finish();
        }
    }

    /**
     * @param context 上下文
     * @param cls 指定要判断的Activity类名
     * @return 判断Activity是否显示在前台
     */
    public static boolean isForeground(Context context, String cls) {
        if (context == null || TextUtils.isEmpty(cls)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is examined. getRunningTasks is deprecated, and newer Android
        // versions may return only the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (cls.equals(cpn.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
