/*
 * Receives the files found by a search as FileBean entries.
 */
package com.brivatix.qipdf.listener;

import com.brivatix.qipdf.Bean.FileBean;

import java.util.ArrayList;

public interface FileSearchListener {
    void onPopulate(ArrayList<FileBean> fileList);
}
