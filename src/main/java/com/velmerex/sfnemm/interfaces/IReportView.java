/*
 * Declares a view contract with loading toggles and a method that receives a list of RPTdataBean
 * entries.
 */
package com.velmerex.sfnemm.interfaces;

import com.velmerex.sfnemm.model.RPTdataBean;

import java.util.List;

public interface IReportView {

    void showLoading();

    void hideLoading();

    void getReprotListData(List<RPTdataBean> rpTdataBeans);


}
