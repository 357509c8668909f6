/*
 * View callback that receives a list of files as FileBean entries.
 */
package com.brivatix.qipdf.iview;

import com.brivatix.qipdf.Bean.FileBean;
import com.brivatix.qipdf.base.BaseMvpView;

import java.util.ArrayList;

public interface OfficeFileView extends BaseMvpView {

    void getFile(ArrayList<FileBean> fileList);
}
