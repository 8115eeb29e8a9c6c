/*
 * Lists the user's already-reviewed approval documents page by page, filtered by keyword or by
 * approval-date range and by the approved/rejected tab held in fflastaction. Every action that
 * changes the list (search, sort, tabs, clearing the search box, refresh, load more) calls
 * initDatas, which sends the page number, sort order and a where clause from returnSearchCondition
 * to the presenter. The presenter replies through getApprovalSecondList, where loadstatu (0 plain
 * load, 1 refresh, 2 load more) decides whether rows replace or extend mList and which indicator
 * to finish. The filter mode is read from the dropdown label dateboxtxt at request time.
 */
package com.velmerex.sfnemm.ui.layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jesse.nativelogger.NLogger;

import com.guoqi.highlightview.Guide;
import com.guoqi.highlightview.GuideBuilder;
import com.lzy.okgo.model.HttpParams;
import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.adpter.ApprovalSecondAdpter;
import com.velmerex.sfnemm.base.BaseActivity;
import com.velmerex.sfnemm.interfaces.IApprovalSecondView;
import com.velmerex.sfnemm.model.ApprovalMainEntity;
import com.velmerex.sfnemm.model.ApprovalSecondEntity;
import com.velmerex.sfnemm.model.User;
import com.velmerex.sfnemm.presenter.ApprovalSecondPresenter;
import com.velmerex.sfnemm.ui.view.ActionBarView;
import com.velmerex.sfnemm.ui.view.KProgressHUD.KProgressHUD;
import com.velmerex.sfnemm.ui.view.PullToRefresh.PullToRefreshLayout;
import com.velmerex.sfnemm.ui.view.PullToRefresh.pullableview.PullableListView;
import com.velmerex.sfnemm.ui.view.popupwindow.SelectPopupWindow;
import com.velmerex.sfnemm.until.CommCls;
import com.velmerex.sfnemm.until.CommUtil;
import com.velmerex.sfnemm.until.Toast;
import com.velmerex.sfnemm.until.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import qiu.niorgai.StatusBarCompat;

/**
 * 审批单据历史二级页面
 */
public class ApprovalSecondYiShenActivity extends BaseActivity<IApprovalSecondView, ApprovalSecondPresenter> implements IApprovalSecondView, PullToRefreshLayout.OnRefreshListener, TextView.OnEditorActionListener {
    @Bind(R.id.actionBar)
    ActionBarView abr;
    @Bind(R.id.search_box)
    EditText search_box;
    @Bind(R.id.search_bt)
    ImageView search_bt;
    @Bind(R.id.zhengxu)
    TextView zhengxu;
    @Bind(R.id.daoxu)
    TextView daoxu;
    @Bind(R.id.tvtotle)
    TextView tvtotle;
    @Bind(R.id.refresh_view)
    PullToRefreshLayout ptrl;
    @Bind(R.id.content_view)
    PullableListView approvallv;
    @Bind(R.id.nodata)
    ImageView nodata;

    //日期筛选框
    @Bind(R.id.datebox)
    RelativeLayout datebox;
    @Bind(R.id.dateboxtxt)
    TextView dateboxtxt;

    @Bind(R.id.dateSelect)
    RelativeLayout dateSelect;
    @Bind(R.id.startDate)
    TextView startDate;
    @Bind(R.id.endDate)
    TextView endDate;

    @Bind(R.id.searchtoolbar)
    RelativeLayout searchtoolbar;
    @Bind(R.id.llty)
    RelativeLayout llty;
    @Bind(R.id.lljs)
    RelativeLayout lljs;
    @Bind(R.id.tvty)
    TextView tvty;
    @Bind(R.id.tvjs)
    TextView tvjs;
    @Bind(R.id.imgty)
    View imgty;
    @Bind(R.id.imgjs)
    View imgjs;
    /**
     * Rows currently shown. A plain load or refresh replaces this list, load more appends to it,
     * and the whole list is handed to the detail screen when a row is tapped.
     */
    List<ApprovalSecondEntity> mList;
    ApprovalSecondAdpter asad;
    /**
     * The dropdown for choosing the filter mode. It is recreated on every tap of datebox and set
     * to null when a touch dismisses it, which is why onKeyDown checks it for null.
     */
    SelectPopupWindow sPopWindow;

