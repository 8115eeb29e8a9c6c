/*
 * Drives the report tab: it fetches a report server address, then the user's menu and a report
 * token, and fills a grid with menu entries that open report screens. The constructor sends only
 * the address request. Its success or fail branch stores the address (empty on failure) and only
 * then calls initView, so the menu and token requests go out after the address is saved. Each
 * reply comes back through success or fail with the request code it was sent with. refreshListView
 * is the single place the grid is rebuilt, and it then refetches pending approvals.
 */
package com.velmerex.sfnemm.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.adpter.MenuChildAdpter;
import com.velmerex.sfnemm.http.httptools.AsyncUtils;
import com.velmerex.sfnemm.model.MenuEntity;
import com.velmerex.sfnemm.model.ReturnMsgEntity;
import com.velmerex.sfnemm.model.User;
import com.velmerex.sfnemm.model.WynToken;
import com.velmerex.sfnemm.multilingual.LanguageEntity;
import com.velmerex.sfnemm.ui.layout.MainActivity;
import com.velmerex.sfnemm.ui.layout.ReportActivity;
import com.velmerex.sfnemm.ui.layout.WynReportActivity;
import com.velmerex.sfnemm.until.CommCls;
import com.velmerex.sfnemm.until.JsonUtil;
import com.velmerex.sfnemm.until.UrlUtil;
import com.velmerex.sfnemm.view.CustomGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 报表
 */
public class ReportFragment implements AsyncUtils.AsyncCallback {
    /**
     * Request codes passed to AsyncUtils.get and matched in success and fail to tell the three
     * replies apart, so each must stay distinct.
     */
    private final static int GET_MENU = 126;
    private final static int GET_WYNADDRESS = 127;
    private final static int GET_WYNTOKEN = 128;

    private CustomGridView gvReport;
    /**
     * Holds the list last given to refreshListView. The click listener reads it at click time, so
     * positions map to whatever list is current. It is null after a failed menu request.
     */
    private List<MenuEntity.MenuBean> menuBeanList;

    private MenuChildAdpter mAdapter;

    /**
     * Read from the stored "UserInfo" entry. Its user id goes into the menu and token queries, so
     * it must be present before initView runs.
     */
    private User user;

    private LanguageEntity languageEntity;//多语言
    private Activity mActivity;

    public ReportFragment(MainActivity context, View v, LanguageEntity languageEntity) {
        mActivity = context;
        this.languageEntity = languageEntity;
        gvReport = (CustomGridView) v.findViewById(R.id.gvReport);
        user = CommCls.getUser(mActivity, "UserInfo");
        // Only the address is requested here; the menu and token requests are chained from its
        // reply in success or fail.
        AsyncUtils.get(mActivity, UrlUtil.getHttpurl(mActivity, UrlUtil.GET_SYSTEMPARAMS
                        + "wynaddress"),
                GET_WYNADDRESS, 15, this);
    }

    private void initView() {
        getUsrrightmenu();//获取菜单
        getWyntoken();//获取wyn接口token
    }

    /**
     * 生成菜单
     */
    private void getUsrrightmenu() {
        String url = UrlUtil.getHttpurl(mActivity, UrlUtil.GETUSRRIGHTMENU) +
                AsyncUtils.setParam("fUsrID", user.getUserid()) + AsyncUtils.setParam("IfGetAllMenu", "0");
        // The reply is handled under GET_MENU in success or fail.
        AsyncUtils.get(mActivity, url, GET_MENU, 15, this);
    }


    /**
     * 获取wyn接口token
     */
    private void getWyntoken() {
        String url = UrlUtil.getHttpurl(mActivity, UrlUtil.GET_WYNTOKEN) +
                AsyncUtils.setParam("fUsrID", user.getUserid());

        // On success the parsed token is stored under "wybtoken"; on failure that slot is set to
        // null.
        AsyncUtils.get(mActivity, url, GET_WYNTOKEN, 15, this);
    }

