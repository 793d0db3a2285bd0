/*
 * ButterKnife Unbinder that puts the views of an inflated layout into
 * RentCarSupplementConfirmDialog's fields and routes both button clicks to its onViewClicked. The
 * constructor finds each id with the required-view helpers, which throw if a view is missing or
 * has the wrong type. unbind sets the same fields to null and removes the click listeners; calling
 * it a second time throws IllegalStateException.
 */
package com.obvoto.careasy.carregistration.rent.fragment;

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

public class RentCarSupplementConfirmDialog_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are live; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private RentCarSupplementConfirmDialog target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View cancelButton;

  private View confirmButton;

  public RentCarSupplementConfirmDialog_ViewBinding(RentCarSupplementConfirmDialog target,
      View source) {
    this.target = target;

    View view;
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
    // Each button view is looked up once, cast into its field, then given a click listener. The
    // description string goes into the error if the id is missing.
    view = Utils.findRequiredView(source, R.id.cancle_btn, "field 'mCancleBtn' and method 'onViewClicked'");
    target.mCancleBtn = Utils.castView(view, R.id.cancle_btn, "field 'mCancleBtn'", Button.class);
    cancelButton = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // dispatched, so a quick double tap on confirm submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'mConfirmBtn' and method 'onViewClicked'");
    target.mConfirmBtn = Utils.castView(view, R.id.confirm_btn, "field 'mConfirmBtn'", Button.class);
    confirmButton = view;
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
    RentCarSupplementConfirmDialog target = this.target;
    // Guards against a second unbind, since target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // Detaching the listeners drops their references to the dialog, which would otherwise stay
    // reachable from the buttons.
    cancelButton.setOnClickListener(null);
    cancelButton = null;
    confirmButton.setOnClickListener(null);
    confirmButton = null;
  }
}
