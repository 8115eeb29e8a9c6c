/*
 * Declares a view contract with loading toggles and one method that receives a clear flag, a
 * string code, an ApprovalSecondEntity list, a message count and an address title.
 */
package com.velmerex.sfnemm.interfaces;

import com.velmerex.sfnemm.model.ApprovalSecondEntity;

import java.util.List;

public interface IApprovalSecondView {

    void showLoading();

    void hideLoading();

    void getApprovalSecondList(boolean ifClear, String code, List<ApprovalSecondEntity> mainEntities, int msgCount, String addressTitle);
}
