/*
 * Shows a paged, pull-to-refresh list of abnormal entries for the stored user. onCreate checks the
 * saved user's auto-login flag. If it is set, onCreate builds the adapter and asks
 * AbnormalPresenter for page 1; if not, it opens the login screen and closes itself. The presenter
 * answers through get_Abnormal_data, which merges each page into totalList and stores the next
 * page number in IndexPage. Pull-down reloads page 1, pull-up requests IndexPage, and a value of 0
 * stops further paging.
 */
package com.velmerex.sfnemm.ui.layout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jesse.nativelogger.NLogger;

import com.lzy.okgo.OkGo;
import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.adpter.AbnormalListAdapter;
import com.velmerex.sfnemm.base.BaseActivity;
import com.velmerex.sfnemm.interfaces.IAbnormalView;
import com.velmerex.sfnemm.model.AbnormalEntity;
import com.velmerex.sfnemm.model.User;
import com.velmerex.sfnemm.presenter.AbnormalPresenter;
import com.velmerex.sfnemm.ui.boot.BootLoginActivity;
import com.velmerex.sfnemm.ui.view.ActionBarView;
import com.velmerex.sfnemm.ui.view.KProgressHUD.KProgressHUD;
import com.velmerex.sfnemm.ui.view.PullToRefresh.PullToRefreshLayout;
import com.velmerex.sfnemm.until.App;
import com.velmerex.sfnemm.until.CommCls;
import com.velmerex.sfnemm.until.CommUtil;
import com.velmerex.sfnemm.until.NetUtils;
import com.velmerex.sfnemm.until.PrefUtils;
import com.velmerex.sfnemm.until.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import qiu.niorgai.StatusBarCompat;

public class AbnormalActivity extends BaseActivity<IAbnormalView, AbnormalPresenter> implements IAbnormalView, PullToRefreshLayout.OnRefreshListener {


    @Bind(R.id.actionbar)
    ActionBarView abv;
    @Bind(R.id.refresh_view)
    PullToRefreshLayout ptrl;

    @Bind(R.id.content_view)
    ListView abListView;

    private AbnormalListAdapter aListAdapter;
    private AbnormalPresenter mPresenter;
    /**
     * Holds every page loaded so far, and the whole list is handed to the adapter on each update;
     * it must exist before the first callback because that callback calls addAll on it.
     */
    private List<AbnormalEntity> totalList;
    /**
     * 加载数据等待条
     */
    private KProgressHUD hud;
    private Activity mActivity;
    /**
     * Static, so it is shared by every instance of this screen; onCreate fills it and
     * startLoadData reads it for request parameter 0.
     */
    public static User user;
    /**
     * Page that the next load-more asks for; get_Abnormal_data overwrites it with the server's
     * next page.
     */
    private int IndexPage = 1; //当前页，下一页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_abnormal);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#383635"));
        ButterKnife.bind(this);
        mActivity = this;

