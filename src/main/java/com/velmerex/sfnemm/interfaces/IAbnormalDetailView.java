/*
 * Declares a view contract with two loading toggles and one method that receives an int code, a
 * message, a detail list and a single detail entity.
 */
package com.velmerex.sfnemm.interfaces;

import com.velmerex.sfnemm.model.AbnormalDetailEntity;

import java.util.List;

public interface IAbnormalDetailView {

    void showLoading();

    void hideLoading();

    void get_AbnormalDetail_data(int code, String message , List<AbnormalDetailEntity> abnData , AbnormalDetailEntity abnormalDetailEntity);
}