    /**
     * Static, so it is shared by all instances of this activity. It is loaded in onCreate and read
     * by initDatas for the fUsrID parameter.
     */
    private static User user;
    /**
     * Page number sent as pageNum, kept as a string. It is "1" for a fresh query and is set to
     * nextPageNo before a load-more request; the response handler reads it back to position the
     * list.
     */
    private String curPageNo = "1";
    /**
     * Next page reported by the last successful response. An empty string means there is no
     * further page, and makes onLoadMore stop with a toast.
     */
    private String nextPageNo = "";

    private KProgressHUD hud;
    /**
     * Set in initPresenter and used by initDatas to issue every list request.
     */
    private ApprovalSecondPresenter mPresenter;
    /**
     * The chosen range in yyyy-MM-dd form, updated by the date watchers only when the range passes
     * their checks. The queries themselves reformat the displayed dates instead of reading these.
     */
    String realStartDate, realEndDate;
    Context mContext;

    /**
     * When this is set and has a non-null id, that id is sent as fID; otherwise initDatas sends an
     * empty fID.
     */
    ApprovalMainEntity ae;

    String fflastaction = "M";//当前单据所在的应用阶段   M表示已审批  N表示未审批成功
    /**
     * The layout passed to the last onRefresh or onLoadMore, kept so the response handler can
     * finish that gesture's indicator. It stays null until one of those callbacks has run.
     */
    PullToRefreshLayout pullToRefreshLayout;

    /**
     * Sort direction sent as order, applied to flastappdate. zhengxu sets it to asc and daoxu to
     * desc.
     */
    private String orderby = "desc";
    String ffirstField = "全部";//下拉框類型

    /**
     * Highlight overlay shown together with the dropdown. It is kept so onTouchEvent and guideDiss
     * can remove it.
     */
    Guide guide;

