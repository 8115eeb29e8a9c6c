/*
 * Fetches one page of approval records from the server and turns them into ApprovalSecondEntity
 * objects for an IApprovalSecondView. getApprovalSecondList shows the loading indicator, sends a
 * GET through OkGo with the caller's query parameters, and parses the reply in onSuccess. Every
 * parse outcome ends in a call to the view's getApprovalSecondList: true plus the page data on
 * success, and false with empty values otherwise. The receipt name and last action passed by the
 * caller are copied into each parsed record. onAfter reports request errors and hides the loading
 * indicator again.
 */
package com.velmerex.sfnemm.presenter;

import android.content.Context;

import cn.jesse.nativelogger.NLogger;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.BaseRequest;
import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.base.BasePresenter;
import com.velmerex.sfnemm.interfaces.IApprovalSecondView;
import com.velmerex.sfnemm.model.ApprovalSecondEntity;
import com.velmerex.sfnemm.model.ReturnMsgEntity;
import com.velmerex.sfnemm.until.App;
import com.velmerex.sfnemm.until.JsonUtil;
import com.velmerex.sfnemm.until.Toast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：附件和子流程集合
 */

public class ApprovalSecondPresenter extends BasePresenter<IApprovalSecondView> {

    /**
     * View that receives the loading calls and the parsed list; it is set once in the constructor
     * and used by every callback.
     */
    private IApprovalSecondView mIApprovalSecondView;

    private static final String TAG = "ApprovalSecondPresenter";
    /**
     * Receipt name from the latest call; each call overwrites it, so a second request started
     * before the first returns replaces the value.
     */
    private String fReceiptName;

    public ApprovalSecondPresenter(IApprovalSecondView view) {
        this.mIApprovalSecondView = view;
    }

    //流程、任务合集：附件集合，子流程
    public void getApprovalSecondList(final Context mContext, String reqUrl, HttpParams params, final int getAppSencend, String fReceiptName, final String fLastAction) {
        // Loading is shown before the request is built, and both onSuccess and onAfter hide it
        // again.
        this.fReceiptName=fReceiptName;
        mIApprovalSecondView.showLoading();
        // The request is tagged with the Context, so OkGo can cancel requests by that tag;
        // CacheMode.DEFAULT leaves caching to OkGo's default HTTP handling.
        OkGo.<String>get(reqUrl)
                .tag(mContext)
                .cacheMode(CacheMode.DEFAULT)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        NLogger.i("开始请求附件集合串");
                        super.onBefore(request);
                    }

