/*
 * Shows a paged list of operating indicators that can be filtered by grouping, by a contrast
 * choice and by one of five date ranges. onCreate binds the views, reads the stored user, sets
 * filter defaults through init, requests page 1 and asks the presenter for the group list. The
 * presenter answers through get_OpIndex_group, get_OpIndex_data, showLoading and hideLoading.
 * Every filter change and every pull-down calls startloaddata(1), which packs the shared filter
 * fields into cdMap. Load-more requests the page number that the last response reported as next.
 */
package com.velmerex.sfnemm.ui.layout;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jesse.nativelogger.NLogger;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.adpter.OpFmAdapter;
import com.velmerex.sfnemm.base.BaseActivity;
import com.velmerex.sfnemm.interfaces.IOperateView;
import com.velmerex.sfnemm.model.GroupEntity;
import com.velmerex.sfnemm.model.OpFmTouEntity;
import com.velmerex.sfnemm.model.User;
import com.velmerex.sfnemm.presenter.OperatePresenter;
import com.velmerex.sfnemm.ui.view.ActionBarView;
import com.velmerex.sfnemm.ui.view.KProgressHUD.KProgressHUD;
import com.velmerex.sfnemm.ui.view.PullToRefresh.PullToRefreshLayout;
import com.velmerex.sfnemm.ui.view.popupwindow.SelectGroupingPopupWindow;
import com.velmerex.sfnemm.until.CommCls;
import com.velmerex.sfnemm.until.CommUtil;
import com.velmerex.sfnemm.until.NetUtils;
import com.velmerex.sfnemm.until.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import qiu.niorgai.StatusBarCompat;

/**
 * 运营指标
 */
public class OperateActivity extends BaseActivity<IOperateView, OperatePresenter> implements IOperateView, PullToRefreshLayout.OnRefreshListener {

    /**
     * Static, so all instances share it, and each onCreate overwrites it with the user stored
     * under "UserInfo"; it may be null, in which case fuser stays empty.
     */
    public static User user;
    private OpFmAdapter pfAdapter;
    /**
     * All rows loaded so far for the current filters; a response for page "1" clears it, and the
     * adapter is always handed the whole list.
     */
    private List<OpFmTouEntity> totalList;
    private SelectGroupingPopupWindow sPopWindow;
    /**
     * Position, not code, of the selected row in the grouping popup; comparing against it lets a
     * re-tap on the same row close the popup without reloading.
     */
    private int groupCode;
    /**
     * Position of the selected contrast row: 0 when groups are in use, which is the "2" entry
     * built by getListObj, or -1 when they are not.
     */
    private int lastContrastCode;
    private String groupingCode;
    private OperatePresenter operatePresenter;
    /**
     * Request parameters keyed 0 to 6; the map is reused across requests and every key is
     * rewritten on each call.
     */
    private HashMap<Integer, String> cdMap;
    /**
     * Next page to request, taken from the last response; onLoadMore treats 0 as no more data.
     */
    private int IndexPage = 1;
    /**
     * whithDate holds "0" to "4" for yesterday through this year; contrastCode is sent as request
     * key 6.
     */
    private String whithDate, contrastCode;

    List<GroupEntity> listGroup, listObj;

    /**
     * User id, or the username when the id is null; empty when no user is stored.
     */
    private String fuser = "";

    private KProgressHUD hud;
    private OperateActivity mActivity;

    @Bind(R.id.actionBar)
    ActionBarView abc;
    @Bind(R.id.rlfGroup)
    RelativeLayout rlfGrouping;
    @Bind(R.id.tvfGroupItem)
    TextView tvfGroupItem;
    @Bind(R.id.imgfGroupIcon)
    ImageView imgfGroupIcon;
    @Bind(R.id.rlfSelectObj)
    RelativeLayout rlfSelectObj;
    @Bind(R.id.tvfSelectObj)
    TextView tvfOrganization;
    @Bind(R.id.imgfSelectObj)
    ImageView imgfSelectObj;
    @Bind(R.id.llfContentOp)
    LinearLayout llfContentOp;
    @Bind(R.id.imgfCover)
    ImageView imgfCover;

    @Bind(R.id.tvfYesterday)
    Button btnfYesterday;
    @Bind(R.id.tvfThisWeek)
    Button btnfThisWeek;
    @Bind(R.id.tvfThisMonth)
    Button btnfThisMonth;
    @Bind(R.id.tvfThisQuarter)
    Button btnfThisQuarter;
    @Bind(R.id.tvfThisYear)
    Button btnfThisYear;

