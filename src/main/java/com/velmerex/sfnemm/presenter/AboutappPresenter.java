/*
 * Presenter for the about-app view that only stores the view passed to its constructor; it sends
 * no requests.
 */
package com.velmerex.sfnemm.presenter;

import com.velmerex.sfnemm.base.BasePresenter;
import com.velmerex.sfnemm.interfaces.IAboutappView;

public class AboutappPresenter extends BasePresenter<IAboutappView> {
    private static final String TAG = "AboutappPresenter";
    private IAboutappView apInterface;
    public AboutappPresenter(IAboutappView fmView) {
        this.apInterface = fmView;
    }
}
