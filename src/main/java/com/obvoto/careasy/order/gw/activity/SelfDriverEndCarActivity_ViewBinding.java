/*
 * Connects SelfDriverEndCarActivity's bound fields and its two click handlers to views found in a
 * source view, and undoes that in unbind. The submit and iv_check views both forward clicks to
 * onViewClicked through DebouncingOnClickListener. Their references are kept so unbind can remove
 * the listeners. Bindings can be cleared once; a second unbind throws IllegalStateException.
 */
package com.obvoto.careasy.order.gw.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText1;
import com.obvoto.careasy.R;

public class SelfDriverEndCarActivity_ViewBinding implements Unbinder {
  private SelfDriverEndCarActivity target;

  /**
   * Kept only so unbind can detach the click listeners; both view fields are nulled there.
   */
  private View submitView;

  private View ivCheckView;

  public SelfDriverEndCarActivity_ViewBinding(final SelfDriverEndCarActivity target, View source) {
    this.target = target;

    View view;
    target.tvMile = Utils.findRequiredViewAsType(source, R.id.tv_mile, "field 'tvMile'", TextView.class);
    target.etRoadFee = Utils.findRequiredViewAsType(source, R.id.et_road_fee, "field 'etRoadFee'", EditText.class);
    target.etStopFee = Utils.findRequiredViewAsType(source, R.id.et_stop_fee, "field 'etStopFee'", EditText.class);
    target.etOilFee = Utils.findRequiredViewAsType(source, R.id.et_oil_fee, "field 'etOilFee'", EditText.class);
    target.etOtherFee = Utils.findRequiredViewAsType(source, R.id.et_other_fee, "field 'etOtherFee'", EditText.class);
    target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", ContainsEmojiEditText1.class);
    // Submit is both a field and a click target, so it is looked up once, cast to BigButton, and
    // reused for the listener.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", BigButton.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // iv_check has a click handler but no field on the activity.
    view = Utils.findRequiredView(source, R.id.iv_check, "method 'onViewClicked'");
    ivCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SelfDriverEndCarActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMile = null;
    target.etRoadFee = null;
    target.etStopFee = null;
    target.etOilFee = null;
    target.etOtherFee = null;
    target.remark = null;
    target.submit = null;

    // Listeners are removed before the references are dropped, so a later tap no longer reaches
    // the activity.
    submitView.setOnClickListener(null);
    submitView = null;
    ivCheckView.setOnClickListener(null);
    ivCheckView = null;
  }
}
