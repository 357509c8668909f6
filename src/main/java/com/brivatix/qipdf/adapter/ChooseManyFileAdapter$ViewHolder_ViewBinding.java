/*
 * Connects each view field of ChooseManyFileAdapter.ViewHolder to the view with its id inside one
 * item view, and sets each field to null on unbind. findRequiredViewAsType fails if an id is
 * missing from the item layout or the view has a different type, so the layout must contain all
 * eight views. unbind clears its target reference before anything else, so a second call throws
 * IllegalStateException instead of touching fields that were already released.
 */
package com.brivatix.qipdf.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivatix.qipdf.R;
import com.brivatix.qipdf.view.NiceImageView;

public class ChooseManyFileAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChooseManyFileAdapter.ViewHolder target;

  public ChooseManyFileAdapter$ViewHolder_ViewBinding(ChooseManyFileAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.app_iv_item_office_icon, "field 'mIvIcon'", NiceImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.app_tv_item_office_name, "field 'mTvName'", TextView.class);
    target.mTvPath = Utils.findRequiredViewAsType(source, R.id.app_tv_item_office_path, "field 'mTvPath'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.app_tv_item_office_date, "field 'mTvDate'", TextView.class);
    // constraintLayout is bound to the icon container id, not to the whole row.
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.app_cl_item_office_icon, "field 'constraintLayout'", ConstraintLayout.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.app_cb_item_choose_file, "field 'checkBox'", CheckBox.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.app_tv_item_choose_file_num, "field 'mTvNum'", TextView.class);
    target.mTvPreView = Utils.findRequiredViewAsType(source, R.id.app_tv_item_choose_file_preview, "field 'mTvPreView'", TextView.class);
  }

  @Override
  public void unbind() {
    ChooseManyFileAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvIcon = null;
    target.mTvName = null;
    target.mTvPath = null;
    target.mTvDate = null;
    target.constraintLayout = null;
    target.checkBox = null;
    target.mTvNum = null;
    target.mTvPreView = null;
  }
}
