/*
 * Wires MessageGroupUserDetailActivity's views for ButterKnife. The constructor looks up the list,
 * the confirm button and the bottom bar in the given root view and stores them in the activity's
 * fields. It also forwards debounced clicks on the confirm button to the activity's onClick.
 * unbind clears the three fields and the click listener, and throws IllegalStateException on a
 * second call.
 */
package com.obvoto.careasy.baselib.base.mymessage.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.view.stickylistview.StickyListHeadersListView;

public class MessageGroupUserDetailActivity_ViewBinding implements Unbinder {
  private MessageGroupUserDetailActivity target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View btnOkView;

  public MessageGroupUserDetailActivity_ViewBinding(final MessageGroupUserDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", StickyListHeadersListView.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClick'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", BigButton.class);
    btnOkView = view;
    // The debouncing listener drops rapid repeat taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MessageGroupUserDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.btnOk = null;
    target.rlBottom = null;

    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
