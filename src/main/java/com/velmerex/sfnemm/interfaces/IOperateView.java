/*
 * Declares a view contract with loading toggles, a callback that takes a string code, a message, a
 * count and an OpFmTouEntity list, and a callback that takes GroupEntity groups.
 */
package com.velmerex.sfnemm.interfaces;

import com.velmerex.sfnemm.model.GroupEntity;
import com.velmerex.sfnemm.model.OpFmTouEntity;

import java.util.List;

public interface IOperateView {

    void showLoading();

    void hideLoading();

    void get_OpIndex_data(String code, String message , int count , List<OpFmTouEntity> opFmTouEntities );

    void get_OpIndex_group(List<GroupEntity> groups);
}
