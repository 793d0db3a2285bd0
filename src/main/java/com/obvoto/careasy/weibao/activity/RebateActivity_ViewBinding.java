/*
 * Connects RebateActivity's view fields to views under a given layout root and sends taps on the
 * confirm button to its onClick. unbind later clears those references and the listener.
 */
package com.obvoto.careasy.weibao.activity;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.weibao.R;

public class RebateActivity_ViewBinding implements Unbinder {
  private RebateActivity target;

  private View viewSure;

  public RebateActivity_ViewBinding(final RebateActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, if the id is missing or the view has another type.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sure, "field 'sure' and method 'onClick'");
    target.sure = Utils.castView(view, R.id.sure, "field 'sure'", BigButton.class);
    // The button is kept so that unbind can detach its listener.
    viewSure = view;
    // The debouncing listener drops repeat taps that arrive before it re-enables itself on a later
    // main-thread post.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    RebateActivity target = this.target;
    // A second unbind throws, since the target reference was already dropped by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.tvTitle = null;
    target.tvMsg = null;
    target.sure = null;

    viewSure.setOnClickListener(null);
    viewSure = null;
  }
}
