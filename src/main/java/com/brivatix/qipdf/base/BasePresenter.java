/*
 * Holds one view reference between attachView and detachView; presenters should check getMvpView
 * for null before using it.
 */
package com.brivatix.qipdf.base;

public class BasePresenter<V extends BaseMvpView> {

    private V mMvpView;

    public void attachView(V view) {
        mMvpView = view;
    }

    public void detachView() {
        mMvpView = null;
    }

    /**
     * 解绑后为null
     */
    public V getMvpView() {
        return mMvpView;
    }
}
