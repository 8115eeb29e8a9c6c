/*
 * Loads the approval history of one document and gives it to the history view as a list of step
 * entities, each with its own list of sub-entries. loadHistory sends an OkGo GET and returns at
 * once. onSuccess unwraps the response envelope, takes the first element of the data array, and
 * walks its Item array and then each item's ItemSub array. The view is called only when the whole
 * reply parses. An unsuccessful envelope shows a toast and any parse error is only printed, so the
 * view gets no callback in those cases.
 */
package com.velmerex.sfnemm.presenter;

import android.content.Context;

import cn.jesse.nativelogger.NLogger;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.velmerex.sfnemm.base.BasePresenter;
import com.velmerex.sfnemm.interfaces.IApprovalHistoryDetailView;
import com.velmerex.sfnemm.model.ApprovalSongShenRemarkEntity;
import com.velmerex.sfnemm.model.ApprovalSongShenRemarkSubEntity;
import com.velmerex.sfnemm.model.ReturnMsgEntity;
import com.velmerex.sfnemm.until.JsonUtil;
import com.velmerex.sfnemm.until.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApprovalHistoryDetailPresenter extends BasePresenter<IApprovalHistoryDetailView> {
    private static final String TAG = "ApprovalHistoryDetailPresenter";

    private IApprovalHistoryDetailView mIApprovalHistoryDetailView;

    public ApprovalHistoryDetailPresenter(IApprovalHistoryDetailView iApprovalHistoryDetailView) {
        this.mIApprovalHistoryDetailView = iApprovalHistoryDetailView;
    }

    /**
     * url is the full endpoint, and params are sent with the GET as query parameters.
     */
    public void loadHistory(final Context mContext, final String url, Map<String, String> params, final String songshen) {
        try {
            // Tagging the request with the context lets OkGo cancel it by that tag.
            OkGo.get(url)
                    .tag(mContext)
                    .cacheMode(CacheMode.DEFAULT)
                    .params(params, false)
                    .execute(new StringCallback() {
                        @Override
                        public void onBefore(BaseRequest request) {
                            super.onBefore(request);
                        }

                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            try {
                                ReturnMsgEntity re = JsonUtil.json2list_returnMsgEntity(s);
                                if (re != null) {
                                    if (re.getSuccess()) {
                                        // Only element 0 of the data array is read; an empty array
                                        // makes get(0) throw, and the catch below only prints the
                                        // exception.
                                        JSONArray jr1 = new JSONArray(re.getDataJson());
                                        JSONObject o1 = new JSONObject(jr1.get(0).toString());
                                        JSONArray jr2 = new JSONArray(o1.getString("Item"));
                                        List<ApprovalSongShenRemarkEntity> scList = new ArrayList<>();
                                        // j is shared across iterations and reset to 0 by each
                                        // inner loop.
                                        int j;
                                        // Example: an Item array of two steps, whose first step
                                        // has three ItemSub entries, yields two entities, the
                                        // first holding three sub-entries.
                                        for (int i = 0; i < jr2.length(); i++) {
                                            ApprovalSongShenRemarkEntity sc = new ApprovalSongShenRemarkEntity();
                                            JSONObject o2 = new JSONObject(jr2.get(i).toString());
                                            // getString throws JSONException when a key is absent,
                                            // so one missing field in any step abandons the whole
                                            // list; each value is trimmed of surrounding
                                            // whitespace.
                                            sc.setfFlowID("" + o2.getString("fFlowID").trim());
                                            sc.setfStarttimes("" + o2.getString("fStarttimes").trim());
                                            sc.setfReceiptCode("" + o2.getString("fReceiptCode").trim());
                                            sc.setfFormNo("" + o2.getString("fFormNo").trim());
                                            sc.setfApproveDate("" + o2.getString("fApproveDate").trim());
                                            sc.setfWFID("" + o2.getString("fWFID").trim());
                                            sc.setfWFStep("" + o2.getString("fWFStep").trim());
                                            sc.setfAction("" + o2.getString("fAction").trim());
                                            sc.setfActionDesc("" + o2.getString("fActionDesc").trim());
                                            sc.setfRemark("" + o2.getString("fRemark").trim());

                                            //fRemark2,fRemark1处理
                                            JSONArray jr3 = new JSONArray("" + o2.getString("ItemSub"));
                                            List<ApprovalSongShenRemarkSubEntity> itemSub = new ArrayList<>();
                                            for (j = 0; j < jr3.length(); j++) {
                                                JSONObject o3 = new JSONObject(jr3.get(j).toString());
                                                ApprovalSongShenRemarkSubEntity a = new ApprovalSongShenRemarkSubEntity();
                                                a.setfFlowID("" + o3.getString("fFlowID").trim());
                                                a.setfStarttimes("" + o3.getString("fStarttimes").trim());
                                                a.setfWFID("" + o3.getString("fWFID").trim());
                                                a.setfWFStep("" + o3.getString("fWFStep").trim());
                                                a.setfRemark1("" + o3.getString("fRemark1").trim());
                                                if (i == 0) {
                                                    a.setfRemark2(o3.getString("fRemark2").trim());
                                                }
                                                else {
                                                    a.setfRemark2("" + o3.getString("fRemark2").trim());
                                                }
                                                a.setfUsrID("" + o3.getString("fUsrID").trim());
                                                itemSub.add(a);
                                            }
                                            sc.setItemSub(itemSub);

                                            scList.add(sc);
                                        }
                                        // Delivers the list only after every step and sub-entry
                                        // has parsed; an empty Item array delivers an empty list.
                                        mIApprovalHistoryDetailView.loadHistory(scList);
                                    } else {
                                        // Shows the server message for two seconds; the view is
                                        // not called in this branch.
                                        Toast.show(mContext, re.getMsg(), 2000);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAfter(String s, Exception e) {
                            if (e != null) {
                                NLogger.e("error:" + e.getMessage());
                            }
                            super.onAfter(s, e);
                        }
                    });

        }
        catch (Exception e)
        {
            // Catches only errors raised while building and queueing the request; failures of the
            // network call reach the callback instead.
            NLogger.e("获取送审步骤异常:"+e.getMessage());
        }
    }
}
