/*
 * Declares a view contract with loading toggles and two parameterless calls, setView and Logout.
 */
package com.velmerex.sfnemm.interfaces;

public interface IMeFragmentView {

    void showLoading();

    void hideLoading();

    void setView();

    void Logout();
}
