/*
 * Fetches the startup screen data with a GET and hands the reply's dataJson to an
 * IBootStartActivityView. The request only goes out when NetUtils reports a connection. The
 * loading indicator is hidden from onSuccess and again in onAfter, which runs whether or not the
 * request succeeded.
 */
package com.velmerex.sfnemm.presenter;

import android.content.Context;

import cn.jesse.nativelogger.NLogger;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.velmerex.sfnemm.base.BasePresenter;
import com.velmerex.sfnemm.interfaces.IBootStartActivityView;
import com.velmerex.sfnemm.model.ReturnMsgEntity;
import com.velmerex.sfnemm.until.JsonUtil;
import com.velmerex.sfnemm.until.NetUtils;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class BootStartActivityPresenter extends BasePresenter<IBootStartActivityView> {
    private static final String TAG = "BootStartActivityPresenter";
    private IBootStartActivityView mIBootStartActivityView;

    public BootStartActivityPresenter(IBootStartActivityView loginView) {
        this.mIBootStartActivityView = loginView;
    }

    public void returnStartMsg(final Context mContext, String reqUrl, HashMap<String, Object> params) {
        try {
            // Nothing is sent and the view is not called when there is no connection.
            if (NetUtils.isNetworkConnected(mContext, true)) {
                OkGo.<String>get(reqUrl)
                        .tag(mContext)
                        .cacheMode(CacheMode.DEFAULT)
                        .execute(new StringCallback() {
                            @Override
                            public void onBefore(BaseRequest request) {
                                super.onBefore(request);
                            }

                            @Override
                            public void onSuccess(String data, Call call, Response response) {
                                try {
                                    ReturnMsgEntity re = JsonUtil.json2list_returnMsgEntity(data);
                                    // A null envelope, success false or a parse exception leaves
                                    // the view without a returnStartMsg call; only the log records
                                    // the exception.
                                    if (re != null) {
                                        if (re.getSuccess() == true) {
                                            mIBootStartActivityView.returnStartMsg(re.getDataJson());
                                            mIBootStartActivityView.hideLoading();
                                        }
                                    }
                                } catch (Exception e) {
                                    NLogger.e("请求广告异常:" + e.getMessage());
                                }
                            }

                            @Override
                            public void onAfter(String s, Exception e) {
                                // Runs after success or failure, so the view's loading state is
                                // cleared in every case.
                                mIBootStartActivityView.hideLoading();
                                super.onAfter(s, e);
                            }
                        });
            }
        } catch (Exception e) {
            NLogger.e("获取头像异常", "" + e.getMessage());
        }
    }

}
