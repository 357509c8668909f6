/*
 * Wires ChooseManyFIlesActivity to its layout: the constructor looks up four views into the
 * activity's fields and sends a debounced click on the merge button to target.onClick, and unbind
 * clears those fields and the listener. Each required lookup throws if its id is missing from the
 * layout or has the wrong view type. Unbind works once; a second call throws
 * IllegalStateException.
 */
package com.brivatix.qipdf.activity;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivatix.qipdf.R;
import com.brivatix.qipdf.view.TitleView;

public class ChooseManyFIlesActivity_ViewBinding implements Unbinder {
  private ChooseManyFIlesActivity target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View viewMerge;

  public ChooseManyFIlesActivity_ViewBinding(final ChooseManyFIlesActivity target, View source) {
    this.target = target;

    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.app_et_search_input, "field 'mEtSearch'", EditText.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'titleView'", TitleView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.app_rv_transfor_files, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.app_srl_transfer, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    viewMerge = Utils.findRequiredView(source, R.id.app_tv_choose_many_merge, "method 'onClick'");
    // The debouncing listener drops rapid repeat clicks, so a double tap does not start the merge
    // screen twice.
    viewMerge.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChooseManyFIlesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a second unbind hits the check above.
    this.target = null;

    target.mEtSearch = null;
    target.titleView = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;

    viewMerge.setOnClickListener(null);
    viewMerge = null;
  }
}
