/*
 * Keeps a static reference to the application object, set in onCreate, and registers the activity
 * tracker there.
 */
package com.brivatix.qipdf;

import android.app.Application;

import com.brivatix.qipdf.manager.AppActivityManager;

public class MyApplication extends Application {

    private static MyApplication application;

    /**
     * Returns null until onCreate has run.
     */
    public static MyApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        //记录活动的Activity，供更新弹窗等使用
        registerActivityLifecycleCallbacks(AppActivityManager.getInstance());
    }
}
