/*
 * Generated-style Butter Knife binding that looks up a CarTypeListAdapter.ChildViewHolder's views
 * from its row and clears them again on unbind.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.R;

public class CarTypeListAdapter$ChildViewHolder_ViewBinding implements Unbinder {
    private CarTypeListAdapter.ChildViewHolder target;

    /**
     * Each lookup finds a required view and checks its type, so it fails at construction if the
     * view id is absent or of another type.
     */
    public CarTypeListAdapter$ChildViewHolder_ViewBinding(CarTypeListAdapter.ChildViewHolder target, View source) {
        this.target = target;

        target.mCarImage = Utils.findRequiredViewAsType(source, R.id.car_image, "field 'mCarImage'", ImageView.class);
        target.mCarNoTv = Utils.findRequiredViewAsType(source, R.id.car_no_tv, "", AlwaysMarqueeTextView.class);
        target.mCarAlertTv = Utils.findRequiredViewAsType(source, R.id.car_alert_tv, "field 'mCarAlertTv'", AlwaysMarqueeTextView.class);
        target.mLabelTv = Utils.findRequiredViewAsType(source, R.id.label_tv, "field 'mLabelTv'", TextView.class);
        target.mTvSeeCalender = Utils.findRequiredViewAsType(source, R.id.tv_see_calendar, "field 'mTvSeeCalender'", TextView.class);
        target.llEnergy = Utils.findRequiredViewAsType(source, R.id.ll_energy, "field 'llEnergy'", LinearLayout.class);
        target.gvBattery = Utils.findRequiredViewAsType(source, R.id.gv_battery, "field 'gvBattery'", NoScrollGridView.class);
        target.tvCarMile = Utils.findRequiredViewAsType(source, R.id.tv_car_mile, "field 'tvCarMile'", TextView.class);
    }

    @Override
    public void unbind() {
        CarTypeListAdapter.ChildViewHolder target = this.target;
        // Unbind works only once; a second call throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field releases the row's views from the holder after unbinding.
        target.mCarImage = null;
        target.mCarNoTv = null;
        target.mCarAlertTv = null;
        target.mLabelTv = null;
        target.mTvSeeCalender = null;
        target.llEnergy = null;
        target.gvBattery = null;
        target.tvCarMile = null;
    }
}
