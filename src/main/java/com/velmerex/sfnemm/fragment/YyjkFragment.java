/*
 * Drives the operations-monitoring panel inside a main activity's view. It fills the app-name and
 * company labels and a RecyclerView of menu entries, then keeps two badge counts on those entries
 * current. Every response arrives through one async callback, which switches on the request code.
 * The constructor asks for the grouping switch, and both its success and its failure store the
 * flag and call initView, which requests the menu and, while the company label is blank, the
 * company name. The parsed menu, or a built-in default, goes into the shared static
 * CommCls.menuList; reloadTheHandler later schedules a count request whose answer patches entries
 * in that same list.
 */
package com.velmerex.sfnemm.fragment;

import android.app.Activity;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.jesse.nativelogger.NLogger;

import com.google.gson.Gson;
import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.adpter.MenuAdapter;
import com.velmerex.sfnemm.http.httptools.AsyncUtils;
import com.velmerex.sfnemm.model.MenuEntity;
import com.velmerex.sfnemm.model.ReturnMsgEntity;
import com.velmerex.sfnemm.model.User;
import com.velmerex.sfnemm.multilingual.LanguageEntity;
import com.velmerex.sfnemm.multilingual.LanguageType;
import com.velmerex.sfnemm.multilingual.SpUtil;
import com.velmerex.sfnemm.ui.layout.AbnormalActivity;
import com.velmerex.sfnemm.ui.layout.ApprovalMainActivity;
import com.velmerex.sfnemm.ui.layout.FocusManageActivity;
import com.velmerex.sfnemm.ui.layout.MainActivity;
import com.velmerex.sfnemm.ui.layout.OperateActivity;
import com.velmerex.sfnemm.ui.layout.RankingListActivity;
import com.velmerex.sfnemm.until.AppUtils;
import com.velmerex.sfnemm.until.CommCls;
import com.velmerex.sfnemm.until.CommUtil;
import com.velmerex.sfnemm.until.JsonUtil;
import com.velmerex.sfnemm.until.PrefUtils;
import com.velmerex.sfnemm.until.Toast;
import com.velmerex.sfnemm.until.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 运营监控
 */
public class YyjkFragment implements AsyncUtils.AsyncCallback {

    /**
     * Request codes passed to AsyncUtils and echoed back to success and fail, where the switch on
     * them picks how each response is handled; they must stay distinct.
     */
    private static final int GET_COMPNAME = 121;
    private static final int GET_YYJKNUM = 122;
    private static final int GET_MENU = 123;
    private static final int GET_ISOPENGROUP = 124;

    Activity mActivity;
    View view;
    TextView tvappname;
    TextView tvcomply;
    private RecyclerView rvfMenu;   //功能入口
    private MenuAdapter mAdapter;
    private LinearLayoutManager manager;

    /**
     * Last approval and abnormal counts read from the count response, kept as strings and copied
     * onto the matching menu entries.
     */
    String spnum;
    String ycnum;

    User user;
    /**
     * Supplies the localized labels; menu entries are matched to counts by comparing their
     * descriptions with these labels, so both sides must use the same text.
     */
    private LanguageEntity languageEntity;

    /**
     * 构造函数
     * context
     */
    public YyjkFragment(MainActivity context, View v, LanguageEntity languageEntity) {
        mActivity = context;
        view = v;
        this.languageEntity = languageEntity;

        tvcomply = (TextView) view.findViewById(R.id.tvcomply);
        tvappname = (TextView) view.findViewById(R.id.tvappname);
        rvfMenu = (RecyclerView) view.findViewById(R.id.rvfMenu);
        // Read once here; getUsrrightmenu and getyyoplnm both use its user id.
        user = CommCls.getUser(mActivity, "UserInfo");
        // In Chinese the name is spaced out before the suffix, e.g. "AB" becomes "A  B  (EMM)".
        tvappname.setText(jiatwoletter(AppUtils.getAppName(mActivity)) + "(EMM)");

        manager = new LinearLayoutManager(mActivity, OrientationHelper.VERTICAL, false);
        rvfMenu.setLayoutManager(manager);
        // Starts with no data; rows appear only when the menu branch of success or fail calls
        // notityChangeData.
        mAdapter = new MenuAdapter(R.layout.adapter_menu, null);
        rvfMenu.setAdapter(mAdapter);

        //分组开关，根据后台读取参数
        String url = UrlUtil.getHttpurl(mActivity, UrlUtil.GET_SYSTEMPARAMS + "fifgroup");
        // Loading starts with the grouping switch; initView is called only from the
        // GET_ISOPENGROUP branches of success and fail, so the flag is stored before the menu and
        // company requests go out.
        AsyncUtils.get(mActivity, url, GET_ISOPENGROUP, this);
    }

