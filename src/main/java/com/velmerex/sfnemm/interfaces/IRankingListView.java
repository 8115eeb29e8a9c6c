/*
 * Declares a view contract with loading toggles and a method that receives an int code, a message,
 * a count and a RankingListEntity list.
 */
package com.velmerex.sfnemm.interfaces;

import com.velmerex.sfnemm.model.RankingListEntity;

import java.util.List;

public interface IRankingListView {

    void showLoading();

    void hideLoading();

    void get_Bangdan_data(int code, String message , int count , List<RankingListEntity> bdData);
}
