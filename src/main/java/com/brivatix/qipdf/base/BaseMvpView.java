/*
 * The callback every view in the MVP setup implements to receive a network result code and its
 * message.
 */
package com.brivatix.qipdf.base;

public interface BaseMvpView {

    void checkNetCode(int code, String msg);
}
