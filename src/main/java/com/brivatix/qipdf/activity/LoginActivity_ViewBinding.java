/*
 * Connects LoginActivity's views and click handling to the inflated layout, and takes them apart
 * again. The constructor looks up each required view under the source root, stores it in the
 * activity's fields, and puts one listener on each clickable view that calls the activity's
 * onClick. It also keeps the clickable views in its own fields so that unbind can detach their
 * listeners later. unbind clears both the activity fields and those views, and it may be called
 * only once per binding.
 */
package com.brivatix.qipdf.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivatix.qipdf.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is set to null on unbind, which is how a second unbind call is
   * detected.
   */
  private LoginActivity target;

  /**
   * Each of these view fields keeps a clicked view so that unbind can remove its listener. Some of
   * these views have no field in the activity.
   */
  private View view2131296708;

  private View view2131296517;

  private View view2131296716;

  private View view2131296689;

  private View view2131296705;

  private View view2131296312;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, so the lookups cover the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type. The
    // quoted text names the field in that error message.
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'mEtPhone'", EditText.class);
    target.mEtVertifyCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtVertifyCode'", EditText.class);
    // findRequiredView plus castView does the same lookup in two steps. This keeps the plain View
    // reference for the listener while also assigning the typed field.
    view = Utils.findRequiredView(source, R.id.ll_register, "field 'mLlLogin' and method 'onClick'");
    target.mLlLogin = Utils.castView(view, R.id.ll_register, "field 'mLlLogin'", LinearLayout.class);
    view2131296708 = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier click is still
    // being delivered. Every listener here forwards to the same target.onClick, so that method has
    // to tell the views apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_login_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_login_back, "field 'mIvBack'", ImageView.class);
    view2131296517 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send_vft, "field 'mTvSendCode' and method 'onClick'");
    target.mTvSendCode = Utils.castView(view, R.id.tv_send_vft, "field 'mTvSendCode'", TextView.class);
    view2131296716 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound as a field only, with no click handling.
    target.mTvLogin = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'mTvLogin'", TextView.class);
    // Views bound only for the click method are not stored on the activity. The reference kept
    // here is the only handle unbind has to them.
    view = Utils.findRequiredView(source, R.id.tv_login_user_agreement, "method 'onClick'");
    view2131296689 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_user_privacy, "method 'onClick'");
    view2131296705 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.app_tv_login_wecat, "method 'onClick'");
    view2131296312 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Calling unbind a second time fails here instead of dereferencing null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPhone = null;
    target.mEtVertifyCode = null;
    target.mLlLogin = null;
    target.mIvBack = null;
    target.mTvSendCode = null;
    target.mTvLogin = null;

    // Removing the listeners drops their captured reference to the target activity along with the
    // view references.
    view2131296708.setOnClickListener(null);
    view2131296708 = null;
    view2131296517.setOnClickListener(null);
    view2131296517 = null;
    view2131296716.setOnClickListener(null);
    view2131296716 = null;
    view2131296689.setOnClickListener(null);
    view2131296689 = null;
    view2131296705.setOnClickListener(null);
    view2131296705 = null;
    view2131296312.setOnClickListener(null);
    view2131296312 = null;
  }
}
