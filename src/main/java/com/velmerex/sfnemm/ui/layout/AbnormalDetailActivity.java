/*
 * Shows the paged detail rows for one abnormal entry that the caller passes as the serializable
 * extra "ABNORMALITEM". The entry's name becomes the title, and its fCode and fQuery go into each
 * request that startLoadData sends through AbnormalDetailPresenter. The presenter answers through
 * get_AbnormalDetail_data, which merges each page into totalList, passes the callback's extra
 * entity to the adapter and stores the next page in IndexPage. Pull-down reloads page 1, pull-up
 * requests IndexPage, and a value of 0 stops paging. Unlike the list screen, this screen makes no
 * login check.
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
import com.velmerex.sfnemm.adpter.AbnormalDetailAdapter;
import com.velmerex.sfnemm.base.BaseActivity;
import com.velmerex.sfnemm.interfaces.IAbnormalDetailView;
import com.velmerex.sfnemm.model.AbnormalDetailEntity;
import com.velmerex.sfnemm.model.AbnormalEntity;
import com.velmerex.sfnemm.model.User;
import com.velmerex.sfnemm.presenter.AbnormalDetailPresenter;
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

public class AbnormalDetailActivity extends BaseActivity<IAbnormalDetailView, AbnormalDetailPresenter> implements IAbnormalDetailView, PullToRefreshLayout.OnRefreshListener{

    @Bind(R.id.actionBar)
    ActionBarView acb;

    @Bind(R.id.refresh_view)
    PullToRefreshLayout ptrl;
    @Bind(R.id.content_view)
    ListView detailListView;

    private AbnormalDetailPresenter mPresenter;
    private AbnormalDetailAdapter adAdapter;
    List<AbnormalDetailEntity> totalList;
    /** 加载数据等待条 */
    private KProgressHUD hud;
    private Activity mActivity;
    /**
     * Read once in onCreate; its fQuery is used both to set up the action bar and as request
     * parameter 2.
     */
    private AbnormalEntity abEntity;
    String fCode = null;
    /**
     * Set in onCreate, but startLoadData reads the user again into a local of the same name, so
     * requests do not use this field.
     */
    public static User user;
    /**
     * Next page to request; 0 means the server reported no more pages.
     */
    private int IndexPage = 1; //当前页，下一页


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_abnormaldetail);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#383635"));
        ButterKnife.bind(this);
        mActivity = this;

        /** 获取传递过来的 选择项目 */
        abEntity = (AbnormalEntity)getIntent().getSerializableExtra("ABNORMALITEM");
        // The starting intent must carry ABNORMALITEM, because this line and every later step
        // dereference abEntity.
        fCode = abEntity.getfCode();

        /** 手机上的actionbar替换,根据传递进来的是否可以快速查询来切换Actionbar */
        acb.setATitle(abEntity.getfName());
        // fQuery must be numeric text, since Integer.parseInt throws on anything else before the
        // list is set up.
        acb.initActionBar(0, Integer.parseInt(abEntity.getfQuery()), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(); //返回
            }
        });

        ptrl.setOnRefreshListener(this);

        /** 获取登录用户 */
        user = CommCls.getUser(mActivity, "UserInfo");
        /** 适配 */
        adAdapter = new AbnormalDetailAdapter(mActivity);
        detailListView.setAdapter(adAdapter);
        totalList = new ArrayList<>();
        IndexPage = 1; //每次进入清零，确保都是第一页
        /** 加载数据 */
        startLoadData(IndexPage);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public AbnormalDetailPresenter initPresenter() {
        mPresenter = new AbnormalDetailPresenter(this);
        return mPresenter;
    }

    @Override
    public void get_AbnormalDetail_data(int cPage,String nPage, List<AbnormalDetailEntity> adList, AbnormalDetailEntity AEntity) {

        try {
            if (nPage == null) {
                if(totalList==null||totalList.size()==0) adAdapter.RefreshForNoData(true);
            } else {

                IndexPage = CommUtil.StringToInt(nPage);
                // Page 1 replaces the old rows only when it brings data; an empty page 1 keeps
                // what is shown.
                if (cPage==1) {
                    if (adList != null && adList.size() > 0) {
                        if (totalList == null) {
                            totalList = new ArrayList<AbnormalDetailEntity>();
                        } else {
                            totalList.clear();
                        }
                    }
                }
                totalList.addAll(adList);
                if (totalList == null || totalList.size() == 0) adAdapter.RefreshForNoData(true);
                else {
                    /** 设置标题类型 */
                    adAdapter.setTitleType(AEntity);
                    /** 开始适配数据 */
                    adAdapter.appendData(totalList, true);

                }
                if (detailListView != null && totalList != null && totalList.size() > 0) {
                    if (cPage == 1) //第一页时回到顶部
                        detailListView.setSelection(0);
                    else {
                        if(totalList!= null && totalList.size()>0)
                            detailListView.setSelection(totalList.size()-1);
                    }
                }
            }
        } catch (Exception e) {
            NLogger.e("获取数据异常:" + e.getMessage());
        }
    }

    @Override
    public void showLoading() {
        try {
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * 开始加载数据
     */
    private void startLoadData(int pageNum) {
        /** 判断网络 */
        if (!NetUtils.isNetworkConnected(mActivity, true)) {
            // Offline, the refresh and load-more spinners stop. No empty view is shown, unlike the
            // list screen.
            if (ptrl != null) {
                ptrl.refreshFinish(0);
                ptrl.loadmoreFinish(0);
            }
        } else {

            // Key 0 is the user id, or the username when the id is null, key 1 is fCode and key 2
            // is fQuery; with no stored user, the map stays empty.
            HashMap<Integer, String> parasMap = new HashMap<>();
            User user = CommCls.getUser(mActivity, "UserInfo");
            if(user!=null){
                if(user.getUserid()==null){
                    parasMap.put(0, user.getUsername());
                }else{
                    parasMap.put(0, user.getUserid());
                }
                parasMap.put(1, fCode);
                /** 是否是快速查询 */
                parasMap.put(2, abEntity.getfQuery());
            }

            // Here the page number is sent as an int, while the list screen sends it as a string.
            mPresenter.load_data(mActivity, pageNum,parasMap);
        }
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        /** 加载数据 */
        startLoadData(1);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // A next page of 0 sends no request; it only stops the load-more animation and shows a "no
        // more" toast.
        if (IndexPage == 0) {
            if (ptrl != null) ptrl.loadmoreFinish(0);
            Toast.show(mActivity, "没有更多了！", 0);
        } else {

            startLoadData(IndexPage);
        }
    }
}
