/*
 * Reads this app's version from the package manager and the current network kind from the
 * connectivity service. Each has a fallback instead of an exception: an empty name, version 0, or
 * "nonet".
 */
package com.brivatix.qipdf.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class SysUtils {

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Callers turn this null into their fallback values.
            return null;
        }
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getVersionName(Context context) {
        // Returns the same value as getAppVersionName.
        return getAppVersionName(context);
    }

    /**
     * 版本号
     */
    public static int getVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        // versionCode is the integer build number; it is 0 when the package info can't be read.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 网络状态：nonet 无网络，wifi，mobile
     */
    public static String getNetState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that is present but not connected also counts as nonet.
        if (info == null || !info.isConnected()) {
            return "nonet";
        }
        // Any connected type other than Wi-Fi, such as ethernet, is reported as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
