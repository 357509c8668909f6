/*
 * Assigns the four @BindView fields of ChooseSingleFileActivity from a view tree and clears them
 * again on unbind. The one-argument constructor uses the window's decor view as the root. The
 * two-argument one looks up each id with Utils.findRequiredViewAsType, which fails when a view is
 * missing or has the wrong type.
 */
package com.brivatix.qipdf.activity;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivatix.qipdf.R;
import com.brivatix.qipdf.view.TitleView;

public class ChooseSingleFileActivity_ViewBinding implements Unbinder {
  private ChooseSingleFileActivity target;

  public ChooseSingleFileActivity_ViewBinding(ChooseSingleFileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChooseSingleFileActivity_ViewBinding(ChooseSingleFileActivity target, View source) {
    this.target = target;

    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.app_et_search_input, "field 'mEtSearch'", EditText.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'titleView'", TitleView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.app_rv_transfor_files, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.app_srl_transfer, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ChooseSingleFileActivity target = this.target;
    // unbind works once. It nulls target, so a second call throws instead of clearing fields on an
    // unknown activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSearch = null;
    target.titleView = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
