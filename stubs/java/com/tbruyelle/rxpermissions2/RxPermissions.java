// Stand-in for com.tbruyelle.rxpermissions2.RxPermissions (RxPermissions): only the members the app calls.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

/**
 * 已有的权限立即发出，其余的经一个无界面的 Fragment 向系统申请，系统答复后发出。
 */
public class RxPermissions {

    private final FragmentActivity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = (FragmentActivity) activity;
    }

    public Observable<Permission> requestEach(String... permissions) {
        List<Permission> granted = new ArrayList<>();
        List<String> ask = new ArrayList<>();
        for (String name : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, name) == PackageManager.PERMISSION_GRANTED) {
                granted.add(new Permission(name, true, false));
            } else {
                ask.add(name);
            }
        }
        Observable<Permission> answers = ask.isEmpty() ? Observable.<Permission>empty()
                : Observable.<Permission>create(emitter -> {
                    AskFragment fragment = new AskFragment();
                    fragment.mAsk = ask.toArray(new String[0]);
                    fragment.mEmitter = emitter;
                    // 可能在 Fragment 事务进行中被调用，故异步提交，附着后再申请
                    mActivity.getSupportFragmentManager().beginTransaction().add(fragment, "RxPermissions").commitAllowingStateLoss();
                });
        // Already-granted permissions are emitted first and the requested ones after, unlike
        // RxPermissions, which emits results in the order the permissions were passed; permissions
        // revoked by device policy are also not reported separately here.
        return Observable.fromIterable(granted).concatWith(answers);
    }

    /** 合成一个结果：全部授予才算授予。 */
    public Observable<Permission> requestEachCombined(String... permissions) {
        return requestEach(permissions).toList().toObservable().map(list -> {
            StringBuilder names = new StringBuilder();
            boolean granted = true;
            boolean rationale = false;
            for (Permission p : list) {
                names.append(names.length() == 0 ? "" : ", ").append(p.name);
                granted &= p.granted;
                rationale |= p.shouldShowRequestPermissionRationale;
            }
            return new Permission(names.toString(), granted, rationale);
        });
    }

    public static class AskFragment extends Fragment {
        String[] mAsk;
        ObservableEmitter<Permission> mEmitter;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mAsk != null) {
                requestPermissions(mAsk, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (mEmitter != null) {
                for (int i = 0; i < mAsk.length; i++) {
                    boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                    mEmitter.onNext(new Permission(mAsk[i], granted, !granted && shouldShowRequestPermissionRationale(mAsk[i])));
                }
                mEmitter.onComplete();
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
