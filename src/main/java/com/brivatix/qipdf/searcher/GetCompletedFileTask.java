/*
 * Lists the result directory off the main thread through DirectoryUtils.getCompleteFiles, then
 * passes the list to the listener's onPopulate. AsyncTask runs doInBackground on a worker thread
 * and onPostExecute on the UI thread, so the listener is always called on the UI thread.
 */
package com.brivatix.qipdf.searcher;

import android.os.AsyncTask;

import com.brivatix.qipdf.Bean.FileBean;
import com.brivatix.qipdf.listener.FileSearchListener;
import com.brivatix.qipdf.utils.DirectoryUtils;

import java.util.ArrayList;

/**
 * 后台列出结果目录（含文件夹，新的在前），结果在主线程交给 listener
 */
public class GetCompletedFileTask extends AsyncTask<Void, Void, ArrayList<FileBean>> {
    private final FileSearchListener listener;
    private final DirectoryUtils directoryUtils;

    public GetCompletedFileTask(FileSearchListener listener, DirectoryUtils directoryUtils) {
        this.listener = listener;
        this.directoryUtils = directoryUtils;
    }

    @Override
    protected ArrayList<FileBean> doInBackground(Void... voids) {
        return directoryUtils.getCompleteFiles();
    }

    @Override
    protected void onPostExecute(ArrayList<FileBean> fileBeans) {
        listener.onPopulate(fileBeans);
    }
}
