/*
 * Connects a route form's views to an AddRouteFragment. The constructor finds each view by id in
 * the inflated layout, casts it to the field's type and writes it into the fragment's field. For
 * seven of the views it also installs a debounced click listener that forwards the tapped view to
 * target.onViewClicked. Those seven views are kept in this object's own fields as well, because
 * unbind nulls every fragment field first and still needs them to detach their listeners. The
 * constructor must run after the layout exists, and unbind may run only once per binding.
 */
package com.obvoto.careasy.carregistration.servicecenter.fragment;

import android.view.View;
import android.widget.TextView;
import androidx.constraintlayout.widget.Group;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.carregistration.R;

/**
 * Binds the service-centre route form's views and its clicks to AddRouteFragment.
 */
public class AddRouteFragment_ViewBinding implements Unbinder {
  /**
   * The fragment the views are written into. unbind sets it to null, and that null is what makes a
   * repeated unbind fail.
   */
  private AddRouteFragment target;

  /**
   * Each view-prefixed field holds a view that received a click listener. This lets the listener
   * be removed after the fragment's own field for that view has been nulled.
   */
  private View viewcar_no_tv;

  private View viewdriver_tv;

  private View viewstart_date_tv;

  private View viewstop_date_tv;

  private View viewsettle_mode_tv;

  private View viewbutton;

  private View viewfee_type_tv;

