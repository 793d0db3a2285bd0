/*
 * Binds seven views of RentDiaoduSendingDetailsActivity by resource id and releases them again.
 * The constructor finds each view under source and writes it into the matching field of the
 * activity. unbind drops that link and nulls the same fields, and may run only once per binding.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.dispatchingmodule.R;

public class RentDiaoduSendingDetailsActivity_ViewBinding implements Unbinder {
    private RentDiaoduSendingDetailsActivity target;

    public RentDiaoduSendingDetailsActivity_ViewBinding(RentDiaoduSendingDetailsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing under source or the view has another
        // type; the quoted text names the field in that error.
        target.rl_fly_train = Utils.findRequiredViewAsType(source, R.id.rl_fly_train, "field 'rl_fly_train'", RelativeLayout.class);
        target.tv_fly_train = Utils.findRequiredViewAsType(source, R.id.tv_fly_train, "field 'tv_fly_train'", TextView.class);
        target.fly_train = Utils.findRequiredViewAsType(source, R.id.fly_train, "field 'fly_train'", TextView.class);
        target.ll_total_mile = Utils.findRequiredViewAsType(source, R.id.ll_total_mile, "field 'll_total_mile'", LinearLayout.class);
        target.ll_costDetailView = Utils.findRequiredViewAsType(source, R.id.ll_costDetailView, "field 'll_costDetailView'", LinearLayout.class);
        target.ll_car_type = Utils.findRequiredViewAsType(source, R.id.ll_car_type, "field 'll_car_type'", LinearLayout.class);
        target.tv_car_type = Utils.findRequiredViewAsType(source, R.id.tv_car_type, "field 'tv_car_type'", TextView.class);
    }

    @Override
    public void unbind() {
        RentDiaoduSendingDetailsActivity target = this.target;
        // Because target is cleared before the fields, a second unbind call throws instead of
        // running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_fly_train = null;
        target.tv_fly_train = null;
        target.fly_train = null;
        target.ll_total_mile = null;
        target.ll_costDetailView = null;
        target.ll_car_type = null;
        target.tv_car_type = null;
    }
}
