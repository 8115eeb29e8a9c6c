/*
 * Handles the boot settings screen: returnSettingMsg posts a map of settings to the server and
 * passes the server message back. isExistServer checks whether a typed server address answers.
 * Both show the view's loading indicator while the request runs and hide it in the callbacks that
 * end the request. Errors are shown as toasts built by CommUtil.getToastText or passed to the view
 * as a message string.
 */
package com.velmerex.sfnemm.presenter;

import android.content.Context;

import cn.jesse.nativelogger.NLogger;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.velmerex.sfnemm.base.BasePresenter;
import com.velmerex.sfnemm.http.httptools.AsyncUtils;
import com.velmerex.sfnemm.interfaces.IBootSettingActivityView;
import com.velmerex.sfnemm.model.ReturnMsgEntity;
import com.velmerex.sfnemm.until.CommUtil;
import com.velmerex.sfnemm.until.JsonUtil;
import com.velmerex.sfnemm.until.NetUtils;
import com.velmerex.sfnemm.until.Toast;
import com.velmerex.sfnemm.until.UrlUtil;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class BootSettingActivityPresenter extends BasePresenter<IBootSettingActivityView> {
    private static final String TAG = "BootSettingActivityPresenter";
    /**
     * View set once in the constructor and called from every callback.
     */
    private IBootSettingActivityView mIBootSettingActivityView;


    public BootSettingActivityPresenter(IBootSettingActivityView settingView) {
        this.mIBootSettingActivityView = settingView;
    }

    public void returnSettingMsg(Context mContext,int flag,String reqUrl, HashMap<String, Object> params) {

        try {
            // The whole map is serialised into one JSON object and sent in a single form field
            // named data; a map with key k and value 1 is sent as data={"k":1}.
            JSONObject jsonObject = new JSONObject(params);
            String param = jsonObject.toString();
            OkGo.<String>post(reqUrl)
                    .tag(mContext)
                    .cacheMode(CacheMode.DEFAULT)
                    .params("data", param)
                    .execute(new StringCallback() {
                        @Override
                        public void onBefore(BaseRequest request) {
                            mIBootSettingActivityView.showLoading();
                            super.onBefore(request);
                        }

                        @Override
                        public void onSuccess(String data, Call call, Response response) {
                            try {
                                ReturnMsgEntity re = JsonUtil.json2list_returnMsgEntity(data);
                                if (re != null) {
                                    // Only a reply with success true reaches the view, carrying
                                    // the server's msg; a rejected or unparsable reply just hides
                                    // loading.
                                    if (re.getSuccess()) {
                                        mIBootSettingActivityView.returnSettingMsg(re.getMsg());
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.show(mContext, CommUtil.getToastText(e.toString()), 1);
                            }
                            NLogger.i(TAG, "data:" + data);
                            mIBootSettingActivityView.hideLoading();
                        }


                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            // On request errors this hides loading and logs the response; onAfter
                            // then toasts the exception text.
                            mIBootSettingActivityView.hideLoading();
                            NLogger.e(TAG, "error:" + response);
                        }

                        @Override
                        public void onAfter(String s, Exception e) {
                            mIBootSettingActivityView.hideLoading();
                            if (e != null) {
                                NLogger.e(TAG, "error:" + e.getMessage());
                                Toast.show(mContext, CommUtil.getToastText(e.toString()), 1);
                            }
                            super.onAfter(s, e);
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ServerAdress is placed between UrlUtil.URLHEAD and UrlUtil.GETCOMPANY to form the check URL;
     * with no connection nothing happens and loading is never shown.
     */
    public void isExistServer(final Context mContext, final String ServerAdress) {

        if (NetUtils.isNetworkConnected(mContext, true)) {
            mIBootSettingActivityView.showLoading();
            String url = UrlUtil.URLHEAD + ServerAdress + UrlUtil.GETCOMPANY;
            try {
                AsyncUtils.get(mContext, url, 10001, new AsyncUtils.AsyncCallback() {
                    @Override
                    public void success(int requestCode, String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // success is read as text and lower-cased, so a JSON boolean true and
                            // the string "True" both count; the view then gets null in place of a
                            // message.
                            if (jsonObject.getString("success").toLowerCase().equals("true")) {
                                mIBootSettingActivityView.isExistServer(null,ServerAdress);
                            } else {
                                // A missing msg key makes getString throw, so the catch below
                                // reports the exception text instead of an empty string.
                                String msg = jsonObject.getString("msg") == null ? "" : jsonObject.getString("msg");
                                mIBootSettingActivityView.isExistServer(msg,ServerAdress);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Parse errors are still reported through isExistServer, with the
                            // toast text of the exception as the message.
                            mIBootSettingActivityView.isExistServer(CommUtil.getToastText(e.toString()),ServerAdress);
                        }
                        mIBootSettingActivityView.hideLoading();
                    }

                    @Override
                    public void fail(int requestCode, int errorType, String errorInfo, String reLoad) {
                        // A network failure hides loading and toasts the reLoad text;
                        // isExistServer is not called, so the view is not told.
                        mIBootSettingActivityView.hideLoading();
                        Toast.show(mContext, CommUtil.getToastText(reLoad), 1);
                    }


                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

}
