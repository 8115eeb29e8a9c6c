/*
 * Declares a view contract with loading toggles and a method that receives a list of
 * ApprovalMainEntity rows.
 */
package com.velmerex.sfnemm.interfaces;

import com.velmerex.sfnemm.model.ApprovalMainEntity;

import java.util.List;

public interface IApprovalMainView {

    void showLoading();

    void hideLoading();

    void getApprovalMainList(List<ApprovalMainEntity> mainEntities);
}
