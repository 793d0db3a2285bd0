/*
 * Connects the confirmation dialog's view fields to the inflated layout and routes clicks on both
 * buttons to its onViewClicked handler. The constructor looks up each view by id and assigns it to
 * the dialog. unbind reverses that, nulling every field and detaching the two click listeners.
 * Each instance serves one binding, and a second unbind throws.
 */
package com.obvoto.careasy.carregistration.servicecenter.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoto.careasy.R;

public class CarSupplementConfirmDialog_ViewBinding implements Unbinder {
    /**
     * Dialog being bound; unbind sets it to null, which is how a second unbind is detected.
     */
    private CarSupplementConfirmDialog target;

    /**
     * Button views are kept so that unbind can remove the listeners set on them.
     */
    private View cancleBtnView;
    private View confirmBtnView;

    public CarSupplementConfirmDialog_ViewBinding(CarSupplementConfirmDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws an exception naming the quoted field when the id is absent
        // from the layout or the view has another type. A layout change that drops or retypes a
        // view therefore fails here, at binding time.
        target.mCustomFromTv = Utils.findRequiredViewAsType(source, R.id.custom_from_tv, "field 'mCustomFromTv'", TextView.class);
        target.mCustomerUnitTv = Utils.findRequiredViewAsType(source, R.id.customer_unit_tv, "field 'mCustomerUnitTv'", TextView.class);
        target.mPersonTv = Utils.findRequiredViewAsType(source, R.id.person_tv, "field 'mPersonTv'", TextView.class);
        target.mNumTv = Utils.findRequiredViewAsType(source, R.id.num_tv, "field 'mNumTv'", TextView.class);
        target.mAddressRecycler = Utils.findRequiredViewAsType(source, R.id.address_recycler, "field 'mAddressRecycler'", RecyclerView.class);
        target.mTripTv = Utils.findRequiredViewAsType(source, R.id.trip_tv, "field 'mTripTv'", TextView.class);
        target.mCarTypeTv = Utils.findRequiredViewAsType(source, R.id.car_type_tv, "field 'mCarTypeTv'", TextView.class);
        target.mCarRangeTv = Utils.findRequiredViewAsType(source, R.id.car_range_tv, "field 'mCarRangeTv'", TextView.class);
        target.mCarReasonTv = Utils.findRequiredViewAsType(source, R.id.car_reason_tv, "field 'mCarReasonTv'", TextView.class);
        target.mCarReasonGp = Utils.findRequiredViewAsType(source, R.id.car_reason_gp, "field 'mCarReasonGp'", Group.class);
        target.mCarRemark = Utils.findRequiredViewAsType(source, R.id.car_remark, "field 'mCarRemark'", TextView.class);
        target.mCarRemarkTv = Utils.findRequiredViewAsType(source, R.id.car_remark_tv, "field 'mCarRemarkTv'", TextView.class);
        target.mPicGridView = Utils.findRequiredViewAsType(source, R.id.pic_grid_view, "field 'mPicGridView'", RecyclerView.class);
        target.mRouteRecycler = Utils.findRequiredViewAsType(source, R.id.route_recycler, "field 'mRouteRecycler'", RecyclerView.class);
        // Buttons are first found as plain View, so the same view can both receive a listener and
        // be cast into the Button field.
        view = Utils.findRequiredView(source, R.id.cancle_btn, "field 'mCancleBtn' and method 'onViewClicked'");
        target.mCancleBtn = Utils.castView(view, R.id.cancle_btn, "field 'mCancleBtn'", Button.class);
        cancleBtnView = view;
        // DebouncingOnClickListener drops clicks that follow one another in quick succession, so a
        // rapid double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'mConfirmBtn' and method 'onViewClicked'");
        target.mConfirmBtn = Utils.castView(view, R.id.confirm_btn, "field 'mConfirmBtn'", Button.class);
        confirmBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.info_layout, "field 'mScrollView'", NestedScrollView.class);
        target.mScopeRangeTv = Utils.findRequiredViewAsType(source, R.id.scope_range_tv, "field 'mScopeRangeTv'", TextView.class);
        target.mLlEnsurescope = Utils.findRequiredViewAsType(source, R.id.ll_ensurescope, "field 'mLlEnsurescope'", Group.class);
    }

    @Override
    public void unbind() {
        CarSupplementConfirmDialog target = this.target;
        // Calling unbind a second time throws instead of silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the references to the destroyed view tree, so the dialog
        // instance does not keep it alive.
        target.mCustomFromTv = null;
        target.mCustomerUnitTv = null;
        target.mPersonTv = null;
        target.mNumTv = null;
        target.mAddressRecycler = null;
        target.mTripTv = null;
        target.mCarTypeTv = null;
        target.mCarRangeTv = null;
        target.mCarReasonTv = null;
        target.mCarReasonGp = null;
        target.mCarRemark = null;
        target.mCarRemarkTv = null;
        target.mPicGridView = null;
        target.mRouteRecycler = null;
        target.mCancleBtn = null;
        target.mConfirmBtn = null;
        target.mScrollView = null;
        target.mScopeRangeTv = null;
        target.mLlEnsurescope = null;

        // Listeners are removed so the buttons no longer reference this binding or the dialog.
        cancleBtnView.setOnClickListener(null);
        cancleBtnView = null;
        confirmBtnView.setOnClickListener(null);
        confirmBtnView = null;
    }
}