  /**
   * Every id looked up here must exist under source with a compatible class. A missing view or a
   * wrong class makes Utils throw IllegalStateException with the quoted field description in its
   * message, so binding stops part-way and only the earlier fields are set.
   */
  public AddRouteFragment_ViewBinding(final AddRouteFragment target, View source) {
    this.target = target;

    View view;
    // Clickable views are found and cast in two steps. This way the untyped View can also be saved
    // in viewcar_no_tv and given a listener.
    view = Utils.findRequiredView(source, R.id.car_no_tv, "field 'mCarNoTv'");
    target.mCarNoTv = Utils.castView(view, R.id.car_no_tv, "field 'mCarNoTv'", TextView.class);
    viewcar_no_tv = view;
    // DebouncingOnClickListener drops a click that arrives before the previous accepted click's
    // re-enable has run, so a fast double tap reaches onViewClicked only once. The handler gets
    // the tapped view as p0 and must tell the seven views apart by itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.driver_tv, "field 'mDriverTv'");
    target.mDriverTv = Utils.castView(view, R.id.driver_tv, "field 'mDriverTv'", TextView.class);
    viewdriver_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that only show or take input get no listener. A single typed lookup is enough for
    // them, and nothing about them is kept here.
    target.mUseTimeTv = Utils.findRequiredViewAsType(source, R.id.use_time_tv, "field 'mUseTimeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.start_date_tv, "field 'mStartDateTv'");
    target.mStartDateTv = Utils.castView(view, R.id.start_date_tv, "field 'mStartDateTv'", TextView.class);
    viewstart_date_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stop_date_tv, "field 'mStopDateTv'");
    target.mStopDateTv = Utils.castView(view, R.id.stop_date_tv, "field 'mStopDateTv'", TextView.class);
    viewstop_date_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mStartCodeEdt = Utils.findRequiredViewAsType(source, R.id.start_code_edt, "field 'mStartCodeEdt'", ContainsEmojiEditText.class);
    target.mEndCodeEdt = Utils.findRequiredViewAsType(source, R.id.end_code_edt, "field 'mEndCodeEdt'", ContainsEmojiEditText.class);
    target.mMissionMileageEdt = Utils.findRequiredViewAsType(source, R.id.mission_mileage_edt, "field 'mMissionMileageEdt'", ContainsEmojiEditText.class);
    view = Utils.findRequiredView(source, R.id.fee_type_tv, "field 'mFeeTypeTv'");
    target.mFeeTypeTv = Utils.castView(view, R.id.fee_type_tv, "field 'mFeeTypeTv'", TextView.class);
    viewfee_type_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A ConstraintLayout Group sets the visibility of its referenced views as one set. Only the
    // Group itself is bound here, not its members.
    target.mWhollyRentGp = Utils.findRequiredViewAsType(source, R.id.whollyrent_gp, "field 'mWhollyRentGp'", Group.class);
    target.mOverTimeFeeEdt = Utils.findRequiredViewAsType(source, R.id.over_time_fee_edt, "field 'mOverTimeFeeEdt'", ContainsEmojiEditText.class);
    target.mBaseFeeEdt = Utils.findRequiredViewAsType(source, R.id.base_fee_edt, "field 'mBaseFeeEdt'", ContainsEmojiEditText.class);
    target.mOverMileFeeEdt = Utils.findRequiredViewAsType(source, R.id.over_mile_fee_edt, "field 'mOverMileFeeEdt'", ContainsEmojiEditText.class);
    view = Utils.findRequiredView(source, R.id.settle_mode_tv, "field 'mSettleModeTv'");
    target.mSettleModeTv = Utils.castView(view, R.id.settle_mode_tv, "field 'mSettleModeTv'", TextView.class);
    viewsettle_mode_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mOrderNumGp = Utils.findRequiredViewAsType(source, R.id.order_number_gp, "field 'mOrderNumGp'", Group.class);
    target.mOrderNumberEdt = Utils.findRequiredViewAsType(source, R.id.order_number_edt, "field 'mOrderNumberEdt'", ContainsEmojiEditText.class);
    target.mDiscountRateGp = Utils.findRequiredViewAsType(source, R.id.discount_rate_gp, "field 'mDiscountRateGp'", Group.class);
    target.mDiscountRateEdt = Utils.findRequiredViewAsType(source, R.id.discount_rate_edt, "field 'mDiscountRateEdt'", ContainsEmojiEditText.class);
    target.mDiscountFeeTv = Utils.findRequiredViewAsType(source, R.id.discount_fee_tv, "field 'mDiscountFeeTv'", TextView.class);
    target.mTotalFeeTv = Utils.findRequiredViewAsType(source, R.id.total_fee_tv, "field 'mTotalFeeTv'", TextView.class);
    target.mPassengersNumEdt = Utils.findRequiredViewAsType(source, R.id.passengers_num_edt, "field 'mPassengersNumEdt'", ContainsEmojiEditText.class);
    target.mTravelDaysEdt = Utils.findRequiredViewAsType(source, R.id.travel_days_edt, "field 'mTravelDaysEdt'", ContainsEmojiEditText.class);
    target.mTravelFeeEdt = Utils.findRequiredViewAsType(source, R.id.travel_fee_edt, "field 'mTravelFeeEdt'", ContainsEmojiEditText.class);
    // mFeeListView is bound like any other view, and no item listener is attached to it here.
    target.mFeeListView = Utils.findRequiredViewAsType(source, R.id.fee_listview, "field 'mFeeListView'", NoScrollListView.class);
    target.mOtherFeeGp = Utils.findRequiredViewAsType(source, R.id.other_fee_gp, "field 'mOtherFeeGp'", Group.class);
    target.mOtherFeeRemarkEdt = Utils.findRequiredViewAsType(source, R.id.other_fee_remark_edt, "field 'mOtherFeeRemarkEdt'", ContainsEmojiEditText.class);
    // The cast to BigButton throws IllegalStateException if the layout declares a different class
    // under R.id.button.
    view = Utils.findRequiredView(source, R.id.button, "field 'mButton'");
    target.mButton = Utils.castView(view, R.id.button, "field 'mButton'", BigButton.class);
    viewbutton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Releases the fragment's references into the layout, so the views can be collected once the
   * fragment's view is gone. It may be called at most once.
   */
  @Override
  public void unbind() {
    AddRouteFragment target = this.target;
    // this.target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled, so later fragment code that reads any of them
    // gets null.
    target.mCarNoTv = null;
    target.mDriverTv = null;
    target.mUseTimeTv = null;
    target.mStartDateTv = null;
    target.mStopDateTv = null;
    target.mStartCodeEdt = null;
    target.mEndCodeEdt = null;
    target.mMissionMileageEdt = null;
    target.mFeeTypeTv = null;
    target.mWhollyRentGp = null;
    target.mOverTimeFeeEdt = null;
    target.mBaseFeeEdt = null;
    target.mOverMileFeeEdt = null;
    target.mSettleModeTv = null;
    target.mOrderNumGp = null;
    target.mOrderNumberEdt = null;
    target.mDiscountRateGp = null;
    target.mDiscountRateEdt = null;
    target.mDiscountFeeTv = null;
    target.mTotalFeeTv = null;
    target.mPassengersNumEdt = null;
    target.mTravelDaysEdt = null;
    target.mTravelFeeEdt = null;
    target.mFeeListView = null;
    target.mOtherFeeGp = null;
    target.mOtherFeeRemarkEdt = null;
    target.mButton = null;

    // Listeners are detached through the saved views because the fragment's fields were nulled
    // above. Each view is handled on its own, so the order of these pairs does not matter.
    viewcar_no_tv.setOnClickListener(null);
    viewcar_no_tv = null;
    viewdriver_tv.setOnClickListener(null);
    viewdriver_tv = null;
    viewstart_date_tv.setOnClickListener(null);
    viewstart_date_tv = null;
    viewstop_date_tv.setOnClickListener(null);
    viewstop_date_tv = null;
    viewsettle_mode_tv.setOnClickListener(null);
    viewsettle_mode_tv = null;
    viewbutton.setOnClickListener(null);
    viewbutton = null;
    viewfee_type_tv.setOnClickListener(null);
    viewfee_type_tv = null;
  }
}
