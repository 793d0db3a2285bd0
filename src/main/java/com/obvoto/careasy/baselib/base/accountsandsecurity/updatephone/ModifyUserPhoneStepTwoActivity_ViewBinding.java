/*
 * Connects the activity's three view fields to the views with ids tv_phone, phone and next_step
 * inside source. The constructor fills them, and findRequiredViewAsType fails if a view is absent
 * or of the wrong type. unbind nulls the fields and clears the target, so a second call throws
 * IllegalStateException.
 */
package com.obvoto.careasy.baselib.base.accountsandsecurity.updatephone;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;

public class ModifyUserPhoneStepTwoActivity_ViewBinding implements Unbinder {
    private ModifyUserPhoneStepTwoActivity target;

    public ModifyUserPhoneStepTwoActivity_ViewBinding(ModifyUserPhoneStepTwoActivity target, View source) {
        this.target = target;

        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
        target.nextStep = Utils.findRequiredViewAsType(source, R.id.next_step, "field 'nextStep'", BigButton.class);
    }

    @Override
    public void unbind() {
        ModifyUserPhoneStepTwoActivity target = this.target;
        // The target is cleared before the fields, so the bindings can be released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPhone = null;
        target.phone = null;
        target.nextStep = null;
    }
}
