/*
 * Splash screen that asks the presenter for a start-up image, counts down two seconds on a skip
 * label, and then routes to the main screen, the login screen or the server settings screen. Image
 * data arrives in returnStartMsg as a link and an image address separated by a backtick. Tapping
 * the image opens the link in ReportDetailActivity and sets needtoback to "true". After that,
 * leaving waits for the user to come back, either through onRestart or by polling the front
 * process in packgerunnable. onDestroy removes the pending runnables and cancels this activity's
 * OkGo requests.
 */
package com.velmerex.sfnemm.ui.boot;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jesse.nativelogger.NLogger;

import com.lzy.okgo.OkGo;
import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.base.BaseNOAppThemeActivity;
import com.velmerex.sfnemm.interfaces.IBootStartActivityView;
import com.velmerex.sfnemm.model.User;
import com.velmerex.sfnemm.multilingual.LanguageUtil;
import com.velmerex.sfnemm.multilingual.SpUtil;
import com.velmerex.sfnemm.presenter.BootStartActivityPresenter;
import com.velmerex.sfnemm.ui.layout.MainActivity;
import com.velmerex.sfnemm.ui.view.KProgressHUD.KProgressHUD;
import com.velmerex.sfnemm.until.App;
import com.velmerex.sfnemm.until.CommCls;
import com.velmerex.sfnemm.until.CommUtil;
import com.velmerex.sfnemm.until.FileUtil;
import com.velmerex.sfnemm.until.Toast;
import com.velmerex.sfnemm.until.Unitl;
import com.velmerex.sfnemm.until.UrlUtil;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import qiu.niorgai.StatusBarCompat;

public class BootStartActivity extends BaseNOAppThemeActivity<IBootStartActivityView, BootStartActivityPresenter> implements IBootStartActivityView {
    private final static int DOWNLOAD_PREPARE = 0;
    private final static int DOWNLOAD_WORK = 1;
    private final static int DOWNLOAD_OK = 2;
    private final static int DOWNLOAD_ERROR = 3;
    @Bind(R.id.vpfLeadIcons)
    ImageView vpf_icons;
    @Bind(R.id.ivfSkip)
    ImageView ivfSkip;
    @Bind(R.id.tvfSkip)
    TextView tvfSkip;
    @Bind(R.id.frameship)
    FrameLayout frameship;
    Context mContext;
    private BootStartActivityPresenter mPresenter;
    private KProgressHUD hud;
    private String imgUrl = "";
    User user;
    /**
     * This is kept as the text "true" or "false" and passed on as an extra. It becomes "true" once
     * the start-up image is tapped, which switches gogogo and onRestart to the return-from-link
     * path.
     */
    String needtoback = "false";

