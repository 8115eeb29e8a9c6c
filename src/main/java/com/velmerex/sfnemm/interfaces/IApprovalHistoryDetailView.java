/*
 * Declares a view contract with loading toggles and loadHistory, which receives a list of
 * ApprovalSongShenRemarkEntity steps.
 */
package com.velmerex.sfnemm.interfaces;

import com.velmerex.sfnemm.model.ApprovalSongShenRemarkEntity;

import java.util.List;

public interface IApprovalHistoryDetailView {

    void showLoading();

    void hideLoading();

    void loadHistory(List<ApprovalSongShenRemarkEntity> historyEntities);
}
