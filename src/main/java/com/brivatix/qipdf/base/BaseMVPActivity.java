/*
 * Creates the presenter and attaches this activity before BaseActivity.onCreate runs the init
 * steps, so initView and the later steps can already use mPresenter and mContext. setContentView
 * binds ButterKnife right after inflating, and onDestroy detaches the presenter.
 */
package com.brivatix.qipdf.base;

import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;

/**
 * 在BaseActivity之上：创建并绑定Presenter，设置布局后用ButterKnife绑定控件。
 * 顺序：initView、intData、initListener
 */
public abstract class BaseMVPActivity<P extends BasePresenter<V>, V extends BaseMvpView> extends BaseActivity implements BaseMvpView {

    protected Context mContext;
    protected P mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        mPresenter = createPresenter();
        if (mPresenter != null) {
            // The cast is unchecked: if the subclass does not implement V, nothing fails here,
            // only later when the presenter uses V-specific methods.
            mPresenter.attachView((V) this);
        }
        // Called last so mContext and mPresenter are set before the init steps run.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding here means BaseActivity's own setContentView call fills the bound fields before
        // initView.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        intData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    protected abstract P createPresenter();

    protected abstract void intData();
}
