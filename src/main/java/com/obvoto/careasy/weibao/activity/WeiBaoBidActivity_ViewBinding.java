/*
 * Assigns WeiBaoBidActivity's five view fields from a layout root and clears them again on unbind.
 * No listeners are set here.
 */
package com.obvoto.careasy.weibao.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.weibao.R;

public class WeiBaoBidActivity_ViewBinding implements Unbinder {
  private WeiBaoBidActivity target;

  public WeiBaoBidActivity_ViewBinding(WeiBaoBidActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent from the layout or the view is of
    // another type.
    target.llSn = Utils.findRequiredViewAsType(source, R.id.ll_sn, "field 'llSn'", LinearLayout.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", BigButton.class);
    target.tvSn = Utils.findRequiredViewAsType(source, R.id.tv_sn, "field 'tvSn'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WeiBaoBidActivity target = this.target;
    // Calling unbind twice throws, because the first call drops the target reference before
    // clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llSn = null;
    target.lv = null;
    target.submit = null;
    target.tvSn = null;
    target.llBottom = null;
  }
}