    /**
     * Requests the menu on every call, but the company name only while the label is still blank,
     * so an already shown name is kept.
     */
    private void initView() {
        getUsrrightmenu();

        if (tvcomply.getText().toString().trim().equals("")) {
            getcompname();
        }
    }

    /**
     * Returns name with two spaces after every character when the stored language equals the
     * Chinese setting, otherwise name unchanged; "AB" gives "A  B  ", trailing spaces included. If
     * building the string throws, for instance on a null name, the error is logged and an empty
     * string is returned.
     */
    private String jiatwoletter(String name) {
        String str = "";
        String Chinese = SpUtil.getInstance(mActivity).getString("language");
        if (Chinese.equals(LanguageType.CHINESE.getLanguage())) {
            try {
                char[] chars = name.toCharArray();
                for (int i = 0; i < name.length(); i++) {
                    str += chars[i] + "  ";
                }
            } catch (Exception e) {
                NLogger.e("加空格异常:" + e.getMessage());
                str = "";
            }
        } else {
            str = name;
        }
        return str;
    }

    /**
     * Same as jiatwoletter but with one space per character, e.g. "AB" gives "A B "; used for the
     * company label.
     */
    private String jialetter(String name) {
        String str = "";
        String Chinese = SpUtil.getInstance(mActivity).getString("language");
        if (Chinese.equals(LanguageType.CHINESE.getLanguage())) {
            try {
                char[] chars = name.toCharArray();
                for (int i = 0; i < name.length(); i++) {
                    str += chars[i] + " ";
                }
            } catch (Exception e) {
                NLogger.e("加空格异常:" + e.getMessage());
                str = "";
            }
        } else {
            str = name;
        }
        return str;
    }

    /**
     * 获取公司名：
     */
    private void getcompname() {
        // The answer is handled under GET_COMPNAME; fail only logs it, leaving the label as it
        // was.
        String url = UrlUtil.getHttpurl(mActivity, UrlUtil.GETCOMNAME);
        AsyncUtils.get(mActivity, url, GET_COMPNAME, this);
    }

    /**
     * 获取菜单
     */
    private void getUsrrightmenu() {
        // Asks for the current user's menu; the reply is parsed in the GET_MENU branch of success,
        // or replaced by the default list in fail.
        String url = UrlUtil.getHttpurl(mActivity, UrlUtil.GETUSRRIGHTMENU)
                + AsyncUtils.setParam("fUsrID", user.getUserid())
                + AsyncUtils.setParam("IfGetAllMenu", "0");
        AsyncUtils.get(mActivity, url, GET_MENU, 15, this);
    }

    /**
     * 获取运营监控数量
     */
    private void getyyoplnm() {
        // Counts are requested for today's date in yyyy-MM-dd form, taken from the device clock.
        String url = UrlUtil.getHttpurl(mActivity, UrlUtil.GETOPLNUM)
                + AsyncUtils.setParam("fUsrID", user.getUserid())
                + AsyncUtils.setParam("fDate", CommUtil.getSystime("yyyy-MM-dd"));
        AsyncUtils.get(mActivity, url, GET_YYJKNUM, this);
    }

