/*
 * Connects PerfromTransfermActivity's views to the inflated layout and sends clicks on its share
 * and cancel buttons to the activity's onClick. The constructor finds each required view under the
 * source root, assigns the typed fields and keeps the two clickable views here. unbind then clears
 * every field and detaches both listeners, and it may run only once.
 */
package com.brivatix.qipdf.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivatix.qipdf.R;
import com.brivatix.qipdf.view.TitleView;

public class PerfromTransfermActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It becomes null after unbind, which marks the binding as cleared.
   */
  private PerfromTransfermActivity target;

  /**
   * The share and cancel views are kept here so that unbind can remove their listeners.
   */
  private View view2131296309;

  private View view2131296308;

  public PerfromTransfermActivity_ViewBinding(PerfromTransfermActivity target) {
    // Searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PerfromTransfermActivity_ViewBinding(final PerfromTransfermActivity target, View source) {
    this.target = target;

    View view;
    // A lookup that fails or returns the wrong view type throws, and the quoted text names the
    // field and method in the error.
    view = Utils.findRequiredView(source, R.id.app_tv_perform_share, "field 'mTvShare' and method 'onClick'");
    target.mTvShare = Utils.castView(view, R.id.app_tv_perform_share, "field 'mTvShare'", TextView.class);
    view2131296309 = view;
    // Both clickable views forward to the same target.onClick, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining views are bound as fields only, with no click handling.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'titleView'", TitleView.class);
    target.mIvProgress = Utils.findRequiredViewAsType(source, R.id.iv_perform_trans_progress, "field 'mIvProgress'", ImageView.class);
    target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.app_tv_trans_progress, "field 'mTvProgress'", TextView.class);
    target.mTvSourceFile = Utils.findRequiredViewAsType(source, R.id.app_tv_trans_source_file, "field 'mTvSourceFile'", TextView.class);
    target.mTvOutFile = Utils.findRequiredViewAsType(source, R.id.app_tv_trans_out_file, "field 'mTvOutFile'", TextView.class);
    view = Utils.findRequiredView(source, R.id.app_tv_perform_cancle, "field 'mTvCancle' and method 'onClick'");
    target.mTvCancle = Utils.castView(view, R.id.app_tv_perform_cancle, "field 'mTvCancle'", TextView.class);
    view2131296308 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvGetVip = Utils.findRequiredViewAsType(source, R.id.app_tv_trans_get_vip, "field 'mTvGetVip'", TextView.class);
    target.mTvStutas = Utils.findRequiredViewAsType(source, R.id.app_tv_trans_stutas, "field 'mTvStutas'", TextView.class);
  }

  @Override
  public void unbind() {
    PerfromTransfermActivity target = this.target;
    // A repeated unbind fails here instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvShare = null;
    target.titleView = null;
    target.mIvProgress = null;
    target.mTvProgress = null;
    target.mTvSourceFile = null;
    target.mTvOutFile = null;
    target.mTvCancle = null;
    target.mTvGetVip = null;
    target.mTvStutas = null;

    // Removing the listeners drops their captured reference to the activity.
    view2131296309.setOnClickListener(null);
    view2131296309 = null;
    view2131296308.setOnClickListener(null);
    view2131296308 = null;
  }
}
