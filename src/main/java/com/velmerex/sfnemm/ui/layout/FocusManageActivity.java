/*
 * Shows a pageable, pull-to-refresh list of focus indicators that the user filters by grouping, by
 * contrast object and by one of five date ranges. Each filter change or refresh calls
 * startloaddata, which packs the current user and filter state into cdMap and hands it to
 * fmPresenter. get_FocusManage_data receives a page of results, replaces or extends totalList, and
 * stores the next page in IndexPage for onLoadMore. Groupings arrive separately through
 * get_FocusManage_Group and feed the grouping popup. Views are bound in onCreate before any of
 * this runs and unbound in onDestroy.
 */
package com.velmerex.sfnemm.ui.layout;

import android.app.Activity;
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
import com.velmerex.sfnemm.interfaces.IFocusManageView;
import com.velmerex.sfnemm.model.GroupEntity;
import com.velmerex.sfnemm.model.OpFmTouEntity;
import com.velmerex.sfnemm.model.User;
import com.velmerex.sfnemm.presenter.FocusManagePresenter;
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
 * 此类描述的是：关注指标
 */
public class FocusManageActivity extends BaseActivity<IFocusManageView, FocusManagePresenter>
        implements IFocusManageView, PullToRefreshLayout.OnRefreshListener {

    /**
     * Assigned only in initPresenter. startloaddata and MyHandler call the presenter through this
     * field, so initPresenter must have run first.
     */
    public FocusManagePresenter fmPresenter;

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

    /**
     * Progress dialog shared by showLoading and hideLoading; a new one is made only when none is
     * showing.
     */
    private KProgressHUD hud;
    private Activity mActivity;
    /**
     * Static, so it is shared by every instance of this activity and overwritten by each onCreate.
     */
    public static User user;

    private List<OpFmTouEntity> totalList;
    private OpFmAdapter pfAdapter;
    /**
     * Page to request on load more, taken from the NextPage of the last response; 0 means there
     * are no more pages.
     */
    private int IndexPage = 1;
    /**
     * Identifier sent as cdMap key 0: the user id, or the username when the id is null. It stays
     * empty when no user is stored.
     */
    private String fuser = "";
    /**
     * Request parameters by position, reused across loads: 0 user, 1 today's date, 2 current time
     * in ms, 3 page, 4 grouping code, 5 date range, 6 contrast code.
     */
    private HashMap<Integer, String> cdMap;

    /**
     * Code of the selected grouping; init sets it empty, and it changes only when a grouping is
     * picked.
     */
    private String groupingCode;
    private String contrastCode;
    /**
     * Date range code: "0" yesterday, "1" this week, "2" this month, "3" this quarter, "4" this
     * year, set by the matching button.
     */
    private String whithDate;

    /**
     * Single popup slot shared by the grouping and contrast selectors; opening either first
     * dismisses whatever popup is held here.
     */
    private SelectGroupingPopupWindow sPopWindow;
    /**
     * Popup positions of the current grouping and contrast choices; tapping the item at the stored
     * position only closes the popup. lastContrastCode is -1 when the contrast selector is
     * disabled.
     */
    private int groupCode;
    private int lastContrastCode;
    /**
     * Set by get_FocusManage_Group and null until then; the grouping popup does not open while it
     * is null or empty.
     */
    List<GroupEntity> listGroup;
    List<GroupEntity> listObj;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_operate);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#383635"));
        // Binding must happen before abc, initView, ptrl and the later view calls, because those
        // fields are null until then.
        ButterKnife.bind(this);
        mActivity = this;
        abc.setATitle(languageEntity.getFocus_management());
        abc.initActionBar(-1, -1, listener);
        initView();
        ptrl.setOnRefreshListener(this);

        user = CommCls.getUser(mActivity, "UserInfo");
        pfAdapter = new OpFmAdapter(mActivity);
        pfListView.setAdapter(pfAdapter);
        init();
        totalList = new ArrayList<>();
        // A disabled date button marks the selected range, and yesterday matches the whithDate of
        // "0" set by init.
        btnfYesterday.setEnabled(false);
        // fuser has to be set before startloaddata, which copies it into cdMap key 0.
        if (user != null) {
            if (user.getUserid() == null) {
                fuser = user.getUsername();
            } else {
                fuser = user.getUserid();
            }
        }
        // Loads page 1 for the default filters, then asks for groupings so the grouping popup has
        // items.
        startloaddata(1);
        loadgroupinfo();
    }

    /**
     * The contrast label tvfOrganization is set in init instead, because its text depends on the
     * grouping preference.
     */
    private void initView() {
        tvfGroupItem.setText(languageEntity.getAll_groupings());
        btnfYesterday.setText(languageEntity.getYesterday());
        btnfThisWeek.setText(languageEntity.getThis_week());
        btnfThisMonth.setText(languageEntity.getThis_month());
        btnfThisQuarter.setText(languageEntity.getThis_season());
        btnfThisYear.setText(languageEntity.getThis_year());
    }

    /**
     * Action bar click handler: the view with id ivfLeft closes the activity, and other ids are
     * ignored.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ivfLeft:
                    FocusManageActivity.this.finish();
                    break;
            }
        }
    };

    /**
     * Resets filters to their defaults: no grouping, yesterday, and a contrast mode chosen by the
     * stored isUsingGroup preference, which counts as false when unset.
     */
    private void init() {
        groupingCode = "";
        groupCode = 0;
        whithDate = "0";
        // When enabled, contrast defaults to organization ("2") at position 0 of getListObj and
        // the selector can open. Otherwise contrast is fixed at "1", the selector is disabled, and
        // listObj is never built, so its popup cannot open.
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
    public void showLoading() {
        try {
            // A HUD is created and shown only when none is showing, so repeated calls do not stack
            // dialogs; failures are logged and swallowed.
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
        // Both the refresh and load-more animations are ended whichever one was running. The null
        // check covers calls after onDestroy has unbound ptrl.
        if (ptrl != null) {
            ptrl.refreshFinish(0);
            ptrl.loadmoreFinish(0);
        }
        try {
            if (hud != null && hud.isShowing()) {
                // new Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one, such as the main thread; the HUD closes 100 ms later.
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
    public FocusManagePresenter initPresenter() {
        // Stored as well as returned because this class calls the presenter through fmPresenter.
        fmPresenter = new FocusManagePresenter(languageEntity, this);
        return fmPresenter;
    }

    @Override
    public void get_FocusManage_Group(List<GroupEntity> gList) {
        // Only stores the list; the grouping popup reads it the next time rlfGroup is tapped.
        listGroup = gList;
    }

    /**
     * 获取数据
     */
    @Override
    public void get_FocusManage_data(String currentPage, String NextPage, int ItemNum, List<OpFmTouEntity> data) {
        try {
            // A null NextPage leaves the list unchanged and shows the empty state only if nothing
            // was loaded before. Any exception in this method, such as a non-numeric currentPage,
            // is logged and swallowed.
            if (NextPage == null) {
                if (totalList == null || totalList.size() == 0) {
                    pfAdapter.RefreshForNoData(true);
                }
            } else {
                // Set before the list is touched, so onLoadMore asks for this page next; a value
                // of 0 makes it stop.
                IndexPage = CommUtil.StringToInt(NextPage);
                // Page "1" means a fresh load after a filter change or refresh, so earlier rows
                // are dropped before the new ones are added.
                if (currentPage.equals("1")) {
                    if (totalList == null) {
                        totalList = new ArrayList<>();
                    } else {
                        totalList.clear();
                    }
                }
                totalList.addAll(data);
                if (totalList == null || totalList.size() == 0) {
                    pfAdapter.RefreshForNoData(true);
                } else {
                    // The adapter receives the whole accumulated list each time, not only the new
                    // page.
                    pfAdapter.appendData(totalList, true);
                    if (pfListView != null && pfListView.getAdapter().getCount() > 0) {
                        // Scrolls to the first row of the page just loaded: with currentPage "3"
                        // and ItemNum 10 the selection is (3 - 1) * 10 = 20.
                        pfListView.setSelection((Integer.parseInt(currentPage) - 1) * ItemNum);
                    }
                }
            }
        } catch (Exception e) {
            NLogger.e("获取数据异常:" + e.getMessage());
        }
    }

    /**
     * 按钮点击事件 OnClick
     * Button Orders On Click
     *
     */
    @OnClick({R.id.rlfGroup,
            R.id.rlfSelectObj,
            R.id.tvfThisWeek,
            R.id.tvfThisMonth,
            R.id.tvfThisQuarter,
            R.id.tvfThisYear,
            R.id.tvfYesterday})
    protected void fragmentBChick(View view) {
        // Each selector row first dismisses any open popup and stops there while its list is
        // empty. Each date button marks itself selected, sets whithDate and reloads from page 1.
        switch (view.getId()) {
            case R.id.rlfGroup:
                if (sPopWindow != null) {
                    sPopWindow.dismiss();
                }
                if (listGroup == null || listGroup.size() == 0) {
                    return;
                }
                // The popup receives groupCode as the current position, and the arrow points up
                // until an item is chosen.
                sPopWindow = new SelectGroupingPopupWindow(
                        mActivity,
                        listGroup,
                        groupCode,
                        g_itemListener,
                        imgfCover,
                        imgfGroupIcon);
                sPopWindow.showPopupWindow(rlfGrouping, mActivity, 0);
                imgfGroupIcon.setImageResource(R.mipmap.point_up);
                break;

            case R.id.rlfSelectObj:
                if (sPopWindow != null) {
                    sPopWindow.dismiss();
                }
                if (listObj == null || listObj.size() == 0) {
                    return;
                }
                sPopWindow = new SelectGroupingPopupWindow(
                        mActivity,
                        listObj,
                        lastContrastCode,
                        c_itemListener,
                        imgfCover,
                        imgfSelectObj);
                // This popup is also anchored to rlfGrouping, but with a final argument of 1
                // instead of 0.
                sPopWindow.showPopupWindow(rlfGrouping, mActivity, 1);
                imgfSelectObj.setImageResource(R.mipmap.point_up);
                break;

            case R.id.tvfYesterday: // 昨天
                ColorChToButton(1);
                whithDate = "0";
                // Restarting at page 1 makes get_FocusManage_data replace the list instead of
                // appending to it.
                startloaddata(1);
                break;

            case R.id.tvfThisWeek: // 本周
                ColorChToButton(2);
                whithDate = "1";
                startloaddata(1);
                break;

            case R.id.tvfThisMonth: //本月
                ColorChToButton(3);
                whithDate = "2";
                startloaddata(1);
                break;

            case R.id.tvfThisQuarter:   //本季度
                ColorChToButton(4);
                whithDate = "3";
                startloaddata(1);
                break;

            case R.id.tvfThisYear:  //今年
                ColorChToButton(5);
                whithDate = "4";
                startloaddata(1);
                break;
        }
    }

    /**
     * 滑块选择
     * Button Index
     *
     * @param whButton 选择的index
     */
    private void ColorChToButton(int whButton) {
        // For whButton values 1 to 5, exactly one of the five buttons ends up disabled, marking
        // the active range; any other value changes nothing.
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

        }
    }

    /**
     * 获取网络数据
     * Loading Data
     *
     * @param pageName 当前的页数
     */
    private void startloaddata(int pageName) {
        // When offline, no request is sent: the pull animations stop and the empty state appears
        // only when nothing has been loaded, so earlier rows stay visible.
        if (NetUtils.isNetworkConnected(mActivity, true)) {

            if (cdMap == null) {
                cdMap = new HashMap<>();
            }
            // All seven keys are rewritten on each call, so a reused map carries no value over
            // from an earlier request.
            cdMap.put(0, fuser);
            cdMap.put(1, CommUtil.getSystime("yyyy-MM-dd"));
            cdMap.put(2, String.valueOf(System.currentTimeMillis()));
            cdMap.put(3, String.valueOf(pageName));

            cdMap.put(4, groupingCode);
            cdMap.put(5, whithDate);
            cdMap.put(6, contrastCode);
            fmPresenter.load_fm_data(mActivity, cdMap);
        } else {
            if (ptrl != null) {
                ptrl.refreshFinish(0);
                ptrl.loadmoreFinish(0);
            }
            if (totalList == null || totalList.size() == 0) {
                pfAdapter.RefreshForNoData(true);
            }
        }
    }

    /**
     * 其他选项
     * Select Obj Item Chick Event
     *
     */
    private AdapterView.OnItemClickListener c_itemListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Picking a new position stores it, takes contrastCode from the item's code, shows the
            // item's name and reloads page 1.
            if (lastContrastCode == position) {
                sPopWindow.dismiss();
            } else {
                lastContrastCode = position;
                GroupEntity selContrast = (GroupEntity) parent.getAdapter().getItem(position);
                contrastCode = String.valueOf(selContrast.getfGroupCode());
                String selContName = selContrast.getfGroupName();
                // Names longer than six characters are cut to their first six characters followed
                // by "...", so an eight-character name loses its last two characters.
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

    // 分组项点击事件
    private AdapterView.OnItemClickListener g_itemListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Because groupCode starts at 0, tapping the first grouping before any other choice
            // only closes the popup.
            if (groupCode == position) {
                sPopWindow.dismiss();
            } else {
                groupCode = position;
                GroupEntity selGroup = (GroupEntity) parent.getAdapter().getItem(position);
                // groupingCode is sent as cdMap key 4 on the reload below.
                groupingCode = selGroup.getfGroupCode();
                String selGroupName = selGroup.getfGroupName();
                if (selGroupName.length() > 6) {
                    selGroupName = selGroupName.substring(0, 6) + "...";
                }
                tvfGroupItem.setText(selGroupName);
                sPopWindow.dismiss();
                imgfGroupIcon.setImageResource(R.mipmap.point_down);
                startloaddata(1);
            }
        }
    };

    // 其他对比项
    private List<GroupEntity> getListObj() {
        // Order matters: organization sits at position 0, matching the lastContrastCode of 0 and
        // the contrastCode of "2" set in init.
        GroupEntity organization = new GroupEntity("2", languageEntity.getBy_organization()); //2 组织架构；1 指标项
        GroupEntity index = new GroupEntity("1", languageEntity.getBy_indicator());
        List<GroupEntity> objList = new ArrayList<>();
        objList.add(organization);
        objList.add(index);
        return objList;
    }

    private void loadgroupinfo() {
        MyHandler myHandle = new MyHandler();
        Message msg = new Message();
        // handleMessage is called directly rather than posted, so getGroup runs at once on the
        // calling thread, and the empty Message carries nothing.
        myHandle.handleMessage(msg);
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            fmPresenter.getGroup(mActivity, fuser);
        }
    }

    /*
     * 销毁
     * Destroy
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the bound view fields, which is why hideLoading and onLoadMore check
        // ptrl for null.
        ButterKnife.unbind(this);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Pull-to-refresh always reloads page 1 with the current filters.
        startloaddata(1);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // An IndexPage of 0 means the last response reported no further page. Instead of sending a
        // request, the load-more animation is stopped and a no-more-data toast is shown.
        if (IndexPage == 0) {
            if (ptrl != null) {
                ptrl.loadmoreFinish(0);
            }
            Toast.show(mActivity, languageEntity.getMJRefreshBackFooterNoMoreDataText(), 0);
        } else {
            startloaddata(IndexPage);
        }
    }
}
