/*
 * Finds the views of the finished-order car detail screen inside a root view and stores them in
 * the activity's fields. Clicks on five of them (the all-car, fee-detail, evaluation and chat rows
 * and the submit button) are routed to target.onViewClicked. Those five views are also kept in
 * this object's own fields, so unbind can detach their listeners after clearing the activity's
 * fields. unbind may run only once, because it clears the stored target and a second call throws.
 */
package com.obvoto.careasy.order.gw.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.R;

public class NewOrderCarDetailFinishActivity_ViewBinding implements Unbinder {

    /**
     * Holds the activity until unbind; null means the bindings have already been cleared.
     */
    private NewOrderCarDetailFinishActivity target;

    /**
     * These views carry click listeners, so they are kept here for unbind to remove them.
     */
    private View rlAllCarView;
    private View rlFeeDetailView;
    private View rlEvlView;
    private View submitView;
    private View rlChatView;

    public NewOrderCarDetailFinishActivity_ViewBinding(final NewOrderCarDetailFinishActivity target, View source) {
        this.target = target;

        target.driverName = Utils.findRequiredViewAsType(source, R.id.driver_name, "field 'driverName'", TextView.class);
        target.driverStart = Utils.findRequiredViewAsType(source, R.id.driver_start, "field 'driverStart'", TextView.class);
        target.driverCarno = Utils.findRequiredViewAsType(source, R.id.driver_carno, "field 'driverCarno'", TextView.class);
        target.driverCarcolor = Utils.findRequiredViewAsType(source, R.id.driver_carcolor, "field 'driverCarcolor'", TextView.class);
        target.driverCartype = Utils.findRequiredViewAsType(source, R.id.driver_cartype, "field 'driverCartype'", TextView.class);
        // findRequiredView and castView are used separately because the same view is needed both
        // as a RelativeLayout field and as the holder of a listener. The description names both so
        // a failure message covers each use.
        View view = Utils.findRequiredView(source, R.id.rl_all_car, "field 'tvAllCar' and method 'onViewClicked'");
        target.tvAllCar = Utils.castView(view, R.id.rl_all_car, "field 'tvAllCar'", RelativeLayout.class);
        rlAllCarView = view;
        // DebouncingOnClickListener filters rapid repeat clicks before doClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All five listeners share one handler, which is passed the clicked view and has
                // to tell the sources apart from it.
                target.onViewClicked(v);
            }
        });
        target.tvFee = Utils.findRequiredViewAsType(source, R.id.tv_fee, "field 'tvFee'", TextView.class);
        View view1 = Utils.findRequiredView(source, R.id.rl_fee_detail, "field 'rlFeeDetail' and method 'onViewClicked'");
        target.rlFeeDetail = Utils.castView(view1, R.id.rl_fee_detail, "field 'rlFeeDetail'", RelativeLayout.class);
        rlFeeDetailView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvMile = Utils.findRequiredViewAsType(source, R.id.tv_mile, "field 'tvMile'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        View view2 = Utils.findRequiredView(source, R.id.rl_evl, "field 'rlEvl' and method 'onViewClicked'");
        target.rlEvl = Utils.castView(view2, R.id.rl_evl, "field 'rlEvl'", RelativeLayout.class);
        rlEvlView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvSno = Utils.findRequiredViewAsType(source, R.id.tv_sno, "field 'tvSno'", TextView.class);
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
        target.tvDian = Utils.findRequiredViewAsType(source, R.id.tv_dian, "field 'tvDian'", TextView.class);
        target.rlAll = Utils.findRequiredViewAsType(source, R.id.rl_all, "field 'rlAll'", RelativeLayout.class);
        target.tvTotalFee = Utils.findRequiredViewAsType(source, R.id.tv_total_fee, "field 'tvTotalFee'", TextView.class);
        target.evaluateStarTextView = Utils.findRequiredViewAsType(source, R.id.evaluateStarTextView, "field 'evaluateStarTextView'", TextView.class);
        View view3 = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
        // The submit view must be a BigButton, or castView throws.
        target.submit = Utils.castView(view3, R.id.submit, "field 'submit'", BigButton.class);
        submitView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.rl_chat, "field 'rlChat' and method 'onViewClicked'");
        target.rlChat = Utils.castView(view4, R.id.rl_chat, "field 'rlChat'", RelativeLayout.class);
        rlChatView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // divide_eva is bound as a plain View, with no cast and no listener.
        target.divide_eva = Utils.findRequiredView(source, R.id.divide_eva, "field 'divide_eva'");

    }

    @Override
    public void unbind() {
        NewOrderCarDetailFinishActivity target = this.target;
        // A second unbind finds the target already null and fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.driverName = null;
        target.driverStart = null;
        target.driverCarno = null;
        target.driverCarcolor = null;
        target.driverCartype = null;
        target.tvAllCar = null;
        target.tvFee = null;
        target.rlFeeDetail = null;
        target.tvMile = null;
        target.tvTime = null;
        target.rlEvl = null;
        target.tvSno = null;
        target.ivHead = null;
        target.tvDian = null;
        target.rlAll = null;
        target.tvTotalFee = null;
        target.evaluateStarTextView = null;
        target.submit = null;
        target.rlChat = null;
        target.divide_eva = null;

        // Each listener holds a reference to the activity, so it is removed. Without this, a
        // retained view could still call onViewClicked on an activity whose fields are already
        // null.
        rlAllCarView.setOnClickListener(null);
        rlAllCarView = null;
        rlFeeDetailView.setOnClickListener(null);
        rlFeeDetailView = null;
        rlEvlView.setOnClickListener(null);
        rlEvlView = null;
        submitView.setOnClickListener(null);
        submitView = null;
        rlChatView.setOnClickListener(null);
        rlChatView = null;
    }
}
