/*
 * Lets the home screen start an app version check by handing the Activity to VerisonManager's
 * main-activity check.
 */
package com.brivatix.qipdf.presenter;

import android.app.Activity;

import com.brivatix.qipdf.base.BasePresenter;
import com.brivatix.qipdf.iview.HomeView;
import com.brivatix.qipdf.manager.VerisonManager;

public class HomePresenter extends BasePresenter<HomeView> {

    public void cheackVersion(Activity activity) {
        VerisonManager.getInstance().cheakUploadFromMainActivity(activity);
    }
}
