/*
 * ButterKnife Unbinder for RentCarSupplementFragment: binds the supplement-layout LinearLayout
 * into mTripListLayout, and clears it on unbind; a second unbind throws.
 */
package com.obvoto.careasy.carregistration.rent.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.R;

public class RentCarSupplementFragment_ViewBinding implements Unbinder {
  private RentCarSupplementFragment target;

  public RentCarSupplementFragment_ViewBinding(RentCarSupplementFragment target, View source) {
    this.target = target;

    // Throws if the layout has no car_supplement_layout view or that view is not a LinearLayout.
    target.mTripListLayout = Utils.findRequiredViewAsType(source, R.id.car_supplement_layout, "field 'mTripListLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RentCarSupplementFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTripListLayout = null;
  }
}
