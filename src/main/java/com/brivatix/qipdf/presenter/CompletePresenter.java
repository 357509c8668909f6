/*
 * Asks for read access to external storage and, once it is granted, starts a GetCompletedFileTask
 * whose results go to the caller's FileSearchListener rather than to the view. A denial shows an
 * error toast only when the system would still show a rationale.
 */
package com.brivatix.qipdf.presenter;

import android.Manifest;
import android.app.Activity;

import com.brivatix.qipdf.R;
import com.brivatix.qipdf.base.BasePresenter;
import com.brivatix.qipdf.iview.OfficeFileView;
import com.brivatix.qipdf.listener.FileSearchListener;
import com.brivatix.qipdf.searcher.GetCompletedFileTask;
import com.brivatix.qipdf.utils.DirectoryUtils;
import com.brivatix.qipdf.utils.ToastUtil;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class CompletePresenter extends BasePresenter<OfficeFileView> {
    public void getOfficeFile(Activity activity, FileSearchListener fileSearchListener) {
        // requestEach emits one Permission for each requested name, so accept runs once here for
        // the single storage permission.
        new RxPermissions(activity).requestEach(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted){
                            new GetCompletedFileTask(fileSearchListener,new DirectoryUtils(activity)).execute();
                        }else{
                            // This is false after a permanent denial, so no toast is shown in that
                            // case.
                            if (permission.shouldShowRequestPermissionRationale) {
                                ToastUtil.showErrorToast(activity, activity.getString(R.string.tip_no_file_permission));
                            }
                        }
                    }
                });
    }
}
