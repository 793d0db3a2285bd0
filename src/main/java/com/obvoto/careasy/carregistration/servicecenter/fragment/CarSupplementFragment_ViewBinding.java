/*
 * Binds the single container view of the supplement fragment to its mTripListLayout field and
 * clears that field again on unbind. A second unbind throws because target is already null.
 */
package com.obvoto.careasy.carregistration.servicecenter.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.R;

public class CarSupplementFragment_ViewBinding implements Unbinder {
    private CarSupplementFragment target;

    public CarSupplementFragment_ViewBinding(CarSupplementFragment target, View source) {
        this.target = target;

        // Throws if car_supplement_layout is missing from the layout or is not a LinearLayout.
        target.mTripListLayout = Utils.findRequiredViewAsType(source, R.id.car_supplement_layout, "field 'mTripListLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CarSupplementFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTripListLayout = null;
    }
}
