/*
 * Asks the server whether a newer app build is available and, if so, shows an upgrade dialog whose
 * button passes a DownBean to UpdateService for download. The request identifies the app by
 * package name, analytics channel and version name. cheakUpload shows the dialog on the top
 * activity without checking any permission. cheakUploadFromMainActivity uses the given activity,
 * asks for storage write permission before downloading, and records the version name in
 * preferences whenever it shows a dialog. The channel and version getters look up their values
 * once and cache them.
 */
package com.brivatix.qipdf.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.brivatix.qipdf.BuildConfig;
import com.brivatix.qipdf.Bean.DownBean;
import com.brivatix.qipdf.Bean.UpgradeBean;
import com.brivatix.qipdf.MyApplication;
import com.brivatix.qipdf.R;
import com.brivatix.qipdf.constant.Constants;
import com.brivatix.qipdf.network.BaseObserver;
import com.brivatix.qipdf.network.ReqBody;
import com.brivatix.qipdf.network.ResponseData;
import com.brivatix.qipdf.network.RetrofitUtils;
import com.brivatix.qipdf.service.UpdateService;
import com.brivatix.qipdf.utils.DialogUtils;
import com.brivatix.qipdf.utils.SharedPreferencesUtil;
import com.brivatix.qipdf.utils.SysUtils;
import com.brivatix.qipdf.utils.ToastUtil;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.AnalyticsConfig;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;

public class VerisonManager {

    /**
     * volatile together with the double-checked locking in getInstance ensures other threads never
     * see a partly constructed instance.
     */
    private static volatile VerisonManager verisonManager;

    private String app_channel;
    private String user_app_ver_name;
    private String user_app_ver_code;

    /**
     * Set to true by both check methods.
     */
    private boolean checaking;

    /**
     * Takes the lock only while the instance is still null.
     */
    public static VerisonManager getInstance() {
        if (verisonManager == null) {
            synchronized (VerisonManager.class) {
                if (verisonManager == null) {
                    verisonManager = new VerisonManager();
                }
            }
        }
        return verisonManager;
    }

