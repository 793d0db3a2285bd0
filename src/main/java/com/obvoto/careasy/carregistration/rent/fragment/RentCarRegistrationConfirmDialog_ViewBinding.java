/*
 * Connects a RentCarRegistrationConfirmDialog to its inflated layout for ButterKnife.bind. The
 * constructor looks up each view by id, stores it in the dialog's field, and attaches click
 * listeners to the cancel and confirm buttons that call the dialog's onViewClicked. unbind
 * reverses this by nulling the same fields and removing both listeners, and it may run only once
 * per binding.
 */
package com.obvoto.careasy.carregistration.rent.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoto.careasy.carregistration.R;

public class RentCarRegistrationConfirmDialog_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which is also how a second unbind call is detected.
   */
  private RentCarRegistrationConfirmDialog target;

  /**
   * The two button views are kept so unbind can remove their listeners after the dialog's fields
   * have been nulled.
   */
  private View cancelButtonView;
  private View confirmButtonView;

  @UiThread
  public RentCarRegistrationConfirmDialog_ViewBinding(RentCarRegistrationConfirmDialog target,
      View source) {
      this.target = target;

      // Each lookup fails when the id is missing or has a different view type, and its message
      // names the field involved, so layout and field declarations must stay in step.
      target.mCustomFromTv = Utils.findRequiredViewAsType(source, R.id.custom_from_tv, "field 'mCustomFromTv'", TextView.class);
      target.mCustomerUnitTv = Utils.findRequiredViewAsType(source, R.id.customer_unit_tv, "field 'mCustomerUnitTv'", TextView.class);
      target.mPersonTv = Utils.findRequiredViewAsType(source, R.id.person_tv, "field 'mPersonTv'", TextView.class);
      target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'mPhoneTv'", TextView.class);
      target.mDeptTv = Utils.findRequiredViewAsType(source, R.id.dept_tv, "field 'mDeptTv'", TextView.class);
      target.mNumTv = Utils.findRequiredViewAsType(source, R.id.num_tv, "field 'mNumTv'", TextView.class);
      target.mStartDateTv = Utils.findRequiredViewAsType(source, R.id.start_date_tv, "field 'mStartDateTv'", TextView.class);
      target.mStopDateTv = Utils.findRequiredViewAsType(source, R.id.stop_date_tv, "field 'mStopDateTv'", TextView.class);
      target.mUpLocationTv = Utils.findRequiredViewAsType(source, R.id.up_location_tv, "field 'mUpLocationTv'", TextView.class);
      target.mDownLocationTv = Utils.findRequiredViewAsType(source, R.id.down_location_tv, "field 'mDownLocationTv'", TextView.class);
      target.mTripTv = Utils.findRequiredViewAsType(source, R.id.trip_tv, "field 'mTripTv'", TextView.class);
      target.mCarTypeTv = Utils.findRequiredViewAsType(source, R.id.car_type_tv, "field 'mCarTypeTv'", TextView.class);
      target.mCarReasonTv = Utils.findRequiredViewAsType(source, R.id.car_reason_tv, "field 'mCarReasonTv'", TextView.class);
      target.mCarReasonGp = Utils.findRequiredViewAsType(source, R.id.car_reason_gp, "field 'mCarReasonGp'", Group.class);
      target.mServiceStationTv = Utils.findRequiredViewAsType(source, R.id.service_station_tv, "field 'mServiceStationTv'", TextView.class);
      target.mCarsTv = Utils.findRequiredViewAsType(source, R.id.cars_tv, "field 'mCarsTv'", TextView.class);
      target.mDriverTv = Utils.findRequiredViewAsType(source, R.id.driver_tv, "field 'mDriverTv'", TextView.class);
      target.mFeeTv = Utils.findRequiredViewAsType(source, R.id.fee_tv, "field 'mFeeTv'", TextView.class);
      target.mRemarkTv = Utils.findRequiredViewAsType(source, R.id.remark_tv, "field 'mRemarkTv'", TextView.class);
      target.mCarRemarkGp = Utils.findRequiredViewAsType(source, R.id.car_remark_gp, "field 'mCarRemarkGp'", Group.class);

    View view;
        view = Utils.findRequiredView(source, R.id.cancle_btn, "field 'mCancleBtn' and method 'onViewClicked'");
        target.mCancleBtn = Utils.castView(view, R.id.cancle_btn, "field 'mCancleBtn'", Button.class);
        cancelButtonView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // which keeps a double tap on confirm from calling submitOrder twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clickedView) {
              target.onViewClicked(clickedView);
          }
        });
        view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'mConfirmBtn' and method 'onViewClicked'");
        target.mConfirmBtn = Utils.castView(view, R.id.confirm_btn, "field 'mConfirmBtn'", Button.class);
        confirmButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clickedView) {
              target.onViewClicked(clickedView);
          }
        });

      target.mScrollView = Utils.findRequiredViewAsType(source, R.id.info_layout, "field 'mScrollView'", NestedScrollView.class);
      target.mCarCauseTv = Utils.findRequiredViewAsType(source, R.id.car_cause_tv, "field 'mCarCauseTv'", TextView.class);
      target.mCarCauseGp = Utils.findRequiredViewAsType(source, R.id.car_cause_gp, "field 'mCarCauseGp'", Group.class);
  }

  /**
   * Returned to the dialog as its Unbinder and called from onDestroyView.
   */
  @Override
  @CallSuper
  public void unbind() {
    RentCarRegistrationConfirmDialog target = this.target;
    // A second call throws instead of silently doing nothing, since target was set to null by the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCustomFromTv = null;
    target.mCustomerUnitTv = null;
    target.mPersonTv = null;
    target.mPhoneTv = null;
    target.mDeptTv = null;
    target.mNumTv = null;
    target.mStartDateTv = null;
    target.mStopDateTv = null;
    target.mUpLocationTv = null;
    target.mDownLocationTv = null;
    target.mTripTv = null;
    target.mCarTypeTv = null;
    target.mCarReasonTv = null;
    target.mCarReasonGp = null;
    target.mServiceStationTv = null;
    target.mCarsTv = null;
    target.mDriverTv = null;
    target.mFeeTv = null;
    target.mRemarkTv = null;
    target.mCarRemarkGp = null;
    target.mCancleBtn = null;
    target.mConfirmBtn = null;
    target.mScrollView = null;
    target.mCarCauseTv = null;
    target.mCarCauseGp = null;

      // Removing the listeners stops the destroyed views from holding the dialog through the
      // anonymous classes that reference target.
      cancelButtonView.setOnClickListener(null);
      cancelButtonView = null;
      confirmButtonView.setOnClickListener(null);
      confirmButtonView = null;
  }
}
