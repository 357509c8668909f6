/*
 * Binds CompletedFragment's RecyclerView and SwipeRefreshLayout fields from an inflated view tree,
 * and clears them again. The constructor needs a root that holds both ids, and unbind may run only
 * once.
 */
package com.brivatix.qipdf.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivatix.qipdf.R;

public class CompletedFragment_ViewBinding implements Unbinder {
  private CompletedFragment target;

  /**
   * findRequiredViewAsType throws an exception naming the quoted field when the id is missing or
   * the view has another type, so a mismatched layout fails at binding time.
   */
  public CompletedFragment_ViewBinding(CompletedFragment target, View source) {
    this.target = target;

    target.mRvOffice = Utils.findRequiredViewAsType(source, R.id.app_rv_completed_file, "field 'mRvOffice'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.app_srl_completed, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CompletedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target marks the binding as used, so a second unbind call throws above.
    this.target = null;

    // The fields are nulled so the fragment holds no views after unbind.
    target.mRvOffice = null;
    target.swipeRefreshLayout = null;
  }
}