    /**
     * Sends acid 1 in addition to the fields that the main-activity variant sends.
     */
    public void cheakUpload() {
        checaking = true;
        HashMap map = new HashMap();
        map.put("pkn", BuildConfig.APPLICATION_ID);
        map.put("acid", "1");
        map.put("uid", AnalyticsConfig.getChannel(MyApplication.getApplication()));
        map.put("pkv", SysUtils.getAppVersionName(MyApplication.getApplication()));


        RetrofitUtils.getInstance(MyApplication.getApplication()).sendRequset(new Function<String, ObservableSource<ResponseData<UpgradeBean>>>() {

            @Override
            public ObservableSource<ResponseData<UpgradeBean>> apply(String s) throws Exception {
                return RetrofitUtils.getInstance(MyApplication.getApplication()).getApiService().getUpgradeInfo(ReqBody.getNoUserReqMap(map));

            }
        }, new BaseObserver<ResponseData<UpgradeBean>>() {
            @Override
            protected void onSuccees(ResponseData<UpgradeBean> objectResponseData) {
                // Nothing is shown when no activity is in front, because the dialog needs one.
                if (objectResponseData.getStatus() == 0 && AppActivityManager.getInstance().getTopActivity() != null) {
                    // A missing payload or update type 0 means no update is offered; any other
                    // type shows the dialog.
                    if (objectResponseData.getData() == null || "0".equals(objectResponseData.getData().getApp_update_type())) {
                        return;
                    }

                    //显示更新Dialog
                    DialogUtils.showUpGradeDialog(AppActivityManager.getInstance().getTopActivity(), objectResponseData.getData(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //下载文件
                            if (TextUtils.isEmpty(objectResponseData.getData().getApp_down_url())) {
                                ToastUtil.showToast("下载地址为空");
                                return;
                            }

                            DownBean bean = new DownBean();
                            bean.setName(objectResponseData.getData().getApp_name_cn());
                            bean.setDownPath(objectResponseData.getData().getApp_down_url());
                            // The file name is the last path segment of the URL, so a URL ending
                            // in /app/qi.apk gives qi.apk. split drops trailing empty strings, so
                            // a URL ending in a slash yields the segment before that slash.
                            String[] str = objectResponseData.getData().getApp_down_url().split("/");
                            bean.setFileName(str[str.length - 1]);
                            // UpdateService receives the DownBean under the appURL extra.
                            Intent intent = new Intent(MyApplication.getApplication(), UpdateService.class);
                            intent.putExtra("appURL", bean);
                            MyApplication.getApplication().startService(intent);


                        }
                    });


                }
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) {

                e.printStackTrace();

            }
        });

    }

    public void cheakUploadFromMainActivity(Activity activity) {
        checaking = true;
        HashMap map = new HashMap();
        map.put("pkn", BuildConfig.APPLICATION_ID);
        map.put("uid", AnalyticsConfig.getChannel(MyApplication.getApplication()));
        map.put("pkv", SysUtils.getAppVersionName(MyApplication.getApplication()));


        RetrofitUtils.getInstance(MyApplication.getApplication()).sendRequset(new Function<String, ObservableSource<ResponseData<UpgradeBean>>>() {

            @Override
            public ObservableSource<ResponseData<UpgradeBean>> apply(String s) throws Exception {
                return RetrofitUtils.getInstance(MyApplication.getApplication()).getApiService().getUpgradeInfo(ReqBody.getNoUserReqMap(map));

            }
        }, new BaseObserver<ResponseData<UpgradeBean>>() {
            @Override
            protected void onSuccees(ResponseData<UpgradeBean> objectResponseData) {
                // Unlike cheakUpload, this path does not require a top activity; it uses the one
                // passed in.
                if (objectResponseData.getStatus() == 0 && objectResponseData.getData() != null) {


                    // Only update types 1 and 2 show the dialog; type 0 and any unknown type show
                    // nothing.
                    if ("1".equals(objectResponseData.getData().getApp_update_type())|| "2".equals(objectResponseData.getData().getApp_update_type())) {


                        // Stores the current version name before the dialog appears, so
                        // canCheakUpgrade returns false for this version afterwards.
                        saveCheakTime();
                        //显示更新Dialog
                        DialogUtils.showUpGradeDialog(activity, objectResponseData.getData(), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (TextUtils.isEmpty(objectResponseData.getData().getApp_down_url())) {
                                    ToastUtil.showToast("下载地址为空");
                                    return;
                                }

                                //下载文件
                                new RxPermissions(activity).requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        .subscribe(new Consumer<Permission>() {
                                            @Override
                                            public void accept(Permission permission) throws Exception {

                                                if (permission.granted) {

                                                    DownBean bean = new DownBean();
                                                    bean.setName(objectResponseData.getData().getApp_name_cn());
                                                    bean.setDownPath(objectResponseData.getData().getApp_down_url());
                                                    String[] str = objectResponseData.getData().getApp_down_url().split("/");
                                                    bean.setFileName(str[str.length - 1]);
                                                    Intent intent = new Intent(MyApplication.getApplication(), UpdateService.class);
                                                    intent.putExtra("appURL", bean);
                                                    MyApplication.getApplication().startService(intent);
                                                } else {

                                                    // After the user picks "don't ask again",
                                                    // shouldShowRequestPermissionRationale is false and
                                                    // the denial passes silently. Otherwise an error
                                                    // toast reports the missing file permission.
                                                    if (permission.shouldShowRequestPermissionRationale) {
                                                        ToastUtil.showErrorToast(activity, activity.getString(R.string.tip_no_file_permission));
                                                    }


                                                }

                                            }
                                        });


                            }
                        });


                    }


                }
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) {

                e.printStackTrace();

            }
        });

    }


    public String getApp_channel() {
        // A null or empty value triggers a new lookup, so an empty channel is fetched again on
        // every call.
        if (TextUtils.isEmpty(app_channel)) {
            app_channel = AnalyticsConfig.getChannel(MyApplication.getApplication());
        }
        return app_channel;
    }

    public String getUser_app_ver_name() {
        if (TextUtils.isEmpty(user_app_ver_name)) {
            user_app_ver_name = SysUtils.getAppVersionName(MyApplication.getApplication());
        }
        return user_app_ver_name;
    }

    public String getUser_app_ver_code() {
        if (TextUtils.isEmpty(user_app_ver_code)) {
            // Appending an empty string turns the returned version into its text form, so 12
            // becomes "12".
            user_app_ver_code = SysUtils.getVersion(MyApplication.getApplication()) + "";
        }
        return user_app_ver_code;
    }

    /**
     * Stores the version name, not a time; canCheakUpgrade compares the running version against
     * it.
     */
    private void saveCheakTime() {
        SharedPreferencesUtil.getInstance().putString(Constants.SP_KEY_CHEACK_UPGRADE, SysUtils.getVersionName(MyApplication.getApplication()));
    }

    /**
     * True when the stored value differs from the running version name, including when nothing has
     * been stored yet. Combined with saveCheakTime, each installed version passes this check once.
     */
    private boolean canCheakUpgrade() {
        String uploadTime = SharedPreferencesUtil.getInstance().getString(Constants.SP_KEY_CHEACK_UPGRADE);
        if (!SysUtils.getVersionName(MyApplication.getApplication()).equals(uploadTime)) {
            return true;
        }
        return false;
    }


    /**
     * Starts UpdateService with a DownBean whose display name is fixed, unlike the dialog paths,
     * which use the server's app name.
     */
    private void downLoad(String downPath, String fileName) {

        Intent intent = new Intent(MyApplication.getApplication(), UpdateService.class);
        DownBean bean = new DownBean();
        bean.setName("最新版");
        bean.setDownPath(downPath);
        bean.setFileName(fileName);
        intent.putExtra("appURL", bean);
        MyApplication.getApplication().startService(intent);

    }

}
