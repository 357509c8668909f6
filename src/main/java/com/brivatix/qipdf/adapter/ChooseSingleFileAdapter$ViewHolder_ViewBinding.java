/*
 * Connects a ChooseSingleFileAdapter.ViewHolder to the views of one inflated row. The constructor
 * looks up six views by id under the given root and writes each into the holder, and unbind clears
 * them again. ButterKnife.bind, called from the holder's constructor, reaches this class by its
 * name. So the fields are filled before the adapter attaches its click listeners.
 */
package com.brivatix.qipdf.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivatix.qipdf.R;
import com.brivatix.qipdf.view.NiceImageView;

public class ChooseSingleFileAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set only until unbind runs; afterwards null marks the bindings as cleared.
   */
  private ChooseSingleFileAdapter.ViewHolder target;

  public ChooseSingleFileAdapter$ViewHolder_ViewBinding(ChooseSingleFileAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not of the requested
    // type, and the quoted text names the field in that error.
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.app_iv_item_office_icon, "field 'mIvIcon'", NiceImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.app_tv_item_office_name, "field 'mTvName'", TextView.class);
    target.mTvPath = Utils.findRequiredViewAsType(source, R.id.app_tv_item_office_path, "field 'mTvPath'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.app_tv_item_office_date, "field 'mTvDate'", TextView.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.app_cl_item_office_icon, "field 'constraintLayout'", ConstraintLayout.class);
    // The share control is bound as a TextView here, while the other two adapters' holders bind
    // theirs as an ImageView.
    target.mIvShare = Utils.findRequiredViewAsType(source, R.id.app_iv_choose_one_file_share, "field 'mIvShare'", TextView.class);
  }

  @Override
  public void unbind() {
    ChooseSingleFileAdapter.ViewHolder target = this.target;
    // A second call fails here rather than clearing nothing, because the first call already nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvIcon = null;
    target.mTvName = null;
    target.mTvPath = null;
    target.mTvDate = null;
    target.constraintLayout = null;
    target.mIvShare = null;
  }
}