        /** 手机上的actionbar替换*/
        abv.setATitle(App.getLanguageEntity().getAbnormal_change());
        abv.initActionBar(-1, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(); //返回
            }
        });

        ptrl.setOnRefreshListener(this);


        /** 自动登陆 */
        if(isAutoLogin()){
            // Must be set before startLoadData runs, because startLoadData builds its parameters
            // from this static field.
            user = CommCls.getUser(mActivity, "UserInfo");
            IndexPage = 1; //每次进入清零，确保都是第一页
            /** 适配 */
            aListAdapter = new AbnormalListAdapter(mActivity);
            abListView.setAdapter(aListAdapter);
            totalList = new ArrayList<>();
            /** 加载数据 */
            startLoadData(IndexPage);

        } else {

            /** 进入登录界面 */
            Intent i = new Intent(this, BootLoginActivity.class);
            i.putExtra("needtoback", "false");
            startActivity(i);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
            finish();
        }
    }


    private boolean isAutoLogin(){
        try {
            User user = CommCls.getUser(mActivity, "UserInfo");
            // Boolean.valueOf is true only for the text "true" in any letter case, so a null or
            // other flag value means no auto-login.
            if(user!=null && Boolean.valueOf(user.getIsAuto())){
                return true;
            }
        } catch (Exception e) {
            NLogger.e("自动登录异常:" + e.getMessage());
        }

        return false;
    }

    @Override
    public void get_Abnormal_data(String cPage, String nPage, int ItemCount, List<AbnormalEntity> abList) {
        try {
            // A missing next page leaves IndexPage and the list unchanged; the empty view appears
            // only when nothing has been loaded yet.
            if (nPage == null) {
                if(totalList==null||totalList.size()==0) aListAdapter.RefreshForNoData(true);
            } else {

                IndexPage = CommUtil.StringToInt(nPage);
                // Page 1 replaces the old rows only when it brings data; an empty page 1 keeps the
                // entries already shown.
                if (cPage.equals("1")) {
                    if (abList != null && abList.size() > 0) {
                        if (totalList == null) {
                            totalList = new ArrayList<AbnormalEntity>();
                        } else {
                            totalList.clear();
                        }
                    }
                }
                totalList.addAll(abList);
                // When entries exist, the adapter receives the full accumulated list rather than
                // only the new page.
                if (totalList == null || totalList.size() == 0) aListAdapter.RefreshForNoData(true);
                else aListAdapter.appendData(totalList, true);
                if (abListView != null && totalList != null && totalList.size() > 0) {
                    if (cPage.equals("1"))
                        abListView.setSelection(0);
                    else
                        abListView.setSelection((Integer.parseInt(cPage) - 1) * ItemCount);
                }
            }
        } catch (Exception e) {
            NLogger.e("获取数据异常:" + e.getMessage());
        }
    }

    @Override
    public void showLoading() {
        try {
            // Builds a new cancellable spinner only when none is visible, so repeated calls never
            // stack dialogs.
            if (hud == null || !hud.isShowing()) {
                hud = KProgressHUD.create(mActivity)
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
        // Both indicators are stopped because the caller does not say whether a refresh or a
        // load-more started the request.
        if (ptrl != null) {
            ptrl.refreshFinish(0);
            ptrl.loadmoreFinish(0);
        }
        try {
            if (hud != null && hud.isShowing()) {
                // Dismisses the spinner 100 ms later on the calling thread's looper rather than at
                // once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hud.dismiss();
                    }
                }, 100);
            }
        } catch (Exception e) {
            NLogger.e("进度条异常:" + e.getMessage());
        }
    }

    /**
     * The presenter is also kept in mPresenter, which startLoadData calls.
     */
    @Override
    public AbnormalPresenter initPresenter() {
        mPresenter = new AbnormalPresenter(this);
        return mPresenter;
    }


    /**
     * 开始加载数据
     */
    private void startLoadData(int pageNum) {
        /** 判断网络 */
        if (!NetUtils.isNetworkConnected(mActivity, true)) {
            if (ptrl != null) {
                ptrl.refreshFinish(0);
                ptrl.loadmoreFinish(0);
            }
            // Offline, the refresh and load-more spinners are stopped. The empty view shows only if the list
            // holds nothing.
            if(totalList==null||totalList.size()==0) aListAdapter.RefreshForNoData(true);
        } else {
            // Parameters are keyed by position: key 0 is the user id, or the username when the id
            // is null, and key 1 is today's date as yyyy-MM-dd; key 0 is left out when no user is
            // stored.
            HashMap<Integer, String> parasMap = new HashMap<>();
            if(user!=null){
                if(user.getUserid()==null){
                    parasMap.put(0, user.getUsername());
                }else{
                    parasMap.put(0, user.getUserid());
                }
            }
            parasMap.put(1, CommUtil.getSystime("yyyy-MM-dd"));
            mPresenter.load_data(mActivity,String.valueOf(pageNum), parasMap);
        }
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        /** 加载数据 */
        startLoadData(1);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // A next page of 0 sends no request; it only ends the load-more animation and shows a "no
        // more" toast.
        if (IndexPage == 0) {
            if (ptrl != null) ptrl.loadmoreFinish(0);
            Toast.show(mActivity, "没有更多了！", 0);
        } else {

            startLoadData(IndexPage);
        }
    }

    /** 返回重写事件 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of back counts, not auto-repeats; it sets the isFlashyyjk
        // preference to true before closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            PrefUtils.setBoolean(AbnormalActivity.this,"isFlashyyjk",true);
            AbnormalActivity.this.finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the view fields, which is why the callbacks test ptrl and abListView for
        // null.
        ButterKnife.unbind(this);
        // Cancels any OkGo requests tagged with this activity, so no result arrives after
        // teardown.
        OkGo.getInstance().cancelTag(this);
    }

}
