/*
 * Presenter for the final approval confirmation view; it keeps the view passed to its constructor,
 * and nothing in this class reads that field or sends a request.
 */
package com.velmerex.sfnemm.presenter;

import com.velmerex.sfnemm.base.BasePresenter;
import com.velmerex.sfnemm.interfaces.IApprovalFinalConfrimView;

public class ApprovalFinalConfrimPresenter extends BasePresenter<IApprovalFinalConfrimView> {
    private static final String TAG = "ApprovalFinalConfrimPresenter";
    private IApprovalFinalConfrimView mIApprovalFinalConfrimView;

    public ApprovalFinalConfrimPresenter(IApprovalFinalConfrimView iapprovalFinalConfrimView) {
        this.mIApprovalFinalConfrimView = iapprovalFinalConfrimView;
    }

}
