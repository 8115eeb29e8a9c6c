/*
 * Declares a view contract with loading toggles and set_post_data, which receives an ArrayList of
 * RoleEntity items.
 */
package com.velmerex.sfnemm.interfaces;

import com.velmerex.sfnemm.model.RoleEntity;

import java.util.ArrayList;

public interface ISelectPostView {

    void showLoading();

    void hideLoading();

    void set_post_data(ArrayList<RoleEntity> entities);
}
