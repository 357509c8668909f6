/*
 * Hands a local file to other apps by path: sendFIle shares it through a chooser, openFile opens
 * it in a viewer, and openAssignFolder starts a content picker aimed at it. Each method first
 * checks that the file exists, then builds a URI and starts an activity from the given context. On
 * API 24 and above the URI is a FileProvider content URI under the app's fixed authority; below
 * that it is a plain file URI. The first two methods also record an analytics event through
 * StatisticsUtils and show a toast when the path is empty, the file is missing or the start fails.
 */
package com.brivatix.qipdf.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.brivatix.qipdf.R;

import java.io.File;

public class ShareUtiis {

    /**
     * Event "301" is recorded before any check, so it is counted even when the path is empty or
     * the file is missing; both of those cases show the same toast and return.
     */
    public static void sendFIle(Context context, String filePath) {
        StatisticsUtils.generalEvent("301");
        if (TextUtils.isEmpty(filePath)) {
            ToastUtil.showToast(context.getString(R.string.non_existent_file));
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            ToastUtil.showToast(context.getString(R.string.non_existent_file));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
            // The authority string must match a FileProvider the app declares, or getUriForFile
            // cannot build the content URI.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.brivatix.qipdf.fileprovider", file));
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        }
        intent.setType("*/*");
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application, start the
        // chooser.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Only the startActivity call is guarded; any exception from it becomes a share-failed
        // toast plus a stack trace.
        try {
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_to)));
        } catch (Exception e) {
            ToastUtil.showErrorToast(context,context.getString(R.string.share_failed));
            e.printStackTrace();
        }
    }

    public static void openFile(Context context, String filePath) {
        // Same checks as sendFIle, but this records event "302".
        StatisticsUtils.generalEvent("302");
        if (TextUtils.isEmpty(filePath)) {
            ToastUtil.showToast(context.getString(R.string.non_existent_file));
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            ToastUtil.showToast(context.getString(R.string.non_existent_file));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
            uri = FileProvider.getUriForFile(context, "com.brivatix.qipdf.fileprovider", file);
            // The read grant lets the receiving viewer read the content URI, which it could not
            // open otherwise.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, FileUtil.getMIMEType(file));
        } else {
            uri = Uri.fromFile(file);
        }
        Log.e("test", uri.getPath());
        // The MIME type comes from FileUtil.getMIMEType and is set here for both version branches.
        intent.setDataAndType(uri, FileUtil.getMIMEType(file));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showErrorToast(context,context.getString(R.string.open_failed));
            e.printStackTrace();
        }
    }

    /**
     * This method records no event, does no empty-path check and shows no toast, so a missing file
     * just returns; a null path throws from the File constructor.
     */
    public static void openAssignFolder(Context context, String path) {
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(context, "com.brivatix.qipdf.fileprovider", file);
            intent.setDataAndType(uri, "*/*");
        } else {
            Uri uri = Uri.fromFile(file);
            intent.setDataAndType(uri, "*/*");
        }
        // CATEGORY_OPENABLE limits results to content that can be opened as a stream; only
        // ActivityNotFoundException is caught, so any other failure reaches the caller.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }
}
