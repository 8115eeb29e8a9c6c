/*
 * Fetches a page of abnormal records for an employee and date and delivers them to the list view.
 * load_data records the context and page, empties the list, shows loading and issues a GET with
 * request code 101. success parses the NextPageIndex marker and the List array, mapping each
 * element to AbnormalEntity through Gson. Both callbacks hide loading and report the page, marker,
 * page size and list, so load_data has to be called before any callback.
 */
package com.velmerex.sfnemm.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.velmerex.sfnemm.base.BasePresenter;
import com.velmerex.sfnemm.http.httptools.AsyncUtils;
import com.velmerex.sfnemm.interfaces.IAbnormalView;
import com.velmerex.sfnemm.model.AbnormalEntity;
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

public class AbnormalPresenter extends BasePresenter<IAbnormalView> implements AsyncUtils.AsyncCallback {
    private static final String TAG = "AbnormalPresenter";
    private static final int GETABNORMALLIST = 101;
    private String page;
    private Context mContext;
    private String NextPage = null;
    /**
     * Page size sent as perPage and passed back to the view alongside each result.
     */
    private int ItemNum = 12;
    private List<AbnormalEntity> abList;
    private IAbnormalView mIAbnormal;

    public AbnormalPresenter(IAbnormalView abnormalPresenter) {
        this.mIAbnormal = abnormalPresenter;
    }

    /**
     * 获取数据
     *
     * @param context
     * @param params  [USRID]-员工ID,[DATE]-日期
     */
    public void load_data(Context context, String page, HashMap<Integer, String> params) {
        this.mContext = context;
        this.page = page;
        if (null == abList) {
            abList = new ArrayList<>();
        } else if (abList.size() > 0) {
            abList.clear();
        }
        NextPage = null;
        mIAbnormal.showLoading();
        // perPage comes from ItemNum; params key 0 is the user ID and key 1 the date, added with
        // the page through AsyncUtils.setParam.
        String sUrl = UrlUtil.getHttpurl(context, UrlUtil.GET_Abnormity_URL)
                + AsyncUtils.setParam("perPage", ItemNum + "") + AsyncUtils.setParam("fDate", params.get(1)
                + AsyncUtils.setParam("pageNum", page)
                + AsyncUtils.setParam("fUsrID", params.get(0)));
        AsyncUtils.get(context, sUrl, GETABNORMALLIST, this);
    }

    @Override
    public void success(int requestCode, String data) {
        try {
            ReturnMsgEntity re = JsonUtil.json2list_returnMsgEntity(data);
            if (re != null) {
                if (re.getSuccess()) {
                    JSONObject jo = new JSONObject(re.getDataJson());
                    // The next-page marker comes from NextPageIndex; it is null when the call fails
                    // or the reply does not parse.
                    NextPage = CommUtil.formatString(jo.getString("NextPageIndex"));
                    String ss = jo.getString("List");
                    JSONArray ra = new JSONArray(ss);
                    for (int i = 0; i < ra.length(); i++) {
                        JSONObject oo = ra.getJSONObject(i);
                        // Gson fills AbnormalEntity fields by name from the element's JSON keys by
                        // default; a fresh Gson per row gives the same result.
                        AbnormalEntity aEntity = new Gson().fromJson(oo.toString(), AbnormalEntity.class);
                        abList.add(aEntity);
                    }
                } else {
                    Toast.failShow(mContext, re.msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a missing NextPageIndex or List key, discards rows already
            // added, so the view gets an empty list and a null marker.
            abList.clear();
            NextPage = null;
            Toast.failShow(mContext, String.valueOf(e.getMessage()));
        }
        mIAbnormal.hideLoading();
        mIAbnormal.get_Abnormal_data(page, NextPage, ItemNum, abList);
    }

    @Override
    public void fail(int requestCode, int statusCode, String data, String msg) {
        mIAbnormal.hideLoading();
        // Reports the empty list and null marker left by load_data, so the view sees a page with
        // no rows.
        mIAbnormal.get_Abnormal_data(page, NextPage, ItemNum, abList);
        Toast.failShow(mContext, msg);
    }
}
