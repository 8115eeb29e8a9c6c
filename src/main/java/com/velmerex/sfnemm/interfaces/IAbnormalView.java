/*
 * Declares a view contract with loading toggles and a method that receives a string code, a
 * message, a count and an AbnormalEntity list.
 */
package com.velmerex.sfnemm.interfaces;

import com.velmerex.sfnemm.model.AbnormalEntity;

import java.util.List;

public interface IAbnormalView {

    void showLoading();

    void hideLoading();

    void get_Abnormal_data(String code, String message , int count , List<AbnormalEntity> abnData);
}
