/*
 * Fixes the startup order for every activity built on it: onCreate sets the layout, then calls
 * initView, initData and initListener in that order, so listeners may rely on views and data
 * already being set up.
 */
package com.brivatix.qipdf.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        initData();
        initListener();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();
}
