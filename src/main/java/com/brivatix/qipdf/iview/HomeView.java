package com.brivatix.qipdf.iview;

import com.brivatix.qipdf.base.BaseMvpView;

/**
 * chooseFile asks for a file of the given MIME type under the given request code.
 */
public interface HomeView extends BaseMvpView{
    void chooseFile(int requestCode, String type);
}
