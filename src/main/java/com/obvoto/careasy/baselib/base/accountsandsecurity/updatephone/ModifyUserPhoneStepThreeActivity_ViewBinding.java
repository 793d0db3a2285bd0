/*
 * Attaches the five views that ModifyUserPhoneStepThreeActivity uses, looking each up by id and
 * assigning it to the matching field. It installs no listeners, because that activity sets its own
 * in bindListeners. unbind nulls the five fields and throws if called a second time.
 */
package com.obvoto.careasy.baselib.base.accountsandsecurity.updatephone;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;

public class ModifyUserPhoneStepThreeActivity_ViewBinding implements Unbinder {
  private ModifyUserPhoneStepThreeActivity target;

  public ModifyUserPhoneStepThreeActivity_ViewBinding(ModifyUserPhoneStepThreeActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type, naming the field in
    // the message.
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvGetCode = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", BigButton.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.tvCodeMsg = Utils.findRequiredViewAsType(source, R.id.tv_code_msg, "field 'tvCodeMsg'", TextView.class);
  }

  @Override
  public void unbind() {
    ModifyUserPhoneStepThreeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhone = null;
    target.tvGetCode = null;
    target.tvSubmit = null;
    target.etCode = null;
    target.tvCodeMsg = null;
  }
}