    /**
     * Sets up the views and listeners, then makes the first request. Any exception during setup is
     * only logged, which leaves the screen partly initialised.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            this.setContentView(R.layout.layout_activity_approvalsecondyishen);
            mContext = this;
            // Must follow setContentView, since the views are looked up in that layout, and must
            // precede every field use below.
            ButterKnife.bind(this);
            StatusBarCompat.setStatusBarColor(this, Color.parseColor("#383635"));

            // Loaded before the first initDatas call, which reads this user's id.
            user = CommCls.getUser(this, "UserInfo");
            nodata.setVisibility(View.VISIBLE);
            abr.setATitle("已审单据");
            abr.initActionBar(-1, -1, listener);
            ptrl.setOnRefreshListener(this);
            zhengxu.setOnClickListener(zhengdaolistener);
            daoxu.setOnClickListener(zhengdaolistener);
            datebox.setOnClickListener(yishenListener);
            startDate.setOnClickListener(dateListener);
            endDate.setOnClickListener(dateListener);
            // startDate shows the date CommUtil.getSystemPreDate returns for -14 and endDate shows
            // CommUtil.getSystime, both as yy/MM/dd for display. The real* fields hold the same
            // two days in yyyy-MM-dd.
            startDate.setText(CommUtil.getSystemPreDate(-14, "yy/MM/dd"));
            endDate.setText(CommUtil.getSystime("yy/MM/dd"));
            realStartDate = CommUtil.getSystemPreDate(-14, "yyyy-MM-dd");
            realEndDate = CommUtil.getSystime("yyyy-MM-dd");
            startDate.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The watcher rechecks the whole range after any change to either date. A span
                    // above 14, or a negative span (start after end), disables the search button
                    // and switches it to the search1 icon. Only a span from 0 to 14 re-enables it
                    // and updates realStartDate, so a span of 14 passes and 15 is refused.
                    double dayInterval = CommUtil.JudgeTimeDifference(startDate.getText().toString(), endDate.getText().toString(), "yy/MM/dd");
                    if (dayInterval > 14) {
                        Toast.show(mContext, "查询的时间范围不能超过15天!", 3000);
                        search_bt.setEnabled(false);
                        search_bt.setBackgroundResource(R.mipmap.search1);
                    } else if (dayInterval < 0) {
                        Toast.show(mContext, "开始时间不能设置在截止时间之后！", 3000);
                        search_bt.setEnabled(false);
                        search_bt.setBackgroundResource(R.mipmap.search1);
                    } else {
                        search_bt.setEnabled(true);
                        search_bt.setBackgroundResource(R.mipmap.search);
                        realStartDate = CommUtil.formatDefultDate(startDate.getText().toString(), "yy/MM/dd", "yyyy-MM-dd");
                    }
                }
            });

            endDate.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Same check as the start-date watcher, but on success it updates realEndDate,
                    // and its message for a negative span refers to the end date.
                    double dayInterval = CommUtil.JudgeTimeDifference(startDate.getText().toString(), endDate.getText().toString(), "yy/MM/dd");
                    if (dayInterval > 14) {
                        Toast.show(mContext, "查询的时间范围不能超过15天!", 3000);
                        search_bt.setEnabled(false);
                        search_bt.setBackgroundResource(R.mipmap.search1);
                    } else if (dayInterval < 0) {
                        Toast.show(mContext, "截止时间不能设置在开始时间之前！", 3000);
                        search_bt.setEnabled(false);
                        search_bt.setBackgroundResource(R.mipmap.search1);
                    } else {
                        search_bt.setEnabled(true);
                        search_bt.setBackgroundResource(R.mipmap.search);
                        realEndDate = CommUtil.formatDefultDate(endDate.getText().toString(), "yy/MM/dd", "yyyy-MM-dd");
                    }
                }
            });
            search_box.setOnEditorActionListener(this);
            search_box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clearing the box, or leaving only spaces, reloads page 1 at once with an
                    // empty keyword in the current mode and tab. The list then drops the keyword
                    // filter without the search button being pressed.
                    if (s.toString().trim().equals("")) {
                        curPageNo = "1";
                        initDatas(ffirstField, "", "", 0, fflastaction);
                    }
                }
            });
            search_bt.setOnClickListener(searchListener);
            // Built with false as its fourth argument, while the tap handler builds one with true.
            // loadDefult receives the label, search box and date row with index 0 before the first
            // load reads the label.
            sPopWindow = new SelectPopupWindow((Activity) mContext, dateboxtxt.getText().toString(), getWindow(), false, searchtoolbar);
            sPopWindow.loadDefult(dateboxtxt, search_box, dateSelect, 0);
            // The approved tab starts selected, so only its indicator stays visible and the first
            // request uses fflastaction "M".
            imgjs.setVisibility(View.INVISIBLE);
            // First request: mode 全部 from ffirstField, whatever the search box holds, and
            // loadstatu 0, so no refresh indicator is finished.
            initDatas(ffirstField, search_box.getText().toString(), "", 0, fflastaction);


            //通过选项点击事件
            llty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Highlights the approved tab, shows its indicator, switches fflastaction to M
                    // and reloads with status 0. curPageNo is not reset here, so the request uses
                    // whatever page number is current.
                    tvty.setTextColor(Color.parseColor("#ed433a"));
                    tvjs.setTextColor(Color.parseColor("#000000"));
                    imgty.setVisibility(View.VISIBLE);
                    imgjs.setVisibility(View.INVISIBLE);
                    fflastaction = "M";
                    initDatas(ffirstField, search_box.getText().toString(), "", 0, fflastaction);
                }
            });
            //拒绝选项点击事件
            lljs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mirror of the approved tab: it marks the rejected tab and queries with
                    // fflastaction N.
                    tvty.setTextColor(Color.parseColor("#000000"));
                    tvjs.setTextColor(Color.parseColor("#ed433a"));
                    imgty.setVisibility(View.INVISIBLE);
                    imgjs.setVisibility(View.VISIBLE);
                    fflastaction = "N";
                    initDatas(ffirstField, search_box.getText().toString(), "", 0, fflastaction);
                }
            });
        } catch (Exception e) {
            NLogger.e("审批二级界面加载异常:" + e.getMessage());
        }
    }

    /**
     * 正序/倒序排序点击监听
     */
    private View.OnClickListener zhengdaolistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both branches swap text colours and arrow icons so only the active direction looks
            // selected, restart from page 1 and reload in the mode shown on the dropdown label. In
            // 审批日期 mode the displayed yy/MM/dd dates are converted to yyyy-MM-dd for the where
            // clause. If the label matches neither mode, orderby still changes but no request is
            // sent.
            switch (v.getId()) {
                case R.id.zhengxu:
                    zhengxu.setTextColor(Color.parseColor("#222222"));
                    Drawable margeDrawable = getResources().getDrawable(R.mipmap.order);
                    zhengxu.setCompoundDrawablesWithIntrinsicBounds(null, null, margeDrawable, null);
                    daoxu.setTextColor(Color.parseColor("#999999"));
                    margeDrawable = getResources().getDrawable(R.mipmap.reverse2);
                    daoxu.setCompoundDrawablesWithIntrinsicBounds(null, null, margeDrawable, null);
                    curPageNo = "1";
                    orderby = "asc";
                    if (dateboxtxt.getText().equals("全部")) {
                        ffirstField = "全部";//下拉框類型
                        initDatas(ffirstField, search_box.getText().toString(), "", 0, fflastaction);
                    } else if (dateboxtxt.getText().equals("审批日期")) {
                        ffirstField = "审批日期";//下拉框類型
                        initDatas(ffirstField, CommUtil.formatDefultDate(startDate.getText().toString(), "yy/MM/dd", "yyyy-MM-dd"),
                                CommUtil.formatDefultDate(endDate.getText().toString(), "yy/MM/dd", "yyyy-MM-dd"), 0, fflastaction);
                    }
                    break;
                case R.id.daoxu:
                    zhengxu.setTextColor(Color.parseColor("#999999"));
                    margeDrawable = getResources().getDrawable(R.mipmap.order2);
                    zhengxu.setCompoundDrawablesWithIntrinsicBounds(null, null, margeDrawable, null);
                    daoxu.setTextColor(Color.parseColor("#222222"));
                    margeDrawable = getResources().getDrawable(R.mipmap.reverse);
                    daoxu.setCompoundDrawablesWithIntrinsicBounds(null, null, margeDrawable, null);
                    curPageNo = "1";
                    orderby = "desc";
                    if (dateboxtxt.getText().equals("全部")) {
                        ffirstField = "全部";//下拉框類型
                        initDatas(ffirstField, search_box.getText().toString(), "", 0, fflastaction);
                    } else if (dateboxtxt.getText().equals("审批日期")) {
                        ffirstField = "审批日期";//下拉框類型
                        initDatas(ffirstField, CommUtil.formatDefultDate(startDate.getText().toString(), "yy/MM/dd", "yyyy-MM-dd"),
                                CommUtil.formatDefultDate(endDate.getText().toString(), "yy/MM/dd", "yyyy-MM-dd"), 0, fflastaction);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    //审批本界面中下拉框选项点击监听
    private View.OnClickListener yishenListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Turns the arrow up and builds a fresh dropdown each time, replacing any earlier one.
            // It shows the dropdown below datebox and lays the highlight over the search toolbar;
            // a touch or the back key removes both.
            switch (v.getId()) {
                case R.id.datebox:
                    changeDateboxDrawable(0);
                    sPopWindow = new SelectPopupWindow((Activity) mContext, dateboxtxt.getText().toString(), getWindow(), true, searchtoolbar);
                    sPopWindow.showPopupWindow(datebox);
                    sPopWindow.showTextView(dateboxtxt, search_box, dateSelect);
                    showHighLight(searchtoolbar);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 下拉选项时间框点击监听
     */
    private View.OnClickListener dateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.startDate:
                    // Opens CommUtil's date picker seeded with the current text and given the
                    // TextView to update. Any change to that text runs the range watchers above.
                    CommUtil.showDateSelectDialog(mContext, startDate.getText().toString(), startDate);
                    break;
                case R.id.endDate:
                    CommUtil.showDateSelectDialog(mContext, endDate.getText().toString(), endDate);
                    break;
            }
        }
    };

