/*
 * Connects MessageSettingActivity to its layout. The constructor looks up each view by id, stores
 * it in the activity's field and routes the three clickable rows to the activity's onClick. unbind
 * reverses this, clearing the fields and the click listeners so the views no longer reference the
 * activity.
 */
package com.obvoto.careasy.baselib.base.mymessage.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.view.SwitchButton;

public class MessageSettingActivity_ViewBinding implements Unbinder {
  private MessageSettingActivity target;

  private View llMessageView;

  private View rlSearchChatView;

  private View rlClearView;

  public MessageSettingActivity_ViewBinding(final MessageSettingActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException with the quoted description if the id is
    // missing from source or has the wrong type.
    target.tvNameFirst = Utils.findRequiredViewAsType(source, R.id.tv_name_first, "field 'tvNameFirst'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDeptName = Utils.findRequiredViewAsType(source, R.id.tv_dept_name, "field 'tvDeptName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_message, "field 'llMessage' and method 'onClick'");
    target.llMessage = Utils.castView(view, R.id.ll_message, "field 'llMessage'", LinearLayout.class);
    // The clickable views are also kept here, because unbind must remove their listeners after the
    // activity's fields are cleared.
    llMessageView = view;
    // The debounced listener drops further clicks that come before the first one has been handled,
    // so a double tap opens one chat or dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_search_chat, "field 'rlSearchChat' and method 'onClick'");
    target.rlSearchChat = Utils.castView(view, R.id.rl_search_chat, "field 'rlSearchChat'", RelativeLayout.class);
    rlSearchChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The switch gets no click wiring here; the activity sets its listener itself in onCreate.
    target.swTransfer = Utils.findRequiredViewAsType(source, R.id.sw_transfer, "field 'swTransfer'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.rl_clear, "field 'rlClear' and method 'onClick'");
    target.rlClear = Utils.castView(view, R.id.rl_clear, "field 'rlClear'", RelativeLayout.class);
    rlClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MessageSettingActivity target = this.target;
    // Calling unbind twice fails fast, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNameFirst = null;
    target.tvName = null;
    target.tvDeptName = null;
    target.llMessage = null;
    target.rlSearchChat = null;
    target.swTransfer = null;
    target.rlClear = null;

    llMessageView.setOnClickListener(null);
    llMessageView = null;
    rlSearchChatView.setOnClickListener(null);
    rlSearchChatView = null;
    rlClearView.setOnClickListener(null);
    rlClearView = null;
  }
}
