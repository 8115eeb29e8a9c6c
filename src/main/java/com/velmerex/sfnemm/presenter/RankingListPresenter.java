/*
 * Fetches one page of the ranking summary list for a user and date, maps each JSON row to a
 * RankingListEntity with Gson, and passes the page, next-page marker, page size and rows to
 * IRankingListView. load_data clears the reused list and NextPage before starting an asynchronous
 * GET. success and fail both end by hiding loading and calling get_Bangdan_data with that shared
 * state.
 */
package com.velmerex.sfnemm.presenter;

import android.content.Context;

import cn.jesse.nativelogger.NLogger;

import com.google.gson.Gson;
import com.velmerex.sfnemm.base.BasePresenter;
import com.velmerex.sfnemm.http.httptools.AsyncUtils;
import com.velmerex.sfnemm.interfaces.IRankingListView;
import com.velmerex.sfnemm.model.RankingListEntity;
import com.velmerex.sfnemm.model.ReturnMsgEntity;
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
* 业绩排行数据获取
* @Description: RankingListPresenter
*/
public class RankingListPresenter extends BasePresenter<IRankingListView> implements AsyncUtils.AsyncCallback {
    private static final String TAG = RankingListPresenter.class.getSimpleName();
    private IRankingListView bdInterface;
    /**
     * Null until a successful response supplies NextPageIndex; the value goes to the view after
     * formatString, with no further interpretation here.
     */
    private String NextPage;
    private Context mContext;
    private int page;
    /**
     * Page size, sent as perPage and also passed to the view with each result.
     */
    private int ItemNum = 12;
    private List<RankingListEntity> bdList;

    public RankingListPresenter(IRankingListView bdInterface) {
        this.bdInterface = bdInterface;
    }

    /**
     * 排行列表简略信息
     *
     * @param mContext
     * @param page
     * @param params
     *
     */
    public void load_data(Context mContext, int page, HashMap<Integer, String> params) {

        this.mContext = mContext;
        this.page = page;
        // The list is reused across loads and handed to the view; it is only cleared when it is
        // non-empty.
        if(bdList==null){
            bdList = new ArrayList<>();
        }else if(bdList.size()>0){
            bdList.clear();
        }
        NextPage = null;
        bdInterface.showLoading();
        String sUrl = UrlUtil.getHttpurl(mContext, UrlUtil.GET_Bangdan_URL);
        // params key 0 is the user id and key 1 the date string, which is sent unchanged.
        sUrl += AsyncUtils.setParam("fUsrID", params.get(0));
        sUrl += AsyncUtils.setParam("perPage", String.valueOf(ItemNum));
        sUrl += AsyncUtils.setParam("pageNum", page + "");
        sUrl += AsyncUtils.setParam("fDate", params.get(1));
        AsyncUtils.get(mContext, sUrl, 103, this);
    }

    @Override
    public void success(int requestCode, String data) {
        try {
            ReturnMsgEntity re = JsonUtil.json2list_returnMsgEntity(data);
            if (re != null) {
                if (re.getSuccess()) {
                    JSONObject jo = new JSONObject(re.getDataJson());
                    // NextPage is set before the list is parsed. A missing or malformed List resets
                    // it and the rows read so far in the catch below.
                    NextPage = CommUtil.formatString(jo.getString("NextPageIndex"));
                    String list = jo.getString("List");
                    JSONArray rl = new JSONArray(list);
                    for (int j = 0; j < rl.length(); j++) {
                        JSONObject oo = rl.getJSONObject(j);
                        // Each row is mapped by matching its JSON keys to the fields of
                        // RankingListEntity.
                        RankingListEntity bdEntity = new Gson().fromJson(oo.toString(), RankingListEntity.class);
                        bdList.add(bdEntity);
                    }

                } else {
                    Toast.failShow(mContext, re.msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            bdList.clear();
            NextPage = null;
            NLogger.e(TAG, "error:" + e.getMessage());
            Toast.failShow(mContext, "数据解析失败");
        }
        // Runs for success, server-reported failure and parse errors alike; in the last two cases
        // the list is empty and NextPage is null.
        bdInterface.hideLoading();
        bdInterface.get_Bangdan_data(page, NextPage, ItemNum,bdList);
    }

    @Override
    public void fail(int requestCode, int statusCode, String data, String msg) {
        // Delivers the state load_data reset, an empty list and a null NextPage, so the view still
        // gets a result for the requested page.
        bdInterface.hideLoading();
        bdInterface.get_Bangdan_data(page, NextPage, ItemNum,bdList);
        NLogger.e(TAG, "error:" + msg);
        Toast.failShow(mContext, msg);
    }

}