    @Bind(R.id.refresh_view)
    PullToRefreshLayout ptrl;
    @Bind(R.id.content_view)
    ListView pfListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_operate);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#383635"));
        // Must come before any use of the bound fields below; abc and initView would otherwise see
        // null views.
        ButterKnife.bind(this);
        mActivity = this;

        abc.setATitle(languageEntity.getOperational_indicator());
        abc.initActionBar(-1, -1, listener);

        initView();

        ptrl.setOnRefreshListener(this);

        user = CommCls.getUser(mActivity, "UserInfo");

        pfAdapter = new OpFmAdapter(mActivity);
        pfListView.setAdapter(pfAdapter);

        // Sets the filter defaults that startloaddata reads, so it must run before the first load.
        init();

        totalList = new ArrayList<OpFmTouEntity>();
        // Disabling the button marks yesterday as the selected range, matching whithDate "0" set
        // by init.
        btnfYesterday.setEnabled(false);
        totalList = new ArrayList<OpFmTouEntity>();
        if (user != null) {
            if (user.getUserid() == null) {
                fuser = user.getUsername();
            } else {
                fuser = user.getUserid();
            }
        }

        // The first page loads with the default filters; the group list is fetched separately and
        // arrives in get_OpIndex_group.
        startloaddata(1);
        loadgroupinfo();
    }

    private void initView(){
        tvfGroupItem.setText(languageEntity.getAll_groupings());
        btnfYesterday.setText(languageEntity.getYesterday());
        btnfThisWeek.setText(languageEntity.getThis_week());
        btnfThisMonth.setText(languageEntity.getThis_month());
        btnfThisQuarter.setText(languageEntity.getThis_season());
        btnfThisYear.setText(languageEntity.getThis_year());
    }

    /**
     * Only the action bar's left icon does anything: it closes the activity.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ivfLeft:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The "isUsingGroup" preference decides whether the contrast selector works. When it is true,
     * contrastCode is "2" and lastContrastCode is 0, the position of the "2" entry in getListObj,
     * so the popup opens with that entry selected. When it is false, contrastCode is "1", the
     * selector is disabled and its arrow hidden, and listObj stays null.
     */
    private void init() {
        groupingCode = "0";
        groupCode = 0;
        whithDate = "0";
        if (CommCls.getBooleanPreferences(mActivity, "isUsingGroup", "isUsingGroup", false)) {
            contrastCode = "2";
            lastContrastCode = 0;
            tvfOrganization.setText(languageEntity.getBy_organization());
            imgfSelectObj.setVisibility(View.VISIBLE);
            rlfSelectObj.setEnabled(true);
            listObj = getListObj();
        } else {
            contrastCode = "1";
            lastContrastCode = -1;
            tvfOrganization.setText(languageEntity.getBy_lookindicator());
            imgfSelectObj.setVisibility(View.GONE);
            rlfSelectObj.setEnabled(false);
        }
    }

    @Override
    public void get_OpIndex_group(List<GroupEntity> groupList) {
        // The grouping popup opens only once this list is non-null and non-empty.
        listGroup = groupList;
    }

    @Override
    public void get_OpIndex_data(String currentPage, String NextPage, int ItemNum, List<OpFmTouEntity> data) {
        try {
            if (NextPage == null) {
                if (totalList == null || totalList.size() == 0) {
                    pfAdapter.RefreshForNoData(true);
                }
            } else {
                IndexPage = CommUtil.StringToInt(NextPage);
                if (currentPage.equals("1")) {
                    if (totalList == null) {
                        totalList = new ArrayList<OpFmTouEntity>();
                    } else {
                        totalList.clear();
                    }
                }
                totalList.addAll(data);
                if (totalList == null || totalList.size() == 0) {
                    pfAdapter.RefreshForNoData(true);
                } else {
                    pfAdapter.appendData(totalList, true);
                    int selpostion = (Integer.parseInt(currentPage) - 1) * ItemNum;
                    if (pfListView != null) {
                        if (pfListView.getAdapter().getCount() > 0 && selpostion > 0
                                && selpostion < pfListView.getAdapter().getCount()) {
                            pfListView.setSelection(selpostion);
                        }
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
            // A new HUD is built only when none is showing, so repeated calls do not stack
            // dialogs.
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
        // Both spinners are stopped because this one callback ends both pull-down refresh and
        // load-more; the null check covers calls that arrive after onDestroy unbinds ptrl.
        if (ptrl != null) {
            ptrl.refreshFinish(0);
            ptrl.loadmoreFinish(0);
        }
        try {
            if (hud != null && hud.isShowing()) {
                // The HUD is dismissed 100 ms later on the calling thread's looper; the field is
                // read when the Runnable runs, not when it is posted.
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
    public OperatePresenter initPresenter() {
        // The same instance is kept in operatePresenter, which startloaddata and MyHandler call.
        operatePresenter = new OperatePresenter(languageEntity, this);
        return operatePresenter;
    }

    @OnClick({R.id.rlfGroup, R.id.rlfSelectObj, R.id.tvfThisMonth, R.id.tvfThisQuarter, R.id.tvfThisWeek, R.id.tvfThisYear, R.id.tvfYesterday})
    protected void fragmentBChick(View view) {
        switch (view.getId()) {
            case R.id.rlfGroup:
                if (sPopWindow != null) {
                    sPopWindow.dismiss();
                }
                if (listGroup != null && listGroup.size() != 0) {
                    sPopWindow = new SelectGroupingPopupWindow(mActivity, listGroup, groupCode, g_itemListener, imgfCover, imgfGroupIcon);
                    sPopWindow.showPopupWindow(rlfGrouping, mActivity, 0);
                }
                break;
            case R.id.rlfSelectObj:
                if (sPopWindow != null) {
                    sPopWindow.dismiss();
                }
                if (listObj != null && listObj.size() != 0) {
                    sPopWindow = new SelectGroupingPopupWindow(mActivity, listObj, lastContrastCode, c_itemListener, imgfCover, imgfSelectObj);
                    sPopWindow.showPopupWindow(rlfGrouping, mActivity, 1);
                }
                break;
            case R.id.tvfYesterday:
                ColorChToButton(1);
                whithDate = "0";
                startloaddata(1);
                break;
            case R.id.tvfThisWeek:
                ColorChToButton(2);
                whithDate = "1";
                startloaddata(1);
                break;
            case R.id.tvfThisMonth:
                ColorChToButton(3);
                whithDate = "2";
                startloaddata(1);
                break;
            case R.id.tvfThisQuarter:
                ColorChToButton(4);
                whithDate = "3";
                startloaddata(1);
                break;
            case R.id.tvfThisYear:
                ColorChToButton(5);
                whithDate = "4";
                startloaddata(1);
                break;
            default:
                break;
        }
    }

    private AdapterView.OnItemClickListener g_itemListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Tapping the row that is already selected only closes the popup; no request is made.
            if (groupCode == position) {
                sPopWindow.dismiss();
            } else {
                groupCode = position;
                GroupEntity selGroup = (GroupEntity) parent.getAdapter().getItem(position);
                groupingCode = selGroup.getfGroupCode();
                String selGroupName = selGroup.getfGroupName();
                // Names longer than six characters are cut to six plus "...", so a nine-character
                // name shows its first six characters followed by "...".
                if (selGroupName.length() > 6) {
                    selGroupName = selGroupName.substring(0, 6) + "...";
                }
                tvfGroupItem.setText(selGroupName);
                sPopWindow.dismiss();
                // Sets the grouping icon to the down arrow once a new grouping is chosen.
                imgfGroupIcon.setImageResource(R.mipmap.point_down);
                // Page 1 is requested so that get_OpIndex_data clears the rows loaded under the
                // old grouping.
                startloaddata(1);
            }
        }
    };

    private AdapterView.OnItemClickListener c_itemListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Same rule as the grouping popup: a new position updates contrastCode, the label and
            // the icon, then reloads page 1.
            if (lastContrastCode == position) {
                sPopWindow.dismiss();
            } else {
                lastContrastCode = position;
                GroupEntity selContrast = (GroupEntity) parent.getAdapter().getItem(position);
                contrastCode = String.valueOf(selContrast.getfGroupCode());
                String selContName = selContrast.getfGroupName();
                if (selContName.length() > 6) {
                    selContName = selContName.substring(0, 6) + "...";
                }
                tvfOrganization.setText(selContName);
                sPopWindow.dismiss();
                imgfSelectObj.setImageResource(R.mipmap.point_down);
                startloaddata(1);
            }
        }
    };

    /**
     * Disables the chosen range button and enables the other four, so the disabled one marks the
     * active range and cannot be tapped again. Values outside 1 to 5 change nothing.
     */
    private void ColorChToButton(int whButton) {
        switch (whButton) {
            case 1:
                btnfYesterday.setEnabled(false);
                btnfThisWeek.setEnabled(true);
                btnfThisMonth.setEnabled(true);
                btnfThisQuarter.setEnabled(true);
                btnfThisYear.setEnabled(true);
                break;
            case 2:
                btnfThisWeek.setEnabled(false);
                btnfYesterday.setEnabled(true);
                btnfThisMonth.setEnabled(true);
                btnfThisQuarter.setEnabled(true);
                btnfThisYear.setEnabled(true);
                break;
            case 3:
                btnfThisMonth.setEnabled(false);
                btnfYesterday.setEnabled(true);
                btnfThisWeek.setEnabled(true);
                btnfThisQuarter.setEnabled(true);
                btnfThisYear.setEnabled(true);
                break;
            case 4:
                btnfThisQuarter.setEnabled(false);
                btnfYesterday.setEnabled(true);
                btnfThisWeek.setEnabled(true);
                btnfThisMonth.setEnabled(true);
                btnfThisYear.setEnabled(true);
                break;
            case 5:
                btnfThisYear.setEnabled(false);
                btnfYesterday.setEnabled(true);
                btnfThisWeek.setEnabled(true);
                btnfThisMonth.setEnabled(true);
                btnfThisQuarter.setEnabled(true);
                break;
            default:
                break;
        }
    }

    /**
     * pageName is the page number to request. When offline, rows already loaded stay on screen and
     * only the refresh and load-more spinners are stopped.
     */
    private void startloaddata(int pageName) {
        // Offline, the spinners are stopped here because no response will arrive to stop them.
        if (!NetUtils.isNetworkConnected(mActivity, true)) {
            if (ptrl != null) {
                ptrl.refreshFinish(0);
                ptrl.loadmoreFinish(0);
            }
            if (totalList == null || totalList.size() == 0) {
                pfAdapter.RefreshForNoData(true);
            }
        } else {
            if (cdMap == null) {
                cdMap = new HashMap<Integer, String>();
            }
            // Keys: 0 user, 1 today as yyyy-MM-dd, 2 current epoch milliseconds, 3 page, 4
            // grouping code, 5 date range code, 6 contrast code.
            cdMap.put(0, fuser);
            cdMap.put(1, CommUtil.getSystime("yyyy-MM-dd"));
            cdMap.put(2, String.valueOf(System.currentTimeMillis()));
            cdMap.put(3, String.valueOf(pageName));
            cdMap.put(4, groupingCode);
            cdMap.put(5, whithDate);
            cdMap.put(6, contrastCode);
            operatePresenter.load_data(mActivity, cdMap);
        }
    }

    /**
     * Order matters: lastContrastCode stores a position, so "2" (by organization) must stay at
     * position 0 to match init's default of 0.
     */
    private List<GroupEntity> getListObj() {
        GroupEntity organization = new GroupEntity("2", languageEntity.getBy_organization());
        GroupEntity index = new GroupEntity("1", languageEntity.getBy_indicator());
        List<GroupEntity> objList = new ArrayList<GroupEntity>();
        objList.add(organization);
        objList.add(index);
        return objList;
    }

    class MyHandler extends Handler {

        /**
         * Asks the presenter for the group list of fuser; the result arrives in get_OpIndex_group.
         */
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            operatePresenter.getGroup(mActivity, fuser);
        }
    }

    private void loadgroupinfo() {
        MyHandler myHandle = new MyHandler();
        Message msg = new Message();
        // handleMessage is called directly rather than through sendMessage, so the group request
        // runs right away on the calling thread, bypassing the message queue.
        myHandle.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulls every bound field through the ViewBinder's unbind, so later callbacks see null
        // views; the null checks on ptrl and pfListView rely on this.
        ButterKnife.unbind(this);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A pull-down always requests page 1, which replaces the list instead of appending to it.
        startloaddata(1);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // When IndexPage is 0 the spinner is stopped and a no-more-data toast is shown instead of
        // a request; any other value is requested as the next page.
        if (IndexPage == 0) {
            if (ptrl != null)
                ptrl.loadmoreFinish(0);
            Toast.show(mActivity, languageEntity.getMJRefreshBackFooterNoMoreDataText(), 0);
        } else {
            startloaddata(IndexPage);
        }
    }
}
