/*
 * Scans external storage off the main thread for files whose lowercased names end with one of the
 * given endings. The resulting list is passed to the listener's onPopulate on the UI thread.
 */
package com.brivatix.qipdf.searcher;

import android.os.AsyncTask;

import com.brivatix.qipdf.Bean.FileBean;
import com.brivatix.qipdf.listener.FileSearchListener;
import com.brivatix.qipdf.utils.DirectoryUtils;

import java.util.ArrayList;

/**
 * 后台扫描外部存储中给定扩展名的文件，结果在主线程交给 listener
 */
public class GetOfficeFileTask extends AsyncTask<Void, Void, ArrayList<FileBean>> {
    private final FileSearchListener listener;
    private final String[] endings;

    public GetOfficeFileTask(FileSearchListener listener, DirectoryUtils directoryUtils, String[] endings) {
        this.listener = listener;
        // Endings are compared against lowercased names, so they must be lowercase, e.g. ".pdf"
        // rather than ".PDF".
        this.endings = endings;
    }

    @Override
    protected ArrayList<FileBean> doInBackground(Void... voids) {
        return DirectoryUtils.getSpecificTypeOfFile(endings);
    }

    @Override
    protected void onPostExecute(ArrayList<FileBean> fileBeans) {
        listener.onPopulate(fileBeans);
    }
}
