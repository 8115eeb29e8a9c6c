/*
 * Declares a view contract made up only of showLoading and hideLoading.
 */
package com.velmerex.sfnemm.interfaces;

public interface IEnclosureView {

    void showLoading();

    void hideLoading();
}
