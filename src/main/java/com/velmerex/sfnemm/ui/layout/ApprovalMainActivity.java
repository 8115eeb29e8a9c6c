/*
 * Shows the list of pending approvals and keeps it in step with the server. Each resume checks the
 * stored user's auto-login flag; if it is set, the app badge and push notifications are cleared
 * and the presenter is asked for the list, which it hands back through getApprovalMainList. A
 * single shared click listener handles the back arrow, the already-approved entry and taps on list
 * rows. A row tap opens the detail screen for a result, and a result code of 99 triggers a reload.
 * Back navigation always goes through inFinish, which either just finishes or reopens the main
 * screen.
 */
package com.velmerex.sfnemm.ui.layout;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.jesse.nativelogger.NLogger;
import cn.jpush.android.api.JPushInterface;

import com.lzy.okgo.OkGo;
import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.adpter.ApprovalMainAdpter;
import com.velmerex.sfnemm.base.BaseActivity;
import com.velmerex.sfnemm.http.httptools.AsyncUtils;
import com.velmerex.sfnemm.interfaces.IApprovalMainView;
import com.velmerex.sfnemm.model.ApprovalMainEntity;
import com.velmerex.sfnemm.model.User;
import com.velmerex.sfnemm.presenter.ApprovalMainPresenter;
import com.velmerex.sfnemm.ui.boot.BootLoginActivity;
import com.velmerex.sfnemm.ui.jpush.CornerMarkUtil;
import com.velmerex.sfnemm.ui.view.ActionBarView;
import com.velmerex.sfnemm.ui.view.KProgressHUD.KProgressHUD;
import com.velmerex.sfnemm.until.App;
import com.velmerex.sfnemm.until.CommCls;
import com.velmerex.sfnemm.until.CommUtil;
import com.velmerex.sfnemm.until.PrefUtils;
import com.velmerex.sfnemm.until.UrlUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import qiu.niorgai.StatusBarCompat;

/****
 * 审批首页
 */
@SuppressLint("InflateParams")
public class ApprovalMainActivity extends BaseActivity<IApprovalMainView, ApprovalMainPresenter> implements IApprovalMainView {
    /**
     * Static, so it is shared by every instance; it is set in onCreate and read by initdata to put
     * the user id into the request.
     */
    private static User user;
    Context mContext;
    ActionBarView abr;
    ListView approvallt;
    List<ApprovalMainEntity> mList;
    ApprovalMainAdpter amadpter;
    Handler reflash;

