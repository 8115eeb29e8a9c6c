/*
 * Fetches the roles a user can pick at login through OkGo and hands them to ISelectPostView.
 * getPostsData builds one request whose callbacks share a fresh roles list. onBefore shows
 * loading, onSuccess parses the response into RoleEntity objects, and onAfter hides loading and
 * delivers the list, which is empty when anything went wrong. The caller supplies the fully built
 * URL.
 */
package com.velmerex.sfnemm.presenter;

import android.app.Activity;

import cn.jesse.nativelogger.NLogger;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.velmerex.sfnemm.base.BasePresenter;
import com.velmerex.sfnemm.interfaces.ISelectPostView;
import com.velmerex.sfnemm.model.ReturnMsgEntity;
import com.velmerex.sfnemm.model.RoleEntity;
import com.velmerex.sfnemm.until.CommUtil;
import com.velmerex.sfnemm.until.JsonUtil;
import com.velmerex.sfnemm.until.Toast;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/** 
* @Description:  用来获取门店或导购登录时候的角色列表
* @Description: SelectPostPresenter
*/
public class SelectPostPresenter extends BasePresenter<ISelectPostView> {
    private static final String TAG = SelectPostPresenter.class.getSimpleName();
    private ISelectPostView mIselectView;

    public SelectPostPresenter(ISelectPostView hsView) {
        this.mIselectView = hsView;
    }


    /**
     * 获取角色列表
     *
     * @param mContext
     * @param url
     */
    public void getPostsData(Activity mContext, String url) {
        try {
            // Created per call and captured by the callbacks, so onSuccess fills it and onAfter
            // delivers it; separate calls never share a list.
            final ArrayList<RoleEntity> roles = new ArrayList<>();
            OkGo.get(url)
                    .tag(mContext)
                    .cacheMode(CacheMode.DEFAULT)
                    .execute(new StringCallback() {
                        @Override
                        public void onBefore(BaseRequest request) {
                            mIselectView.showLoading();
                            super.onBefore(request);
                        }

                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            try {
                                ReturnMsgEntity re = JsonUtil.json2list_returnMsgEntity(s);
                                if (re != null) {
                                    if (re.getSuccess()) {
                                        JSONArray ra = new JSONArray(re.getDataJson());
                                        // An empty array leaves roles empty, and the view then
                                        // receives an empty list.
                                        if (ra != null && ra.length() > 0) {
                                            for (int i = 0; i < ra.length(); i++) {
                                                RoleEntity role = new RoleEntity();
                                                JSONObject o = ra.getJSONObject(i);
                                                // getString throws when either key is absent, which
                                                // leads to the catch below.
                                                role.setfRoleCode(CommUtil.formatString(o.getString("fRoleCode")));
                                                role.setfRoleName(CommUtil.formatString(o.getString("fRoleName")));
                                                roles.add(role);
                                            }
                                        }
                                    } else {
                                        Toast.failShow(mContext, re.msg);
                                    }
                                }
                            } catch (Exception se) {
                                // A parse error discards any partly read roles and is shown to
                                // the user; onAfter then passes on an empty list.
                                se.printStackTrace();
                                roles.clear();
                                Toast.failShow(mContext, se.getMessage());
                            }
                        }

                        @Override
                        public void onAfter(String s, Exception e) {
                            super.onAfter(s, e);
                            mIselectView.hideLoading();
                            mIselectView.set_post_data(roles);
                            if (e != null) {
                                NLogger.e(TAG, "error:" + e.getMessage());
                                Toast.failShow(mContext, e.getMessage());
                            }
                        }
                    });
        } catch (Exception e) {
            // Covers only errors raised while building or starting the request; errors during the
            // request reach onAfter instead.
            mIselectView.hideLoading();
            e.printStackTrace();
        }
    }
}
