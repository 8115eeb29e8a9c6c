/*
 * Saves the chosen reminder time through CommCls.setApproval under the ApprovalTime key, then
 * calls saveHintset(true) on the view unconditionally.
 */
package com.velmerex.sfnemm.presenter;

import android.content.Context;

import com.velmerex.sfnemm.base.BasePresenter;
import com.velmerex.sfnemm.interfaces.IHintSetView;
import com.velmerex.sfnemm.until.CommCls;

public class HintSetPresenter extends BasePresenter<IHintSetView>{
    private static final String TAG = "HintSetPresenter";

    private IHintSetView mIHintSetView;

    public HintSetPresenter(IHintSetView hsView){
        mIHintSetView = hsView;
    }


    public void setHintMsg(Context context, String setTime){
        CommCls.setApproval(context, "ApprovalTime", setTime);
        mIHintSetView.saveHintset(true);
    }
}
