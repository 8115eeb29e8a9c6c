/*
 * Declares a view contract with loading toggles, a code-and-message callback, and two
 * parameterless calls, setView and refreshHeadPic.
 */
package com.velmerex.sfnemm.interfaces;

public interface IPersonalView {

    void showLoading();

    void hideLoading();

    void setPersonalMag(int code, String message);

    void setView();

    void refreshHeadPic();
}
