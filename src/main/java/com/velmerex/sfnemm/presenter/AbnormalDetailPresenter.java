/*
 * Loads one page of detail rows for an abnormal item and hands them to the detail view. load_data
 * stores the context and page, empties the shared list, shows loading and sends a GET. AsyncUtils
 * then calls success or fail, and both hide loading and pass the page, next-page marker, list and
 * header row to the view. The first row of each reply is split off as the header and the rest fill
 * the list, so load_data must run before either callback.
 */
package com.velmerex.sfnemm.presenter;

import android.content.Context;

import cn.jesse.nativelogger.NLogger;

import com.velmerex.sfnemm.base.BasePresenter;
import com.velmerex.sfnemm.http.httptools.AsyncUtils;
import com.velmerex.sfnemm.interfaces.IAbnormalDetailView;
import com.velmerex.sfnemm.model.AbnormalDetailEntity;
import com.velmerex.sfnemm.model.ReturnMsgEntity;
import com.velmerex.sfnemm.until.JsonUtil;
import com.velmerex.sfnemm.until.Toast;
import com.velmerex.sfnemm.until.UrlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AbnormalDetailPresenter extends BasePresenter<IAbnormalDetailView> implements AsyncUtils.AsyncCallback {
    private IAbnormalDetailView mIAbdetail;
    private static final String TAG = "AbnormalDetailPresenter";
    private int page;
    private Context mContext;
    private String NextPage = null;
    private List<AbnormalDetailEntity> adList;

    public AbnormalDetailPresenter(IAbnormalDetailView aDetailView) {
        this.mIAbdetail = aDetailView;
    }

    /**
     * 获取数据
     *
     * @param context
     * @param page
     * @param params  fUsrID-员工ID  fCode-物料单号
     */
    public void load_data(Context context, int page, HashMap<Integer, String> params) {
        this.mContext = context;
        this.page = page;
        if (null == adList) {
            adList = new ArrayList<>();
        } else {
            adList.clear();
        }
        NextPage = null;
        mIAbdetail.showLoading();
        // params key 0 gives the employee ID and key 1 the material code. With perPage fixed at 6,
        // a six-row reply gives the view one header and five list rows.
        String url = UrlUtil.getHttpurl(context, UrlUtil.GET_AbnormityDetail_URL) + AsyncUtils.setParam("fUsrID", params.get(0))
                + AsyncUtils.setParam("pageNum", String.valueOf(page)) + AsyncUtils.setParam("perPage", "6")
                + AsyncUtils.setParam("fCode", params.get(1));
        AsyncUtils.get(context, url, 102, this);
    }


    @Override
    public void success(int requestCode, String data) {
        // One-slot holder for the header row; it stays null when the reply is empty, unsuccessful
        // or does not parse.
        AbnormalDetailEntity[] titleTypes = new AbnormalDetailEntity[1];
        try {
            ReturnMsgEntity re = JsonUtil.json2list_returnMsgEntity(data);
            if (re != null) {
                if (re.getSuccess()) {
                    JSONArray ra = new JSONArray(re.getDataJson());
                    // Set to empty after a successful response; it is null when the call fails or
                    // the reply does not parse.
                    NextPage = "";
                    for (int i = 0; i < ra.length(); i++) {
                        JSONObject oo = ra.getJSONObject(i);
                        AbnormalDetailEntity dEntity = new AbnormalDetailEntity();
                        dEntity.setFgoodscode(oo.getString("fone"));
                        dEntity.setFgoodsname(oo.getString("ftwo"));
                        dEntity.setfSize(oo.getString("fthree"));
                        dEntity.setfUnit(oo.getString("ffour"));
                        dEntity.setfPrincipal(oo.getString("fMasterName"));
                        dEntity.setfPhonenumber(oo.getString("fMasterTel"));

                        // Example: a reply of three rows gives row 0 as the header and rows 1 and
                        // 2 as adList.
                        if (i == 0) { //将第一条数据作为头布局数据
                            titleTypes[0] = dEntity;
                        } else {
                            adList.add(dEntity);
                        }
                    }
                } else {
                    Toast.failShow(mContext, re.msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure part way through drops the rows already added, so the view never
            // gets a partial list.
            adList.clear();
            NextPage = null;
            Toast.failShow(mContext, String.valueOf(e.getMessage()));
        }
        mIAbdetail.hideLoading();
        mIAbdetail.get_AbnormalDetail_data(page, NextPage, adList, titleTypes[0]);
    }

    @Override
    public void fail(int requestCode, int statusCode, String data, String msg) {
        NLogger.e(TAG, "error:" + msg);
        mIAbdetail.hideLoading();
        // The list and marker are still as load_data reset them, empty and null, and the header is
        // null.
        mIAbdetail.get_AbnormalDetail_data(page, NextPage, adList, null);
        Toast.failShow(mContext, msg);
    }

}
