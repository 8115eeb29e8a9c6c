/*
 * Declares a view contract with loading toggles, a callback that receives a string code, a
 * message, a count and an OpFmTouEntity list, and a callback that receives GroupEntity groups.
 */
package com.velmerex.sfnemm.interfaces;

import com.velmerex.sfnemm.model.GroupEntity;
import com.velmerex.sfnemm.model.OpFmTouEntity;

import java.util.List;

public interface IFocusManageView {

    void showLoading();

    void hideLoading();

    void get_FocusManage_data(String code, String message , int count , List<OpFmTouEntity> opFmTouEntities );

    void get_FocusManage_Group(List<GroupEntity> groups);
}
