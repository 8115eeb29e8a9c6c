/*
 * Requests the on-site approval list from a caller-supplied URL and passes the parsed rows to the
 * approval view. getApprovalMainList records the context, optionally shows loading, and issues a
 * GET with request code 109; AsyncUtils then calls success or fail. A server-side failure, a parse
 * error and a network failure each give the view an empty list, so it can clear its rows.
 */
package com.velmerex.sfnemm.presenter;

import android.content.Context;

import cn.jesse.nativelogger.NLogger;

import com.velmerex.sfnemm.base.BasePresenter;
import com.velmerex.sfnemm.http.httptools.AsyncUtils;
import com.velmerex.sfnemm.interfaces.IApprovalMainView;
import com.velmerex.sfnemm.model.ApprovalMainEntity;
import com.velmerex.sfnemm.model.ReturnMsgEntity;
import com.velmerex.sfnemm.until.JsonUtil;
import com.velmerex.sfnemm.until.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取：现场审批界面Presenter
 */
public class ApprovalMainPresenter extends BasePresenter<IApprovalMainView> implements AsyncUtils.AsyncCallback {

    private static final String TAG = "ApprovalMainPresenter";

    private IApprovalMainView mIApprovalView;
    /**
     * Set by getApprovalMainList and used by success for toasts, so getApprovalMainList must be
     * called before the callback runs.
     */
    private Context context;


    public ApprovalMainPresenter(IApprovalMainView approvalMainView) {
        this.mIApprovalView = approvalMainView;
    }

    public void getApprovalMainList(Context context, String url, boolean isNeedLoading) {
        this.context = context;
        // Loading is optional, but both callbacks call hideLoading whether or not it was shown.
        if (isNeedLoading)
            mIApprovalView.showLoading();
        AsyncUtils.get(context, url, 109, this);
    }

    @Override
    public void success(int requestCode, String data) {
        try {
            ReturnMsgEntity re = JsonUtil.json2list_returnMsgEntity(data);
            // When the parser returns null, no list is delivered and only hideLoading runs.
            if (re != null) {
                if (re.getSuccess()) {
                    JSONObject oo = new JSONObject(re.getDataJson());
                    // NextPageIndex may be a JSON string or number; if it is missing, the catch
                    // sends an empty list.
                    String s = oo.getString("NextPageIndex");
                    JSONArray jr = new JSONArray(oo.getString("List"));
                    List<ApprovalMainEntity> lt = new ArrayList<>();

                    // Each element becomes one ApprovalMainEntity; a missing key throws, and the
                    // catch reports an empty list instead of a partial one.
                    for (int i = 0; i < jr.length(); i++) {
                        JSONObject o = new JSONObject(jr.get(i).toString());
                        ApprovalMainEntity ap = new ApprovalMainEntity();
                        ap.setRow_id("" + o.getString("row_id"));
                        ap.setfID("" + o.getString("fID"));
                        ap.setfNums(o.getString("fNums"));
                        ap.setfReceiptName(o.getString("fReceiptName"));
                        ap.setfReceiptCode(o.getString("fReceiptCode"));
                        lt.add(ap);
                    }
                    mIApprovalView.getApprovalMainList(lt);
                }
                else
                {
                    Toast.show(context, re.getMsg(), 2000);
                    mIApprovalView.getApprovalMainList(new ArrayList<ApprovalMainEntity>());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            mIApprovalView.getApprovalMainList(new ArrayList<ApprovalMainEntity>());
        }
        mIApprovalView.hideLoading();
    }

    @Override
    public void fail(int requestCode, int statusCode, String data, String msg) {
        NLogger.e(TAG, "error:" + msg);
        // Unlike success, loading is hidden before the empty list is delivered.
        mIApprovalView.hideLoading();
        mIApprovalView.getApprovalMainList(new ArrayList<ApprovalMainEntity>());
    }

}
