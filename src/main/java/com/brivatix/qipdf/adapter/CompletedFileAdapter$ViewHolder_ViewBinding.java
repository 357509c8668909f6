/*
 * Connects a CompletedFileAdapter.ViewHolder to seven views of one row. The constructor looks each
 * view up by id under source and writes it into the holder, and unbind sets them all back to null.
 * It is reached from ButterKnife.bind in the holder's constructor. So the fields exist before the
 * adapter registers listeners on the container, share and delete views.
 */
package com.brivatix.qipdf.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivatix.qipdf.R;
import com.brivatix.qipdf.view.NiceImageView;

public class CompletedFileAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and the null check in unbind relies on that.
   */
  private CompletedFileAdapter.ViewHolder target;

  public CompletedFileAdapter$ViewHolder_ViewBinding(CompletedFileAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw, naming the field from the
    // quoted text.
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.app_iv_item_office_icon, "field 'mIvIcon'", NiceImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.app_tv_item_office_name, "field 'mTvName'", TextView.class);
    target.mTvPath = Utils.findRequiredViewAsType(source, R.id.app_tv_item_office_path, "field 'mTvPath'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.app_tv_item_office_date, "field 'mTvDate'", TextView.class);
    target.mClAll = Utils.findRequiredViewAsType(source, R.id.app_cl_item_office_all, "field 'mClAll'", ConstraintLayout.class);
    target.mIvShare = Utils.findRequiredViewAsType(source, R.id.app_iv_item_office_share, "field 'mIvShare'", ImageView.class);
    // The delete control is bound here as well, which makes this holder one field larger than the
    // other two adapters' holders.
    target.mTvDel = Utils.findRequiredViewAsType(source, R.id.app_tv_del, "field 'mTvDel'", TextView.class);
  }

  @Override
  public void unbind() {
    CompletedFileAdapter.ViewHolder target = this.target;
    // Throws on a repeated unbind, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvIcon = null;
    target.mTvName = null;
    target.mTvPath = null;
    target.mTvDate = null;
    target.mClAll = null;
    target.mIvShare = null;
    target.mTvDel = null;
  }
}
