/*
 * Binds WeiBaoMainActivity's views: the constructor looks up each id under source and stores it,
 * typed, in the activity's fields, and unbind() sets the same fields back to null. No click
 * listeners are attached here, so the binding keeps no views of its own and holds only the target
 * reference.
 */
package com.obvoto.careasy.weibao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.obvoto.careasy.R;

/**
 * ButterKnife's view binding for WeiBaoMainActivity (the class its annotation processor generates): looks up the @BindView fields and wires the @OnClick handler.
 */
public class WeiBaoMainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() uses the null to detect a repeated call.
   */
  private WeiBaoMainActivity target;

  public WeiBaoMainActivity_ViewBinding(final WeiBaoMainActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the quoted field if the id is missing under source or
    // the view has another type.
    target.ivYanshou = Utils.findRequiredViewAsType(source, R.id.iv_yanshou, "field 'ivYanshou'", ImageView.class);
    target.ivShenhe = Utils.findRequiredViewAsType(source, R.id.iv_shenhe, "field 'ivShenhe'", ImageView.class);
    target.ivBid = Utils.findRequiredViewAsType(source, R.id.iv_bid, "field 'ivBid'", ImageView.class);
    target.rbApply = Utils.findRequiredViewAsType(source, R.id.rb_apply, "field 'rbApply'", RadioButton.class);
    target.rbShenhe = Utils.findRequiredViewAsType(source, R.id.rb_shenhe, "field 'rbShenhe'", RadioButton.class);
    target.rlApply = Utils.findRequiredViewAsType(source, R.id.rl_apply, "field 'rlApply'", RelativeLayout.class);
    target.rlShenhe = Utils.findRequiredViewAsType(source, R.id.rl_shenhe, "field 'rlShenhe'", RelativeLayout.class);
    target.rlBid = Utils.findRequiredViewAsType(source, R.id.rl_bid, "field 'rlBid'", RelativeLayout.class);
    target.rlYanshou = Utils.findRequiredViewAsType(source, R.id.rl_yanshou, "field 'rlYanshou'", RelativeLayout.class);
    target.rbBid = Utils.findRequiredViewAsType(source, R.id.rb_bid, "field 'rbBid'", RadioButton.class);
    target.rbYanshou = Utils.findRequiredViewAsType(source, R.id.rb_yanshou, "field 'rbYanshou'", RadioButton.class);
    target.rbOrder = Utils.findRequiredViewAsType(source, R.id.rb_order, "field 'rbOrder'", RadioButton.class);
    target.rlOrder = Utils.findRequiredViewAsType(source, R.id.rl_order, "field 'rlOrder'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    WeiBaoMainActivity target = this.target;
    // Calling unbind() a second time throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity's bound fields are null, so code running after unbind() must
    // not use them.
    target.ivYanshou = null;
    target.ivShenhe = null;
    target.ivBid = null;
    target.rbApply = null;
    target.rbShenhe = null;
    target.rlApply = null;
    target.rlShenhe = null;
    target.rlBid = null;
    target.rlYanshou = null;
    target.rbBid = null;
    target.rbYanshou = null;
    target.rbOrder = null;
    target.rlOrder = null;

  }
}