    //搜索按钮监听
    private View.OnClickListener searchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each search restarts at page 1. In 全部 mode the box text is the keyword; in 审批日期 mode
            // the two displayed dates, converted to yyyy-MM-dd, become the second and third
            // fields.
            curPageNo = "1";
            if (dateboxtxt.getText().equals("全部")) {
                ffirstField = "全部";//下拉框類型
                initDatas(ffirstField, search_box.getText().toString(), "", 0, fflastaction);
            } else if (dateboxtxt.getText().equals("审批日期")) {
                ffirstField = "审批日期";//下拉框類型
                initDatas(ffirstField, CommUtil.formatDefultDate(startDate.getText().toString(), "yy/MM/dd", "yyyy-MM-dd"),
                        CommUtil.formatDefultDate(endDate.getText().toString(), "yy/MM/dd", "yyyy-MM-dd"), 0, fflastaction);
            }
        }
    };

    /**
     * Builds the request for one page of 30 rows sorted on flastappdate in the orderby direction.
     * loadstatu and fLastAction go to the presenter unchanged so the reply can be matched to what
     * triggered it. thirdField only matters in 审批日期 mode, and any exception while building or
     * sending is only logged.
     */
    private void initDatas(String firstField, String secondField, String thirdField, int loadstatu, String fLastAction) {
        try {
            HttpParams httpParams = new HttpParams();
            httpParams.put("fUsrID", user.getUserid());
            httpParams.put("pageNum", curPageNo);
            httpParams.put("perPage", "30");
            String fid = "";
            if (ae != null && ae.getfID() != null) {
                fid = ae.getfID();
            }
            httpParams.put("fID", fid);
            httpParams.put("where", returnSearchCondition(firstField, secondField, thirdField, fLastAction));
            httpParams.put("order", orderby);
            httpParams.put("sort", "flastappdate");
            mPresenter.getApprovalSecondList(mContext, UrlUtil.getHttpurl(mContext, UrlUtil.GETAPPHIS), httpParams, loadstatu, null, fLastAction);
        } catch (Exception e) {
            NLogger.e("审批二级页加载默认数据异常:" + e.getMessage());
        }
    }


    /**
     * 返回搜索条件
     */
    public String returnSearchCondition(String firstField, String secondField, String thirdField, String fLastAction) {
        // Worked cases with tab M: 全部 with an empty keyword gives fLastAction = 'M', and keyword
        // AB gives (a.fWFFormNo like'%AB%' or a.fWFStartorName like'%AB%') and fLastAction = 'M'.
        // 审批日期 bounds fAppDate from 00:00:00 of secondField to before 23:59:59 of thirdField. Mode
        // 全部 is matched with contains and 审批日期 with equals; any other firstField returns an empty
        // string.
        String sWhere = "";
        if (firstField.contains("全部")) {
            if (secondField.equals("")) {
                sWhere = "fLastAction = '" + fLastAction + "'";
            } else {
                //转义单引号，避免搜索内容破坏拼接的条件
                String keyword = secondField.replace("'", "''");
                sWhere = "(a.fWFFormNo like'%" + keyword + "%' or a.fWFStartorName like'%" + keyword + "%') and fLastAction = '" + fLastAction + "'";
            }
        }
        if (firstField.equals("审批日期")) {
            sWhere = "a.fAppDate >= '" + secondField.trim() + " 00:00:00' and a.fAppDate < '" + thirdField.trim() + " 23:59:59' and fLastAction = '" + fLastAction + "'";
        }
        return sWhere;
    }

    //返回列表数据
    @Override
    public void getApprovalSecondList(boolean isSuccess, String nextpage, List<ApprovalSecondEntity> lt, int loadstatu, String totalnum) {
        // A failure only changes the screen for page 1, showing the no-data image over an empty
        // adapter; a failed later page leaves the rows already shown. Exceptions in this branch
        // are swallowed without logging.
        if (!isSuccess) {
            //数据加载失败
            try {
                if (curPageNo.equals("1")) {
                    nodata.setVisibility(View.VISIBLE);
                    ptrl.setVisibility(View.INVISIBLE);
                    mList = new ArrayList<>();
                    asad = new ApprovalSecondAdpter(mContext, mList, null, 1);
                    approvallv.setAdapter(asad);
                }
            } catch (Exception e) {
            }
        } else {
            //加载数据成功
            try {
                nextPageNo = nextpage;
                // Load more appends the new page to mList; any other status replaces mList with
                // the returned list itself.
                if (loadstatu == 2) {
                    for (ApprovalSecondEntity m : lt) {
                        mList.add(m);
                    }
                } else {
                    mList = lt;
                }
                tvtotle.setText("" + totalnum);
                // An empty page hides the list and resets it to an empty adapter with a null
                // listener, so there is nothing to tap. Otherwise the adapter is rebuilt with
                // listener so row taps reach the rl2 case. The total from totalnum is shown either
                // way.
                if (lt == null || lt.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                    ptrl.setVisibility(View.INVISIBLE);
                    mList = new ArrayList<>();
                    asad = new ApprovalSecondAdpter(mContext, mList, null, 1);
                    approvallv.setAdapter(asad);
                } else {
                    nodata.setVisibility(View.GONE);
                    ptrl.setVisibility(View.VISIBLE);
                    asad = new ApprovalSecondAdpter(mContext, mList, listener, 1);
                    approvallv.setAdapter(asad);
                }
                // Status 1 and 2 finish the indicator of the gesture that triggered them, through
                // the layout saved by onRefresh or onLoadMore. Status 0 has no indicator to
                // finish.
                if (loadstatu == 0) {
                } else if (loadstatu == 1) {
                    pullToRefreshLayout.refreshFinish(0);
                } else if (loadstatu == 2) {
                    pullToRefreshLayout.loadmoreFinish(0);
                }
                if (loadstatu == 2) {
                    // Setting a new adapter loses the scroll position, so after load more the list
                    // is moved near the start of the new page. With curPageNo "3": (3 - 1) * 30 -
                    // 5 = 55, five rows above page 3's first row.
                    approvallv.setSelection((Integer.valueOf(curPageNo) - 1) * 30 - 5);
                }
            } catch (Exception e) {
                NLogger.e("审批二级页返回列表数据异常:" + e.getMessage());
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity while the dropdown is open closes it and drops the
        // reference, so the next tap of datebox builds a new one. It also removes the highlight
        // shown with the dropdown.
        if (sPopWindow != null && sPopWindow.isShowing()) {
            sPopWindow.dismiss();
            sPopWindow = null;
            guide.dismiss();
        }
        return super.onTouchEvent(event);
    }


    /**
     * 显示遮挡层
     */
    public void showHighLight(View v) {
        // Builds a highlight around v that fades in and out and is not dismissed by outside
        // touches. It is stored in guide so it can be removed later.
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(v)
                .setHighTargetCorner(5)
                .setAlpha(127)
                .setHighTargetGraphStyle(0)
                .setOverlayTarget(false)
                .setEnterAnimationId(android.R.anim.fade_in)
                .setExitAnimationId(android.R.anim.fade_out)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {

            }
        });
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(false);
        guide.show(this);
    }

    /**
     * 消除遮挡层
     */
    public void guideDiss() {
        // Does nothing if no highlight has been created yet.
        if (guide != null) {
            guide.dismiss();
        }
    }


    /**
     * 改变日期筛选框的箭头指向上下(0为向上，1 为向下)
     */
    public void changeDateboxDrawable(int ud) {
        // Values other than 0 and 1 leave the icon unchanged; this class only ever passes 0.
        switch (ud) {
            case 0:
                Drawable margeDrawable = getResources().getDrawable(R.mipmap.point_up);
                dateboxtxt.setCompoundDrawablesWithIntrinsicBounds(null, null, margeDrawable, null);
                break;
            case 1:
                margeDrawable = getResources().getDrawable(R.mipmap.point_down);
                dateboxtxt.setCompoundDrawablesWithIntrinsicBounds(null, null, margeDrawable, null);
                break;
            default:
                break;
        }
    }

    //下拉刷新
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        try {
            // The layout is saved before the request so getApprovalSecondList can call
            // refreshFinish on it, and the query restarts at page 1 with status 1. The catch
            // finishes the indicator at once if this method itself throws.
            this.pullToRefreshLayout = pullToRefreshLayout;
            curPageNo = "1";
            if (dateboxtxt.getText().equals("全部")) {
                ffirstField = "全部";//下拉框類型
                initDatas(ffirstField, search_box.getText().toString(), "", 1, fflastaction);
            } else if (dateboxtxt.getText().equals("审批日期")) {
                ffirstField = "审批日期";//下拉框類型
                initDatas(ffirstField, CommUtil.formatDefultDate(startDate.getText().toString(), "yy/MM/dd", "yyyy-MM-dd"),
                        CommUtil.formatDefultDate(endDate.getText().toString(), "yy/MM/dd", "yyyy-MM-dd"), 1, fflastaction);
            }
        } catch (Exception e) {
            NLogger.e("下拉刷新异常:" + e.getMessage());
            pullToRefreshLayout.refreshFinish(0);
        }
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        try {
            this.pullToRefreshLayout = pullToRefreshLayout;
            // An empty nextPageNo means the last response reported no further page, so the gesture
            // is closed with a toast and no request is sent.
            if (nextPageNo.equals("")) {
                nextPageNo = "";
                Toast.show(mContext, "没有更多了", 2000);
                pullToRefreshLayout.loadmoreFinish(0);
            } else {
                // curPageNo advances before the request, so pageNum carries the new page and the
                // reply can compute its scroll position from it.
                curPageNo = nextPageNo;
                if (dateboxtxt.getText().equals("全部")) {
                    ffirstField = "全部";//下拉框類型
                    initDatas(ffirstField, search_box.getText().toString(), "", 2, fflastaction);
                } else if (dateboxtxt.getText().equals("审批日期")) {
                    ffirstField = "审批日期";//下拉框類型
                    initDatas(ffirstField, CommUtil.formatDefultDate(startDate.getText().toString(), "yy/MM/dd", "yyyy-MM-dd"),
                            CommUtil.formatDefultDate(endDate.getText().toString(), "yy/MM/dd", "yyyy-MM-dd"), 2, fflastaction);
                }
            }
        } catch (Exception e) {
            NLogger.e("加载更多异常:" + e.getMessage());
            pullToRefreshLayout.loadmoreFinish(0);
        }
    }

    @Override
    public void showLoading() {
        try {
            // A new cancellable spinner is created only when none is showing, so overlapping
            // requests do not stack several.
            if (hud == null || !hud.isShowing()) {
                hud = KProgressHUD.create(mContext)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(true);
                hud.show();
            }
        } catch (Exception e) {
            NLogger.e("加载等待条遇到异常" + e.getMessage());
        }
    }

    @Override
    public void hideLoading() {
        try {
            // Only dismisses a spinner that exists and is showing; errors are logged rather than
            // thrown.
            if (hud != null && hud.isShowing()) {
                hud.dismiss();
            }
        } catch (Exception e) {
            NLogger.e("进度条异常:" + e.getMessage());
        }
    }

    @Override
    public ApprovalSecondPresenter initPresenter() {
        // Keeps its own reference to the presenter it returns, for initDatas to use.
        mPresenter = new ApprovalSecondPresenter(ApprovalSecondYiShenActivity.this);
        return mPresenter;
    }

    /**
     * Shared by the action bar, whose left button ivfLeft closes the screen, and by the list
     * adapter, whose row view rl2 carries a ListItemView tag.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ivfLeft:
                    finish();
                    break;
                case R.id.rl2:
                    try {
                        // The tag holds the adapter's list and the row position. The whole list is
                        // wrapped as the single element of another list and sent, together with
                        // the position, the row's receipt name as title and the current tab, in
                        // one Bundle under ApprovalSecondS.
                        ApprovalSecondAdpter.ListItemView liv = (ApprovalSecondAdpter.ListItemView) v.getTag();
                        Intent intent = new Intent(mContext, ApprovalHistoryActivity.class);
                        Bundle b = new Bundle();
                        ArrayList list = new ArrayList<>();
                        list.add(liv.mmlist);
                        b.putString("fflastaction", fflastaction);
                        b.putSerializable("list", list);
                        b.putInt("curposi", liv.posi);//list中的当前位置
                        b.putString("title", liv.mmlist.get(liv.posi).getfWFReceiptName());//当前标题
                        intent.putExtra("ApprovalSecondS", b);
                        startActivity(intent);
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    } catch (Exception e) {
                        NLogger.e("跳转单据滑动页异常:" + e.getMessage());
                    }
                    break;
            }
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press closes an open dropdown instead of leaving, restoring the window
        // background alpha to 1 and removing the highlight. With no dropdown open it finishes the
        // activity. Repeats of a held back key fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (sPopWindow != null) {
                if (sPopWindow.isShowing()) {
                    sPopWindow.dismiss();
                    SelectPopupWindow.backgroundAlpha(1f);
                    guideDiss();
                } else {
                    finish();
                }
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // The keyboard action restarts at page 1 and searches the box text with status 1, so the
        // reply also takes the refresh-finish branch. Returning false lets the editor's default
        // action handling continue.
        curPageNo = "1";
        initDatas(ffirstField, search_box.getText().toString(), "", 1, fflastaction);
        return false;
    }
}
