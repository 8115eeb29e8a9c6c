/*
 * Declares a view contract with loading toggles and a method that receives an int code, an
 * XmsEntity list and a ListView.
 */
package com.velmerex.sfnemm.interfaces;

import android.widget.ListView;

import com.velmerex.sfnemm.model.XmsEntity;

import java.util.List;

public interface IMainFragmentView {

    void showLoading();

    void hideLoading();

    void getXMSDatas(int code, List<XmsEntity> xmsEntities, ListView wdlistview);


}
