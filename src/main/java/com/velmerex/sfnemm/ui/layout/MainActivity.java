/*
 * Hosts the main tab pages and the background work around them. On the first resume after
 * creation, or after a language change, onResume waits 300 ms. It then either restarts the
 * activity when the isDestory flag is set, or asks the presenter to build the pages, and it starts
 * a self-update check on a worker thread. setInitView installs the titles, fragments and tab
 * entries it is given. On later resumes it instead rechecks login validity once an hour has
 * passed. Every resume also registers a JPush alias from the stored user, and the first
 * registration clears isCreate.
 */
package com.velmerex.sfnemm.ui.layout;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jesse.nativelogger.NLogger;
import cn.jpush.android.api.JPushInterface;

import com.lzy.okgo.OkGo;
import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.adpter.NoScrollViewPager;
import com.velmerex.sfnemm.base.BaseActivity;
import com.velmerex.sfnemm.fragment.ApprovalFragment;
import com.velmerex.sfnemm.fragment.XmsFragment;
import com.velmerex.sfnemm.interfaces.IMainActivityView;
import com.velmerex.sfnemm.model.SoftwareUpdateInfo;
import com.velmerex.sfnemm.model.User;
import com.velmerex.sfnemm.presenter.MainActivityPresenter;
import com.velmerex.sfnemm.ui.boot.BootLoginActivity;
import com.velmerex.sfnemm.ui.view.FlycoTabLayout_Lib.CommonTabLayout;
import com.velmerex.sfnemm.ui.view.FlycoTabLayout_Lib.listener.CustomTabEntity;
import com.velmerex.sfnemm.ui.view.FlycoTabLayout_Lib.listener.OnTabSelectListener;
import com.velmerex.sfnemm.ui.view.FlycoTabLayout_Lib.widget.MsgView;
import com.velmerex.sfnemm.ui.view.KProgressHUD.KProgressHUD;
import com.velmerex.sfnemm.ui.view.dialog.AlertDialog;
import com.velmerex.sfnemm.until.ActivityUtils;
import com.velmerex.sfnemm.until.App;
import com.velmerex.sfnemm.until.CommCls;
import com.velmerex.sfnemm.until.CommUtil;
import com.velmerex.sfnemm.until.PrefUtils;
import com.velmerex.sfnemm.until.Toast;
import com.velmerex.sfnemm.until.UpdateManager;
import com.velmerex.sfnemm.until.UrlUtil;
import com.tencent.external.tmselfupdatesdk.ITMSelfUpdateListener;
import com.tencent.external.tmselfupdatesdk.TMSelfUpdateManager;
import com.tencent.external.tmselfupdatesdk.YYBDownloadListener;
import com.tencent.external.tmselfupdatesdk.model.TMSelfUpdateUpdateInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import qiu.niorgai.StatusBarCompat;

