/*
 * Receives a dialog click as an int type code.
 */
package com.brivatix.qipdf.inter;

public interface DialogClickCallback {
    void onClick(int type);

}
