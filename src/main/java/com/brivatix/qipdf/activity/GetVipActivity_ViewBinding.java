/*
 * Connects GetVipActivity's views to its fields and sends each clickable view's clicks to the
 * activity's single onClick method. The constructor finds each view by id in the source view,
 * casts it to the field's type, and attaches a DebouncingOnClickListener. unbind reverses that
 * work once: it clears the fields, detaches every listener, and throws if it is called again.
 */
package com.brivatix.qipdf.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivatix.qipdf.R;
import com.brivatix.qipdf.view.BuyVipItemView;

public class GetVipActivity_ViewBinding implements Unbinder {
  private GetVipActivity target;

  /**
   * Each clickable view is kept here so that unbind can remove the listener that was attached to
   * it. The buy view is kept even though the activity has no field for it.
   */
  private View viewFirst;
  private View viewTwo;
  private View viewWecat;
  private View viewAli;
  private View viewUserPolicy;
  private View viewPrivatePolicy;
  private View viewBuy;

  public GetVipActivity_ViewBinding(GetVipActivity target) {
    // When only the activity is passed, its window's decor view is used as the root to search, so
    // every id is looked up across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public GetVipActivity_ViewBinding(final GetVipActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the source. The description string is used
    // in that error message, so a layout that lacks any of these views fails while binding rather
    // than later.
    view = Utils.findRequiredView(source, R.id.app_rl_get_vip_first, "field 'mBVVFirst' and method 'onClick'");
    target.mBVVFirst = Utils.castView(view, R.id.app_rl_get_vip_first, "field 'mBVVFirst'", BuyVipItemView.class);
    viewFirst = view;
    // The debouncing listener drops clicks that arrive right after one it has already handled. All
    // seven listeners forward the clicked view to target.onClick, which must tell them apart by
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.app_rl_get_vip_two, "field 'mBVVTwo' and method 'onClick'");
    target.mBVVTwo = Utils.castView(view, R.id.app_rl_get_vip_two, "field 'mBVVTwo'", BuyVipItemView.class);
    viewTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three views only fill fields and get no click listener, so checking one of the payment
    // radio buttons does not reach onClick by way of this binding.
    target.mCBzhifubao = Utils.findRequiredViewAsType(source, R.id.app_cb_get_vip_zhifubao, "field 'mCBzhifubao'", RadioButton.class);
    target.mCBWecat = Utils.findRequiredViewAsType(source, R.id.app_cb_get_vip_wecat, "field 'mCBWecat'", RadioButton.class);
    target.mRGPayWay = Utils.findRequiredViewAsType(source, R.id.app_rg_get_vip, "field 'mRGPayWay'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.app_rl_get_vip_wecat, "field 'mRlWecatPay' and method 'onClick'");
    target.mRlWecatPay = Utils.castView(view, R.id.app_rl_get_vip_wecat, "field 'mRlWecatPay'", RelativeLayout.class);
    viewWecat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.app_rl_get_vip_zhifubao, "field 'mRlAliPay' and method 'onClick'");
    target.mRlAliPay = Utils.castView(view, R.id.app_rl_get_vip_zhifubao, "field 'mRlAliPay'", RelativeLayout.class);
    viewAli = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.app_tv_get_vip_user_policy, "field 'mTvUserPolicy' and method 'onClick'");
    target.mTvUserPolicy = Utils.castView(view, R.id.app_tv_get_vip_user_policy, "field 'mTvUserPolicy'", TextView.class);
    viewUserPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.app_tv_get_vip_privaty_policy, "field 'mTvPrivatePolicy' and method 'onClick'");
    target.mTvPrivatePolicy = Utils.castView(view, R.id.app_tv_get_vip_privaty_policy, "field 'mTvPrivatePolicy'", TextView.class);
    viewPrivatePolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The buy button gets a click handler but no activity field. Only viewBuy refers to it, and
    // unbind uses that reference to detach the handler.
    view = Utils.findRequiredView(source, R.id.app_tv_get_vip_buy, "method 'onClick'");
    viewBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GetVipActivity target = this.target;
    // Nulling target first makes unbind work only once. A second call finds null and throws
    // IllegalStateException instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBVVFirst = null;
    target.mBVVTwo = null;
    target.mCBzhifubao = null;
    target.mCBWecat = null;
    target.mRGPayWay = null;
    target.mRlWecatPay = null;
    target.mRlAliPay = null;
    target.mTvUserPolicy = null;
    target.mTvPrivatePolicy = null;

    // The anonymous listeners keep a reference to target. Removing them from the views means the
    // views no longer hold the activity once the bindings are cleared.
    viewFirst.setOnClickListener(null);
    viewFirst = null;
    viewTwo.setOnClickListener(null);
    viewTwo = null;
    viewWecat.setOnClickListener(null);
    viewWecat = null;
    viewAli.setOnClickListener(null);
    viewAli = null;
    viewUserPolicy.setOnClickListener(null);
    viewUserPolicy = null;
    viewPrivatePolicy.setOnClickListener(null);
    viewPrivatePolicy = null;
    viewBuy.setOnClickListener(null);
    viewBuy = null;
  }
}
