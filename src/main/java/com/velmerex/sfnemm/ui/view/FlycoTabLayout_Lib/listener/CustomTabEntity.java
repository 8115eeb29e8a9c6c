package com.velmerex.sfnemm.ui.view.FlycoTabLayout_Lib.listener;

/**
 * One tab of a CommonTabLayout: title and the icons for the selected and unselected state.
 */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
