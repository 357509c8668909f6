/*
 * Extends ProgressDialog with one public int, m_nCovertStatus, which starts at 0 and which callers
 * read or set.
 */
package com.brivatix.qipdf.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class ConvertProgressDialog extends ProgressDialog {
    // convert status
    public int m_nCovertStatus = 0;

    public ConvertProgressDialog(Context context) {
        super(context);
    }
}
