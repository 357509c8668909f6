/*
 * Lazily created singleton with helpers for blank-text checks, hiding the soft keyboard and
 * building a default storage path. The constructor is private, so the instance methods are reached
 * only through getInstance(), whose holder class creates the single instance on its first call.
 */
package com.brivatix.qipdf.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.brivatix.qipdf.constant.Constants;

public class StringUtils {
    private StringUtils() {
    }

    /**
     * 判空
     */
    public boolean isEmpty(CharSequence cs) {
        // trim() drops the leading and trailing whitespace, so null, "" and "  " all count as
        // empty.
        if (cs == null || cs.toString().trim().equals("")) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isNotEmpty(CharSequence cs) {
        if (cs != null && !cs.toString().trim().equals("")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // A throwaway View stands in when nothing has focus, so getWindowToken is never called on
        // null.
        if (view == null) view = new View(activity);
        if (imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //隐藏键盘
    }


    public String getDefaultStorageLocation() {
        // No separator is inserted between the storage root and Constants.pdfDirectory, so the
        // constant supplies its own leading slash.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + Constants.pdfDirectory;
    }

    public static StringUtils getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        static final StringUtils INSTANCE = new StringUtils();
    }

}
