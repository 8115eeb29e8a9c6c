/*
 * Declares a view contract with two loading toggles and a parameterless setAppPic call.
 */
package com.velmerex.sfnemm.interfaces;

public interface IAboutappView {

    void showLoading();

    void hideLoading();

    void setAppPic();
}
