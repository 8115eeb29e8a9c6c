/*
 * Shows the detail of one ranking entry passed in the intent, with a three-value header above a
 * paged list that supports pull-to-refresh and load-more. onCreate reads the entry, builds the
 * title, sets the adapter and requests page 1. startLoadData sends the user together with fCode
 * and fMKCode to RankingListDetailPresenter. get_BdDetail_Datas fills the header and merges each
 * page into totalList, and IndexPage carries the next page between responses, with 0 ending
 * load-more.
 */
package com.velmerex.sfnemm.ui.layout;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jesse.nativelogger.NLogger;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.adpter.BdDetailAdapter;
import com.velmerex.sfnemm.base.BaseActivity;
import com.velmerex.sfnemm.interfaces.IRankingListDetailView;
import com.velmerex.sfnemm.model.RankingListDetailEntity;
import com.velmerex.sfnemm.model.RankingListEntity;
import com.velmerex.sfnemm.model.User;
import com.velmerex.sfnemm.presenter.RankingListDetailPresenter;
import com.velmerex.sfnemm.ui.view.ActionBarView;
import com.velmerex.sfnemm.ui.view.KProgressHUD.KProgressHUD;
import com.velmerex.sfnemm.ui.view.PullToRefresh.PullToRefreshLayout;
import com.velmerex.sfnemm.until.CommCls;
import com.velmerex.sfnemm.until.CommUtil;
import com.velmerex.sfnemm.until.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import qiu.niorgai.StatusBarCompat;

public class RankingListDetailActivity extends BaseActivity<IRankingListDetailView, RankingListDetailPresenter> implements
        IRankingListDetailView, PullToRefreshLayout.OnRefreshListener {

    @Bind(R.id.actionBar)
    ActionBarView acb;
    @Bind(R.id.tvfMci)
    TextView tvfRanking;
    @Bind(R.id.tvfDepValue)
    TextView tvfDepartment;
    @Bind(R.id.tvfMoneyV)
    TextView tvfMoney;
    @Bind(R.id.refresh_view)
    PullToRefreshLayout ptrl;
    @Bind(R.id.content_view)
    ListView dListView;

    Activity mActivity;

    /**
     * Static, so it is shared across instances; onCreate reloads it from the stored "UserInfo"
     * entry.
     */
    public static User user;

    private KProgressHUD hud;

    private RankingListEntity rankingListEntity;

    /**
     * Codes taken from the intent's entry and sent with every request as keys 1 and 2.
     */
    String fCode = null;
    String fMKCode = null;

    private RankingListDetailPresenter bdPresenter;
    private BdDetailAdapter bddAdapter;
    private List<RankingListDetailEntity> totalList;


    private int IndexPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_bangdan_detail);
        mActivity = this;
        ButterKnife.bind(this);

        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#383635"));

        acb.initActionBar(-1, -1, listener);

        // The activity needs a RankingListEntity under "BANGDANDETAIL", and the following lines
        // read it without a null check.
        rankingListEntity = (RankingListEntity) getIntent().getSerializableExtra("BANGDANDETAIL");

        //设置标题
        String tTitle = rankingListEntity.getfName();
        fCode = rankingListEntity.getFcode();
        fMKCode = rankingListEntity.getfMKCode();
        // fMKName is appended in parentheses when it is not empty. For example, fName "Sales" with
        // fMKName "North" gives "Sales(North)".
        if (!rankingListEntity.getfMKName().equals("")) {
            tTitle = tTitle + "(" + rankingListEntity.getfMKName() + ")";
        }

        acb.setATitle(tTitle);


        ptrl.setOnRefreshListener(this);
        //初始化适配器
        bddAdapter = new BdDetailAdapter(mActivity);
        dListView.setAdapter(bddAdapter);

        user = CommCls.getUser(mActivity, "UserInfo");

        totalList = new ArrayList();
        startLoadData(1);
    }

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
    public RankingListDetailPresenter initPresenter() {
        bdPresenter = new RankingListDetailPresenter(this);
        return bdPresenter;
    }
    /**
     * Header values come from dValue positions 0 to 2 on every response, even when NextPage is
     * null. An array shorter than three throws, and the catch logs it and skips the list update.
     */
    @Override
    public void get_BdDetail_Datas(int currentPage, String NextPage, String[] dValue, List<RankingListDetailEntity> lt) {
        try {
            tvfRanking.setText(dValue[0]);//排名
            tvfDepartment.setText(dValue[1]);//部门
            tvfMoney.setText(dValue[2]);

            // A null NextPage adds no rows and shows the empty view only if nothing was loaded
            // before.
            if (NextPage == null) {
                if (totalList == null || totalList.size() == 0) {
                    bddAdapter.RefreshForNoData(true);

                }
            } else {
                IndexPage = CommUtil.StringToInt(NextPage);
                // Only a non-empty page 1 clears the old rows, so a refresh that returns nothing
                // keeps the current list.
                if (currentPage == 1 && lt != null && lt.size() > 0) {
                    if (totalList == null) {
                        totalList = new ArrayList();
                    } else {
                        totalList.clear();
                    }
                }
                totalList.addAll(lt);
                if (totalList != null) {
                    if (totalList.size() != 0) {
                        bddAdapter.appendData(totalList, true);
                        if (dListView != null) {
                            if (totalList != null && totalList.size() > 0) {
                                // Page 1 scrolls to the top, and later pages jump to the last row.
                                // For example, 25 rows in total selects position 24.
                                if (currentPage == 1) {
                                    dListView.setSelection(0);
                                } else {
                                    dListView.setSelection(totalList.size() - 1);
                                }
                            }
                        }
                    } else {
                        bddAdapter.RefreshForNoData(true);
                    }
                }
            }
        } catch (Exception e) {
            NLogger.e("获取数据异常:" + e.getMessage());
        }
    }
    /**
     * Creates a cancellable spinner only when none is showing, so repeated calls do not stack
     * HUDs.
     */
    @Override
    public void showLoading() {
        try {
            if (this.hud == null || !this.hud.isShowing()) {
                this.hud = KProgressHUD.create(this)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setCancellable(true);
                this.hud.show();
            }

        } catch (Exception e) {
            NLogger.e("加载等待条遇到异常" + e.getMessage());
        }
    }
    /**
     * Closes both pull indicators, then dismisses the HUD after 100 ms through a Handler on the
     * calling thread.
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
     * Unlike the list screen, this has no network check. Key 0 is the user ID, or the username
     * when the ID is null, and keys 1 and 2 are fCode and fMKCode. With no saved user the map is
     * sent empty.
     */
    private void startLoadData(int pageName) {
        HashMap<Integer, String> cdMap = new HashMap<>();
        if (user != null) {
            if (user.getUserid() == null) {
                cdMap.put(0, user.getUsername());
            } else {
                cdMap.put(0, user.getUserid());
            }
            cdMap.put(1, fCode);
            cdMap.put(2, fMKCode);
        }

        bdPresenter.load_data(mActivity, pageName, cdMap);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        startLoadData(1);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // IndexPage 0 means the last response named no next page, so only the load-more indicator
        // is closed and a toast is shown.
        if (IndexPage == 0) {
            if (ptrl != null) {
                ptrl.loadmoreFinish(0);
            }
            Toast.show(mActivity, "没有更多了！", 0);
        } else {
            startLoadData(IndexPage);
        }
    }
}
