/*
 * Declares a view contract with loading toggles and three string callbacks for a login result, a
 * user name and a company. It also has setInitView, which takes title strings, support-library
 * Fragments and CustomTabEntity tab entries, and a parameterless afterGetLanguage.
 */
package com.velmerex.sfnemm.interfaces;

import android.support.v4.app.Fragment;

import com.velmerex.sfnemm.ui.view.FlycoTabLayout_Lib.listener.CustomTabEntity;

import java.util.ArrayList;

public interface IMainActivityView {

    void showLoading();

    void hideLoading();

    void returnLoginMsg(String result);

    void returnUserName(String UserName);

    void returnCompany(String companyInfo);

    void setInitView(String[] mTitles, ArrayList<Fragment> mFragments , ArrayList<CustomTabEntity> mTabEntities);

    void afterGetLanguage();

}
