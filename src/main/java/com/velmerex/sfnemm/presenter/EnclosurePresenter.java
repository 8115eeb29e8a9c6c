/*
 * Presenter for an IEnclosureView that only stores the view passed to its constructor and sends no
 * requests.
 */
package com.velmerex.sfnemm.presenter;

import com.velmerex.sfnemm.base.BasePresenter;
import com.velmerex.sfnemm.interfaces.IEnclosureView;

public class EnclosurePresenter extends BasePresenter<IEnclosureView> {
    private IEnclosureView mIEnclosureView;

    private static final String TAG="EnclosurePresenter";

    public EnclosurePresenter(IEnclosureView view){
        this.mIEnclosureView=view;
    }
}
