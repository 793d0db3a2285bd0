/*
 * Connects AccountAndSecurityActivity to its layout. The constructor looks up the three views by
 * id, stores them in the activity's fields, and puts debouncing click listeners on the phone and
 * password rows that forward to the activity's onClick. unbind reverses this by clearing the
 * fields and listeners.
 */
package com.obvoto.careasy.baselib.base.accountsandsecurity.main;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoto.careasy.baselib.R;

public class AccountAndSecurityActivity_ViewBinding implements Unbinder {
  private AccountAndSecurityActivity target;

  /**
   * Kept only so unbind can remove the listener installed here; rlPasswordView serves the same
   * purpose.
   */
  private View rlPhoneView;

  private View rlPasswordView;

  public AccountAndSecurityActivity_ViewBinding(AccountAndSecurityActivity target, View source) {
    this.target = target;

    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    // A missing id throws at bind time, with this description in the message.
    View view = Utils.findRequiredView(source, R.id.rl_phone, "field 'rlPhone' and method 'onClick'");
    target.rlPhone = Utils.castView(view, R.id.rl_phone, "field 'rlPhone'", RelativeLayout.class);
    rlPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_password, "field 'rlPassword' and method 'onClick'");
    target.rlPassword = Utils.castView(view, R.id.rl_password, "field 'rlPassword'", RelativeLayout.class);
    rlPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AccountAndSecurityActivity target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhone = null;
    target.rlPhone = null;
    target.rlPassword = null;

    rlPhoneView.setOnClickListener(null);
    rlPhoneView = null;
    rlPasswordView.setOnClickListener(null);
    rlPasswordView = null;
  }
}
