/*
 * Connects SelfDriverStartCarActivity's view fields to the layout and routes three clickable views
 * to the activity's onViewClicked: the end-use submit button, the navigation row and the
 * whole-view image. The constructor resolves each id in source and keeps the raw clickable views
 * in its own fields. unbind nulls the activity's fields and then detaches those listeners.
 * onViewClicked receives the tapped view and must tell the three apart itself, for example by its
 * id.
 */
package com.obvoto.careasy.order.gw.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.R;

public class SelfDriverStartCarActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; a second unbind sees null and throws.
     */
    private SelfDriverStartCarActivity target;

    /**
     * Raw references kept only so unbind can remove their click listeners, because the activity's
     * typed fields are cleared first.
     */
    private View viewEndUseCarSubmit;
    private View viewNavigation;
    private View viewWhole;

    public SelfDriverStartCarActivity_ViewBinding(final SelfDriverStartCarActivity target, View source) {
        this.target = target;

        // Reused for each clickable view. findRequiredView fetches it untyped, castView checks its
        // class and stores the typed field, and the untyped reference is saved for unbinding.
        View view;
        target.gvStartUseCarEnergyBattery = Utils.findRequiredViewAsType(source, R.id.gv_start_use_car_energy_battery, "field 'gvStartUseCarEnergyBattery'", NoScrollGridView.class);
        target.tvStartUseCarMile = Utils.findRequiredViewAsType(source, R.id.tv_start_use_car_mile, "field 'tvStartUseCarMile'", TextView.class);
        target.tvStartUseCarCarBrand = Utils.findRequiredViewAsType(source, R.id.tv_start_use_car_car_brand, "field 'tvStartUseCarCarBrand'", TextView.class);
        target.ivStartUseCarCar = Utils.findRequiredViewAsType(source, R.id.iv_start_use_car_car, "field 'ivStartUseCarCar'", ImageView.class);
        target.tvStartUseCarCarno = Utils.findRequiredViewAsType(source, R.id.tv_start_use_car_carno, "field 'tvStartUseCarCarno'", TextView.class);
        view = Utils.findRequiredView(source, R.id.end_use_car_submit, "field 'endUseCarSubmit' and method 'onViewClicked'");
        target.endUseCarSubmit = Utils.castView(view, R.id.end_use_car_submit, "field 'endUseCarSubmit'", BigButton.class);
        viewEndUseCarSubmit = view;
        // DebouncingOnClickListener ignores taps that follow an accepted one too quickly, so a
        // fast double tap on submit calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvNavigationTip = Utils.findRequiredViewAsType(source, R.id.tv_navigation_tip, "field 'tvNavigationTip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_navigation, "field 'llNavigation' and method 'onViewClicked'");
        target.llNavigation = Utils.castView(view, R.id.ll_navigation, "field 'llNavigation'", LinearLayout.class);
        viewNavigation = view;
        // The navigation row shares onViewClicked with the submit button and the whole-view image.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
        target.tvToMyMile = Utils.findRequiredViewAsType(source, R.id.tv_to_my_mile, "field 'tvToMyMile'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_whole, "field 'ivWhole' and method 'onViewClicked'");
        target.ivWhole = Utils.castView(view, R.id.iv_whole, "field 'ivWhole'", ImageView.class);
        viewWhole = view;
        // The whole-view image is the third view routed to the same onViewClicked handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llStartUseCarEnergyBattery = Utils.findRequiredViewAsType(source, R.id.ll_start_use_car_energy_battery, "field 'llStartUseCarEnergyBattery'", LinearLayout.class);
        target.rlWhole = Utils.findRequiredViewAsType(source, R.id.rl_whole, "field 'rlWhole'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        SelfDriverStartCarActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before nulling fields makes any later unbind throw instead of running
        // twice.
        this.target = null;

        target.gvStartUseCarEnergyBattery = null;
        target.tvStartUseCarMile = null;
        target.tvStartUseCarCarBrand = null;
        target.ivStartUseCarCar = null;
        target.tvStartUseCarCarno = null;
        target.endUseCarSubmit = null;
        target.tvNavigationTip = null;
        target.llNavigation = null;
        target.tvLocation = null;
        target.tvToMyMile = null;
        target.ivWhole = null;
        target.llStartUseCarEnergyBattery = null;
        target.rlWhole = null;

        // The listeners capture target, so removing them stops the views from keeping the activity
        // reachable after unbind.
        viewEndUseCarSubmit.setOnClickListener(null);
        viewEndUseCarSubmit = null;
        viewNavigation.setOnClickListener(null);
        viewNavigation = null;
        viewWhole.setOnClickListener(null);
        viewWhole = null;
    }
}
