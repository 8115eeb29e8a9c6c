/*
 * Declares a view contract with loading toggles and setGetLanguage, which takes two boolean flags
 * and an info message.
 */
package com.velmerex.sfnemm.interfaces;

public interface IChangeLanguageView {

    void showLoading();

    void hideLoading();

    void setGetLanguage(boolean ifChina, String infoMsg , boolean ifOnlyRefresh);
}
