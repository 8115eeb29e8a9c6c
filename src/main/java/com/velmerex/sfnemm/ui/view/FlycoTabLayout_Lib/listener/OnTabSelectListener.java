package com.velmerex.sfnemm.ui.view.FlycoTabLayout_Lib.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    /** The tab clicked is already the current one. */
    void onTabReselect(int position);
}
