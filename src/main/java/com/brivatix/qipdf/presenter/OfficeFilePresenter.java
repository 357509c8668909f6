/*
 * Finds document files on the device and hands the list to the OfficeFileView. getFile first asks
 * for read access to external storage. Only when access is granted does get run the search on an
 * I/O thread and deliver the single resulting list on the main thread. A denial shows an error
 * toast only when a rationale would still be shown.
 */
package com.brivatix.qipdf.presenter;

import android.Manifest;
import android.app.Activity;

import com.brivatix.qipdf.Bean.FileBean;
import com.brivatix.qipdf.R;
import com.brivatix.qipdf.base.BasePresenter;
import com.brivatix.qipdf.iview.OfficeFileView;
import com.brivatix.qipdf.utils.DirectoryUtils;
import com.brivatix.qipdf.utils.ToastUtil;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 扫描offic 文件
 */
public class OfficeFilePresenter extends BasePresenter<OfficeFileView> {

    public void getFile(Activity activity) {
        // These are the extensions the search matches: Word, Excel, PowerPoint and PDF, in both
        // older and newer Office formats.
        final String[] query = new String[]{".docx", ".doc", ".xls", ".xlsx", ".ppt", ".pptx", ".pdf"};
        //获取读权限
        new RxPermissions(activity).requestEach(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {//获取权限成功 ，并依据条件匹配 文件 返回
                            get(query);
                        } else {
                            // This is false after a permanent denial, in which case nothing is
                            // shown.
                            if (permission.shouldShowRequestPermissionRationale) {
                                ToastUtil.showErrorToast(activity, activity.getString(R.string.tip_no_file_permission));
                            }
                        }
                    }
                });

    }

    private void get(final String[] query) {
        // The file scan runs on an I/O thread and the result is observed on the main thread, so
        // the view is updated on the UI thread.
        Observable.create(new ObservableOnSubscribe<ArrayList<FileBean>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<FileBean>> e) throws Exception {
                // Emits a single list, so the observer sees one onNext.
                e.onNext(DirectoryUtils.getSpecificTypeOfFile(query));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<ArrayList<FileBean>>() {

                    private Disposable mDisposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext( ArrayList<FileBean> list) {
                        // The screen may have detached while scanning, and in that case the list
                        // is dropped.
                        if (getMvpView() != null) {
                            getMvpView().getFile(list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
