/*
 * Fetches group lists and operating-data rows for an operations screen and turns the JSON replies
 * into view models. load_data and getGroup build GET URLs and pass them to AsyncUtils with request
 * codes 106 and 105. The replies come back through success or fail on this object, which switch on
 * that code. load_data stores the context, the page number and a cleared result list, and the
 * request-106 callbacks fill and report these. The group list always starts with an "all
 * groupings" entry, and the shape of the data list depends on a stored isUsingGroup preference.
 */
package com.velmerex.sfnemm.presenter;

import android.content.Context;

import cn.jesse.nativelogger.NLogger;

import com.velmerex.sfnemm.base.BasePresenter;
import com.velmerex.sfnemm.http.httptools.AsyncUtils;
import com.velmerex.sfnemm.interfaces.IOperateView;
import com.velmerex.sfnemm.model.GroupEntity;
import com.velmerex.sfnemm.model.NameAndMoney;
import com.velmerex.sfnemm.model.OpFmTouEntity;
import com.velmerex.sfnemm.model.ReturnMsgEntity;
import com.velmerex.sfnemm.multilingual.LanguageEntity;
import com.velmerex.sfnemm.until.CommCls;
import com.velmerex.sfnemm.until.CommUtil;
import com.velmerex.sfnemm.until.JsonUtil;
import com.velmerex.sfnemm.until.Toast;
import com.velmerex.sfnemm.until.UrlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OperatePresenter extends BasePresenter<IOperateView> implements AsyncUtils.AsyncCallback {


    /**
     * Set only by load_data, and read only by the request-106 paths, so a group request on its own
     * never needs it.
     */
    private Context mContext;
    private LanguageEntity languageEntity;

    private IOperateView operatingView;
    private static final String TAG = "OperatePresenter";

    public OperatePresenter(LanguageEntity languageEntity, IOperateView OperatingView) {
        this.languageEntity = languageEntity;
        operatingView = OperatingView;
    }

    // 到下一页 该变量

    private String NextPage = null;
    // 每页多少条该变量
    private int ItemNum = 999;
    // 请求第几页
    private int page;
    // 列表数据
    private List<OpFmTouEntity> opList;
    /**
     * Page number taken from params key 3 and echoed back to the view with each result.
     */
    String currentpage;


    //get data
    public void load_data(Context mContext, HashMap<Integer, String> params) {

        this.mContext = mContext;

        this.page = page;
        // Each load starts from an empty list and no next page, so a failed reply reports an empty
        // page rather than the previous one.
        if (opList == null) {
            opList = new ArrayList<>();
        } else {
            if (opList.size() > 0)
                opList.clear();
        }
        NextPage = null;
        currentpage = params.get(3);
        operatingView.showLoading();


        String sUrl = UrlUtil.getHttpurl(mContext, UrlUtil.GET_Opl_URL) +
                AsyncUtils.setParam("fUsrID", params.get(0)) +
                AsyncUtils.setParam("fDate", params.get(1)) +
                AsyncUtils.setParam("rand", params.get(2)) +
                AsyncUtils.setParam("pageNum", currentpage) +
                AsyncUtils.setParam("perPage", String.valueOf(ItemNum))
                + AsyncUtils.setParam("fGrpCode", params.get(4))
                +AsyncUtils.setParam("fQueryType", params.get(5))
                +AsyncUtils.setParam("Type", params.get(6));

        // The literal 106 must equal GET_OPERATEDATA. Otherwise the reply matches no case in
        // success or fail and is never reported, and loading stays shown.
        AsyncUtils.get(mContext, sUrl, 106, this);
    }


    /*
         *   分组/裙楼
         */
    public void getGroup(Context mContext, String fuserid) {

        String url = UrlUtil.getHttpurl(mContext, UrlUtil.GET_GROUP) + AsyncUtils.setParam("fUsrID",
                fuserid);
        // The context is only a parameter here and is not stored, unlike in load_data.
        AsyncUtils.get(mContext, url, GET_GROUP, this);

    }

    /**
     * Request codes that route AsyncUtils replies to the matching case in success and fail.
     */
    private static final int GET_GROUP = 105;
    private static final int GET_OPERATEDATA = 106;

    @Override
    public void success(int requestCode, String data) {
        switch (requestCode) {

            case GET_GROUP:
                List<GroupEntity> groupList = new ArrayList<>();
                // The "all groupings" entry, with an empty code, goes first and survives any parse
                // error, so the view always receives at least one group.
                groupList.add(new GroupEntity("", languageEntity.getAll_groupings()));
                try {

                    ReturnMsgEntity re = JsonUtil.json2list_returnMsgEntity(data);
                    if (re != null) {
                        if (re.getSuccess()) {
                            // Each element needs fGroupCode and fGroupName. A missing key throws,
                            // which keeps the groups added before it and drops the rest.
                            JSONArray ra = new JSONArray(re.getDataJson());
                            for (int i = 0; i < ra.length(); i++) {
                                JSONObject o = ra.getJSONObject(i);
                                GroupEntity groupE = new GroupEntity();
                                groupE.setfGroupCode(CommUtil.formatString(o.getString("fGroupCode")));
                                groupE.setfGroupName(CommUtil.formatString(o.getString("fGroupName")));
                                groupList.add(groupE);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                operatingView.get_OpIndex_group(groupList);
                break;

            case GET_OPERATEDATA:
                try {
                    ReturnMsgEntity re = JsonUtil.json2list_returnMsgEntity(data);
                    if (re != null) {
                        if (re.getSuccess()) {
                            JSONObject jo = new JSONObject(re.getDataJson());
                            // 到下一页 该变量
                            NextPage = CommUtil.formatString(jo.getString("NextPageIndex"));
                            String ss = jo.getString("List");
                            JSONArray ra = new JSONArray(ss);

                            // 是否分组
                            if (CommCls.getBooleanPreferences(mContext, "isUsingGroup", "isUsingGroup", false)) {
                                for (int i = 0; i < ra.length(); i++) {
                                    JSONObject oo = ra.getJSONObject(i);
                                    OpFmTouEntity opIndex = new OpFmTouEntity();
                                    opIndex.setFsno(CommUtil.formatString(oo.getString("fSno")));
                                    opIndex.setFmstCode(CommUtil.formatString(oo.getString("fMstCode")));
                                    opIndex.setFmstName(CommUtil.formatString(oo.getString("fMstName")));
                                    String item = oo.getString("Item");
                                    JSONArray rat = new JSONArray(item);
                                    ArrayList<NameAndMoney> childList = new ArrayList<>();
                                    for (int j = 0; j < rat.length(); j++) {
                                        JSONObject ooo = rat.getJSONObject(j);
                                        NameAndMoney child = new NameAndMoney();
                                        child.setLeftName(CommUtil.formatString(ooo.getString("fItemName")));
                                        child.setRightNum(CommUtil.formatString(ooo.getString("fAmt")));
                                        child.setRightUnit(CommUtil.formatString(ooo.getString("fUnit")));
                                        childList.add(child);
                                    }
                                    opIndex.setcList(childList);
                                    opList.add(opIndex);
                                }
                            } else {
                                // Ungrouped mode: all rows collapse into one entry with one child
                                // per row, named by fMstName and showing only the first Item's
                                // amount and unit. A row with an empty Item keeps its name and
                                // leaves the amount and unit unset.
                                OpFmTouEntity opIndex = new OpFmTouEntity();
                                ArrayList<NameAndMoney> childList = new ArrayList<NameAndMoney>();
                                for (int i = 0; i < ra.length(); i++) {
                                    JSONObject oo = ra.getJSONObject(i);
                                    NameAndMoney child = new NameAndMoney();
                                    child.setLeftName(CommUtil.formatString(oo.getString("fMstName")));
                                    String item = oo.getString("Item");
                                    JSONArray rat = new JSONArray(item);
                                    if (rat != null && rat.length() > 0) {
                                        JSONObject ooo = rat.getJSONObject(0);
                                        child.setRightNum(CommUtil.formatString(ooo.getString("fAmt")));
                                        child.setRightUnit(CommUtil.formatString(ooo.getString("fUnit")));
                                    }
                                    childList.add(child);
                                }
                                opIndex.setcList(childList);
                                opList.add(opIndex);
                            }
                        } else {
                            // An unsuccessful reply still falls through and reports the empty list
                            // below.
                            Toast.failShow(mContext, re.msg);
                        }
                    }
                } catch (Exception e) {
                    // Any parse error discards the rows already added, so the view never gets a
                    // partly built page.
                    e.printStackTrace();
                    opList.clear();
                    NextPage = null;
                    Toast.failShow(mContext, String.valueOf(e.getMessage()));
                }
                // Reached on every outcome of this case, including a null parse result, so loading
                // is always hidden once a 106 reply arrives.
                operatingView.hideLoading();
                operatingView.get_OpIndex_data(currentpage, NextPage, ItemNum, opList);
                break;
        }
    }

    @Override
    public void fail(int requestCode, int statusCode, String data,String msg) {

        // Failures mirror success without parsing. The group request still yields the single "all
        // groupings" entry. The data request reports the list and next page as load_data left
        // them, which is normally empty and null.
        switch (requestCode) {
            case GET_GROUP:
                List<GroupEntity> groupList = new ArrayList<>();
                groupList.add(new GroupEntity("", languageEntity.getAll_groupings()));
                operatingView.get_OpIndex_group(groupList);
                break;
            case GET_OPERATEDATA:

                operatingView.hideLoading();
                operatingView.get_OpIndex_data(currentpage, NextPage, ItemNum, opList);

                NLogger.e(TAG, "error:" + msg);
                Toast.failShow(mContext, msg);

                break;
        }

    }



}
