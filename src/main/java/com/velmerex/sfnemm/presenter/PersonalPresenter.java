/*
 * Updates and reloads the user's profile over HTTP for a personal-details screen. setPersonalMsg
 * posts the changed fields, then tells the view either to reload the head picture or to show the
 * new value of the edited field, chosen by whitch. getPersonalMsgByNet fetches the profile, stores
 * it locally under "savepersonentity", and then asks the view to render. ToDefaultString turns
 * absent map entries into empty strings for the optional fields. Both requests show loading in
 * onBefore and hide it in onAfter.
 */
package com.velmerex.sfnemm.presenter;

import android.app.Activity;
import android.content.Context;

import cn.jesse.nativelogger.NLogger;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.velmerex.sfnemm.base.BasePresenter;
import com.velmerex.sfnemm.interfaces.IPersonalView;
import com.velmerex.sfnemm.model.PersonEntity;
import com.velmerex.sfnemm.model.ReturnMsgEntity;
import com.velmerex.sfnemm.until.CommCls;
import com.velmerex.sfnemm.until.CommUtil;
import com.velmerex.sfnemm.until.JsonUtil;
import com.velmerex.sfnemm.until.Toast;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalPresenter extends BasePresenter<IPersonalView> {
    private IPersonalView mIPersonalView;
    private static final String TAG = "PersonalPresenter";

    public PersonalPresenter(IPersonalView hsView) {
        mIPersonalView = hsView;

    }

    /**
     * Keys 0 to 2 are sent as read. Keys 3 to 6 go through ToDefaultString, so absent fields are
     * sent as empty strings. Key 7 is not posted, but it is what the view gets back when whitch is
     * 2.
     */
    public void setPersonalMsg(final Activity mContext, final int whitch, final String modyName, String url, final Map<Integer, String> params) {
        try {
            OkGo.post(url)
                    .tag(mContext)
                    .cacheMode(CacheMode.DEFAULT)
                    .params("fUsrID", params.get(0))
                    .params("fileName", params.get(1))
                    .params("fileStr", params.get(2))
                    .params("fUsrName", ToDefaultString(params, 3))
                    .params("fRoleCode", ToDefaultString(params, 4))
                    .params("fAddress", ToDefaultString(params, 5))
                    .params("fMobile", ToDefaultString(params, 6))

                    .execute(new StringCallback() {
                        @Override
                        public void onBefore(BaseRequest request) {
                            mIPersonalView.showLoading();
                            super.onBefore(request);
                        }

                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                        }

                        // The reply is parsed here, after loading is hidden, so the same code runs
                        // after success and error. A body that cannot be parsed is swallowed by
                        // the catch below.
                        @Override
                        public void onAfter(String s, Exception e) {
                            super.onAfter(s, e);
                            mIPersonalView.hideLoading();
                            try {
                                ReturnMsgEntity re = JsonUtil.json2list_returnMsgEntity(s);
                                if (re != null) {
                                    if (re.getSuccess()) {
                                        // whitch picks the view update: 0 refreshes the head
                                        // picture, 2 shows params key 7, and any other value shows
                                        // key whitch + 2. For example, 1 gives key 3 (fUsrName), 3
                                        // gives key 5 (fAddress) and 4 gives key 6 (fMobile).
                                        if (whitch == 0) {
                                            Toast.show(mContext, modyName + "更换成功！", 0);
                                            mIPersonalView.refreshHeadPic();
                                        } else if (whitch == 2) {
                                            Toast.show(mContext, modyName + "修改成功！", 0);
                                            mIPersonalView.setPersonalMag(whitch, ToDefaultString(params, 7));
                                        } else {
                                            Toast.show(mContext, modyName + "修改成功！", 0);
                                            mIPersonalView.setPersonalMag(whitch, ToDefaultString(params, whitch + 2));
                                        }
                                    } else {
                                        // The failure text differs only for whitch 0, matching the
                                        // "replaced" wording of its success toast.
                                        if (whitch == 0)
                                            Toast.failShow(mContext, modyName + "更换失败！");
                                        else
                                            Toast.failShow(mContext, modyName + "修改失败！");
                                    }
                                }

                            } catch (Exception se) {
                                se.printStackTrace();
                            }

                            // Checked separately from the parse above, so a transport error shows
                            // its toast whether or not a body was parsed.
                            if (e != null) {
                                NLogger.e(TAG, "error:" + e.getMessage());
                                if (whitch == 0)
                                    Toast.failShow(mContext, modyName + "更换失败！");
                                else
                                    Toast.failShow(mContext, modyName + "修改失败！");

                            }
                        }
                    });
        } catch (Exception e) {
            // Exceptions thrown while building or starting the request land here, and loading is
            // hidden so the screen is not left waiting.
            mIPersonalView.hideLoading();
            e.printStackTrace();
        }
    }

    /**
     * Returns the value at index, or an empty string when the map is null or empty, the key is
     * absent, or the value is null. For example, {3:"Ann"} gives "Ann" for 3 and "" for 4.
     */
    public static String ToDefaultString/*转默认字符串*/
            (Map<Integer, String> map, int index) {
        String s = "";
        try {
            if (map == null || map.size() == 0) return s;
            s = map.get(index);
            if (s == null) s = "";
        } catch (Exception e) {

        }
        return s;
    }

    /**
     * @desc获取个人信息 先显示缓存，后面再更新缓存
     */
    public void getPersonalMsgByNet(final Context mContext, String url, String fusrid) {
        try {
            OkGo.get(url)
                    .tag(mContext)
                    .cacheMode(CacheMode.DEFAULT)
                    .params("fUsrID", fusrid)
                    .execute(new StringCallback() {
                        @Override
                        public void onBefore(BaseRequest request) {
                            mIPersonalView.showLoading();
                            super.onBefore(request);
                        }


                        @Override
                        public void onSuccess(String s, Call call, Response response) {

                            try {
                                ReturnMsgEntity re = JsonUtil.json2list_returnMsgEntity(s);
                                if (re != null) {
                                    if (re.getSuccess()) {
                                        JSONObject data = new JSONObject(re.getDataJson());
                                        PersonEntity pEntity = new PersonEntity();
                                        // If any of these seven keys is missing, JSONException is
                                        // thrown before the store below, so nothing is saved and
                                        // the failure toast shows.
                                        pEntity.setUserid(CommUtil.formatString(data.getString("fUsrID")));
                                        pEntity.setName(CommUtil.formatString(data.getString("fUsrName")));
                                        pEntity.setHeadpicPath(CommUtil.formatString(data.getString("fUsrPhoto")));
                                        pEntity.setAddress(CommUtil.formatString(data.getString("fAddress")));
                                        pEntity.setPhone(CommUtil.formatString(data.getString("fMobile")));
                                        pEntity.setPostCode(CommUtil.formatString(data.getString("fRoleCode")));
                                        pEntity.setPost(CommUtil.formatString(data.getString("fRoleName")));
                                        // pEntity is not handed to the view; the view is only told
                                        // to refresh through setView in onAfter.
                                        CommCls.setPersonEntity(mContext, "savepersonentity", pEntity);
                                    } else {
                                        Toast.failShow(mContext, "未获取到最新的个人信息！");
                                    }
                                } else {
                                    Toast.failShow(mContext, "未获取到最新的个人信息！");
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.failShow(mContext, "未获取到最新的个人信息！");
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // Loading is hidden here and again in onAfter, which follows the error
                            // callback.
                            super.onError(call, response, e);
                            mIPersonalView.hideLoading();
                        }

                        @Override
                        public void onAfter(String s, Exception e) {
                            super.onAfter(s, e);
                            mIPersonalView.hideLoading();
                            // Called on every outcome, so the view re-renders even when the fetch
                            // failed and nothing new was stored.
                            mIPersonalView.setView();
                            if (e != null) {
                                NLogger.e(TAG, "error:" + e.getMessage());
                                Toast.failShow(mContext, "未获取到最新的个人信息！");

                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
