/*
 * Gives fragments a presenter, ButterKnife binding, optional EventBus registration and a shared
 * progress dialog. The presenter is created and attached in onAttach, registration happens in
 * onCreate when isRegisterEventBus returns true, and onCreateView inflates through loadViewLayout,
 * binds views and then calls initData, so initData runs each time the view is created. onDestroy
 * unregisters and detaches using the same checks.
 */
package com.brivatix.qipdf.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseMVPFragment<P extends BasePresenter<V>, V extends BaseMvpView> extends Fragment implements BaseMvpView {

    protected Context mContext;
    protected P mPresenter;
    private ViewGroup mContainer;
    private ProgressDialog mProgressDialog;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isRegisterEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for getLayoutFromId, which inflates against it without attaching, so layout params
        // fit the parent while the fragment manager does the attaching.
        mContainer = container;
        View view = loadViewLayout(savedInstanceState);
        // Binding comes before initData so subclasses can use their bound views there.
        ButterKnife.bind(this, view);
        initData();
        return view;
    }

    protected View getLayoutFromId(int layoutId) {
        return getLayoutInflater().inflate(layoutId, mContainer, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isRegisterEventBus()) {
            // Uses the same flag as onCreate so register and unregister pair up.
            EventBus.getDefault().unregister(this);
        }
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    protected boolean isRegisterEventBus() {
        return false;
    }

    public void showProgress(String message) {
        if (mProgressDialog == null) {
            // One dialog is created lazily and reused; each call only updates its message and
            // shows it.
            mProgressDialog = new ProgressDialog(mContext);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    public void hideProgress() {
        // Does nothing if showProgress was never called.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    protected abstract P createPresenter();

    protected abstract View loadViewLayout(Bundle savedInstanceState);

    protected abstract void initData();
}
