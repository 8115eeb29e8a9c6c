/*
 * Declares a view contract with loading toggles and modifyPaw, which receives a message string.
 */
package com.velmerex.sfnemm.interfaces;

public interface IModifyPawView {

    void showLoading();

    void hideLoading();

    void modifyPaw(String message);
}