    @SuppressLint("DefaultLocale")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_approvalmain);
        mContext = this;
        abr = (ActionBarView) findViewById(R.id.actionBar);
        approvallt = (ListView) findViewById(R.id.approvallt);
        nodata = (ImageView) findViewById(R.id.nodata);
        // The empty-state image stays visible until the first response arrives.
        nodata.setVisibility(View.VISIBLE);
        // Only the first request of this instance shows the progress HUD, because initdata clears
        // this flag after each call.
        isNeedLoading = true;

        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#383635"));
        abr.setATitle(languageEntity.getOffice_approval());
        abr.initActionBar(0,-1, listener);
        this.mList = new ArrayList<>();
        // Placeholder list and adapter; each response replaces both and attaches the new adapter
        // to the ListView.
        this.amadpter = new ApprovalMainAdpter(mContext, mList, listener);
        user = CommCls.getUser(ApprovalMainActivity.this, "UserInfo");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored user is re-read on every resume, so clearing the stored login or its auto
        // flag sends the next resume to the login screen.
        if (isAutoLogin()) {
            CornerMarkUtil.sendBadgeNumber(this, "0");
            JPushInterface.clearAllNotifications(mContext);
            initdata();
        } else {
            // Without auto-login, open the login screen with needtoback set to "false" and finish,
            // so this screen is not left underneath it.
            Intent intent = new Intent(this, BootLoginActivity.class);//自动登录
            intent.putExtra("needtoback", "false");
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
            finish();
        }
    }

    private boolean isAutoLogin() {
        try {
            User user = CommCls.getUser(mContext, "UserInfo");
            // A missing user, a flag that does not read as true, or any exception while reading
            // all count as not logged in.
            if (user != null && Boolean.valueOf(user.getIsAuto())) {
                return true;
            }
            return false;
        } catch (Exception e) {
            NLogger.e("自动登录异常:" + e.getMessage());
            return false;
        }
    }

    @Override
    public ApprovalMainPresenter initPresenter() {
        mPresenter = new ApprovalMainPresenter(this);
        return mPresenter;
    }

    private ApprovalMainPresenter mPresenter;

    private boolean isNeedLoading = true;

    private void initdata() {
        // Asks for page 1 with perPage 999, so one request fetches up to 999 pending items and no
        // further paging is done.
        String url = UrlUtil.getHttpurl(mContext, UrlUtil.GET_Approve_URL) + AsyncUtils.setParam("fUsrID", user.getUserid()) + AsyncUtils.setParam("perPage", "999") + AsyncUtils.setParam("pageNum", "1");
        mPresenter.getApprovalMainList(mContext, url, isNeedLoading);
        isNeedLoading = false;
    }

    ImageView nodata;

    /****
     * 获取条目
     */
    @Override
    public void getApprovalMainList(List<ApprovalMainEntity> lt) {

        try {
            // A null list and an empty list are treated the same: the empty image is shown and an
            // empty adapter with no click listener is attached.
            if (lt == null || lt.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
                approvallt.setVisibility(View.INVISIBLE);
                mList = new ArrayList<>();
                amadpter = new ApprovalMainAdpter(mContext, mList, null);
                approvallt.setAdapter(amadpter);
            } else {
                nodata.setVisibility(View.GONE);
                approvallt.setVisibility(View.VISIBLE);
                // The presenter's list is adopted as-is rather than copied, and a new adapter is
                // built around it.
                mList = lt;
                amadpter = new ApprovalMainAdpter(mContext, mList, listener);
                approvallt.setAdapter(amadpter);
            }
        } catch (Exception e) {
            NLogger.e("获取审批条数异常:" + e.getMessage());
        }
    }

    /**
     * Reloads the list and reposts itself on reflash after 10000 ms, forming a 10-second polling
     * loop that onDestroy stops by removing this callback.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            initdata();
            reflash.postDelayed(runnable, 10000);
        }
    };
    /****
     * 整个Activiity 点击监听器 Listioer
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 判断被点击的是哪个条目 根据id
            switch (v.getId()) {
                case R.id.ivfLeft: //返回键
                    inFinish();
                    break;
                case R.id.tvfApproval: // 已审批
                    try {
                        startActivity(ApprovalSecondYiShenActivity.class,R.anim.right_in,R.anim.left_out,false);
                    } catch (Exception e) {
                        NLogger.e("点击查看已审异常:" + e.getMessage());
                    }
                    break;
                default:
                    try {
                        // Any view id not matched above is treated as a row, so it must carry the
                        // adapter's ListItemView tag with its entity; otherwise the cast or field
                        // access throws and is only logged.
                        ApprovalMainAdpter.ListItemView liv = (ApprovalMainAdpter.ListItemView) v.getTag();
                        int posi = liv.posi;
                        ApprovalMainEntity approvalEntity = liv.ae;

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ApprovalMainEntity", approvalEntity);
                        Intent intent = new Intent(ApprovalMainActivity.this, ApprovalSecondActivity.class);
                        intent.putExtras(bundle);
                        // Request code 99 is sent, but onActivityResult tests only the result
                        // code, so the detail screen must return 99 for the list to refresh.
                        startActivityForResult(intent, 99);
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    } catch (Exception e) {
                        NLogger.e("点击审批异常:" + e.getMessage());
                    }
                    break;
            }

        }
    };

    private void inFinish() {
        try {
            ActivityManager mActivityMgr = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE); // 取得ACTIVITY_SERVICE的类
            // Only the first returned task is examined, which is taken to be the task this screen
            // runs in.
            List<ActivityManager.RunningTaskInfo> mTaskInfos = mActivityMgr.getRunningTasks(100); // 取得已执行的历程(只取最多100执行中)
            Iterator<ActivityManager.RunningTaskInfo> iterator = mTaskInfos.iterator(); // 取得迭代
            // If no task is returned, nothing happens and this screen stays open.
            if (iterator.hasNext()) {
                ActivityManager.RunningTaskInfo runningTaskInfo = iterator.next(); // 取回一个内容
                // 取得当前任务启始的ACTIVITY名称
                if (runningTaskInfo.baseActivity.getClassName().equals("com.velmerex.sfnemm.ui.layout.MainActivity")) {

                    // When the task started from the main screen, that screen is still below this
                    // one, so finishing is enough.
                    ApprovalMainActivity.this.finish(); //finish当前的activity
                } else {
                    // Otherwise, for example when opened from a notification, the language flag
                    // and the stored check time are reset to the 1970-01-01 date before the main
                    // screen is started fresh.
                    App.isAfterChangeLanguage=false;
                    CommCls.setCheckTime(mContext, CommUtil.getDateFromFormatter("1970-01-01", "yyyy-MM-dd HH:mm:ss"));
                    Intent intent = new Intent(mContext, MainActivity.class); //打开主页
                    startActivity(intent); //打开
                    ApprovalMainActivity.this.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, including a cancelled detail screen, leaves the list unchanged.
        if (resultCode != 99)
            return;
        PrefUtils.setBoolean(mContext, "isFlashyyjk", true);
        initdata();
    }

    private KProgressHUD hud;

    @Override
    public void showLoading() {
        try {
            // A new HUD is created only when none is showing, so overlapping requests do not stack
            // spinners.
            if (hud == null || !hud.isShowing()) {
                hud = KProgressHUD.create(mContext)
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


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means a held key is handled once; returning false skips the default
        // back behaviour, because inFinish decides where to go.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            PrefUtils.setBoolean(mContext, "isFlashyyjk", true);
            inFinish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The badge is reset only when the stored push count is positive.
        if (CommCls.readPushNum(mContext, CommCls.SP_PUSHNUM) > 0) {
            CornerMarkUtil.sendBadgeNumber(mContext, "0");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending OkGo requests tagged with this activity, so late responses do not reach
        // a destroyed screen.
        OkGo.getInstance().cancelTag(this);
        if (reflash != null)
            reflash.removeCallbacks(runnable);
        if (CommCls.readPushNum(mContext, CommCls.SP_PUSHNUM) > 0) {
            CornerMarkUtil.sendBadgeNumber(mContext, "0");
        }
    }

}
