/*
 * Finds the setting rows and the voice-reminder switch of MySettingMainActivity in the inflated
 * layout, stores them in the activity's fields, and clears those fields on unbind. The constructor
 * does every lookup at once. findRequiredViewAsType throws, naming the quoted field, when an id is
 * missing from the layout or has another view type. unbind may run only once: it drops its
 * reference to the activity before clearing the fields, and a second call throws.
 */
package com.obvoto.careasy.baselib.base.mysetting.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.view.SwitchButton;

/**
 * Binds the setting rows and the voice switch of MySettingMainActivity from its layout (the rows'
 * clicks reach the activity's onClick through the layout's android:onClick).
 */
public class MySettingMainActivity_ViewBinding implements Unbinder {
  private MySettingMainActivity target;

  public MySettingMainActivity_ViewBinding(MySettingMainActivity target, View source) {
    this.target = target;

    // Each id must be present in the activity's layout and be a LinearLayout, or construction
    // fails at once.
    target.llSecuritySetting = Utils.findRequiredViewAsType(source, R.id.ll_security_setting, "field 'llSecuritySetting'", LinearLayout.class);
    target.llDefaultRole = Utils.findRequiredViewAsType(source, R.id.ll_default_role, "field 'llDefaultRole'", LinearLayout.class);
    target.llMySignature = Utils.findRequiredViewAsType(source, R.id.ll_my_signature, "field 'llMySignature'", LinearLayout.class);
    target.llMessageNotify = Utils.findRequiredViewAsType(source, R.id.ll_message_notify, "field 'llMessageNotify'", LinearLayout.class);
    target.llTextsize = Utils.findRequiredViewAsType(source, R.id.ll_textsize, "field 'llTextsize'", LinearLayout.class);
    target.llVoiceReminder = Utils.findRequiredViewAsType(source, R.id.ll_voice_reminder, "field 'llVoiceReminder'", LinearLayout.class);
    target.llRefuseOrderSetting = Utils.findRequiredViewAsType(source, R.id.ll_refuse_order_setting, "field 'llRefuseOrderSetting'", LinearLayout.class);
    // This field is bound to the id version_update, not to an ll_ id, so a layout change must keep
    // that id.
    target.llVersionUpdateSetting = Utils.findRequiredViewAsType(source, R.id.version_update, "field 'llVersionUpdateSetting'", LinearLayout.class);
    // The only non-row view; it must be a SwitchButton.
    target.sw = Utils.findRequiredViewAsType(source, R.id.sw_voice_reminder, "field 'sw'", SwitchButton.class);
  }

  @Override
  public void unbind() {
    MySettingMainActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so after unbind the binding no longer refers to the activity even though the
    // fields are cleared afterwards.
    this.target = null;

    target.llSecuritySetting = null;
    target.llDefaultRole = null;
    target.llMySignature = null;
    target.llMessageNotify = null;
    target.llTextsize = null;
    target.llVoiceReminder = null;
    target.llRefuseOrderSetting = null;
    target.llVersionUpdateSetting = null;
    target.sw = null;
  }
}
