/*
 * Loads a user's focus-management figures and group list from the server and hands them to an
 * IFocusManageView. load_fm_data and getGroup build GET URLs and send them through AsyncUtils with
 * this object as the callback. success and fail then sort replies by request code. Figure replies
 * are parsed into the shared fmList, whose shape depends on the stored isUsingGroup preference,
 * and are delivered with the page index, next-page marker and page size. load_fm_data must run
 * before a figure reply arrives, since it sets the context, the page and the cleared list that the
 * callback uses.
 */
package com.velmerex.sfnemm.presenter;

import android.content.Context;

import cn.jesse.nativelogger.NLogger;

import com.velmerex.sfnemm.base.BasePresenter;
import com.velmerex.sfnemm.http.httptools.AsyncUtils;
import com.velmerex.sfnemm.interfaces.IFocusManageView;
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

public class FocusManagePresenter extends BasePresenter<IFocusManageView> implements AsyncUtils.AsyncCallback {
    private static final String TAG = "FocusManagePresenter";

    /**
     * Supplies the localized label for the leading all-groupings entry that every group list given
     * to the view starts with.
     */
    private LanguageEntity languageEntity;

    private IFocusManageView fmInterface;
    /**
     * Request codes that success and fail switch on; each URL method passes its own code to
     * AsyncUtils.get.
     */
    private static final int GET_GROUP_F = 107;// 分组
    private static final int GET_OPERATEDATA_F = 108; // 经营指标
    /**
     * Set only by load_fm_data. The figure reply reads preferences and shows toasts through it,
     * while the group path never uses it.
     */
    private Context mContext;
    /**
     * One list instance is reused across loads: it is created once and then cleared at the start
     * of each load_fm_data. The list the view last received is therefore emptied by the next load.
     */
    private List<OpFmTouEntity> fmList;
    /**
     * Page index taken from params key 3 and echoed back to the view with each figure reply or
     * failure.
     */
    String currentpage;
    /**
     * Reset to null on each load and on a parse error, so a failed or rejected request reports no
     * next page.
     */
    private String NextPage = null;
    /**
     * Sent as perPage, so one request asks for up to 999 rows.
     */
    private int ItemNum = 999;


    public FocusManagePresenter(LanguageEntity languageEntity, IFocusManageView fmView){
        this.languageEntity = languageEntity;
        fmInterface = fmView;
    }

    /**
     * params is keyed by position: 0 user id, 1 date, 2 rand, 3 page, 4 group code, 5 query type,
     * 6 type. A missing key yields null from HashMap.get, and that null is passed on to setParam.
     */
    public void load_fm_data(Context mContext, HashMap<Integer, String> params) {
        this.mContext = mContext;
        if (fmList == null) {
            fmList = new ArrayList<>();
        } else {
            if (fmList.size() > 0) {
                fmList.clear();
            }
        }
        // Cleared before the request so that a marker from the previous page is not reported if
        // this one fails.
        NextPage = null;

        currentpage = params.get(3);

        // Loading shown here is hidden in both success and fail for GET_OPERATEDATA_F.
        fmInterface.showLoading();

        String sUrl = UrlUtil.getHttpurl(mContext, UrlUtil.GET_FocusManage_URL)
                + AsyncUtils.setParam("fUsrID", params.get(0))
                + AsyncUtils.setParam("fDate", params.get(1))
                    +AsyncUtils.setParam("rand", params.get(2))
                        + AsyncUtils.setParam("pageNum", currentpage)
                            + AsyncUtils.setParam("perPage", String.valueOf(ItemNum))
                                + AsyncUtils.setParam("fGrpCode", params.get(4))
                                    + AsyncUtils.setParam("fQueryType", params.get(5))
                                    + AsyncUtils.setParam("Type", params.get(6));
        AsyncUtils.get(mContext, sUrl, GET_OPERATEDATA_F, this);
    }

    /**
     * 获取重点监管分组列表
     */
    public void getGroup(Context mContext, String fuserid) {
        // The group request shows no loading indicator and does not store the context.
        String url = UrlUtil.getHttpurl(mContext, UrlUtil.GET_GROUP)
                +AsyncUtils.setParam("fUsrID", fuserid);
        AsyncUtils.get(mContext, url, GET_GROUP_F, this);
    }