                    @Override
                    public void onSuccess(String data, Call call, Response response) {
                        try {
                            // Parses the common reply envelope; a null result or success false
                            // leads to the same failure callback as a parse error.
                            ReturnMsgEntity re = JsonUtil.json2list_returnMsgEntity(data);
                            if (re == null) {
                                mIApprovalSecondView.getApprovalSecondList(false,"",null,0,"");
                            } else {
                                if (!re.getSuccess()) {
                                    mIApprovalSecondView.getApprovalSecondList(false,"",null,0,"");
                                } else {
                                    // The payload is a JSON string inside the envelope and is
                                    // parsed again here; NextPageIndex must be present, or
                                    // getString throws and the outer catch reports failure.
                                    JSONObject jsonObject = new JSONObject(re.getDataJson());
                                    String nextPageIndex = jsonObject.getString("NextPageIndex");
                                    // RecordNum is optional: if it is missing, the exception is
                                    // swallowed and the view receives "0".
                                    String recordNum = "0";
                                    try {
                                        recordNum = jsonObject.getString("RecordNum");
                                    } catch (Exception e) {
                                        e.printStackTrace();

                                    }

                                    // List is read as text and re-parsed as an array, so a missing
                                    // List key also ends in the failure callback; an empty array
                                    // yields an empty list with success true.
                                    JSONArray jsonArray = new JSONArray(jsonObject.getString("List"));

                                    List<ApprovalSecondEntity> approvalList = new ArrayList<ApprovalSecondEntity>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // Each element is turned back into text and parsed as its
                                        // own object before its fields are copied.
                                        JSONObject jsonSingleInfo = new JSONObject(jsonArray.get(i).toString());
                                        ApprovalSecondEntity approvalSecondEntity = new ApprovalSecondEntity();
                                        // The twelve fields set from here down are required: one
                                        // missing key in any record fails the whole page.
                                        approvalSecondEntity.setfFlowID("" + jsonSingleInfo.getString("fFlowID"));
                                        approvalSecondEntity.setfStarttimes("" + jsonSingleInfo.getString("fStarttimes"));
                                        approvalSecondEntity.setfReceiptCode("" + jsonSingleInfo.getString("fReceiptCode"));
                                        approvalSecondEntity.setfWFFormNo("" + jsonSingleInfo.getString("fWFFormNo"));
                                        approvalSecondEntity.setfWFID("" + jsonSingleInfo.getString("fWFID"));
                                        approvalSecondEntity.setfPreStep("" + jsonSingleInfo.getString("fPreStep"));
                                        approvalSecondEntity.setfWFStep("" + jsonSingleInfo.getString("fWFStep"));
                                        approvalSecondEntity.setfNextStep("" + jsonSingleInfo.getString("fNextStep"));
                                        approvalSecondEntity.setfWFStartor("" + jsonSingleInfo.getString("fWFStartor"));
                                        approvalSecondEntity.setfWFStartorName("" + jsonSingleInfo.getString("fWFStartorName"));
                                        approvalSecondEntity.setfWFApplyDate("" + jsonSingleInfo.getString("fWFApplyDate"));
                                        approvalSecondEntity.setfWFApplyRemark("" + jsonSingleInfo.getString("fWFApplyRemark"));
                                        // fID and fLastAppDate are optional and fall back to an
                                        // empty string when the key is absent.
                                        try {
                                            approvalSecondEntity.setfID("" + jsonSingleInfo.getString("fID"));
                                        } catch (Exception e) {
                                            approvalSecondEntity.setfID("");
                                        }
                                        try {
                                            approvalSecondEntity.setfLastAppDate("" + jsonSingleInfo.getString("fLastAppDate"));
                                        } catch (Exception e) {
                                            approvalSecondEntity.setfLastAppDate("");
                                        }
                                        // A record without its own fWFReceiptName takes the
                                        // receipt name the caller passed in; calling with "Leave"
                                        // gives every such record the name "Leave".
                                        try {
                                            approvalSecondEntity.setfWFReceiptName("" + jsonSingleInfo.getString("fWFReceiptName"));
                                        } catch (Exception e) {
                                            approvalSecondEntity.setfWFReceiptName(fReceiptName);
                                        }
                                        // Every record gets the caller's fLastAction unchanged,
                                        // whatever the server sent.
                                        approvalSecondEntity.setfLastAction(fLastAction);
                                        approvalList.add(approvalSecondEntity);
                                    }

                                    // Success hands back the page index string, the list, the
                                    // caller's getAppSencend value unchanged and the record count,
                                    // in that order.
                                    mIApprovalSecondView.getApprovalSecondList(true,nextPageIndex,approvalList,getAppSencend,recordNum);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception from parsing lands here and produces the same false,
                            // empty-string, null, 0 callback as a rejected reply.
                            mIApprovalSecondView.getApprovalSecondList(false,"",null,0,"");
                        }
                        // Hidden after every parse outcome; onAfter hides it again.
                        mIApprovalSecondView.hideLoading();
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        // Runs after the request finishes; only a non-null exception triggers the
                        // network-error toast for 2000 and another failure callback to the view.
                        NLogger.i("请求审批集合串 onAfter exception" +(e==null?" no error":e.getMessage()));
                        if(e != null){
                            NLogger.e("请求审批集合失败", "error:" + e.getMessage());
                            Toast.show(mContext, App.getResString(R.string.network_error), 2000);
                            mIApprovalSecondView.getApprovalSecondList(false,"",null,0,"");
                        }
                        mIApprovalSecondView.hideLoading();
                        super.onAfter(s, e);

                    }
                });
    }

}
