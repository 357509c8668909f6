/*
 * Fills MineFragment's four text fields from the layout and sends a debounced tap on login, get
 * VIP, update or log off to target.onClick; unbind clears the fields and listeners, and a second
 * unbind throws IllegalStateException.
 */
package com.brivatix.qipdf.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivatix.qipdf.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  private View[] clickViews;

  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.app_tv_mine_phone, "field 'mTvPhone'", TextView.class);
    target.mTvVip = Utils.findRequiredViewAsType(source, R.id.app_tv_mine_vip, "field 'mTvVip'", TextView.class);
    target.mTvLogin = Utils.findRequiredViewAsType(source, R.id.app_tv_mine_login, "field 'mTvLogin'", TextView.class);
    target.mTvLogoff = Utils.findRequiredViewAsType(source, R.id.app_tv_mine_logoff, "field 'mTvLogoff'", TextView.class);

    // Lists the same ids as the fragment's @OnClick, whose switch tells them apart.
    int[] ids = {R.id.app_tv_mine_login, R.id.app_tv_mine_get_vip, R.id.app_tv_mine_update, R.id.app_tv_mine_logoff};
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onClick'");
      // Each view gets the same listener instance; a missing id throws before any listener is set
      // on later views.
      clickViews[i].setOnClickListener(listener);
    }
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPhone = null;
    target.mTvVip = null;
    target.mTvLogin = null;
    target.mTvLogoff = null;

    // Clearing the listeners drops their reference to the fragment.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