public class MainActivity extends BaseActivity<IMainActivityView, MainActivityPresenter>
        implements IMainActivityView {
    /**
     * The most recent instance, set in onCreate. onDestroy clears it only if it still points at
     * the instance being destroyed, and mainFinish uses it to close the screen from elsewhere.
     */
    static MainActivity mActivity;
    @Bind(R.id.vp_2)
    NoScrollViewPager mViewPager;
    @Bind(R.id.tl_2)
    public CommonTabLayout mTabLayout_2;
    Runnable checkSelfUpdateRunnable;
    private User user;
    private String[] mTitles;
    private ArrayList<Fragment> mFragments;
    private Handler scfHandler;//计时繁忙线程
    /**
     * Stays true from onCreate until setAlias first runs, and while it is true each onResume
     * rebuilds the pages.
     */
    private boolean isCreate;//检测是否为首次启动
    /**
     * Read in onCreate and passed unchanged to presenter.initView.
     */
    private String ifUsrWyn = "0";  //判断是否启动文印魔盒

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_main);
        mActivity = MainActivity.this;
        ButterKnife.bind(this);
        isCreate = true;
        CommCls.setStringSave(mActivity, "wynAddress", "wynAddress", "");//登录前清空文印地址
        CommCls.setWynToken(mActivity, "wybtoken", null);//登录前清空文印token
        ifUsrWyn = CommCls.getStringSave(mActivity, "ifUseWyn", "ifUseWyn", "");//读取管理后台设置状态
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#383635"));
        // JPush is set up here, before the onResume alias registration calls setAlias and
        // resumePush.
        JPushInterface.init(this);
        JPushInterface.setDebugMode(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume so that the alias and the returnUserName and returnCompany
        // updates use the stored user; when nothing is stored no alias is set.
        user = CommCls.getUser(mActivity, "UserInfo");
        // When no user is stored, setAlias never runs and isCreate stays true, so every resume
        // takes this branch.
        if (isCreate || App.isAfterChangeLanguage) {
            reSetMain();
            dialog = new AlertDialog(mActivity);
            tmSelfUpdateSDK = TMSelfUpdateManager.getInstance();
            updateManager = UpdateManager.getInstance();
            checkSelfUpdateRunnable = new Runnable() {
                @Override
                public void run() {
                    // An exception from init is printed, and checkSelfUpdate is still called
                    // afterwards; results arrive at itmSelfUpdateSDKListener.
                    try {
                        Bundle bundle = null;
                        tmSelfUpdateSDK.init(getApplication(), itmSelfUpdateSDKListener, yybDownloadListener, bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    tmSelfUpdateSDK.checkSelfUpdate();
                }
            };
            // The check runs off the main thread, and onUpdateInfoReceived shows its dialog
            // through a Handler post.
            new Thread(checkSelfUpdateRunnable).start();
        } else {
            // Only later resumes check the login; the first resume builds the pages instead.
            asynCheckLoginRight();
        }
        // After the check above: the alias thread clears isCreate.
        setJPushAlias();
    }

    public void reSetMain() {
        //启动界面检测繁忙线程
        NLogger.e("启动SimpleCardFragment检测线程");
        // The no-argument Handler uses the looper of the thread calling reSetMain, which is the
        // main thread when onResume calls it, so the delayed work runs there 300 ms later.
        scfHandler = new Handler();
        scfHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean b = CommCls.getBooleanPreferences(MainActivity.this, "isDestory", "isDestory", false);
                NLogger.e("判断是否需要修复:" + b);
                // The flag is cleared in both branches, so a stored true causes one restart. The
                // activity finishes and starts again with its current intent, which onNewIntent
                // keeps up to date, and the new instance then takes the normal branch.
                if (b) {
                    Intent intent = getIntent();
                    finish();
                    startActivity(intent);
                    CommCls.setBooleanSave(MainActivity.this, "isDestory", "isDestory", false);
                    NLogger.e("已执行修复");
                } else {
                    presenter.initView(MainActivity.this, ifUsrWyn);
                    CommCls.setBooleanSave(MainActivity.this, "isDestory", "isDestory", false);
                    NLogger.e("正常启动，无需修复");
                }

            }
        }, 300);
    }

    @Override
    public void setInitView(String[] mTitles, ArrayList<Fragment> mFragments, ArrayList<CustomTabEntity> mTabEntities) {
        // Both lists back MyPagerAdapter, so mTitles needs an entry for every fragment index.
        this.mTitles = mTitles;
        this.mFragments = mFragments;
        //ViewPager适配器，默认是第一个item
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        //ViewPager控制是否可以滑动
        mViewPager.setScanScroll(true);
        //预加载的页面数
        mViewPager.setOffscreenPageLimit(3);
        //滑动监听
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mTabLayout_2.setCurrentTab(position);
                // Swipes keep the tab strip in step, and XmsFragment.isXmsNow is true only while
                // page 1 is shown.
                if (position == 1) {
                    XmsFragment.isXmsNow = true;
                } else {
                    XmsFragment.isXmsNow = false;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        //设置菜单
        mTabLayout_2.setTabData(mTabEntities);
        //响应菜单的点击事件
        mTabLayout_2.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Changing to a different item fires onPageSelected above, which updates isXmsNow.
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
                // A reselected tab leaves the page as it is, so onPageSelected does not fire; the
                // flag is set here instead.
                if (position == 1) {
                    XmsFragment.isXmsNow = true;
                } else {
                    XmsFragment.isXmsNow = false;
                }
            }
        });
        //提示消息
        mTabLayout_2.setMsgMargin(3, 0, 5);
        // The null check covers a tab layout that has no badge view at index 3.
        MsgView rtv_2_3 = mTabLayout_2.getMsgView(3);
        if (rtv_2_3 != null) {
            rtv_2_3.setBackgroundColor(Color.parseColor("#d32323"));
        }
        //界面跳转
        if (App.isAfterChangeLanguage) {
            // After a language change the pager opens on page 2. Clearing the flag stops later
            // resumes from taking onResume's rebuild branch again.
            mViewPager.setCurrentItem(2);
            App.isAfterChangeLanguage = false;
        } else {
            mViewPager.setCurrentItem(0);
        }

    }


    /**
     * Serves the fragments and titles stored by setInitView, by position.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    public static boolean isForeground = true;

    @Override
    public void afterGetLanguage() {

    }

    private void setJPushAlias() {
        // The alias is built on a worker thread and handed on through setAlias. For example,
        // company "Acme" and user id "Tom" give "acme_tom", and an empty company gives just "tom".
        new Thread(new Runnable() {
            public void run() {
                if (user != null) {
                    if (user.getCompany().equals("")) {
                        setAlias(user.getUserid().toLowerCase());
                    } else {
                        setAlias(user.getCompany().toLowerCase() + "_" + user.getUserid().toLowerCase());
                    }
                }
            }
        }).start();
    }

    private void setAlias(String alia) {
        // resumePush is skipped on the first registration after onCreate and called on every later
        // one, including the ones that returnCompany triggers.
        if (!isCreate) {
            JPushInterface.resumePush(MainActivity.this);
        }
        // This runs on the alias thread. onResume does not wait for it, so the cleared flag is
        // seen from the next resume on.
        isCreate = false;
        Message msg = new Message();
        msg.obj = alia;
        mHandler1.sendMessage(msg);
    }

    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * JPushInterface.setAlias runs there even though setAlias is called from a worker thread.
     */
    private final Handler mHandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JPushInterface.setAlias(MainActivity.this, 1, (String) msg.obj);//sequence序列号
        }
    };


    @Override
    public MainActivityPresenter initPresenter() {
        presenter = new MainActivityPresenter(this);
        return presenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Only this instance's own reference is cleared, so a newer instance that already stored
        // itself, for example after the restart in reSetMain, keeps it.
        if (mActivity == this) {
            mActivity = null;
        }
        // Cancels pending OkGo requests tagged with this activity.
        OkGo.getInstance().cancelTag(this);
        try {
            // mFragments is null when setInitView never ran, as after the restart branch; the
            // catch absorbs that and any failure from the fragment.
            mFragments.get(0).onDestroyView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // tmSelfUpdateSDK is set only in onResume's first branch, so it can still be null here.
        if (tmSelfUpdateSDK != null) {
            tmSelfUpdateSDK.destroy();
        }
    }

    @Override
    public void showLoading() {
        try {
            // A new HUD is created only when none is showing, so overlapping calls show a single
            // spinner; setCancellable lets the user dismiss it.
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
            if (hud != null && hud.isShowing()) {
                hud.dismiss();
            }
        } catch (Exception e) {
            NLogger.e("进度条异常:" + e.getMessage());
        }
    }

    private long exitTime = 0;

    @Override
    public void onBackPressed() {
        // Back must be pressed twice within 2000 ms. A press at 10000 ms shows the prompt, and one
        // at 11500 ms, 1500 ms later, closes the screen after a further 500 ms. Since exitTime
        // starts at 0, the first press always prompts.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.show(this, App.getResString(R.string.repress_exit), 1000);
            exitTime = System.currentTimeMillis();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 500);
        }
    }

    public static void mainFinish() {
        // Finishes the recorded instance only while it is still running.
        if (mActivity != null && ActivityUtils.isRunning(mActivity)) {
            mActivity.finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Updating the intent first lets the restart in reSetMain reuse the newest intent through
        // getIntent.
        setIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void returnUserName(String username) {
        // Works on the user loaded in onResume and writes it back under UserInfo.
        user.setUsername(username);
        CommCls.setUser(mActivity, "UserInfo", user);
    }

    @Override
    public void returnCompany(String company) {
        user.setCompany(company);
        // Registers the alias again, with the company prefix rule of setJPushAlias.
        setJPushAlias();
        CommCls.setUser(mActivity, "UserInfo", user);
    }

    /**
     * 异步检查当前时间与登录时间差，决定是否需要验证当前登录用户是否有效
     */
    private void asynCheckLoginRight() {
        // With no saved check time it only saves the current time. Otherwise, once more than
        // 3,600,000 ms have passed, an auto-login user is checked again through the presenter. For
        // example, saved 09:00:00 and now 10:00:01 differ by 3,601,000 ms, so the check runs.
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String st = CommCls.getCheckTime(mActivity, "");
            if (!st.equals("")) {
                Date saveTime = dateFormat.parse(st);//保存的时间
                Date nowTime = dateFormat.parse(CommUtil.getSystime("yyyy-MM-dd HH:mm:ss"));//现在时间
                if ((nowTime.getTime() - saveTime.getTime()) > 1000 * 60 * 60) {//间隔时间超过一小时
                    User user = CommCls.getUser(MainActivity.this, "UserInfo");
                    if (user != null) {//用户信息不为空
                        // Boolean.valueOf is true only for the text "true" in any letter case.
                        // Other values skip the check and leave the saved time as it is, so each
                        // resume compares again.
                        if (Boolean.valueOf(user.getIsAuto())) {//自动登录
                            // The login URL is URLHEAD, followed by the stored server address,
                            // followed by GETLOGIN.
                            String url = UrlUtil.URLHEAD + CommCls.getServerAddress(MainActivity.this,
                                    "SERVERADDRESS", "SERVERADDRESS", "") + UrlUtil.GETLOGIN;
                            presenter.returnLoginMsg(MainActivity.this, url, user.getUserid(), user.getPassword());
                        }
                    }
                }
            } else {
                CommCls.setCheckTime(mActivity, CommUtil.getSystime("yyyy-MM-dd HH:mm:ss"));
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void returnLoginMsg(String msg) {
        // A reply of "0" stores the current time as the new check time, which moves the next check
        // an hour on; any other reply sends the user to BootLoginActivity.
        if (msg.equals("0")) {
            CommCls.setCheckTime(mActivity, CommUtil.getSystime("yyyy-MM-dd HH:mm:ss"));
        } else {
            startActivity(BootLoginActivity.class, R.anim.right_in, R.anim.left_out, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 99 sets the isFlashyyjk preference and reloads ApprovalFragment with
        // initdata(false).
        if (resultCode == 99) {
            PrefUtils.setBoolean(mActivity, "isFlashyyjk", true);
            ApprovalFragment.initdata(false);
        }
    }


    /**
     * 应用宝 检测更新
     */
    ITMSelfUpdateListener itmSelfUpdateSDKListener = new ITMSelfUpdateListener() {
        @Override
        public void onUpdateInfoReceived(TMSelfUpdateUpdateInfo info) {
            try {
                // The spinner is hidden first, even when the info is null or reports no update.
                hideLoading();
                SoftwareUpdateInfo tmp = new SoftwareUpdateInfo();
                if (info == null) {
                    return;
                }
                if (info.getStatus() == 0) { /// 检测成功
                    long size = info.getNewApkSize();
                    if (size <= 0) { //如果大小小于等于0，说明没有更新
                        return;
                    }
                    String newVersion = "";
                    String url = info.getUpdateDownloadUrl();
                    //从下载链接中解析版本名
                    if (url != null && url.length() > 0) {
                        // The version is the second "_" segment when the URL has at least three
                        // segments: "app_1.2.3_rel.apk" gives "1.2.3"; otherwise the version stays
                        // empty.
                        String[] temp = url.split("_");
                        if (temp.length > 2) {
                            newVersion = temp[1];
                        }
                    }
                    // hasNewVersion is set to true only here, when the status is 0 and the new
                    // size is positive, and the dialog below depends on it.
                    tmp.hasNewVersion = true;
                    tmp.newVersion = newVersion;
                    tmp.updateContent = info.getNewFeature();
                    tmp.updateSize = info.getNewApkSize();
                    tmp.patchSize = info.getPatchSize();
                }
                Handler mHandler = new Handler();
                mHandler.getLooper();
                if (tmp.hasNewVersion) {
                    final String newVersion = tmp.newVersion;
                    mHandler.post(new Runnable() {
                        public void run() {
                            //自定义dialog，并提示
                            if (ActivityUtils.isRunning(MainActivity.this)) {
                                dialog.builder().setMsg(App.getResString(R.string.is_update_now))
                                        .setPositiveButton(App.getResString(R.string.update), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.setCancelable(true);
                                                // Starts the update through UpdateManager, with
                                                // mActivity as the context.
                                                updateManager.CheckAndGetClick(mActivity, null);
                                            }
                                        })
                                        .setNegativeButton(App.getResString(R.string.not_update_now), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.setCancelable(true);
                                                // Declining destroys the self-update SDK instance.
                                                if (tmSelfUpdateSDK != null) {
                                                    tmSelfUpdateSDK.destroy();
                                                }
                                            }
                                        }).show();
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.getStackTrace();
            }
        }

        @Override
        public void onDownloadAppProgressChanged(long receiveDataLen, long totalDataLen) {

        }

        @Override
        public void onDownloadAppStateChanged(int state, int errorCode, String errorMsg) {
        }
    };
    private KProgressHUD hud;
    private UpdateManager updateManager;
    /**
     * Set in onResume's first branch and released in onDestroy.
     */
    private TMSelfUpdateManager tmSelfUpdateSDK;
    private AlertDialog dialog;

    /**
     * Passed to init with empty callbacks, so its download events have no effect.
     */
    private YYBDownloadListener yybDownloadListener = new YYBDownloadListener() {
        @Override
        public void onCheckDownloadYYBState(String url, int state, long receiveDataLen, long totalDataLen) {

        }

        @Override
        public void onDownloadYYBProgressChanged(String url, long receiveDataLen, long totalDataLen) {

        }

        @Override
        public void onDownloadYYBStateChanged(String url, int state, int errorCode, String errorMsg) {

        }
    };
}
