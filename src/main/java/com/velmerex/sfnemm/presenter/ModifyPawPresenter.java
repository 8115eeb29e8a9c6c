/*
 * Sends a password change as an uncached POST and hands the raw server reply to the view. Loading
 * is shown before the request and hidden after it on every outcome. A transport error becomes a
 * toast, while a reply body goes to the view's modifyPaw unparsed.
 */
package com.velmerex.sfnemm.presenter;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.velmerex.sfnemm.base.BasePresenter;
import com.velmerex.sfnemm.interfaces.IModifyPawView;
import com.velmerex.sfnemm.until.Toast;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class ModifyPawPresenter extends BasePresenter<IModifyPawView> {

    private IModifyPawView mpInterface;
    private static final String TAG = "ModifyPawPresenter";

    public ModifyPawPresenter(IModifyPawView fmView) {
        mpInterface = fmView;
    }

    /**
     * @parms fUsrID, fPwd_Old, fPwd
     */
    public void modifyPaw(final Context mContext, String url, HashMap<Integer, String> params) {
        // params must be non-null. Keys 0, 1 and 2 are posted as the user id, the old password and
        // the new password, e.g. {0:"u1",1:"old",2:"new"}.
        OkGo.post(url)
                .cacheMode(CacheMode.NO_CACHE)
                .params("fUsrID", params.get(0))
                .params("fPwd_Old", params.get(1))
                .params("fPwd", params.get(2))
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        mpInterface.showLoading();
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        mpInterface.hideLoading();
                        if (e != null)
                            Toast.failShow(mContext, e.getMessage());
                        else
                            mpInterface.modifyPaw(s);

                    }
                });

    }

}
