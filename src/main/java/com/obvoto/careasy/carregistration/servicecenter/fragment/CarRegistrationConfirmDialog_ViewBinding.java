/*
 * Connects CarRegistrationConfirmDialog's annotated fields and click handler to the views of an
 * inflated layout. The constructor looks up each required view by id in the source view, casts it
 * to the field's type, and assigns it to the dialog. Both buttons get a debouncing listener that
 * forwards the click to target.onViewClicked. unbind reverses this once: it nulls every field and
 * removes both listeners, and a second call throws.
 */
package com.obvoto.careasy.carregistration.servicecenter.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoto.careasy.carregistration.R;

public class CarRegistrationConfirmDialog_ViewBinding implements Unbinder {
  /**
   * Dialog being bound; set to null by unbind, which is how a repeated unbind is detected.
   */
  private CarRegistrationConfirmDialog target;

  /**
   * Kept so unbind can detach the listener after the target's own button fields have been nulled.
   */
  private View cancleBtnView;

  private View confirmBtnView;

  public CarRegistrationConfirmDialog_ViewBinding(CarRegistrationConfirmDialog target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the layout or the view has another
    // type; the quoted field name appears in that error message.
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
    // The view is fetched once and used both for the field and for the click listener, so the
    // error text names the field and the method.
    view = Utils.findRequiredView(source, R.id.cancle_btn, "field 'mCancleBtn' and method 'onViewClicked'");
    target.mCancleBtn = Utils.castView(view, R.id.cancle_btn, "field 'mCancleBtn'", Button.class);
    cancleBtnView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a double tap on confirm does not
    // start two submissions at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'mConfirmBtn' and method 'onViewClicked'");
    target.mConfirmBtn = Utils.castView(view, R.id.confirm_btn, "field 'mConfirmBtn'", Button.class);
    confirmBtnView = view;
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

  @Override
  public void unbind() {
    CarRegistrationConfirmDialog target = this.target;
    // Clearing twice is a programming error, so unbind throws instead of returning silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Drops the target reference first, so the dialog is no longer reachable from this binding
    // even if a later step fails.
    this.target = null;

    // Nulling every bound field stops the fragment from holding on to the destroyed view tree.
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

    // Removing the listeners breaks their references back to the target, and the stored button
    // views are then released as well.
    cancleBtnView.setOnClickListener(null);
    cancleBtnView = null;
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
  }
}
