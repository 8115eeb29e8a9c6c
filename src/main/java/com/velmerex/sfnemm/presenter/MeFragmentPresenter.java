/*
 * Loads the signed-in user's profile for a personal screen, and hands logging out to the view.
 * getPersonalMsg sends a GET request tagged with the caller's context. Just after the request
 * starts, it asks the view to render whatever is already stored. When the request finishes,
 * whether it succeeded or failed, it hides the loading indicator and asks the view to render
 * again. A successful reply is first written to local storage under the key "savepersonentity", so
 * the second render is the one that can show fresh data.
 */
package com.velmerex.sfnemm.presenter;

import android.content.Context;
import android.os.Handler;

import cn.jesse.nativelogger.NLogger;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.velmerex.sfnemm.base.BasePresenter;
import com.velmerex.sfnemm.interfaces.IMeFragmentView;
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

public class MeFragmentPresenter extends BasePresenter<IMeFragmentView> {

    /**
     * View passed to the constructor; every network callback below renders through it, hides
     * loading through it or logs out through it.
     */
    private IMeFragmentView mFragmentView;
    private static final String TAG = "MeFragmentPresenter";

    public MeFragmentPresenter(IMeFragmentView hsView) {
        mFragmentView = hsView;
    }

    /**
     * @desc获取个人信息 先显示缓存，后面再更新缓存
     */
    public void getPersonalMsg(final Context mContext, String url, String fusrid) {

        try {
            // The caller's context is the request tag, so OkGo can cancel this request together
            // with others tagged by the same context.
            OkGo.get(url)
                    .tag(mContext)
                    .cacheMode(CacheMode.DEFAULT)
                    .params("fUsrID", fusrid)
                    .execute(new StringCallback() {
                        @Override
                        public void onBefore(BaseRequest request) {
                            super.onBefore(request);
                            // A no-argument Handler binds to the calling thread's looper. After 1
                            // ms it renders from stored data, so the screen fills before the
                            // network reply arrives.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    OkGo.getInstance().cancelTag(this);
                                    mFragmentView.setView();//查找缓存
                                }
                            }, 1);
                        }

                        @Override
                        public void onSuccess(String s, Call call, Response response) {

                            try {
                                // A null parse result is silently ignored: nothing is saved and
                                // nothing is toasted, but onAfter still re-renders the stored
                                // profile.
                                ReturnMsgEntity re = JsonUtil.json2list_returnMsgEntity(s);
                                if (re != null) {
                                    if (re.getSuccess()) {
                                        JSONObject data = new JSONObject(re.getDataJson());
                                        PersonEntity pEntity = new PersonEntity();
                                        // getString throws JSONException when any of these seven
                                        // keys is missing. That skips the save for the whole
                                        // profile rather than storing part of it.
                                        pEntity.setUserid(CommUtil.formatString(data.getString("fUsrID")));
                                        pEntity.setName(CommUtil.formatString(data.getString("fUsrName")));
                                        pEntity.setHeadpicPath(CommUtil.formatString(data.getString("fUsrPhoto")));
                                        pEntity.setAddress(CommUtil.formatString(data.getString("fAddress")));
                                        pEntity.setPhone(CommUtil.formatString(data.getString("fMobile")));
                                        pEntity.setPostCode(CommUtil.formatString(data.getString("fRoleCode")));
                                        pEntity.setPost(CommUtil.formatString(data.getString("fRoleName")));
                                        // The view is not handed pEntity directly; it only learns
                                        // of the update through the setView call in onAfter.
                                        CommCls.setPersonEntity(mContext, "savepersonentity", pEntity);
                                    } else {
                                        Toast.failShow(mContext, re.msg);
                                    }
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);

                        }

                        @Override
                        public void onAfter(String s, Exception e) {
                            super.onAfter(s, e);
                            mFragmentView.hideLoading();
                            mFragmentView.setView();//查找缓存
                            if (e != null) {
                                NLogger.e(TAG, "error:" + e.getMessage());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The context, URL and map are not used; logging out is delegated entirely to the view.
     */
    public void postToLogout(Context context, String url, Map<Integer, String> map) {
        mFragmentView.Logout();
    }
}
