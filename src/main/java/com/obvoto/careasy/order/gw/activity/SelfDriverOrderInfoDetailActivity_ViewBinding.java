/*
 * Attaches the activity's 18 @BindView fields to their views and later releases them. The
 * constructor resolves each id inside source and stores the view in the matching field, and unbind
 * nulls all of them. Because target is cleared on the first unbind, each instance is bound once
 * and unbound at most once.
 */
package com.obvoto.careasy.order.gw.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.R;

public class SelfDriverOrderInfoDetailActivity_ViewBinding implements Unbinder {
    /**
     * Held only between construction and unbind; null marks the bindings as already released.
     */
    private SelfDriverOrderInfoDetailActivity target;

    public SelfDriverOrderInfoDetailActivity_ViewBinding(SelfDriverOrderInfoDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException if the id is absent from source or
        // the view is not of the given class. The quoted field text is used in that message.
        target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", LinearLayout.class);
        target.tvSn = Utils.findRequiredViewAsType(source, R.id.tv_sn, "field 'tvSn'", TextView.class);
        target.tvApplyStartTime = Utils.findRequiredViewAsType(source, R.id.tv_apply_start_time, "field 'tvApplyStartTime'", TextView.class);
        target.tvApplyEndTime = Utils.findRequiredViewAsType(source, R.id.tv_apply_end_time, "field 'tvApplyEndTime'", TextView.class);
        target.tvApplyer = Utils.findRequiredViewAsType(source, R.id.tv_applyer, "field 'tvApplyer'", TextView.class);
        target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
        target.tvApplyCar = Utils.findRequiredViewAsType(source, R.id.tv_apply_car, "field 'tvApplyCar'", TextView.class);
        target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
        target.tvApplyUpAddress = Utils.findRequiredViewAsType(source, R.id.tv_apply_up_address, "field 'tvApplyUpAddress'", TextView.class);
        target.tvApplyDownAddress = Utils.findRequiredViewAsType(source, R.id.tv_apply_down_address, "field 'tvApplyDownAddress'", TextView.class);
        target.tvApplyMile = Utils.findRequiredViewAsType(source, R.id.tv_apply_mile, "field 'tvApplyMile'", TextView.class);
        target.tvOrderCar = Utils.findRequiredViewAsType(source, R.id.tv_order_car, "field 'tvOrderCar'", TextView.class);
        target.tvOrderStartTime = Utils.findRequiredViewAsType(source, R.id.tv_order_start_time, "field 'tvOrderStartTime'", TextView.class);
        target.tvOrderEndTime = Utils.findRequiredViewAsType(source, R.id.tv_order_end_time, "field 'tvOrderEndTime'", TextView.class);
        target.tvOrderUpAddress = Utils.findRequiredViewAsType(source, R.id.tv_order_up_address, "field 'tvOrderUpAddress'", TextView.class);
        target.tvOrderDownAddress = Utils.findRequiredViewAsType(source, R.id.tv_order_down_address, "field 'tvOrderDownAddress'", TextView.class);
        target.tvOrderMile = Utils.findRequiredViewAsType(source, R.id.tv_order_mile, "field 'tvOrderMile'", TextView.class);
        target.llRealUseCar = Utils.findRequiredViewAsType(source, R.id.ll_real_use_car, "field 'llRealUseCar'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Copying to a local before clearing the field lets the method detect a second call and
        // still null the activity's fields.
        SelfDriverOrderInfoDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to its views, so they are not kept
        // after unbinding.
        target.llAll = null;
        target.tvSn = null;
        target.tvApplyStartTime = null;
        target.tvApplyEndTime = null;
        target.tvApplyer = null;
        target.tvUser = null;
        target.tvApplyCar = null;
        target.tvReason = null;
        target.tvApplyUpAddress = null;
        target.tvApplyDownAddress = null;
        target.tvApplyMile = null;
        target.tvOrderCar = null;
        target.tvOrderStartTime = null;
        target.tvOrderEndTime = null;
        target.tvOrderUpAddress = null;
        target.tvOrderDownAddress = null;
        target.tvOrderMile = null;
        target.llRealUseCar = null;
    }
}
