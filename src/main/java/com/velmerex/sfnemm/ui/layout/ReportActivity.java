/*
 * Shows an HTML report in a WebH5View and chooses the URL from the intent's data_viewtype. Types
 * up to 6 load the server's report index page directly. Types above 6 ask ReportListPresenter for
 * report configurations. getReprotListData then picks entry viewtype - 7, and getWebPath stamps
 * yesterday into that entry's date parameters and passes it as JSON in the URL. The saved user's
 * ID or username goes into every URL.
 */
package com.velmerex.sfnemm.ui.layout;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import cn.jesse.nativelogger.NLogger;

import com.google.gson.Gson;
import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.base.BaseActivity;
import com.velmerex.sfnemm.interfaces.IReportView;
import com.velmerex.sfnemm.interfaces.IWebView;
import com.velmerex.sfnemm.model.RPTdataBean;
import com.velmerex.sfnemm.model.User;
import com.velmerex.sfnemm.presenter.ReportListPresenter;
import com.velmerex.sfnemm.ui.view.ActionBarView;
import com.velmerex.sfnemm.ui.view.KProgressHUD.KProgressHUD;
import com.velmerex.sfnemm.until.CommCls;
import com.velmerex.sfnemm.until.CommUtil;
import com.velmerex.sfnemm.until.Toast;
import com.velmerex.sfnemm.until.UrlUtil;
import com.velmerex.sfnemm.until.WebH5View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ReportActivity extends BaseActivity<IReportView, ReportListPresenter> implements IReportView, IWebView{


    private WebH5View mobView;
    private Activity mActivity;
    private ActionBarView abv;
    private KProgressHUD hud;
    private List<RPTdataBean> rpt;
    /**
     * Index into the configuration list, set in onCreate as data_viewtype minus 7.
     */
    private int position = 0;
    private ReportListPresenter mPresenter;
    private User user;
    /**
     * Stays empty when no user is saved, and URLs then carry an empty fUsrID.
     */
    private String userId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.activity_reportlist);

        abv = (ActionBarView) findViewById(R.id.actionBar);
        mobView = (WebH5View) findViewById(R.id.webview);

        String title = getIntent().getStringExtra("data_title");
        if (title != null) {
            abv.setATitle(title);
        }
        abv.initActionBar(-1, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // This local user shadows the field of the same name, which only isAutoLogin assigns.
        User user = CommCls.getUser(mActivity, "UserInfo");
        if (user != null) {
            if (user.getUserid() == null) {
                userId = user.getUsername();
            } else {
                userId = user.getUserid();
            }
        }


        //viewtype大于6时按报表位置请求报表配置
        int viewtype = getIntent().getIntExtra("data_viewtype",0);
        if (viewtype > 6) {
            // For example, data_viewtype 9 gives position 2, the third configuration in the list.
            position = viewtype - 7;
            if (user != null) {
                HashMap<Integer, String> cdMap = new HashMap<>();
                cdMap.put(0, user.getUserid()==null?user.getUsername():user.getUserid());
                cdMap.put(1, CommUtil.getSystime("yyyy-MM-dd"));
                // mPresenter is assigned in initPresenter, which must have run before this line.
                // With no saved user, no request is made and nothing is loaded.
                this.mPresenter.setGetReport(this, cdMap);
            }
        } else {
            String uri = CommCls.getServerAddress(this, "SERVERADDRESS", "SERVERADDRESS", "");
            // The same server address is both the host and the url parameter, and no report
            // configuration is sent on this path.
            String saleRptUrl = UrlUtil.URLHEAD+uri+"/rpt/index.html?type=1&fUsrID="+userId+"&url="+uri;
            showWebView(saleRptUrl);
        }


    }

    @Override
    public ReportListPresenter initPresenter() {
        mPresenter = new ReportListPresenter(this);
        return mPresenter;
    }

    /**
     * Keeps the delivered list in rpt so getWebPath can read entry position.
     */
    @Override
    public void getReprotListData(List<RPTdataBean> list) {
        // A null list, or one too short for position, keeps any earlier rpt and loads nothing.
        if (list == null || list.size() <= position) {

            Toast.failShow(this, "暂无配置H5报表，请联系管理员");
            return;
        }

        rpt = list;

        showWebView(getWebPath(userId, position));
    }

    private void showWebView(String path) {
        mobView.loadUrl(path);
    }

    /**
     * 是否自动登录
     */
    private boolean isAutoLogin(){
        boolean flag = false;
        try{
            user = CommCls.getUser(mActivity, "UserInfo");
            // Boolean.valueOf yields true only for "true" in any letter case, so a null or
            // different isAuto value, a missing user or an exception all give false.
            flag = user != null?Boolean.valueOf(user.getIsAuto()).booleanValue():false;
        }catch(Exception e){
            NLogger.e("自动登录异常:"+e.getMessage());
        }
        return flag;
    }

    /**
     * Builds the URL for entry position of rpt, so rpt must hold that entry. Every parameter coded
     * StarDeate or EndDeate is overwritten in place with yesterday's time as yyyy-MM-dd HH:mm:ss.
     * The whole entry is then serialized with Gson and appended as rptcfg.
     */
    public String getWebPath(String userID, int position) {
        // The current time moved back one day.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        Date date = cal.getTime();
        SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String ystodays = d.format(date);

        for (int i = 0; i < rpt.get(position).getParam().size(); i++) {
            if (rpt.get(position).getParam().get(i).getParamcode().equals("StarDeate")) {
                rpt.get(position).getParam().get(i).setParamvalue(ystodays);
            }
            if (rpt.get(position).getParam().get(i).getParamcode().equals("EndDeate")) {
                rpt.get(position).getParam().get(i).setParamvalue(ystodays);
            }
        }

        Gson gson = new Gson();

        String rptpram = gson.toJson(rpt.get(position));

        String uri = CommCls.getServerAddress(this, "SERVERADDRESS", "SERVERADDRESS", "");

        String webpath = UrlUtil.URLHEAD+uri+"/rpt/index.html?fUsrID="+userID+"&url="+uri+"&rptcfg="+rptpram;
        return webpath;
    }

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
    @Override
    public void hideLoading() {
        try {
            if (hud != null && hud.isShowing()) {
                // Dismissal runs 100 ms later through a Handler on the calling thread; this screen
                // has no pull indicators to close.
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
     * Replaces the action bar title, including any data_title set in onCreate.
     */
    @Override
    public void receivedTitle(String title) {
        abv.setATitle(title);
    }

}
