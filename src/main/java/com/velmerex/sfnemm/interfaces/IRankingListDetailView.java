/*
 * Declares a view contract with loading toggles and a method that receives an int code, an error
 * message, a String array xAxis and a RankingListDetailEntity list.
 */
package com.velmerex.sfnemm.interfaces;

import com.velmerex.sfnemm.model.RankingListDetailEntity;

import java.util.List;

public interface IRankingListDetailView {

    void showLoading();

    void hideLoading();

    void get_BdDetail_Datas(int code, String errMessage , String[] xAxis , List<RankingListDetailEntity> lineMap);
}
