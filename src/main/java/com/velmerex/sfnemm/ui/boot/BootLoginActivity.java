/*
 * Shows the login screen, prefilling the user name and password from the saved user and loading a
 * server logo through the presenter. Pressing login checks that both fields are filled, saves a
 * User, and asks the presenter to check the credentials; the password is kept only when auto-login
 * was already on. The presenter answers through returnLoginMsg. On "0" the user is saved with
 * auto-login on, the check time is stored and system parameters are fetched. afterGetParams then
 * stores the ifUseWyn value and opens MainActivity.
 */
package com.velmerex.sfnemm.ui.boot;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jesse.nativelogger.NLogger;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.lzy.okgo.OkGo;
import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.base.BaseNOAppThemeActivity;
import com.velmerex.sfnemm.interfaces.IBootLoginActivityView;
import com.velmerex.sfnemm.model.User;
import com.velmerex.sfnemm.multilingual.LanguageUtil;
import com.velmerex.sfnemm.multilingual.SpUtil;
import com.velmerex.sfnemm.presenter.BootLoginActivityPresenter;
import com.velmerex.sfnemm.ui.layout.MainActivity;
import com.velmerex.sfnemm.ui.view.KProgressHUD.KProgressHUD;
import com.velmerex.sfnemm.until.App;
import com.velmerex.sfnemm.until.CommCls;
import com.velmerex.sfnemm.until.CommUtil;
import com.velmerex.sfnemm.until.Toast;
import com.velmerex.sfnemm.until.UrlUtil;

import java.util.List;

public class BootLoginActivity extends BaseNOAppThemeActivity<IBootLoginActivityView, BootLoginActivityPresenter> implements IBootLoginActivityView {

    /**
     * 用户名
     **/
    @Bind(R.id.fusernamed)
    EditText etfFusernamed;
    @Bind(R.id.fpasswordd)
    EditText etfFpasswordd;

    @Bind(R.id.btn_login)
    Button btn_login;

    @Bind(R.id.img_cirLogo)
    ImageView img_cirLogo;
    /**
     * 功能：用户实体类
     **/
    private User user;

    /* 等待进度条 */
    private KProgressHUD hud;

    private Context mContext;

    int Cycles = 0;

    /**
     * Auto-login state read from the saved user at creation. It decides whether the password typed
     * at login is stored by the click handler.
     */
    private boolean isAutoLogin = false;

    @Bind(R.id.btn_set)
    Button btn_set;

    /**
     * Set in initPresenter, which returns this same instance to the base class.
     */
    private BootLoginActivityPresenter mPresenter;

