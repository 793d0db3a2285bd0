/*
 * Binds each MessageNotifyActivity view field by its R.id from a source view, and clears them all
 * on unbind. The constructor fails through the findRequired calls if a view is missing or has the
 * wrong type, so the layout must contain every listed id.
 */
package com.obvoto.careasy.baselib.base.mysetting.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.view.SwitchButton;

public class MessageNotifyActivity_ViewBinding implements Unbinder {
    private MessageNotifyActivity target;

    /**
     * Fills ten fields. The divider is looked up with findRequiredView because its field is a
     * plain View.
     */
    public MessageNotifyActivity_ViewBinding(MessageNotifyActivity target, View source) {
        this.target = target;

        target.llVoiceReminder = Utils.findRequiredViewAsType(source, R.id.ll_voice_reminder, "field 'llVoiceReminder'", LinearLayout.class);
        target.swVoiceReminder = Utils.findRequiredViewAsType(source, R.id.sw_voice_reminder, "field 'swVoiceReminder'", SwitchButton.class);
        target.swMessagePush = Utils.findRequiredViewAsType(source, R.id.sw_message_push, "field 'swMessagePush'", SwitchButton.class);
        target.llMessagePush = Utils.findRequiredViewAsType(source, R.id.ll_message_push, "field 'llMessagePush'", LinearLayout.class);
        target.swTextMessage = Utils.findRequiredViewAsType(source, R.id.sw_text_message, "field 'swTextMessage'", SwitchButton.class);
        target.llTextMessage = Utils.findRequiredViewAsType(source, R.id.ll_text_message, "field 'llTextMessage'", LinearLayout.class);
        target.swNightDisturb = Utils.findRequiredViewAsType(source, R.id.sw_night_disturb, "field 'swNightDisturb'", SwitchButton.class);
        target.tvNightDisturb = Utils.findRequiredViewAsType(source, R.id.tv_night_disturb, "field 'tvNightDisturb'", TextView.class);
        target.llNightDisturb = Utils.findRequiredViewAsType(source, R.id.ll_night_disturb, "field 'llNightDisturb'", LinearLayout.class);
        target.divideNightDisturb = Utils.findRequiredView(source, R.id.divide_night_disturb, "field 'divideNightDisturb'");
    }

    /**
     * target is copied to a local before the field is nulled. A second unbind therefore finds null
     * and throws IllegalStateException instead of clearing again.
     */
    @Override
    public void unbind() {
        MessageNotifyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llVoiceReminder = null;
        target.swVoiceReminder = null;
        target.swMessagePush = null;
        target.llMessagePush = null;
        target.swTextMessage = null;
        target.llTextMessage = null;
        target.swNightDisturb = null;
        target.tvNightDisturb = null;
        target.llNightDisturb = null;
        target.divideNightDisturb = null;
    }
}
