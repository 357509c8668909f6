/*
 * Wraps a private preferences file named qipdf behind a lazily created singleton. Every read and
 * write looks the file up through the current Application.
 */
package com.brivatix.qipdf.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivatix.qipdf.MyApplication;

/**
 * 本地存储
 */
public class SharedPreferencesUtil {
    private static SharedPreferencesUtil instance;
    private SharedPreferencesUtil() {
    }

    public static synchronized SharedPreferencesUtil getInstance() {
        if (instance == null) {
            instance = new SharedPreferencesUtil();
        }
        return instance;
    }

    // 每次取当前 Application 的存储，应用重建后不读旧实例
    private SharedPreferences sp() {
        return MyApplication.getApplication().getSharedPreferences("qipdf", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // A missing key reads as the empty string, so a missing key and a stored "" look the same.
        return sp().getString(key, "");
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, but reads see the new value at once.
        sp().edit().putString(key, value).apply();
    }

    public void removeSP(String key) {
        sp().edit().remove(key).apply();
    }
}