    /**
     * The handler is created during field setup, so it runs on the activity's thread and the
     * progress ring and image view are touched there. Messages reach it through sendMessage.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_PREPARE:
                    try {
                        hud = KProgressHUD.create(mContext)
                                .setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE)
                                .setLabel("正在加载")
                                .setMaxProgress(100)
                                .show();
                    } catch (Exception e) {
                        NLogger.e("" + e.getMessage());
                    }
                    break;
                case DOWNLOAD_WORK:
                    try {
                        // Multiplying before dividing keeps the percentage in integer math, e.g.
                        // 300 of 1200 gives 30000 / 1200 = 25. A fileSize of 0 throws
                        // ArithmeticException, which is caught and logged.
                        int res = (downloadSize * 100) / fileSize;
                        hud.setProgress(res);
                    } catch (Exception e) {
                        NLogger.e("" + e.getMessage());
                    }
                    break;
                case DOWNLOAD_OK:
                    try {
                        // Only .jpg or .png files at the path built by getPath from imgUrl are
                        // decoded into the image view.
                        if (getPath(imgUrl).endsWith(".jpg") || getPath(imgUrl).endsWith(".png")) {
                            FileInputStream fis = new FileInputStream(getPath(imgUrl));
                            vpf_icons.setImageBitmap(BitmapFactory.decodeStream(fis));
                        }
                        downloadSize = 0;
                        fileSize = 0;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private void sendMessage(int what) {
        Message m = new Message();
        m.what = what;
        handler.sendMessage(m);
    }
    /**
     * This is created in goin only when a server address is stored, which is why onDestroy checks
     * it for null.
     */
    Handler tvhandler;
    /**
     * Counts down once per second from second. With second at 2, the label shows 1 after one
     * second and 0 after two. At 0 it stops reposting and calls gogogo.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            try {
                second--;
                tvfSkip.setText(second + " " + App.getResString(R.string.jump_over));
                if (second > 0) {
                    tvhandler.postDelayed(this, 1000);           //设置每秒刷新一次       1000为1s
                }
                if (second == 0) {
                    gogogo();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * 计时器Runnable
     * 判断前台进程是否是自己
     */
    Runnable packgerunnable = new Runnable() {
        @Override
        public void run() {
            // The first run only records the current front process and polls again in 500 ms.
            // Later runs compare against that stored name.
            if (frontpackgename.equals("")) {
                frontpackgename = Unitl.getFrontProcessInfo(mContext);
                processHandler.postDelayed(packgerunnable, 500);
            } else if (frontpackgename.equals(Unitl.getFrontProcessInfo(mContext))) {
                processHandler.postDelayed(packgerunnable, 500);
            } else {
                // Once another process is in front, polling stops and the screen routes on as it
                // would after the countdown.
                processHandler.removeCallbacks(packgerunnable);
                if (isAutoLogin) {
                    skipToMainActivity();
                } else {
                    startActivityBy(BootLoginActivity.class, true);
                }
            }
        }
    };
    /**
     * The countdown start in seconds. runnable decrements it before showing it, so the label never
     * shows 2.
     */
    private int second = 2;
    private String frontpackgename = "";
    private Handler processHandler = new Handler();
    int fileSize = 0;
    int downloadSize = 0;
    private boolean isAutoLogin = false;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The stored language is applied to the base context before the activity uses it, so
        // resources resolve in that language.
        String language = SpUtil.getInstance(App.getApp()).getString("language");
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, language));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_frist);
        ButterKnife.bind(this);
        mContext = this;

        // Below Android 5.1 the activity only shows a toast. No countdown starts and no navigation
        // happens.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            Toast.show(mContext, "本应用须在Android 5.1.1及以上的版本上运行！", 0);
        } else {
        //透明状态栏
            StatusBarCompat.translucentStatusBar(this);

            // This must be set before the click listener or the countdown can run, since both
            // branch on it.
            isAutoLogin = isAutoLogin();

            frameship.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing the countdown stops gogogo from routing a second time after this
                    // tap has already navigated.
                    tvhandler.removeCallbacks(runnable);
                    String serverip = CommCls.getServerAddress(mContext, "SERVERADDRESS", "SERVERADDRESS", "");
                    if (serverip != null && !serverip.equals("")) {
                        if(isAutoLogin){
                            skipToMainActivity();
                        }else{
                            Intent i = new Intent(BootStartActivity.this, BootLoginActivity.class);
                            i.putExtra("isAutoLogin", false);
                            i.putExtra("needtoback", needtoback);
                            startActivity(i);
                            overridePendingTransition(R.anim.right_in, R.anim.left_out);
                            finish();
                        }
                    } else {
                        startActivity(BootSettingActivity.class, R.anim.right_in, R.anim.left_out, true);
                    }
                }
            });

            MainActivity.mainFinish();
            goin();
        }
    }

    /**
     * Reads the saved user under "UserInfo". The result is true only when a user exists and its
     * isAuto value parses as true; Boolean.valueOf ignores case and gives false for null or any
     * other text. Any exception is logged and yields false.
     */
    private boolean isAutoLogin(){
        boolean result = false;
        try {
            user = CommCls.getUser(mContext, "UserInfo");
            if (user != null && Boolean.valueOf(user.getIsAuto())) {
                result = true;
            }
        } catch (Exception e) {
            NLogger.e("自动登录异常:" + e.getMessage());
        }
        return result;
    }

    /**
     * Called by the countdown at zero. After the image was tapped, it starts polling the front
     * process every 500 ms instead of leaving. Otherwise it routes to main or login. Any other
     * needtoback value does nothing.
     */
    private void gogogo(){
        if(needtoback.equals("true")){
            processHandler.postDelayed(packgerunnable, 500);
        }else if(needtoback.equals("false")){
            if(isAutoLogin){
                skipToMainActivity();
            }else{
                startActivityBy(BootLoginActivity.class, true);
            }
        }
    }

    /**
     * Coming back to this screen after the link page (needtoback "true") stops the front-process
     * poll and routes on at once, sliding in from the bottom.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        if(needtoback.equals("true")){
            if(processHandler!=null){
                processHandler.removeCallbacks(packgerunnable);
            }
            if(isAutoLogin){
                skipToMainActivity();
            }else{
                startActivityBy(BootLoginActivity.class, true);
            }
            overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
        }
    }

    /**
     * Starts activityClass with isAuto and the current needtoback as extras, then finishes this
     * screen so back does not return to the splash.
     */
    private void startActivityBy(Class activityClass, boolean isAuto){
        Intent i=new Intent(this, activityClass);
        i.putExtra("isAutoLogin", isAuto);
        i.putExtra("needtoback", needtoback);
        startActivity(i);
        finish();
    }

    private void goin() {
        String serverip = CommCls.getServerAddress(mContext, "SERVERADDRESS", "SERVERADDRESS", "");
        if (serverip != null && !serverip.equals("")) {
            // The request URL is URLHEAD, the stored server address and GETGUANGGAO joined
            // together; mPresenter is the instance created in initPresenter.
            String url = UrlUtil.URLHEAD + serverip + UrlUtil.GETGUANGGAO;
            mPresenter.returnStartMsg(mContext, url, null);

            // The countdown starts one second after the request is sent and does not wait for the
            // image.
            tvhandler=new Handler();
            tvhandler.postDelayed(runnable, 1000);
        } else {
            startActivity(BootSettingActivity.class, R.anim.right_in, R.anim.left_out, true);
        }
    }

    @Override
    public void returnStartMsg(String data) {
        // 用“`”分隔跳转链接和图片地址
        final String[] ss;
        try {
            // Part 0 is the link opened on tap and part 1 is the image address; e.g. "L`I" loads
            // I. With no backtick, the single part is the whole string: no image loads, but a tap
            // still opens it. A null data throws inside the try, so no listener is set.
            ss = data.split("`");
            if (ss.length == 2) {
                // Picasso skips both reading and writing the memory cache, so the image at this
                // address is fetched on every launch. White shows while loading and on error.
                Picasso.with(App.appContext)
                        .load(ss[1])
                        .placeholder(R.color.white)
                        .error(R.color.white)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .into(vpf_icons);

            }
            vpf_icons.setScaleType(ImageView.ScaleType.FIT_CENTER);
            vpf_icons.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks that the user left for the link and removes the countdown, so nothing
                    // routes away while the link page is open.
                    needtoback = "true";
                    tvhandler.removeCallbacks(runnable);
                    Intent i=new Intent(BootStartActivity.this, ReportDetailActivity.class);
                    i.putExtra("urls", ss[0]);
                    startActivity(i);
                    overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes to MainActivity only when a non-empty ifUseWyn value is stored. FirstActivity writes
     * that value after its parameter request, and its failure path writes an empty string.
     * Otherwise the user goes to login with isAutoLogin false.
     */
    private void skipToMainActivity() {
        if (CommCls.getStringSave(mContext, "ifUseWyn", "ifUseWyn", null) != null &&
                !CommCls.getStringSave(mContext, "ifUseWyn", "ifUseWyn", null).equals("")) {
            App.isAfterChangeLanguage = false;
            CommCls.setCheckTime(mContext, CommUtil.getDateFromFormatter("1970-01-01", "yyyy-MM-dd HH:mm:ss"));
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
            finish();
        } else {
            Intent i = new Intent(this, BootLoginActivity.class);
            i.putExtra("isAutoLogin", false);
            i.putExtra("needtoback", needtoback);
            startActivity(i);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
            finish();
        }

    }


    @Override
    public void showLoading() {
        try {
            // A new spinner is built only when none is showing, so repeated calls do not stack
            // dialogs.
            if (hud == null || !hud.isShowing()) {
                hud = KProgressHUD.create(this)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setCancellable(true);
                hud.show();
            }
        } catch (Exception e) {
            NLogger.e("加载等待条遇到异常" + e.getMessage());
        }
    }

    @Override
    public void hideLoading() {
        try {
            if ((hud != null && hud.isShowing())) {
                hud.dismiss();
            }
        } catch (Exception e) {
            NLogger.e("进度条异常:" + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        // Pending countdown and front-process posts are removed before teardown so neither runs
        // against a destroyed activity.
        if (tvhandler != null) {
            tvhandler.removeCallbacks(runnable);
        }
        processHandler.removeCallbacks(packgerunnable);
        super.onDestroy();
        ButterKnife.unbind(this);
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public BootStartActivityPresenter initPresenter() {
        mPresenter = new BootStartActivityPresenter(this);
        return mPresenter;
    }

    private String getPath(String imgUrl) throws IOException {
        String path = FileUtil.setMkdir(this) + File.separator + imgUrl.substring(imgUrl.lastIndexOf("/") + 1);
        return path;
    }
}
