/*
 * Requests the report list for a user and date and, when the server reports success, converts the
 * data array into RPTdataBean objects for IReportView. setGetReport shows loading and starts the
 * GET, and success or fail hides loading again.
 */
package com.velmerex.sfnemm.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.velmerex.sfnemm.base.BasePresenter;
import com.velmerex.sfnemm.http.httptools.AsyncUtils;
import com.velmerex.sfnemm.interfaces.IReportView;
import com.velmerex.sfnemm.model.RPTdataBean;
import com.velmerex.sfnemm.model.ReturnMsgEntity;
import com.velmerex.sfnemm.until.JsonUtil;
import com.velmerex.sfnemm.until.Toast;
import com.velmerex.sfnemm.until.UrlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** 
* @Description: 周报列表获取
* @Description: ReportListPresenter
*/
public class ReportListPresenter extends BasePresenter<IReportView> implements AsyncUtils.AsyncCallback {
    private static final int GET_REPORT = 110;
    private IReportView mIReportView;
    /**
     * Set by setGetReport and used for the failure toast, so setGetReport must run before fail can
     * show a message.
     */
    private Context mContext;

    /**
     * 列表获取
     *
     * @param mContext
     * @param params
     **/

    public void setGetReport(Context mContext, HashMap<Integer, String> params) {
        mIReportView.showLoading();
        this.mContext = mContext;
        String url = UrlUtil.getHttpurl(mContext, UrlUtil.GETRPTLIST);
        // params key 1 is the date and key 0 the user id.
        url += AsyncUtils.setParam("fDate", params.get(1));
        url += AsyncUtils.setParam("fUsrID", params.get(0));
        AsyncUtils.get(mContext, url, GET_REPORT, 30,this);

    }

    public ReportListPresenter(IReportView mIReportView) {
        this.mIReportView = mIReportView;
    }

    @Override
    public void success(int requestCode, String data) {
        try {
            List<RPTdataBean> rptList = new ArrayList<>();
            ReturnMsgEntity re = JsonUtil.json2list_returnMsgEntity(data);
            // The view receives the list only on success; a null response, a failure flag or a
            // parse error just hides loading, with no message shown.
            if (re != null && re.getSuccess()) {
                Gson gson = new Gson();
                JSONArray ra = new JSONArray(re.getDataJson());
                for (int i = 0; i < ra.length(); i++) {
                    JSONObject o = ra.getJSONObject(i);
                    RPTdataBean aEntity = gson.fromJson(o.toString(), RPTdataBean.class);
                    rptList.add(aEntity);
                }
                // Delivered only after every row parses; an error in any row skips delivery
                // entirely.
                mIReportView.getReprotListData(rptList);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        mIReportView.hideLoading();

    }

    @Override
    public void fail(int requestCode, int statusCode, String data, String msg) {
        mIReportView.hideLoading();
        Toast.failShow(mContext, msg);
    }

}
