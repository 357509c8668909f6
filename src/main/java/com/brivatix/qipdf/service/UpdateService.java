/*
 * Downloads the file described by a DownBean extra into the sanapk folder of the app's external
 * directory, then asks the system to install it. IntentService runs onHandleIntent on a worker
 * thread, so the blocking copy can run here, and the failure toast is posted back to the main
 * looper.
 */
package com.brivatix.qipdf.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.brivatix.qipdf.Bean.DownBean;
import com.brivatix.qipdf.utils.FileUtil;
import com.brivatix.qipdf.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 下载新版安装包到 qipdf_converter/sanapk/<文件名>，完成后打开安装界面
 */
public class UpdateService extends IntentService {

    public UpdateService() {
        super("UpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Expects the extra under the key "appURL". Its file name picks the target file and its
        // download path is the source.
        DownBean bean = (DownBean) intent.getSerializableExtra("appURL");
        File dir = new File(FileUtil.getExtendDir(), "sanapk");
        File apk = new File(dir, bean.getFileName());
        try {
            dir.mkdirs();
            try (InputStream in = new URL(bean.getDownPath()).openStream();
                 OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Removes the partial file, so a broken package is not left behind.
            apk.delete();
            new Handler(Looper.getMainLooper()).post(() -> ToastUtil.showToast("下载失败"));
            return;
        }
        // The authority string must match a FileProvider declared for the app. The content URI
        // lets the installer read a file it could not open by path.
        Uri uri = FileProvider.getUriForFile(this, "com.brivatix.qipdf.fileprovider", apk);
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        // A service has no task of its own, so NEW_TASK is needed to start an activity. The read
        // grant lets the installer open the URI.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(install);
    }
}
