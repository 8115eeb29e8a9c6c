/*
 * Declares a view contract with loading toggles and one callback that receives a user code string.
 */
package com.velmerex.sfnemm.interfaces;

public interface IBootStartActivityView {

    void showLoading();

    void hideLoading();

    void returnStartMsg(String userCode);

}