    @Override
    public void success(int requestCode, String data) {
        Gson gson = new Gson();
        switch (requestCode) {
            case GET_MENU:
                // Starts empty, so a parse error or unsuccessful reply still reaches
                // refreshListView with an empty list, which leaves the grid as it was.
                List<MenuEntity.MenuBean> resultList = new ArrayList<>();
                try {
                    ReturnMsgEntity re = JsonUtil.json2list_returnMsgEntity(data);
                    if (re != null && re.getSuccess()) {
                        JSONArray ja = new JSONArray(re.getDataJson());
                        if (ja != null && ja.length() > 0) {
                            // Entries are split by type so that all "wyn" entries come before all
                            // "rpt" entries, each group keeping server order. For example, rpt A,
                            // wyn B, rpt C gives B, A, C.
                            List<MenuEntity.MenuBean> wynChildList = new ArrayList<>();
                            List<MenuEntity.MenuBean> rptChildList = new ArrayList<>();
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject jo = ja.getJSONObject(i);
                                MenuEntity.MenuBean mbean = gson.fromJson(jo.toString(), MenuEntity.MenuBean.class);
                                //添加菜单图片
                                switch (mbean.getFmenuid()) {
                                    case 6://销售单
                                        mbean.setFimgresid(R.mipmap.xiaoshou_icon);
                                        break;
                                    case 7: //节点进出
                                        mbean.setFimgresid(R.mipmap.jiedian_icon);
                                        break;
                                    case 8: //日出货
                                        mbean.setFimgresid(R.mipmap.richuhuo_icon);
                                        break;
                                    case 9: //年出货表
                                        mbean.setFimgresid(R.mipmap.nianchuhuo_icon);
                                        break;
                                    default:
                                        break;
                                }
                                // Entries whose fifuse is not "1" are dropped here and never
                                // shown. So are entries whose type is neither "wyn" nor "rpt"
                                // (compared case-insensitively).
                                if (mbean.getFifuse().equals("1")) {
                                    if (mbean.getFtype().equalsIgnoreCase("wyn")) {
                                        wynChildList.add(mbean);
                                    } else if (mbean.getFtype().equalsIgnoreCase("rpt")) {
                                        rptChildList.add(mbean);
                                    }
                                }
                            }
                            resultList.addAll(wynChildList);
                            resultList.addAll(rptChildList);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //刷新视图
                refreshListView(resultList);
                break;
            case GET_WYNADDRESS:
                // Defaults to empty, so a failed or malformed reply still stores a value and
                // loading continues.
                String wynaddress = "";
                try {
                    ReturnMsgEntity re = JsonUtil.json2list_returnMsgEntity(data);
                    if (re != null && re.getSuccess() && re.getDataJson() != null) {
                        wynaddress = re.getDataJson();
                    }
                } catch (Exception e) {
                }
                // Saved before initView, so anything reading "wynAddress" after the menu arrives
                // sees this request's result.
                CommCls.setStringSave(mActivity, "wynAddress", "wynAddress", wynaddress);
                initView();
                break;
            case GET_WYNTOKEN:
                try {
                    ReturnMsgEntity re = JsonUtil.json2list_returnMsgEntity(data);
                    if (re != null && re.getSuccess()) {
                        // Parses the envelope's data payload as a WynToken. A parse error is
                        // caught below and leaves the stored token untouched.
                        WynToken wynToken = new Gson().fromJson(re.getDataJson(), WynToken.class);
                        CommCls.setWynToken(mActivity, "wybtoken", wynToken);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void fail(int requestCode, int statusCode, String data, String msg) {
        switch (requestCode) {
            case GET_MENU:
                // Passing null sets menuBeanList to null and skips the grid setup, but still
                // triggers the approval refetch at the end of refreshListView.
                refreshListView(null);
                break;
            case GET_WYNADDRESS:
                // Mirrors the success path with an empty address, so the menu and token are still
                // requested when the address call fails.
                CommCls.setStringSave(mActivity, "wynAddress", "wynAddress", "");
                initView();
                break;
            case GET_WYNTOKEN:
                CommCls.setWynToken(mActivity, "wybtoken", null);
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the grid only for a non-empty list: it attaches a new adapter and click listener,
     * then hands the data to the adapter. For null or empty input the existing adapter stays.
     * Setup exceptions are swallowed, so the approval refetch at the end runs every time.
     */
    private void refreshListView(List<MenuEntity.MenuBean> mBList) {
        try {
            menuBeanList = mBList;
            if (menuBeanList != null && menuBeanList.size() > 0) {
                mAdapter = new MenuChildAdpter(mActivity, null, 0);
                gvReport.setAdapter(mAdapter);

                gvReport.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        try {
                            // Looks the entry up in the field, not in the list passed to this
                            // call, so a later refresh changes what a position opens.
                            MenuEntity.MenuBean mBean = menuBeanList.get(position);
                            // A "wyn" entry opens WynReportActivity with its title and URL. An
                            // "rpt" entry opens ReportActivity with its menu id under
                            // data_viewtype. A "menu" entry starts the class returned by
                            // getTgClass.
                            if (mBean.getFtype().equalsIgnoreCase("wyn")) {
                                Intent intent = new Intent(mActivity, WynReportActivity.class);
                                intent.putExtra("data_title", mBean.getFdesc());
                                intent.putExtra("data_url", mBean.getFurl());
                                mActivity.startActivity(intent);
                            } else if (mBean.getFtype().equalsIgnoreCase("rpt")) {
                                Intent intent = new Intent(mActivity, ReportActivity.class);
                                intent.putExtra("data_viewtype", mBean.getFmenuid());
                                intent.putExtra("data_title", mBean.getFdesc());
                                mActivity.startActivity(intent);
                            } else if (mBean.getFtype().equalsIgnoreCase("menu")) {
                                Intent intent = new Intent(mActivity, mBean.getTgClass());
                                mActivity.startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Called after setAdapter and the listener, so rows appear only once clicks are
                // wired.
                mAdapter.notityChangeData(menuBeanList);
            }
        } catch (Exception e) { }
        // Runs after every menu refresh, whether the request succeeded, failed or returned
        // nothing.
        ApprovalFragment.initdata(false);//重新获取待审批
    }
}
