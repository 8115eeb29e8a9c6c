/*
 * Presenter for the approval confirmation view; it only stores the view given to its constructor,
 * and no method here reads that field or makes a request.
 */
package com.velmerex.sfnemm.presenter;

import com.velmerex.sfnemm.base.BasePresenter;
import com.velmerex.sfnemm.interfaces.IApprovalConfirmView;

/**
 * 获取：现场审批确认单界面Presenter
 **/
public class ApprovalConfirmPresenter extends BasePresenter<IApprovalConfirmView> {
    private static final String TAG = "ApprovalConfirmPresenter";
    private IApprovalConfirmView mIApprovalConfirmView;

    public ApprovalConfirmPresenter(IApprovalConfirmView approvalConfirmView) {
        this.mIApprovalConfirmView = approvalConfirmView;
    }



}
