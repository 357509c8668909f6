/*
 * Shows short toasts. The one-argument form uses the application context, so it needs no activity,
 * and the error and success variants look the same as the plain one. Calls must come from a thread
 * with a looper, such as the main thread.
 */
package com.brivatix.qipdf.utils;

import android.content.Context;
import android.widget.Toast;

import com.brivatix.qipdf.MyApplication;

/**
 * 提示工具
 */
public class ToastUtil {

    public static void showToast(String msg) {
        showToast(MyApplication.getApplication(), msg);
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showErrorToast(Context context, String msg) {
        showToast(context, msg);
    }

    public static void showSuccessToast(Context context, String msg) {
        showToast(context, msg);
    }
}
