/*
 * Binds the two tab radio buttons of HolidayTravelMainActivity from the inflated layout. unbind
 * nulls both fields and throws if it is called a second time.
 */
package com.obvoto.careasy.holidaytravel.activity;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.R;

public class HolidayTravelMainActivity_ViewBinding implements Unbinder {
  private HolidayTravelMainActivity target;

  public HolidayTravelMainActivity_ViewBinding(HolidayTravelMainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a RadioButton.
    target.rbAdd = Utils.findRequiredViewAsType(source, R.id.rb_add, "field 'rbAdd'", RadioButton.class);
    target.rbOrder = Utils.findRequiredViewAsType(source, R.id.rb_order, "field 'rbOrder'", RadioButton.class);
  }

  @Override
  public void unbind() {
    HolidayTravelMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbAdd = null;
    target.rbOrder = null;
  }
}
