/*
 * Wires ModifyUserPhoneStepOneActivity to its layout. It finds the phone text and the modify
 * button by id, assigns them to the activity, and forwards debounced button clicks to the
 * activity's no-argument onClick. unbind clears the fields and the listener.
 */
package com.obvoto.careasy.baselib.base.accountsandsecurity.updatephone;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;

public class ModifyUserPhoneStepOneActivity_ViewBinding implements Unbinder {
  private ModifyUserPhoneStepOneActivity target;

  private View btModifyPhoneView;

  public ModifyUserPhoneStepOneActivity_ViewBinding(ModifyUserPhoneStepOneActivity target,
      View source) {
    this.target = target;

    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.bt_modify_phone, "field 'btModifyPhone' and method 'onClick'");
    target.btModifyPhone = Utils.castView(view, R.id.bt_modify_phone, "field 'btModifyPhone'", BigButton.class);
    // Held so unbind can detach the listener from this same view.
    btModifyPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    ModifyUserPhoneStepOneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the check above.
    this.target = null;

    target.tvPhone = null;
    target.btModifyPhone = null;

    btModifyPhoneView.setOnClickListener(null);
    btModifyPhoneView = null;
  }
}
