/*
 * Fetches the secretary list for a user and turns it into XmsEntity rows for an IMainFragmentView.
 * getXMSDatas stores the context and the ListView, then sends one GET through AsyncUtils. success
 * and fail read those fields back and hand the ListView to the view unchanged, along with the
 * rows. Approval rows come first, tagged shenpi. Abnormal rows tagged yichang follow when the
 * stored ifUseWyn setting is not 1.
 */
package com.velmerex.sfnemm.presenter;

import android.content.Context;
import android.widget.ListView;

import cn.jesse.nativelogger.NLogger;

import com.velmerex.sfnemm.base.BasePresenter;
import com.velmerex.sfnemm.http.httptools.AsyncUtils;
import com.velmerex.sfnemm.interfaces.IMainFragmentView;
import com.velmerex.sfnemm.model.ReturnMsgEntity;
import com.velmerex.sfnemm.model.XmsEntity;
import com.velmerex.sfnemm.until.CommCls;
import com.velmerex.sfnemm.until.CommUtil;
import com.velmerex.sfnemm.until.JsonUtil;
import com.velmerex.sfnemm.until.Toast;
import com.velmerex.sfnemm.until.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainFragmentPresenter extends BasePresenter<IMainFragmentView> implements AsyncUtils.AsyncCallback {
    private static final String TAG = "MainFragmentPresenter";
    private IMainFragmentView mIApprovalView;

    /**
     * Kept only to be passed back to the view with the result.
     */
    private ListView view;
    private Context mContext;

    public MainFragmentPresenter(IMainFragmentView mainFragmentView){
        mIApprovalView = mainFragmentView;
    }

    public void getXMSDatas(Context mContext, String fUsrID, ListView view){
        this.mContext = mContext;
        this.view = view;
        String url = UrlUtil.getHttpurl(mContext, UrlUtil.GETSECLIST) + AsyncUtils.setParam("fUsrID",fUsrID);
        // Request code 123 is not checked in success or fail, which handle every reply alike.
        AsyncUtils.get(mContext, url, 123, this);
    }

    @Override
    public void success(int requestCode, String data) {

        try {
            ReturnMsgEntity re = JsonUtil.json2list_returnMsgEntity(data);
            if (re != null) {
                if (re.getSuccess()) {
                    JSONObject oo = new JSONObject(re.getDataJson());
                    List<XmsEntity> lt = new ArrayList<XmsEntity>();

                    String applist = oo.getString("applist");
                    JSONArray jrsp = new JSONArray(applist);
                    // This count covers approval rows only and is what the view receives as its
                    // number, even when abnormal rows are appended. For example, 2 approvals and 3
                    // abnormal rows give a count of 2 and a list of 5.
                    int approveNum = jrsp.length();

                    for (int i = 0; i < approveNum; i++) {
                        // Each element is turned back into text and reparsed into a fresh
                        // JSONObject. A missing key in any row throws and ends in the catch below.
                        JSONObject o = new JSONObject(jrsp.get(i).toString());
                        XmsEntity ap = new XmsEntity();
                        ap.setRow_id("" + o.getString("row_id"));

                        ap.setfID("" + o.getString("fID"));
                        ap.setfNums("" + o.getString("fNums"));
                        ap.setfReceiptName("" + o.getString("fReceiptName"));
                        ap.setfReceiptCode("" + o.getString("fReceiptCode"));
                        ap.setDataType("shenpi");

                        lt.add(ap);
                    }

                    // The default "0" includes abnormal rows when the setting was never saved.
                    // abnlist is read only in this branch, so a reply without it fails only when
                    // abnormal rows are wanted.
                    if (!CommCls.getStringSave(mContext, "ifUseWyn", "ifUseWyn", "0").equals("1")) {
                        String abnlist = oo.getString("abnlist");
                        JSONArray jryc = new JSONArray(abnlist);
                        for (int j = 0; j < jryc.length(); j++) {
                            JSONObject o = new JSONObject(jryc.get(j).toString());
                            XmsEntity ap = new XmsEntity();
                            ap.setRow_id_yc("" + o.getString("row_id"));
                            ap.setfCode_yc("" + o.getString("fCode"));
                            ap.setfName_yc("" + o.getString("fName"));
                            ap.setfQuery_yc("" + o.getString("fQuery"));
                            ap.setfRoles_yc("" + o.getString("fRoles"));
                            ap.setfACName_yc("" + o.getString("fACName"));
                            ap.setfColNameList_yc("" + o.getString("fColNameList"));
                            ap.setfLevel_yc("" + o.getString("fLevel"));
                            ap.setfServer_yc("" + o.getString("fServer"));
                            ap.setfDBName_yc("" + o.getString("fDBName"));
                            ap.setfUserID_yc("" + o.getString("fUserID"));
                            ap.setfPwd_yc("" + o.getString("fPwd"));
                            ap.setDataType("yichang");
                            lt.add(ap);
                        }
                    }

                    // The view is called only after every entry parsed. Any exception above
                    // discards the whole list and the view is given a count of 0 and an empty list.
                    mIApprovalView.getXMSDatas(approveNum, lt, view);
                } else {
                    // A rejected reply shows the server message and does not call the view; a null
                    // entity also leaves the view uncalled.
                    Toast.show(mContext, re.getMsg(), 2000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            NLogger.e(TAG, "error:" + e.getMessage());
            mIApprovalView.getXMSDatas(0, new ArrayList<>(), view);
        }
    }

    @Override
    public void fail(int requestCode, int statusCode, String data, String msg) {
        NLogger.e(TAG, "error:" + msg);
        // The failure path gives the view the same empty result as a parse error.
        Toast.show(mContext, CommUtil.getToastText(msg), 1);
        mIApprovalView.getXMSDatas(0, new ArrayList<>(), view);
    }
}
