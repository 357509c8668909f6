/*
 * A splash screen that lets the user reach the main screen only after a notice has been accepted
 * for the current app version and storage permissions have been requested. initView compares the
 * stored accepted version with the current version name. If they differ, it shows the tip dialog:
 * accepting stores the version and calls initView again, and refusing closes the activity. Once
 * the notice is accepted, it asks for write and read storage together. Whatever the answer, it
 * posts a delayed message to MyHandler, which calls goHome to start MainActivity and finish the
 * splash.
 */
package com.brivatix.qipdf.activity;

import android.Manifest;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.gyf.immersionbar.ImmersionBar;
import com.brivatix.qipdf.MainActivity;
import com.brivatix.qipdf.R;
import com.brivatix.qipdf.base.BaseMVPActivity;
import com.brivatix.qipdf.base.BasePresenter;
import com.brivatix.qipdf.constant.Constants;
import com.brivatix.qipdf.utils.DialogUtils;
import com.brivatix.qipdf.utils.SharedPreferencesUtil;
import com.brivatix.qipdf.utils.SysUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

/**
 * 功能描述：启动页
 */
public class SplashActivity extends BaseMVPActivity {

 @Override
    public void initView() {
        //判断当前版本是否已确认过提示
        String procyTip = SharedPreferencesUtil.getInstance().getString(Constants.SP_KEY_CHEAK_PROCY_TIP);
        if (SysUtils.getAppVersionName(mContext).equals(procyTip)) {
            //申请权限后跳转
            RxPermissions rxPermissions = new RxPermissions(this);
            // requestEachCombined emits one combined Permission for both requests. The delay below
            // is posted whether or not the permission is granted, so refusing storage does not
            // stop entry.
            rxPermissions
                    .requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            if (permission.granted) {
                                Log.e("test", permission.name + "     ");
                            }
                            // After a 900 ms delay goHome runs, as long as the activity has not
                            // been collected.
                            new MyHandler(SplashActivity.this).sendEmptyMessageDelayed(1, 900);
                        }
                    });

        } else {
            //显示提示，同意后记录版本，拒绝则退出
            DialogUtils.showTipDialog(mContext, v -> {
                SharedPreferencesUtil.getInstance().putString(Constants.SP_KEY_CHEAK_PROCY_TIP, SysUtils.getAppVersionName(mContext));
                // Now that the version is stored, this call takes the permission branch.
                initView();
            }, v -> {
                finish();
            });
        }
    }

    @Override
    protected int getLayoutId() {
        // statusBarDarkFont(false) keeps the status-bar text light over the splash layout.
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init();
        return R.layout.activity_splash;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    public void goHome() {


        MainActivity.startActivity(this);
        finish();
    }

    @Override
    protected void intData() {

    }

    @Override
    public void checkNetCode(int code, String message) {

    }


    /**
     * Holds the activity only weakly, so a pending message does not keep a closed splash alive. If
     * the activity has been collected, the message does nothing.
     */
    private static class MyHandler extends Handler {

        WeakReference<SplashActivity> mWeakReference;

        public MyHandler(SplashActivity reference) {
            mWeakReference = new WeakReference<>(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SplashActivity splashActivity = mWeakReference.get();
            if (splashActivity != null) {
                splashActivity.goHome();
            }
        }
    }
}
