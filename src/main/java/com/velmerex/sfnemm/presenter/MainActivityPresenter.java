/*
 * Drives the main screen: it builds the tab set, sends the login request, and fetches user-name,
 * company and language data for an IMainActivityView. initView picks three or four tabs from the
 * ifUsrWyn flag and gives the view parallel arrays of titles, fragments and tab entities. Login
 * goes through an OkGo callback with its own reply handling. The user-name and company lookups go
 * through AsyncUtils and come back to success and fail by request code. Language-list replies are
 * parsed separately and cached in App.languageMap before the view is told to continue.
 */
package com.velmerex.sfnemm.presenter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;

import cn.jesse.nativelogger.NLogger;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.base.BasePresenter;
import com.velmerex.sfnemm.fragment.SimpleCardFragment;
import com.velmerex.sfnemm.http.httptools.AsyncUtils;
import com.velmerex.sfnemm.interfaces.IMainActivityView;
import com.velmerex.sfnemm.model.ReturnMsgEntity;
import com.velmerex.sfnemm.model.TabEntity;
import com.velmerex.sfnemm.multilingual.LanguageEntity;
import com.velmerex.sfnemm.multilingual.SpUtil;
import com.velmerex.sfnemm.ui.layout.MainActivity;
import com.velmerex.sfnemm.ui.view.FlycoTabLayout_Lib.listener.CustomTabEntity;
import com.velmerex.sfnemm.until.App;
import com.velmerex.sfnemm.until.CommCls;
import com.velmerex.sfnemm.until.JsonUtil;
import com.velmerex.sfnemm.until.Toast;
import com.velmerex.sfnemm.until.UrlUtil;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;

public class MainActivityPresenter extends BasePresenter<IMainActivityView> implements AsyncUtils.AsyncCallback {
    private static final String TAG = "MainActivityPresenter";
    private IMainActivityView mIMainActivityView;
    /**
     * Request codes that route AsyncUtils replies in success and fail.
     */
    private static final int CODE_GETCOMPANY = 10012;
    private static final int CODE_GETUSETNAME = 10011;
    private static final int CODE_LANGUAGELIST = 10009;//语言列表

    public MainActivityPresenter(IMainActivityView mainView){
        mIMainActivityView = mainView;
    }

    /**
     * ifUsrWyn must be non-null, since equals is called on it. The value "1" inserts a review tab
     * second, for four tabs. Any other value gives three tabs, with the first titled as
     * operational indicators instead of reports.
     */
    public void initView(MainActivity mainActivity, String ifUsrWyn) {

        LanguageEntity lEntity = App.getLanguageEntity();

        int[] mIconSelectIds = null;
        int[] mIconUnselectIds = null;
        String[] mTitles = null;
        if (ifUsrWyn.equals("1")) {
            mIconSelectIds = new int[]{R.mipmap.tab_left02, R.mipmap.tab_shenpi2, R.mipmap.tab_mid02, R.mipmap.tab_right02};
            mIconUnselectIds = new int[]{R.mipmap.tab_left01, R.mipmap.tab_shenpi1, R.mipmap.tab_mid01, R.mipmap.tab_right01};
            mTitles = new String[]{lEntity.getReport_forms(), lEntity.getReview(), lEntity.getSecretary(), lEntity.getMine()};
        } else {
            mIconSelectIds = new int[]{R.mipmap.tab_left02, R.mipmap.tab_mid02, R.mipmap.tab_right02};
            mIconUnselectIds = new int[]{R.mipmap.tab_left01, R.mipmap.tab_mid01, R.mipmap.tab_right01};
            mTitles = new String[]{lEntity.getOperational_indicator(), lEntity.getSecretary(), lEntity.getMine()};
        }

        // Index i of the titles, selected icons and unselected icons must match, since the loop
        // below pairs them by position. Each title also gets its own fragment in the same order.
        ArrayList<Fragment> mFragments = new ArrayList<>();
        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

        for (String title : mTitles) {
            mFragments.add(SimpleCardFragment.getInstance(mainActivity, title));
        }
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        mIMainActivityView.setInitView(mTitles, mFragments, mTabEntities);
    }

