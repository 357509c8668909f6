package com.brivatix.qipdf.iview;

import com.brivatix.qipdf.base.BaseMvpView;

/**
 * Reports a running transform's progress, its result with an error code, and its output path.
 */
public interface PerformTransView extends BaseMvpView {

    void chooseFile(int type, String outFilePath);

    void transformRes(boolean isTransformSuccess, int errorCode);

    void transProgress(int progress);

    void getOutPath(String out);
}
