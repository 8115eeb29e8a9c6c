/*
 * Loads one page of a ranking detail for a user, code and market code, and turns the server's JSON
 * into a header row plus ranked rows for IRankingListDetailView. load_data resets the shared state
 * (depValue, addList, NextPage), shows loading and starts an asynchronous GET. success or fail
 * then hides loading and hands page, NextPage, depValue and addList to the view. The row field
 * names are not fixed: they come from the response's comma-separated columns string, whose second
 * and third entries are used as JSON keys.
 */
package com.velmerex.sfnemm.presenter;

import android.content.Context;

import cn.jesse.nativelogger.NLogger;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.base.BasePresenter;
import com.velmerex.sfnemm.http.httptools.AsyncUtils;
import com.velmerex.sfnemm.interfaces.IRankingListDetailView;
import com.velmerex.sfnemm.model.RankingListDetailEntity;
import com.velmerex.sfnemm.model.ReturnMsgEntity;
import com.velmerex.sfnemm.until.App;
import com.velmerex.sfnemm.until.CommUtil;
import com.velmerex.sfnemm.until.JsonUtil;
import com.velmerex.sfnemm.until.Toast;
import com.velmerex.sfnemm.until.UrlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** 
* @Description: 部门业绩信息数据获取
* @Description: RankingListDetailPresenter
*/
public class RankingListDetailPresenter extends BasePresenter<IRankingListDetailView> implements AsyncUtils.AsyncCallback {
    private static final String TAG = RankingListDetailPresenter.class.getSimpleName();
    private IRankingListDetailView mIBdInterface;
    /**
     * Null means no rows were read; success sets it to an empty string once it starts reading the
     * list, and a parse error resets it to null.
     */
    private String NextPage = null;
    private Context mContext;
    private int page;
    private int ItemNum = 10;
    private List<RankingListDetailEntity> addList;
    /**
     * Header cells for the top row: a ranking label followed by the two column values of the
     * list's first entry. load_data rebuilds it, so a failed load shows the label with two blanks.
     */
    String[] depValue = {App.getResString(R.string.ranking),"",""};
    public RankingListDetailPresenter(IRankingListDetailView aDetailView) {
        this.mIBdInterface = aDetailView;
    }

    /**
     * 部门排名信息
     *
     * @param mContext
     * @param page
     *
     */
    public void load_data(Context mContext, int page, HashMap<Integer, String> params) {

        this.mContext = mContext;
        this.page = page;

        depValue = new String[]{App.getResString(R.string.ranking),"",""};
        // The list is reused across loads and cleared here, so each callback reports only the rows
        // of the latest request.
        if(addList==null){
            addList = new ArrayList<>();
        }else{
            addList.clear();
        }
        NextPage = null;
        mIBdInterface.showLoading();
        String sUrl = UrlUtil.getHttpurl(mContext, UrlUtil.GET_BangdanDetail_URL);
        // params keys: 0 is the user id, 1 the code, 2 the market code; a missing key makes
        // params.get return null.
        sUrl += AsyncUtils.setParam("fUsrID", params.get(0));
        sUrl += AsyncUtils.setParam("fCode", params.get(1));
        sUrl += AsyncUtils.setParam("fMKCode", params.get(2));
        sUrl += AsyncUtils.setParam("perPage", String.valueOf(ItemNum));
        sUrl += AsyncUtils.setParam("pageNum", page + "");
        // The date is always today's system date in yyyy-MM-dd, unlike RankingListPresenter, which
        // takes it from params.
        sUrl += AsyncUtils.setParam("fDate", CommUtil.getSystime("yyyy-MM-dd"));
        AsyncUtils.get(mContext, sUrl, 104, this);
    }

    @Override
    public void success(int requestCode, String data) {

        try {
            ReturnMsgEntity re = JsonUtil.json2list_returnMsgEntity(data);
            if (re != null) {
                if (re.getSuccess()) {
                    JSONObject jo_data = new JSONObject(re.getDataJson());
                    String columns = CommUtil.formatString(jo_data.getString("columns"));
                    String secondC = "";
                    String threeC = "";
                    // columns must hold at least three comma-separated names; fewer makes the
                    // split indexing throw, which lands in the catch below and clears the results.
                    if (!columns.equals("")) {
                        CommUtil.formatString(columns.split(",")[0]);
                        secondC = CommUtil.formatString(columns.split(",")[1]);
                        threeC = CommUtil.formatString(columns.split(",")[2]);
                    }
                    // If either key is blank, no rows are read and NextPage stays null, so the
                    // view gets an empty list.
                    if (!secondC.equals("") && !threeC.equals("")) {
                        JSONArray rl = new JSONArray(jo_data.getString("list"));
                        NextPage = "";
                        for (int j = 0; j < rl.length(); j++) {
                            RankingListDetailEntity dEntity = new RankingListDetailEntity();
                            JSONObject oo = rl.getJSONObject(j);
                            if(j==0){//排名第一居中行，为个人或部门排名
                                depValue[0] = App.getResString(R.string.ranking);
                                depValue[1] = oo.getString(secondC);
                                depValue[2] = oo.getString(threeC);
                            }else {
                                // Row 0 went to the header, so list rows start at rank 1; entry
                                // j=3 shows as rank 3.
                                dEntity.setRanking(j);
                                dEntity.setDepartment(CommUtil.formatString(oo.getString(secondC)));
                                String money = CommUtil.formatString(oo.getString(threeC));
                                // For a value mixed with Chinese text, the loop tries prefixes
                                // from longest to shortest and takes the first one isHanzi rejects
                                // as the number, keeping the rest as the unit suffix. For "1234万元"
                                // (length 6), if isHanzi is true for "1234万" and false for "1234",
                                // it gives num "1234" and index 4, so money becomes
                                // getExactStrNum("1234") + "万元". If no prefix qualifies, num stays
                                // empty and index stays 0, so the whole text becomes the suffix.
                                if(CommUtil.isHanzi(money)){
                                    String num = "";
                                    String fquery;
                                    int index = 0;
                                    for (int k = money.length()-1; k >=0; k--) {
                                        String m = money.substring(0, k);
                                        if(!CommUtil.isHanzi(m)){
                                            num=m;
                                            index=k;
                                            break;
                                        }
                                    }
                                    fquery = CommUtil.getExactStrNum(num);

                                    dEntity.setMoney(fquery+money.substring(index,money.length()));
                                }else {
                                    dEntity.setMoney(CommUtil.getExactStrNum(money));
                                }
                                addList.add(dEntity);
                            }
                        }
                    }
                } else {
                    Toast.failShow(mContext, re.msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            addList.clear();
            NextPage = null;
            NLogger.e(TAG, "error:" + e.getMessage());
            Toast.failShow(mContext, "数据解析失败");
        }
        // Reached after parsing and after errors alike, so the view gets a callback even when re
        // is null or reports failure; in those cases the list is empty.
        mIBdInterface.hideLoading();
        mIBdInterface.get_BdDetail_Datas(page, NextPage,depValue, addList);
    }

    @Override
    public void fail(int requestCode, int statusCode, String data, String msg) {
        // Reports the state load_data reset: the requested page, a null NextPage, the default
        // header and an empty list.
        mIBdInterface.hideLoading();
        mIBdInterface.get_BdDetail_Datas(page, NextPage,depValue, addList);
        NLogger.e(TAG, "error:" + msg);
        Toast.failShow(mContext, msg);
    }

}
