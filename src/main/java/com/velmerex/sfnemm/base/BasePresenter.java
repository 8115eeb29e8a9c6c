package com.velmerex.sfnemm.base;

/**
 * 功能描述:Presenter基类. The presenters get their view in their constructors, so attachView
 * (onResume) and detachView (onDestroy) have nothing to keep.
 */
public abstract class BasePresenter<V> {

    public void attachView(V view) {
    }

    public void detachView() {
    }
}
