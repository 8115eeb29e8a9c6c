/*
 * Declares a view contract with loading toggles, a string result callback, and isExistServer,
 * which takes fid and fmac.
 */
package com.velmerex.sfnemm.interfaces;

public interface IBootSettingActivityView {

    void showLoading();

    void hideLoading();

    void returnSettingMsg(String result);

    void isExistServer(String fid , String fmac);


}
