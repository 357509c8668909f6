package com.brivatix.qipdf.iview;

import com.brivatix.qipdf.base.BaseMvpView;

/**
 * chooseFile passes an operation type together with an output path.
 */
public interface HomeView extends BaseMvpView{
    void chooseFile(int type, String outP);
}