    /**
     * 请求登录返回信息
     *
     * @param mContext
     * @param url
     */
    public void returnLoginMsg(final Context mContext, String url, String user, final String pwd) {
        // Login runs through OkGo directly rather than AsyncUtils. The user id and password are
        // sent in a form body, so request logs do not record them, and the request is tagged with
        // the context.
        try {
            OkGo.post(url).tag(mContext)
                    .cacheMode(CacheMode.DEFAULT)
                    .params("fUsrID", user)
                    .params("fPwd", pwd)
                    .execute(new StringCallback() {
                        // onBefore only defers to the base class.
                        @Override
                        public void onBefore(BaseRequest request) {
                            super.onBefore(request);
                        }

                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            try {
                                // A successful reply with code 0 is passed on at once. Code 6 is
                                // shown as a toast and reported as 0 three seconds later. A failed
                                // reply passes its own code. A successful reply with any other
                                // code reaches the view only through hideLoading.
                                ReturnMsgEntity re = JsonUtil.json2list_returnMsgEntity(s);

                                if (re != null) {
                                    if (re.getSuccess()) {
                                        if (re.getMsgcode().equals("0")) {
                                            mIMainActivityView.returnLoginMsg(re.getMsgcode());
                                        }else if (re.getMsgcode().equals("6")) {
                                            Toast.show(mContext, "" + re.getMsg(), 3000);
                                            // new Handler() binds to the looper of the thread
                                            // running onSuccess. The 3000 ms delay equals the time
                                            // the toast is shown.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mIMainActivityView.returnLoginMsg("0");
                                                }
                                            }, 3000L);
                                        }
                                    } else {
                                        mIMainActivityView.returnLoginMsg(re.getMsgcode());
                                    }

                                }

                            } catch (Exception e) {
                                // Parse errors are only logged; the view still gets hideLoading
                                // below.
                                NLogger.e("请求登录异常:" + e.getMessage());
                            }
                            NLogger.i(TAG,"data:" + s);
                            // hideLoading runs here and again in onAfter, which OkGo calls after
                            // onSuccess or onError, so the view receives it twice on success.
                            mIMainActivityView.hideLoading();
                        }

                        @Override
                        public void onAfter(String s, Exception e) {
                            super.onAfter(s, e);
                            try {
                                mIMainActivityView.hideLoading();
                                // e is set when the request failed. Its message is logged, and no
                                // login result is reported to the view in that case.
                                if (e != null) {
                                    NLogger.e(TAG,"error:" + e.getMessage());
                                }
                            } catch (Exception ex) {
                                NLogger.e("请求登录返回异常:" + ex.getMessage());
                            }
                        }
                    });
        } catch (Exception e) {
            // Catches exceptions thrown while building or queuing the request; the reply itself is
            // handled in the callbacks.
            e.printStackTrace();
        }
    }

    /**
     * 获取用户名称
     *
     * @param mContext
     * @param userid
     */
    public void getUserName(Context mContext, String userid) {
        // Built from URLHEAD, the server address saved in preferences, the user-name path and the
        // raw user id, rather than through UrlUtil.getHttpurl and AsyncUtils.setParam.
        String url = UrlUtil.URLHEAD + CommCls.getServerAddress(mContext, "SERVERADDRESS", "SERVERADDRESS", "")
                + UrlUtil.GETLOGINUSENAME + "&fUsrID=" + userid;
        AsyncUtils.get(mContext, url, CODE_GETUSETNAME, this);
    }

    /**
     * 获取公司信息
     *
     * @param mContext
     * @param url
     */
    public void getCompany(Context mContext, String url) {
        // The URL is used exactly as the caller passes it.
        AsyncUtils.get(mContext, url, CODE_GETCOMPANY, this);
    }

    @Override
    public void success(int requestCode, String data) {

        // Language replies are plain LanguageEntity JSON, so Gson maps them directly instead of
        // going through ReturnMsgEntity.
        if (requestCode == CODE_LANGUAGELIST) {
            String languagetype = SpUtil.getInstance(App.getApp()).getString("language");
            LanguageEntity languageEntity = new Gson().fromJson(data, LanguageEntity.class);
            // The entity is cached under the currently saved language key only when its account
            // label is present; afterGetLanguage runs either way.
            if (languageEntity != null && languageEntity.getAccount() != null) {
                App.languageMap.put(languagetype, languageEntity);
            }
            mIMainActivityView.afterGetLanguage();
        } else {
            // A JSONException leaves re null, so each case below skips its data callback but still
            // hides loading.
            ReturnMsgEntity re = null;
            try {
                re = JsonUtil.json2list_returnMsgEntity(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            switch (requestCode) {
                case CODE_GETUSETNAME:
                    if (null != re) {
                        if (re.getSuccess()) {
                            // dataJson is passed to the view unparsed.
                            mIMainActivityView.returnUserName(re.getDataJson());
                        }
                    }
                    mIMainActivityView.hideLoading();
                    break;
                case CODE_GETCOMPANY:
                    if (null != re) {
                        if (re.getSuccess()) {
                            mIMainActivityView.returnCompany(re.getDataJson());
                        }
                    }
                    mIMainActivityView.hideLoading();
                    break;
            }
        }
    }

    @Override
    public void fail(int requestCode, int statusCode, String data, String msg) {
        switch (requestCode) {
            // Only the language request is answered on failure, with afterGetLanguage, so the view
            // continues just as after a success. Failures of the user-name and company requests
            // call nothing on the view.
            case CODE_LANGUAGELIST:
                mIMainActivityView.afterGetLanguage();
                break;
        }
    }
}
