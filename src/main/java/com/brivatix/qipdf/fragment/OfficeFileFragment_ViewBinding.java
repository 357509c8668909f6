/*
 * Binds OfficeFileFragment's single list view by id and clears it on unbind; the lookup throws if
 * the layout lacks the id, and a second unbind throws IllegalStateException.
 */
package com.brivatix.qipdf.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivatix.qipdf.R;

public class OfficeFileFragment_ViewBinding implements Unbinder {
  private OfficeFileFragment target;

  public OfficeFileFragment_ViewBinding(OfficeFileFragment target, View source) {
    this.target = target;

    target.mRvOffice = Utils.findRequiredViewAsType(source, R.id.app_rv_office_file, "field 'mRvOffice'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OfficeFileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvOffice = null;
  }
}
