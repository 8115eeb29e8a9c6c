/*
 * Declares a view contract with loading toggles and three string callbacks: a result, a logo, and
 * a login code with user name and company.
 */
package com.velmerex.sfnemm.interfaces;

public interface IBootLoginActivityView {

    void showLoading();

    void hideLoading();

    void afterGetParams(String result);

    void returnLogo(String logo);

    void returnLoginMsg(String logCode , String userName , String company);


}
