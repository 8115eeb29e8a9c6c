package com.velmerex.sfnemm.base;

import java.lang.ref.WeakReference;

/**
 * 功能描述:Presenter基类, holds the view between attachView (onResume) and detachView (onDestroy)
 */
public abstract class BasePresenter<V> {
    protected WeakReference<V> mViewRef;

    public void attachView(V view) {
        mViewRef = new WeakReference<>(view);
    }

    public void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }
}