    @Override
    public void success(int requestCode, String data) {

        switch (requestCode){
            case GET_GROUP_F:
                List<GroupEntity> groupList = new ArrayList<GroupEntity>();
                // The list always starts with an entry whose code is empty and whose name is the
                // all-groupings label, so even a rejected or empty reply gives the view one
                // choice.
                GroupEntity groupEntity = new GroupEntity("", languageEntity.getAll_groupings());
                groupList.add(groupEntity);
                try {
                    ReturnMsgEntity re = JsonUtil.json2list_returnMsgEntity(data);
                    if (re != null) {
                        if (re.getSuccess()) {
                            // dataJson must be a JSON array of objects with fGroupCode and
                            // fGroupName. A missing key throws, and any rows added before the
                            // throw stay in the list.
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
                // Delivered whatever the parse outcome, including a rejected reply or a null
                // entity.
                fmInterface.get_FocusManage_Group(groupList);
                break;
            case GET_OPERATEDATA_F:
                try {
                    ReturnMsgEntity re = JsonUtil.json2list_returnMsgEntity(data);
                    if (re != null) {
                        if (re.getSuccess()) {
                            // dataJson is an object holding NextPageIndex and List, where List is
                            // itself a JSON array string.
                            JSONObject jo = new JSONObject(re.getDataJson());
                            NextPage = CommUtil.formatString(jo.getString("NextPageIndex"));//下一页为空是最后一页了
                            String ss = jo.getString("List");
                            JSONArray ra = new JSONArray(ss);
                            //配置了分组
                            if (CommCls.getBooleanPreferences(mContext, "isUsingGroup", "isUsingGroup", false)) {
                                // Grouped mode gives one OpFmTouEntity per row, each carrying
                                // every Item entry as a name/amount/unit child. For example, 3
                                // rows with 2 items each give 3 entities of 2 children.
                                for (int i = 0; i < ra.length(); i++) {
                                    JSONObject oo = ra.getJSONObject(i);
                                    OpFmTouEntity opIndex = new OpFmTouEntity();
                                    opIndex.setFsno(CommUtil.formatString(oo.getString("fSno")));
                                    opIndex.setFmstCode(CommUtil.formatString(oo.getString("fMstCode")));
                                    opIndex.setFmstName(CommUtil.formatString(oo.getString("fMstName")));

                                    String item = oo.getString("Item");
                                    JSONArray rat = new JSONArray(item);
                                    ArrayList<NameAndMoney> childList = new ArrayList<NameAndMoney>();
                                    for (int j = 0; j < rat.length(); j++) {
                                        JSONObject ooo = rat.getJSONObject(j);
                                        NameAndMoney child = new NameAndMoney();
                                        child.setLeftName(CommUtil.formatString(ooo.getString("fItemName")));
                                        child.setRightNum(CommUtil.formatString(ooo.getString("fAmt")));
                                        child.setRightUnit(CommUtil.formatString(ooo.getString("fUnit")));
                                        childList.add(child);
                                    }
                                    opIndex.setcList(childList);
                                    fmList.add(opIndex);
                                }
                            } else {

                                //未配置分组
                                OpFmTouEntity opIndex = new OpFmTouEntity();
                                // Ungrouped mode gives a single OpFmTouEntity with one child per
                                // row, named by fMstName and showing only the first Item's amount
                                // and unit. For example, 3 rows give 1 entity with 3 children.
                                ArrayList<NameAndMoney> childList = new ArrayList<NameAndMoney>();
                                for (int i = 0; i < ra.length(); i++) {
                                    JSONObject oo = ra.getJSONObject(i);
                                    NameAndMoney child = new NameAndMoney();
                                    child.setLeftName(CommUtil.formatString(oo.getString("fMstName")));

                                    String item = oo.getString("Item");
                                    JSONArray rat = new JSONArray(item);
                                    // A row with an empty Item array still adds a child, with the
                                    // amount and unit left unset.
                                    if (rat != null && rat.length() > 0) {
                                        JSONObject ooo = rat.getJSONObject(0);
                                        child.setRightNum(CommUtil.formatString(ooo.getString("fAmt")));
                                        child.setRightUnit(CommUtil.formatString(ooo.getString("fUnit")));
                                    }
                                    childList.add(child);
                                }

                                opIndex.setcList(childList);
                                fmList.add(opIndex);
                            }
                        } else {
                            // On a rejected reply fmList stays empty from the load and NextPage
                            // stays null.
                            Toast.failShow(mContext,re.msg);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Clearing drops rows parsed before the failure, so the view never gets a
                    // partly built page.
                    fmList.clear();
                    NextPage = null;
                    Toast.failShow(mContext, String.valueOf(e.getMessage()));
                }
                // Runs after success, server rejection, a null entity or a parse exception, so
                // loading always ends.
                fmInterface.hideLoading();
                fmInterface.get_FocusManage_data(currentpage, NextPage, ItemNum, fmList);
                break;
        }
    }

    @Override
    public void fail(int requestCode, int statusCode, String data, String msg) {
        switch (requestCode){
            case GET_GROUP_F:
                List<GroupEntity> groupList = new ArrayList<>();
                // Same single all-groupings entry as in the success path, so the group picker
                // always has one item.
                GroupEntity groupEntity = new GroupEntity("", languageEntity.getAll_groupings());
                groupList.add(groupEntity);
                fmInterface.get_FocusManage_Group(groupList);
                break;

            case GET_OPERATEDATA_F:
                // The view gets the page index, the null next-page marker set at load and the list
                // cleared at load, so it renders an empty page.
                fmInterface.hideLoading();
                fmInterface.get_FocusManage_data(currentpage, NextPage, ItemNum, fmList);
                NLogger.e(TAG,"error:"+msg);
                Toast.failShow(mContext, msg);
                break;
        }
    }
}