    @Override
    public void success(int requestCode, String data) {
        // Used only by the GET_MENU branch, which maps each JSON array element to a MenuBean.
        Gson gson = new Gson();
        switch (requestCode) {
            case GET_COMPNAME:
                try {
                    ReturnMsgEntity re = JsonUtil.json2list_returnMsgEntity(data);
                    if (re != null) {
                        // A reply with success false shows its message for 2000 ms; a null parse
                        // result changes nothing.
                        if (re.getSuccess()) {
                            String comp = re.getDataJson();
                            tvcomply.setText(jialetter(comp));
                        } else {
                            Toast.show(mActivity, re.getMsg(), 2000);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case GET_YYJKNUM:
                try {
                    ReturnMsgEntity re = JsonUtil.json2list_returnMsgEntity(data);
                    if (re != null) {
                        if (re.getSuccess()) {
                            // The data must be a JSON object with appNum and abnNum; a missing key
                            // throws, is caught, and the menu keeps its old counts.
                            JSONObject o = new JSONObject(re.getDataJson());
                            spnum = o.getString("appNum");
                            ycnum = o.getString("abnNum");
                            // Posting keeps the list edit and adapter refresh on the UI thread,
                            // whichever thread delivers this callback.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    for (int i = 0; i < CommCls.menuList.size(); i++) {
                                        MenuEntity mEntity = CommCls.menuList.get(i);
                                        List<MenuEntity.MenuBean> childList = mEntity.getList();
                                        if (childList.size() > 0) {
                                            for (int j = 0; j < childList.size(); j++) {
                                                MenuEntity.MenuBean mbean = childList.get(j);
                                                // Entries are found by label, not by menu id: only
                                                // those whose description equals the localized
                                                // approval or abnormal text get a count, so a server
                                                // description that differs from the local label
                                                // receives none.
                                                if (mbean.getFdesc().equals(languageEntity.getOffice_approval())) {
                                                    mbean.setFnum(spnum);
                                                    childList.set(j, mbean);
                                                    mEntity.setList(childList);
                                                    CommCls.menuList.set(i, mEntity);
                                                } else if (mbean.getFdesc().equals(languageEntity.getAbnormal_change())) {
                                                    mbean.setFnum(ycnum);
                                                    childList.set(j, mbean);
                                                    mEntity.setList(childList);
                                                    CommCls.menuList.set(i, mEntity);
                                                }
                                            }
                                        }
                                        // This sits inside the outer loop, so the adapter is
                                        // refreshed once per group, e.g. twice for the menu and
                                        // rpt groups built from a server reply.
                                        mAdapter.notityChangeData(CommCls.menuList);
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case GET_MENU:
                // Stays empty unless the whole array parses, because groups are added only after
                // the loop; an exception midway therefore leads to the default list below.
                List<MenuEntity> resultList = new ArrayList<>();
                try {
                    ReturnMsgEntity re = JsonUtil.json2list_returnMsgEntity(data);
                    if (re != null) {
                        if (re.getSuccess()) {
                            JSONArray ja = new JSONArray(re.getDataJson());
                            // A non-empty array yields two groups, menu then rpt, even when every
                            // entry is filtered out, so in that case the default list is not used
                            // and the panel shows no entries.
                            if (ja != null && ja.length() > 0) {
                                MenuEntity menu = new MenuEntity();
                                List<MenuEntity.MenuBean> menuChildList = new ArrayList<>();

                                MenuEntity rpt = new MenuEntity();
                                List<MenuEntity.MenuBean> rptChildList = new ArrayList<>();

                                for (int i = 0; i < ja.length(); i++) {
                                    MenuEntity.MenuBean mbean = gson.fromJson(ja.getJSONObject(i).toString(), MenuEntity.MenuBean.class);
                                    // Ids 1 to 5 get an icon and a target activity, ids 6 to 9 get
                                    // only an icon, and any other id keeps whatever the JSON set.
                                    switch (mbean.getFmenuid()) {
                                        case 1:
                                            mbean.setFimgresid(R.mipmap.zhibiao);
                                            mbean.setTgClass(OperateActivity.class);
                                            break;
                                        case 2:
                                            mbean.setFimgresid(R.mipmap.jiaodian);
                                            mbean.setTgClass(FocusManageActivity.class);
                                            break;
                                        case 3:
                                            mbean.setFimgresid(R.mipmap.bangdan);
                                            mbean.setTgClass(RankingListActivity.class);
                                            break;
                                        case 4:
                                            mbean.setFimgresid(R.mipmap.shenpi);
                                            mbean.setTgClass(ApprovalMainActivity.class);
                                            break;
                                        case 5:
                                            mbean.setFimgresid(R.mipmap.yichang);
                                            mbean.setTgClass(AbnormalActivity.class);
                                            break;
                                        case 6:
                                            mbean.setFimgresid(R.mipmap.xiaoshou_icon);
                                            break;
                                        case 7:
                                            mbean.setFimgresid(R.mipmap.jiedian_icon);
                                            break;
                                        case 8:
                                            mbean.setFimgresid(R.mipmap.richuhuo_icon);
                                            break;
                                        case 9:
                                            mbean.setFimgresid(R.mipmap.nianchuhuo_icon);
                                            break;
                                    }

                                    // 只有fifuse为1时才去显示
                                    if (mbean.getFifuse().equals("1")) {
                                        // Enabled entries whose ftype is neither menu nor rpt, in
                                        // any letter case, are dropped.
                                        if (mbean.getFtype().equalsIgnoreCase("menu")) {
                                            menuChildList.add(mbean);
                                        } else if (mbean.getFtype().equalsIgnoreCase("rpt")) {
                                            rptChildList.add(mbean);
                                        }
                                    }
                                }
                                menu.setFtype("menu");
                                menu.setList(menuChildList);
                                resultList.add(menu);
                                rpt.setFtype("rpt");
                                rpt.setList(rptChildList);
                                resultList.add(rpt);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Stored in the shared static list so the count update in GET_YYJKNUM edits these
                // same groups.
                if (resultList.size() > 0) {
                    CommCls.menuList = resultList;
                } else {
                    CommCls.menuList = getDefultList();
                }

                rvfMenu.removeAllViews();
                mAdapter.notityChangeData(CommCls.menuList);

                break;

            case GET_ISOPENGROUP:   //分组开关
                // Only a successful reply whose data is exactly "1" turns grouping on; a failed
                // reply, a null parse result or an exception leaves it false.
                boolean isUsingGroup = false;
                try {
                    ReturnMsgEntity re = JsonUtil.json2list_returnMsgEntity(data);
                    if (re != null) {
                        if (re.getSuccess()) {
                            String result = re.getDataJson();
                            if (result.equals("1")) {
                                isUsingGroup = true;
                            } else {
                                isUsingGroup = false;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                CommCls.setBooleanSave(mActivity, "isUsingGroup", "isUsingGroup", isUsingGroup);
                // Runs on every path of this branch, after the flag is saved, so loading continues
                // whatever the switch reply was.
                initView();
                break;
        }
    }

    @Override
    public void fail(int requestCode, int statusCode, String data, String msg) {
        // A failed count request has no case here, so the badges keep their previous values.
        switch (requestCode) {
            case GET_COMPNAME:
                NLogger.e("getcompname", "error:" + msg);
                break;

            case GET_MENU:
                // A failed menu request shows the same built-in default as an empty or unparseable
                // reply.
                CommCls.menuList = getDefultList();

                rvfMenu.removeAllViews();
                mAdapter.notityChangeData(CommCls.menuList);
                break;

            case GET_ISOPENGROUP:   //分组开关
                // A failed switch request stores false and still calls initView, so the menu and
                // company requests are made anyway.
                CommCls.setBooleanSave(mActivity, "isUsingGroup", "isUsingGroup", false);
                initView();
        }
    }

    /**
     * Builds one group of five enabled entries, ids 1 to 5, whose icons and target activities
     * mirror cases 1 to 5 of the GET_MENU switch; the group gets no ftype and there is no rpt
     * group.
     */
    private List<MenuEntity> getDefultList() {
        List<MenuEntity> resultList = new ArrayList<>();
        MenuEntity me = new MenuEntity();
        List<MenuEntity.MenuBean> childList1 = new ArrayList<>();
        MenuEntity.MenuBean mmbean = new MenuEntity.MenuBean(); //子菜单
        mmbean.setFtype("menu");
        mmbean.setFmenuid(1);
        mmbean.setFifuse("1");
        mmbean.setFdesc(languageEntity.getOperational_indicator());
        mmbean.setFimgresid(R.mipmap.zhibiao);
        mmbean.setTgClass(OperateActivity.class);
        childList1.add(mmbean);

        MenuEntity.MenuBean mmbean1 = new MenuEntity.MenuBean(); //子菜单
        mmbean1.setFtype("menu");
        mmbean1.setFmenuid(2);
        mmbean1.setFifuse("1");
        mmbean1.setFdesc(languageEntity.getFocus_management());
        mmbean1.setFimgresid(R.mipmap.jiaodian);
        mmbean1.setTgClass(FocusManageActivity.class);
        childList1.add(mmbean1);

        MenuEntity.MenuBean mmbean2 = new MenuEntity.MenuBean(); //子菜单
        mmbean2.setFtype("menu");
        mmbean2.setFmenuid(3);
        mmbean2.setFifuse("1");
        mmbean2.setFdesc(languageEntity.getRanking_list());
        mmbean2.setTgClass(RankingListActivity.class);
        mmbean2.setFimgresid(R.mipmap.bangdan);

        childList1.add(mmbean2);

        MenuEntity.MenuBean mmbean3 = new MenuEntity.MenuBean(); //子菜单
        mmbean3.setFtype("menu");
        mmbean3.setFmenuid(4);
        mmbean3.setFifuse("1");
        // Labels for ids 4 and 5 are the same texts the count update matches, so default entries
        // still receive the approval and abnormal counts.
        mmbean3.setFdesc(languageEntity.getOffice_approval());
        mmbean3.setTgClass(ApprovalMainActivity.class);
        mmbean3.setFimgresid(R.mipmap.shenpi);

        childList1.add(mmbean3);

        MenuEntity.MenuBean mmbean4 = new MenuEntity.MenuBean(); //子菜单
        mmbean4.setFtype("menu");
        mmbean4.setFmenuid(5);
        mmbean4.setFifuse("1");
        mmbean4.setFdesc(languageEntity.getAbnormal_change());
        mmbean4.setTgClass(AbnormalActivity.class);

        mmbean4.setFimgresid(R.mipmap.yichang);

        childList1.add(mmbean4);
        me.setList(childList1);
        resultList.add(me);
        return resultList;
    }

    /**
     * Created by reloadTheHandler on its first call, bound to that thread's Looper, and reused for
     * later posts and for removal.
     */
    Handler reflash;
    /**
     * Each run sends one count request and resets the isFlashyyjk preference to false.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getyyoplnm();
            //设置默认刷新
            PrefUtils.setBoolean(mActivity, "isFlashyyjk", false);
        }
    };

    /**
     * 重新刷新
     */
    public void reloadTheHandler() {
        try {
            if (reflash != null) {
                // Each call queues one more run after 100 ms, so calls in quick succession send
                // one count request each.
                reflash.postDelayed(runnable, 100);
            } else {
                reflash = new Handler();
                reflash.postDelayed(runnable, 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 销毁消息句柄
     */
    public void destoryTheHandler() {
        try {
            if (reflash != null && runnable != null) {
                // Removes runs of this runnable that are still queued; a count request already
                // sent still reaches success.
                reflash.removeCallbacks(runnable);
            } else if (runnable == null) {
                // The fields are cleared only when the runnable is already null.
                reflash = null;
                runnable = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
