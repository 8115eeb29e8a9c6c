/*
 * Drives the boot login screen: it posts the user's credentials, fetches logo data and reads a
 * server parameter, passing each result to an IBootLoginActivityView. returnLoginMsg only sends
 * when NetUtils reports a connection. It maps the server's msgcode to an immediate success call, a
 * delayed success call or a toast. returnLogo forwards the reply's dataJson on success, and
 * getParams always ends in afterGetParams with either the server value or "0". Loading is shown
 * only in the login request's onBefore, and several callbacks hide it.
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
import com.velmerex.sfnemm.http.httptools.AsyncUtils;
import com.velmerex.sfnemm.interfaces.IBootLoginActivityView;
import com.velmerex.sfnemm.model.ReturnMsgEntity;
import com.velmerex.sfnemm.until.App;
import com.velmerex.sfnemm.until.JsonUtil;
import com.velmerex.sfnemm.until.NetUtils;
import com.velmerex.sfnemm.until.Toast;

import okhttp3.Call;
import okhttp3.Response;

public class BootLoginActivityPresenter extends BasePresenter<IBootLoginActivityView> {
    private static final String TAG = "BootLoginActivityPresenter";
    /**
     * View set once in the constructor; every callback in this class reports to it.
     */
    private IBootLoginActivityView mIBootLoginActivityView;

    public BootLoginActivityPresenter(IBootLoginActivityView loginView) {
        this.mIBootLoginActivityView = loginView;
    }

    /**
     * userid and pwd are sent as the form fields fUsrID and fPwd and are handed back to the view
     * on success.
     */
    public void returnLoginMsg(final Context mContext, String reqUrl, final String userid, final String pwd) {
        try {
            // With no connection nothing is sent, loading is never shown and the view gets no
            // callback.
            if (NetUtils.isNetworkConnected(mContext, true)) {
                OkGo.<String>post(reqUrl)
                        .tag(mContext)
                        .cacheMode(CacheMode.DEFAULT)
                        .params("fUsrID", userid)
                        .params("fPwd", pwd)
                        .execute(new StringCallback() {
                            @Override
                            public void onBefore(BaseRequest request) {
                                mIBootLoginActivityView.showLoading();
                                super.onBefore(request);
                            }

                            @Override
                            public void onSuccess(String data, Call call, Response response) {
                                try {
                                    ReturnMsgEntity re = JsonUtil.json2list_returnMsgEntity(data);
                                    if (re != null) {
                                        // A reply with success false shows the server message;
                                        // msgcode decides the outcome only when success is true.
                                        if (re.getSuccess() == true) {
                                            // Code "0" reports success to the view immediately,
                                            // passing the same code.
                                            if (re.getMsgcode().equals("0")) {
                                                mIBootLoginActivityView.returnLoginMsg(re.getMsgcode(), userid, pwd);
                                            } else if (re.getMsgcode().equals("6")) {
                                                Toast.show(mContext, re.getMsg() + "", 3000);
                                                // new Handler() binds to the looper of the thread
                                                // running this callback, and the delayed call runs
                                                // there.
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        mIBootLoginActivityView.returnLoginMsg("0", userid, pwd);
                                                    }
                                                }, 3000);

                                            } else {
                                                // Any other code only shows the message for 2000 ms;
                                                // the view is not told.
                                                Toast.show(mContext, re.getMsg() + "", 2000);
                                            }
                                        } else {
                                            Toast.show(mContext, re.getMsg(), 2000);
                                        }
                                    }
                                } catch (Exception e) {
                                    // Exceptions while reading the reply, such as a null msgcode,
                                    // are only logged; loading is still hidden below.
                                    NLogger.e("请求登录异常:"+e.getMessage());
                                }
                                NLogger.i(TAG, "data:" + data);
                                mIBootLoginActivityView.hideLoading();
                            }

                            @Override
                            public void onAfter(String s, Exception e) {
                                super.onAfter(s, e);
                                try {
                                    mIBootLoginActivityView.hideLoading();
                                    if (e != null) {
                                        NLogger.e(TAG, "error:" + e.getMessage());
                                        // An error whose text contains SocketTimeoutException gets
                                        // the timeout message; every other error gets the
                                        // login-failure message, both taken from App's language
                                        // entity.
                                        if (e.toString().contains("SocketTimeoutException")) {
                                            Toast.show(mContext, App.getLanguageEntity().getTimeout(), 2000);
                                        } else {
                                            Toast.show(mContext, App.getLanguageEntity().getFailure_login(), 2000);
                                        }
                                    }
                                } catch (Exception e1) {
                                    // Any exception while showing these toasts is only logged.
                                    NLogger.e("请求登录返回异常:"+e1.getMessage());
                                }

                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Requests the logo data; unlike the login request, it is tagged with the presenter rather
     * than the Context, and no loading indicator is shown before it.
     */
    public void returnLogo(final Context mContext, String reqUrl) {
        OkGo.<String>get(reqUrl)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onSuccess(String data, Call call, Response response) {
                        // Loading is hidden before parsing; a null envelope does nothing, and
                        // success false shows its message.
                        mIBootLoginActivityView.hideLoading();
                        try {
                            ReturnMsgEntity re = JsonUtil.json2list_returnMsgEntity(data);
                            if (re != null) {
                                if (re.getSuccess()) {
                                    mIBootLoginActivityView.returnLogo(re.getDataJson());

                                } else {
                                    Toast.show(mContext, re.getMsg(), 2000);
                                }
                            }
                        } catch (Exception e) {
                            NLogger.e("APPFILEDOWNLOAD", "" + e.getMessage());
                        }

                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        // Runs after both success and failure, so loading is hidden again, but
                        // errors give the user no message.
                        mIBootLoginActivityView.hideLoading();
                    }
                });
    }


    public void getParams(Context mContext, String reqUrl) {
        // Uses AsyncUtils with request code 101 rather than OkGo; the result is the envelope's
        // dataJson text.
        AsyncUtils.get(mContext, reqUrl, 101, new AsyncUtils.AsyncCallback() {
            @Override
            public void success(int requestCode, String data) {
                // Defaults to "0": a rejected reply, a null envelope (its exception is caught) or
                // a parse error all leave it as is, so afterGetParams is still called once.
                String ifUseWyn = "0";
                try {
                    ReturnMsgEntity re = JsonUtil.json2list_returnMsgEntity(data);
                    if (re.getSuccess()) {
                        ifUseWyn = re.getDataJson();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }

                mIBootLoginActivityView.afterGetParams(ifUseWyn);
            }

            @Override
            public void fail(int requestCode, int errorType, String errorInfo, String reLoad) {
                // A network failure reports the same "0" default as a rejected reply.
                mIBootLoginActivityView.afterGetParams("0");
            }


        });
    }

}