    /**
     * Wraps the base context with the saved language before it is attached, so resources loaded by
     * this activity use that locale.
     */
    protected void attachBaseContext(Context newBase) {
        String language = SpUtil.getInstance(App.getApp()).getString("language");
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, language));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.boot_layout_login);
            ButterKnife.bind(this);
            // mContext must be set before isAutoLogin and getLogoPic below, since both read it.
            mContext = this;
            btn_login.setOnClickListener(listener);
            /**EditText值监听**/
            etfFusernamed.addTextChangedListener(textWatcher);
            etfFpasswordd.addTextChangedListener(textWatcher);
            btn_set.setOnClickListener(listener);
            img_cirLogo.setScaleType(ImageView.ScaleType.FIT_CENTER);
            /**跳转参数**/
            Intent intent = getIntent();
            int isNotification = intent.getIntExtra("isNotification", 0);
            Bundle extras = new Bundle();
            extras.putInt("isNotification", isNotification);
            // Besides returning the flag, isAutoLogin loads the saved user into the user field,
            // and the prefill below relies on that.
            isAutoLogin = isAutoLogin();
            if (user != null) {
                etfFusernamed.setText(user.getUserid());//编辑框赋值
                // Moves the cursor to the end of the prefilled id, and is skipped for an empty id.
                if (user.getUserid().length() > 0) etfFusernamed.setSelection(user.getUserid().length());
                etfFpasswordd.setText(user.getPassword());
            }
            getLogoPic();
            // 请求权限
            PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                                                  @Override
                                                  public void permissionGranted(@NonNull String[] permission) {

                                                  }

                                                  @Override
                                                  public void permissionDenied(@NonNull String[] permission) {


                                                  }
                                              }, Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            );
        } catch (Exception e) {
            NLogger.e("登录界面加载异常:" + e.getMessage());
        }
    }


    /**
     * 判断指定activity是否在栈顶前台
     */
    private boolean isForeground(Context context, String className) {
        // Compares the class name of the top activity in the most recent task. Returns false for a
        // null context, an empty class name, or an empty task list.
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected void onRestart() {
        // Reloads the logo on returning to this screen; getLogoPic re-reads the server address
        // each time, so an address saved in the meantime is used.
        getLogoPic();
        super.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);  //must store the new intent, otherwise getIntent() will return the old one
        super.onNewIntent(intent);
    }

    public void getLogoPic() {
        // The URL is built from the stored server address on each call, and the presenter answers
        // through returnLogo.
        String url = UrlUtil.URLHEAD
                + CommCls.getServerAddress(mContext, "SERVERADDRESS", "SERVERADDRESS",
                "") + UrlUtil.GET_LOGO;
        mPresenter.returnLogo(mContext, url);
    }

    /**
     * 登录事件处理
     **/
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                /**登录**/
                case R.id.btn_login:

                    try {
                        // An empty field shows a toast and stops. The id is trimmed for the
                        // request but stored untrimmed.
                        if (etfFusernamed.getText().toString().equals("")) {
                            Toast.show(mContext, "请输入用户名", 2000);
                        } else if (etfFpasswordd.getText().toString().equals("")) {
                            Toast.show(mContext, "请输入密码", 2000);
                        } else {
                            user = new User();
                            user.setUserid(etfFusernamed.getText().toString());
                            user.setIsAuto(String.valueOf(isAutoLogin));
                            // The password is stored only if auto-login was already on when the
                            // screen opened. Otherwise an empty password is saved before the
                            // server check.
                            if (isAutoLogin) {
                                user.setPassword(etfFpasswordd.getText().toString());
                            } else {
                                user.setPassword("");
                            }
                            CommCls.setUser(mContext, "UserInfo", user);
                            String url = UrlUtil.URLHEAD
                                    + CommCls.getServerAddress(mContext, "SERVERADDRESS", "SERVERADDRESS",
                                    "") + UrlUtil.GETLOGIN;
                            // The outcome comes back through returnLoginMsg.
                            mPresenter.returnLoginMsg(mContext, url, etfFusernamed.getText().toString().trim(), etfFpasswordd.getText().toString());
                        }

                    } catch (Exception    e) {
                        NLogger.e("BootLogin listener", "" + e.getMessage());
                    }

                    break;
                case R.id.btn_set:
                    startActivity(BootSettingActivity.class, R.anim.right_in, R.anim.left_out, true);
                    break;
                default:
                    break;
            }

        }
    };


    /**
     * 输入框改变监听
     **/
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {


        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Enables the login button once both fields are non-empty. Clearing a field later does
            // not disable it.
            if (!TextUtils.isEmpty(etfFusernamed.getText().toString()) && !TextUtils.isEmpty(etfFpasswordd.getText().toString())) {
                btn_login.setEnabled(true);
            }
        }
    };


    @Override
    public void returnLoginMsg(String msg, String userid, String pwd) {

        // "0" means success. The user is saved with auto-login on and the typed password,
        // overwriting what the click handler saved, and the login time is stored.
        if (msg.equals("0")) {
            user = new User();
            user.setIsAuto("true");
            user.setUserid(userid);
            user.setPassword(pwd);
            CommCls.setUser(mContext, "UserInfo", user);
            CommCls.setCheckTime(mContext, CommUtil.getSystime("yyyy-MM-dd HH:mm:ss"));

            // Fetching the ifusewyn system parameter continues the flow in afterGetParams.
            presenter.getParams(mContext, UrlUtil.getHttpurl(mContext, UrlUtil.GET_SYSTEMPARAMS + "ifusewyn"));

        } else {
            // Any other message is shown after the localized failure text.
            Toast.show(mContext, App.getLanguageEntity().getFailure_login() + msg, 2000);
        }
    }

    @Override
    public void returnLogo(String surl) {

        // The bundled logo shows while loading and when the URL fails. DiskCacheStrategy.ALL keeps
        // both the source image and the resized image on disk.
        Glide.with(mContext)
                .load(surl)
                .placeholder(R.mipmap.velmerex_logo4)
                .dontAnimate()
                .error(R.mipmap.velmerex_logo4)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(img_cirLogo);
    }

    @Override
    public void afterGetParams(String ifUsrWyn) {
        // The flag is stored before MainActivity opens.
        CommCls.setStringSave(mContext, "ifUseWyn", "ifUseWyn", ifUsrWyn);
        startActivity(MainActivity.class, R.anim.right_in, R.anim.left_out, true);
    }

    @Override
    public void showLoading() {
        try {
            // A spinner that is already showing is kept. Otherwise a new cancellable one is
            // created and replaces the reference.
            if (hud != null && hud.isShowing()) ;
            else {
                hud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(true);
                hud.show();
            }
        } catch (Exception e) {
            NLogger.e("加载等待条遇到异常" + e.getMessage());
        }
    }

    @Override
    public void hideLoading() {
        try {
            // Dismisses only a spinner that is showing, and does nothing when none is.
            if (hud != null && hud.isShowing()) {
                hud.dismiss();
            }

        } catch (Exception e) {
            NLogger.e("进度条异常:" + e.getMessage());
        }
    }

    @Override
    public BootLoginActivityPresenter initPresenter() {
        mPresenter = new BootLoginActivityPresenter(this);
        return mPresenter;
    }


    @Override
    public void onDestroy() {
        // Unbinds the views and cancels OkGo requests tagged with this activity before the base
        // teardown.
        ButterKnife.unbind(this);
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    /**
     * Reads the saved UserInfo into the user field as a side effect. Returns true only when that
     * user exists and its isAuto string equals "true", ignoring case. Errors are logged and give
     * false.
     */
    private boolean isAutoLogin() {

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

}
