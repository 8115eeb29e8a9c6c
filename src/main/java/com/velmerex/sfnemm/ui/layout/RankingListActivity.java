/*
 * Shows a paged ranking list with pull-to-refresh and load-more. onCreate binds the views, loads
 * the saved user and requests page 1. startLoadData passes a page number and a condition map to
 * RankingListPresenter, and results arrive through the IRankingListView callbacks. totalList
 * accumulates the received rows and IndexPage holds the next page, so refresh restarts at page 1
 * while load-more continues from IndexPage.
 */
package com.velmerex.sfnemm.ui.layout;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jesse.nativelogger.NLogger;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.adpter.BangDanAdapter;
import com.velmerex.sfnemm.base.BaseActivity;
import com.velmerex.sfnemm.interfaces.IRankingListView;
import com.velmerex.sfnemm.model.RankingListEntity;
import com.velmerex.sfnemm.model.User;
import com.velmerex.sfnemm.presenter.RankingListPresenter;
import com.velmerex.sfnemm.ui.view.ActionBarView;
import com.velmerex.sfnemm.ui.view.KProgressHUD.KProgressHUD;
import com.velmerex.sfnemm.ui.view.PullToRefresh.PullToRefreshLayout;
import com.velmerex.sfnemm.until.CommCls;
import com.velmerex.sfnemm.until.CommUtil;
import com.velmerex.sfnemm.until.NetUtils;
import com.velmerex.sfnemm.until.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import qiu.niorgai.StatusBarCompat;

public class RankingListActivity extends BaseActivity<IRankingListView, RankingListPresenter> implements
        IRankingListView, PullToRefreshLayout.OnRefreshListener {

    @Bind(R.id.actionbar)
    ActionBarView acb;
    @Bind(R.id.refresh_view)
    PullToRefreshLayout ptrl;
    @Bind(R.id.content_view)
    ListView listView;

    private BangDanAdapter bdAdapter;

    /**
     * Next page for load-more. get_Bangdan_data overwrites it from NextPage, and onLoadMore treats
     * 0 as no further pages.
     */
    private int IndexPage = 1;

    private RankingListPresenter bPresenter;

    private List<RankingListEntity> totalList;

    private KProgressHUD hud;

    private Activity mActivity;
    /**
     * Static, so it is shared by every instance of this activity; onCreate reloads it from the
     * stored "UserInfo" entry.
     */
    public static User user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_bangdan);
        ButterKnife.bind(this);
        this.mActivity = this;

        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#383635"));

        acb.setATitle(languageEntity.getRanking_list());
        acb.initActionBar(-1, -1, listener);

        ptrl.setOnRefreshListener(this);
        user = CommCls.getUser(mActivity, "UserInfo");

        totalList = new ArrayList();
        //初始化适配器
        bdAdapter = new BangDanAdapter(mActivity);
        listView.setAdapter(bdAdapter);

        totalList = new ArrayList();
        // Because this first request is page 1, a non-empty reply clears totalList before its rows
        // are added.
        startLoadData(1);
    }

    /**
     * Only the ivfLeft view is handled, and it closes the activity.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ivfLeft:
                    finish();
                    break;
            }
        }
    };
    @Override
    public RankingListPresenter initPresenter() {
        bPresenter = new RankingListPresenter(this);
        return bPresenter;
    }
    /**
     * Merges one page into totalList. A null NextPage adds nothing and shows the empty view only
     * if nothing is loaded yet. Otherwise NextPage becomes IndexPage, a non-empty page 1 clears
     * the old rows, the new rows are appended and the whole list goes to the adapter. Any
     * exception is logged and swallowed, and the list stays as far as it got.
     */
    @Override
    public void get_Bangdan_data(int currentPage, String NextPage, int ItemNum, List<RankingListEntity> rlList) {
        try {
            if (NextPage == null) {
                if (totalList == null || totalList.size() == 0) {
                    bdAdapter.RefreshForNoData(true);
                }
            } else {
                IndexPage = CommUtil.StringToInt(NextPage);
                // An empty page 1 keeps the rows already shown.
                if (currentPage == 1 && rlList != null && rlList.size() > 0) {
                    if (totalList == null) {
                        totalList = new ArrayList();
                    } else {
                        totalList.clear();
                    }
                }
                totalList.addAll(rlList);
                if (totalList != null) {
                    if (totalList.size() != 0) {
                        bdAdapter.appendData(totalList, true);
                        if (listView != null && listView.getAdapter().getCount() > 0) {
                            // Scrolls to the first row of the page just added. For example, page 3
                            // with ItemNum 10 selects position (3 - 1) * 10 = 20.
                            listView.setSelection((currentPage - 1) * ItemNum);
                        }
                    } else {
                        bdAdapter.RefreshForNoData(true);
                    }
                }
            }
        } catch (Exception e) {
            NLogger.e("获取数据异常:" + e.getMessage());
        }
    }
    /**
     * Builds and shows a cancellable spinner only when none is visible, so repeated calls do not
     * stack HUDs.
     */
    @Override
    public void showLoading() {
        try {
            if (this.hud == null || !this.hud.isShowing()) {
                this.hud = KProgressHUD.create(mActivity)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setCancellable(true);
                this.hud.show();
            }

        } catch (Exception e) {
            NLogger.e("加载等待条遇到异常" + e.getMessage());
        }
    }
    /**
     * Ends both pull indicators, then dismisses the HUD 100 ms later through a Handler on the
     * calling thread's looper.
     */
    @Override
    public void hideLoading() {
        if (ptrl != null) {
            ptrl.refreshFinish(0);
            ptrl.loadmoreFinish(0);
        }

        try {
            if (hud != null && hud.isShowing()) {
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
     * When offline, it only resets the pull indicators and shows the empty view if nothing is
     * loaded. When online, it calls the presenter with pageName as the page number.
     */
    private void startLoadData(int pageName) {
        if (!NetUtils.isNetworkConnected(mActivity, true)) {
            if (ptrl != null) {
                ptrl.refreshFinish(0);
                ptrl.loadmoreFinish(0);
            }

            //查看当前的数据
            if (totalList == null || totalList.size() == 0) {
                bdAdapter.RefreshForNoData(true);
            }
        } else {
            HashMap<Integer, String> cdMap = new HashMap<>();
            // Key 0 is the user ID, or the username when the ID is null, and it is left out when
            // there is no saved user. Key 1 is today's date as yyyy-MM-dd.
            if (user != null) {
                if (user.getUserid() == null) {
                    cdMap.put(0, user.getUsername());
                } else {
                    cdMap.put(0, user.getUserid());
                }
            }
            cdMap.put(1, CommUtil.getSystime("yyyy-MM-dd"));

            bPresenter.load_data(mActivity, pageName, cdMap);
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        startLoadData(1);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // No request is made here, so the load-more indicator must be closed directly.
        if (IndexPage == 0) {
            if (ptrl != null) {
                ptrl.loadmoreFinish(0);
            }
            Toast.show(mActivity, "没有更多了！", 0);
        } else {
            startLoadData(IndexPage);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
