/*
 * Connects a RentAddRouteFragment to the views in its layout and routes their events to the
 * fragment's methods. The constructor finds each required view by id and stores it in the matching
 * fragment field. It then attaches one of two listeners: a debounced click listener that calls
 * onViewClicked, or a TextWatcher whose afterTextChanged calls a method named for that field.
 * Every view that gets a listener, and every watcher, is also kept in this object so unbind can
 * detach exactly those listeners. unbind clears the fragment's fields and these references, and it
 * works only once.
 */
package com.obvoto.careasy.carregistration.rent.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.R;

public class RentAddRouteFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private RentAddRouteFragment target;

  /**
   * Views that received a click listener are kept only so unbind can set their listener back to
   * null; views with no listener, such as the groups, are not stored here.
   */
  private View carNoView;

  private View driverView;

  private View startDateView;

  private View stopDateView;

  /**
   * Each watcher instance is kept because removeTextChangedListener must receive the same object
   * that was added. A new watcher would not remove the old one.
   */
  private TextWatcher startCodeTextWatcher;

  private View startCodeView;

  private TextWatcher endCodeTextWatcher;

  private View endCodeView;

  private TextWatcher missionMileageTextWatcher;

  private View missionMileageView;

  private View feeTypeView;

  private View settleModeView;

  private TextWatcher overTimeFeeTextWatcher;

  private View overTimeFeeView;

  private TextWatcher baseFeeTextWatcher;

  private View baseFeeView;

  private TextWatcher overMileFeeTextWatcher;

  private View overMileFeeView;

  private TextWatcher travelFeeTextWatcher;

  private View travelFeeView;

  private TextWatcher discountRateTextWatcher;

  private View discountRateView;

  private TextWatcher passengersNumTextWatcher;

  private View passengersNumView;

  private View buttonView;

  private TextWatcher travelDaysTextWatcher;

  private View travelDaysView;

  /**
   * Views are looked up inside source, and every lookup is required: a missing id makes the lookup
   * throw instead of leaving a null field. The quoted description strings name the field and
   * method and appear only in that error message.
   */
  public RentAddRouteFragment_ViewBinding(final RentAddRouteFragment target, View source) {
    this.target = target;

    // One local is reused for every view that also gets a listener: found, cast into the fragment
    // field, stored for unbind, then given its listener.
    View view;
    target.mOrderNumberEdt = Utils.findRequiredViewAsType(source, R.id.order_number_edt, "field 'mOrderNumberEdt'", ContainsEmojiEditText.class);
    target.mOrderNumGp = Utils.findRequiredViewAsType(source, R.id.order_number_gp, "field 'mOrderNumGp'", Group.class);
    // The car number, driver, start date, stop date and button views all send clicks to the single
    // onViewClicked method, which receives the clicked view to tell them apart.
    view = Utils.findRequiredView(source, R.id.car_no_tv, "field 'mCarNoTv' and method 'onViewClicked'");
    target.mCarNoTv = Utils.castView(view, R.id.car_no_tv, "field 'mCarNoTv'", TextView.class);
    carNoView = view;
    // The debouncing listener suppresses rapid repeat clicks before forwarding to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.driver_tv, "field 'mDriverTv' and method 'onViewClicked'");
    target.mDriverTv = Utils.castView(view, R.id.driver_tv, "field 'mDriverTv'", TextView.class);
    driverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Both date fields are click targets, not editable text.
    view = Utils.findRequiredView(source, R.id.start_date_tv, "field 'mStartDateTv' and method 'onViewClicked'");
    target.mStartDateTv = Utils.castView(view, R.id.start_date_tv, "field 'mStartDateTv'", TextView.class);
    startDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.stop_date_tv, "field 'mStopDateTv' and method 'onViewClicked'");
    target.mStopDateTv = Utils.castView(view, R.id.stop_date_tv, "field 'mStopDateTv'", TextView.class);
    stopDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The use-time text view is only assigned and gets no listener, so unbind clears the field and
    // nothing else for it.
    target.mUseTimeTv = Utils.findRequiredViewAsType(source, R.id.use_time_tv, "field 'mUseTimeTv'", TextView.class);
    // The start and end mileage fields each have their own after-change method, separate from the
    // mission mileage method below.
    view = Utils.findRequiredView(source, R.id.start_code_edt, "field 'mStartCodeEdt' and method 'afterStartMileageTextChanged'");
    target.mStartCodeEdt = Utils.castView(view, R.id.start_code_edt, "field 'mStartCodeEdt'", ContainsEmojiEditText.class);
    startCodeView = view;
    // Only afterTextChanged forwards to the fragment, and it passes the Editable with the text
    // already changed; the two other hooks do nothing.
    startCodeTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterStartMileageTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(startCodeTextWatcher);
    // End mileage uses the same pattern as start mileage, with its own watcher stored in
    // endCodeTextWatcher.
    view = Utils.findRequiredView(source, R.id.end_code_edt, "field 'mEndCodeEdt' and method 'afterEndMileageTextChanged'");
    target.mEndCodeEdt = Utils.castView(view, R.id.end_code_edt, "field 'mEndCodeEdt'", ContainsEmojiEditText.class);
    endCodeView = view;
    endCodeTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterEndMileageTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(endCodeTextWatcher);
    // The mission mileage field forwards to afterMileageTextChanged.
    view = Utils.findRequiredView(source, R.id.mission_mileage_edt, "field 'mMissionMileageEdt' and method 'afterMileageTextChanged'");
    target.mMissionMileageEdt = Utils.castView(view, R.id.mission_mileage_edt, "field 'mMissionMileageEdt'", ContainsEmojiEditText.class);
    missionMileageView = view;
    missionMileageTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterMileageTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(missionMileageTextWatcher);
    // Fee type and settle mode are click targets routed to onViewClicked like the date fields.
    view = Utils.findRequiredView(source, R.id.fee_type_tv, "field 'mFeeTypeTv' and method 'onViewClicked'");
    target.mFeeTypeTv = Utils.castView(view, R.id.fee_type_tv, "field 'mFeeTypeTv'", TextView.class);
    feeTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.settle_mode_tv, "field 'mSettleModeTv' and method 'onViewClicked'");
    target.mSettleModeTv = Utils.castView(view, R.id.settle_mode_tv, "field 'mSettleModeTv'", TextView.class);
    settleModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The overtime fee, base fee, over-mileage fee, travel fee, discount rate, passenger count and
    // travel days fields each get their own watcher and after-change method, so an edit in one
    // field calls only that field's method.
    view = Utils.findRequiredView(source, R.id.over_time_fee_edt, "field 'mOverTimeFeeEdt' and method 'afterOverTimeFeeTextChanged'");
    target.mOverTimeFeeEdt = Utils.castView(view, R.id.over_time_fee_edt, "field 'mOverTimeFeeEdt'", ContainsEmojiEditText.class);
    overTimeFeeView = view;
    overTimeFeeTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterOverTimeFeeTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(overTimeFeeTextWatcher);
    view = Utils.findRequiredView(source, R.id.base_fee_edt, "field 'mBaseFeeEdt' and method 'afterBaseFeeTextChanged'");
    target.mBaseFeeEdt = Utils.castView(view, R.id.base_fee_edt, "field 'mBaseFeeEdt'", ContainsEmojiEditText.class);
    baseFeeView = view;
    baseFeeTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterBaseFeeTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(baseFeeTextWatcher);
    view = Utils.findRequiredView(source, R.id.over_mile_fee_edt, "field 'mOverMileFeeEdt' and method 'afterOverMileFeeTextChanged'");
    target.mOverMileFeeEdt = Utils.castView(view, R.id.over_mile_fee_edt, "field 'mOverMileFeeEdt'", ContainsEmojiEditText.class);
    overMileFeeView = view;
    overMileFeeTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterOverMileFeeTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(overMileFeeTextWatcher);
    // ConstraintLayout groups are bound as plain fields with no listeners; a group sets the
    // visibility of the views it references.
    target.mWhollyRentGp = Utils.findRequiredViewAsType(source, R.id.wholly_rent_gp, "field 'mWhollyRentGp'", Group.class);
    view = Utils.findRequiredView(source, R.id.travel_fee_edt, "field 'mTravelFeeEdt' and method 'afterTravelFeeTextChanged'");
    target.mTravelFeeEdt = Utils.castView(view, R.id.travel_fee_edt, "field 'mTravelFeeEdt'", ContainsEmojiEditText.class);
    travelFeeView = view;
    travelFeeTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTravelFeeTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(travelFeeTextWatcher);
    // The discount rate field forwards to afterDiscountTextChanged.
    view = Utils.findRequiredView(source, R.id.discount_rate_edt, "field 'mDiscountRateEdt' and method 'afterDiscountTextChanged'");
    target.mDiscountRateEdt = Utils.castView(view, R.id.discount_rate_edt, "field 'mDiscountRateEdt'", ContainsEmojiEditText.class);
    discountRateView = view;
    discountRateTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterDiscountTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(discountRateTextWatcher);
    // The discount group and discount fee text are bound without listeners.
    target.mDiscountRateGp = Utils.findRequiredViewAsType(source, R.id.discount_gp, "field 'mDiscountRateGp'", Group.class);
    target.mDiscountFeeTv = Utils.findRequiredViewAsType(source, R.id.discount_fee_tv, "field 'mDiscountFeeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.passengers_num_edt, "field 'mPassengersNumEdt' and method 'afterPassengersTextChanged'");
    target.mPassengersNumEdt = Utils.castView(view, R.id.passengers_num_edt, "field 'mPassengersNumEdt'", ContainsEmojiEditText.class);
    passengersNumView = view;
    passengersNumTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterPassengersTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(passengersNumTextWatcher);
    // The fee list, total fee text and remark field are only assigned; no events from them reach
    // the fragment through this binding.
    target.mFeeListView = Utils.findRequiredViewAsType(source, R.id.fee_list_view, "field 'mFeeListView'", NoScrollListView.class);
    target.mTotalFeeTv = Utils.findRequiredViewAsType(source, R.id.total_fee_tv, "field 'mTotalFeeTv'", TextView.class);
    target.mOtherFeeRemarkEdt = Utils.findRequiredViewAsType(source, R.id.other_fee_remark_edt, "field 'mOtherFeeRemarkEdt'", ContainsEmojiEditText.class);
    // The button is bound as BigButton and sends clicks to the same onViewClicked as the text-view
    // targets.
    view = Utils.findRequiredView(source, R.id.button, "field 'mButton' and method 'onViewClicked'");
    target.mButton = Utils.castView(view, R.id.button, "field 'mButton'", BigButton.class);
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mOtherFeeGp = Utils.findRequiredViewAsType(source, R.id.other_fee_gp, "field 'mOtherFeeGp'", Group.class);
    // The travel days field is bound last, after the other-fee group, and forwards to
    // afterDaysTextChanged.
    view = Utils.findRequiredView(source, R.id.travel_days_edt, "field 'mTravelDaysEdt' and method 'afterDaysTextChanged'");
    target.mTravelDaysEdt = Utils.castView(view, R.id.travel_days_edt, "field 'mTravelDaysEdt'", ContainsEmojiEditText.class);
    travelDaysView = view;
    travelDaysTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterDaysTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(travelDaysTextWatcher);
  }

  /**
   * Undoes the constructor: clears the fragment's view fields, detaches every listener attached
   * above, and drops this object's own references.
   */
  @Override
  public void unbind() {
    RentAddRouteFragment target = this.target;
    // A second call finds target already null and throws, so unbind can succeed only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so that even if a later step throws, this binding is already marked
    // as unbound.
    this.target = null;

    // Every field the constructor assigned is reset to null, including the group and plain text
    // fields that had no listener.
    target.mOrderNumberEdt = null;
    target.mOrderNumGp = null;
    target.mCarNoTv = null;
    target.mDriverTv = null;
    target.mStartDateTv = null;
    target.mStopDateTv = null;
    target.mUseTimeTv = null;
    target.mStartCodeEdt = null;
    target.mEndCodeEdt = null;
    target.mMissionMileageEdt = null;
    target.mFeeTypeTv = null;
    target.mSettleModeTv = null;
    target.mOverTimeFeeEdt = null;
    target.mBaseFeeEdt = null;
    target.mOverMileFeeEdt = null;
    target.mWhollyRentGp = null;
    target.mTravelFeeEdt = null;
    target.mDiscountRateEdt = null;
    target.mDiscountRateGp = null;
    target.mDiscountFeeTv = null;
    target.mPassengersNumEdt = null;
    target.mFeeListView = null;
    target.mTotalFeeTv = null;
    target.mOtherFeeRemarkEdt = null;
    target.mButton = null;
    target.mOtherFeeGp = null;
    target.mTravelDaysEdt = null;

    // Click listeners are removed by setting null. Each text watcher is removed by passing its
    // stored instance, and then that reference is dropped as well.
    carNoView.setOnClickListener(null);
    carNoView = null;
    driverView.setOnClickListener(null);
    driverView = null;
    startDateView.setOnClickListener(null);
    startDateView = null;
    stopDateView.setOnClickListener(null);
    stopDateView = null;
    ((TextView) startCodeView).removeTextChangedListener(startCodeTextWatcher);
    // Each watcher is removed from its view before the watcher and view references are cleared,
    // since the removal needs both.
    startCodeTextWatcher = null;
    startCodeView = null;
    ((TextView) endCodeView).removeTextChangedListener(endCodeTextWatcher);
    endCodeTextWatcher = null;
    endCodeView = null;
    ((TextView) missionMileageView).removeTextChangedListener(missionMileageTextWatcher);
    missionMileageTextWatcher = null;
    missionMileageView = null;
    feeTypeView.setOnClickListener(null);
    feeTypeView = null;
    settleModeView.setOnClickListener(null);
    settleModeView = null;
    ((TextView) overTimeFeeView).removeTextChangedListener(overTimeFeeTextWatcher);
    overTimeFeeTextWatcher = null;
    overTimeFeeView = null;
    ((TextView) baseFeeView).removeTextChangedListener(baseFeeTextWatcher);
    baseFeeTextWatcher = null;
    baseFeeView = null;
    ((TextView) overMileFeeView).removeTextChangedListener(overMileFeeTextWatcher);
    overMileFeeTextWatcher = null;
    overMileFeeView = null;
    ((TextView) travelFeeView).removeTextChangedListener(travelFeeTextWatcher);
    travelFeeTextWatcher = null;
    travelFeeView = null;
    ((TextView) discountRateView).removeTextChangedListener(discountRateTextWatcher);
    discountRateTextWatcher = null;
    discountRateView = null;
    ((TextView) passengersNumView).removeTextChangedListener(passengersNumTextWatcher);
    passengersNumTextWatcher = null;
    passengersNumView = null;
    // The button's click listener is cleared like the other click targets.
    buttonView.setOnClickListener(null);
    buttonView = null;
    ((TextView) travelDaysView).removeTextChangedListener(travelDaysTextWatcher);
    travelDaysTextWatcher = null;
    // After this, no view, watcher or fragment reference is held by this binding.
    travelDaysView = null;
  }
}
