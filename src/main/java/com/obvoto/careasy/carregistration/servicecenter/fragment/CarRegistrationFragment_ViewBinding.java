/*
 * Connects the registration form's views to a CarRegistrationFragment. The constructor looks up
 * each view by id under the inflated layout, casts it and writes it into the fragment's field.
 * Fourteen views get debounced click listeners: the four location controls forward to
 * target.onLocationViewClicked and the other ten forward to target.onViewClicked. The phone field
 * alone gets a plain focus listener that forwards to target.onFocusChange. The clickable views are
 * also kept in this object's fields, so unbind, which runs once and throws on a second call, can
 * detach their listeners after nulling the fragment's fields.
 */
package com.obvoto.careasy.carregistration.servicecenter.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.HorizontalListView;
import com.obvoto.careasy.baselib.view.SwitchButton;
import com.obvoto.careasy.carregistration.R;

/**
 * Binds the service-centre registration form's views and its clicks to CarRegistrationFragment (the click on id 2131427612, which the handler has no branch for, names no view of this layout).
 */
public class CarRegistrationFragment_ViewBinding implements Unbinder {
  /**
   * The fragment the views are written into. It is nulled by unbind, and that null makes a second
   * unbind throw.
   */
  private CarRegistrationFragment target;

  /**
   * One field per view that received a click listener. The fourteen fields match the fourteen
   * setOnClickListener calls in the constructor and the fourteen detach calls in unbind, so adding
   * a clickable view means updating all three places.
   */
  private View viewcustomer_unit_tv;

  private View viewstart_date_tv;

  private View viewstop_date_tv;

  private View viewcar_type_tv;

  private View viewservice_station_tv;

  private View viewcars_tv;

  private View viewdriver_tv;

  private View viewconfirm_tv;

  private View viewbutton;

  private View viewtrip_btn;

  private View viewup_location_dingwei;

  private View viewbtn_common;

  private View viewdown_location_dingwei;

  private View viewbtn_common_down;

  /**
   * Each id must exist under source with a class compatible with its field. Otherwise Utils throws
   * IllegalStateException naming the field, binding stops there, and only the fields bound before
   * that point are set.
   */
  public CarRegistrationFragment_ViewBinding(final CarRegistrationFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cars_tv, "field 'mCarsTv'");
    target.mCarsTv = Utils.castView(view, R.id.cars_tv, "field 'mCarsTv'", TextView.class);
    viewcars_tv = view;
    // The debounce state is shared by all DebouncingOnClickListener instances. A tap on one of
    // these views followed at once by a tap on another can therefore drop the second tap.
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
    target.mFeeTv = Utils.findRequiredViewAsType(source, R.id.fee_tv, "field 'mFeeTv'", TextView.class);
    // This lookup goes by the id data_content_listview, not by the field name. The quoted string
    // is used only in the error message, so renaming the field does not change what is found.
    target.mUserTypeListView = Utils.findRequiredViewAsType(source, R.id.data_content_listview, "field 'mUserTypeListView'", HorizontalListView.class);
    // The radio buttons and their group get no change listener here, so checked changes reach the
    // fragment only through whatever it attaches itself.
    target.mOrgansRb = Utils.findRequiredViewAsType(source, R.id.organs_rb, "field 'mOrgansRb'", RadioButton.class);
    target.mCustomerTypeRg = Utils.findRequiredViewAsType(source, R.id.customerTypeRg, "field 'mCustomerTypeRg'", RadioGroup.class);
    target.mUnitImage = Utils.findRequiredViewAsType(source, R.id.unit_image, "field 'mUnitImage'", ImageView.class);
    target.mAddStopover = Utils.findRequiredViewAsType(source, R.id.add_stopover_iv, "field 'mAddStopover'", ImageView.class);
    target.mStopoverRootView = Utils.findRequiredViewAsType(source, R.id.stopover_rootview, "field 'mStopoverRootView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.trip_btn, "field 'mTripBtn'");
    // The SwitchButton gets a click listener, not a checked-change listener. The fragment
    // therefore learns of a toggle only as a click on this view passed to onViewClicked.
    target.mTripBtn = Utils.castView(view, R.id.trip_btn, "field 'mTripBtn'", SwitchButton.class);
    viewtrip_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.customer_unit_tv, "field 'mCustomerUnitTv'");
    target.mCustomerUnitTv = Utils.castView(view, R.id.customer_unit_tv, "field 'mCustomerUnitTv'", TextView.class);
    viewcustomer_unit_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mPersonTv = Utils.findRequiredViewAsType(source, R.id.use_car_person_tv, "field 'mPersonTv'", TextView.class);
    target.mPersonEdt = Utils.findRequiredViewAsType(source, R.id.use_car_person_edt, "field 'mPersonEdt'", ContainsEmojiEditText.class);
    target.mPhoneEdt = Utils.findRequiredViewAsType(source, R.id.use_car_subpoena_phone_et, "field 'mPhoneEdt'", EditText.class);
    // Unlike the clicks, focus changes are not debounced. Every gain and every loss of focus
    // reaches target.onFocusChange, with p1 true on gain and false on loss.
    target.mPhoneEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    target.mDeptEdt = Utils.findRequiredViewAsType(source, R.id.use_car_department_edt, "field 'mDeptEdt'", ContainsEmojiEditText.class);
    target.mNumEdt = Utils.findRequiredViewAsType(source, R.id.use_car_num_edt, "field 'mNumEdt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.start_date_tv, "field 'mStartDateTv'");
    target.mStartDateTv = Utils.castView(view, R.id.start_date_tv, "field 'mStartDateTv'", TextView.class);
    viewstart_date_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.car_type_tv, "field 'mCarTypeTv'");
    target.mCarTypeTv = Utils.castView(view, R.id.car_type_tv, "field 'mCarTypeTv'", TextView.class);
    viewcar_type_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mUseCarReasonEdt = Utils.findRequiredViewAsType(source, R.id.use_car_reason_edt, "field 'mUseCarReasonEdt'", ContainsEmojiEditText.class);
    target.mUpLocation = Utils.findRequiredViewAsType(source, R.id.up_location_edt, "field 'mUpLocation'", ContainsEmojiEditText.class);
    // The two dingwei icons and the two common buttons forward to onLocationViewClicked rather
    // than onViewClicked. Their taps are dispatched apart from the other ten clickable views.
    view = Utils.findRequiredView(source, R.id.up_location_dingwei, "field 'mUpLocationDingwei'");
    target.mUpLocationDingwei = Utils.castView(view, R.id.up_location_dingwei, "field 'mUpLocationDingwei'", ImageView.class);
    viewup_location_dingwei = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationViewClicked(p0);
      }
    });
    target.mDownLocation = Utils.findRequiredViewAsType(source, R.id.down_location_edt, "field 'mDownLocation'", ContainsEmojiEditText.class);
    view = Utils.findRequiredView(source, R.id.stop_date_tv, "field 'mStopDateTv'");
    target.mStopDateTv = Utils.castView(view, R.id.stop_date_tv, "field 'mStopDateTv'", TextView.class);
    viewstop_date_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.down_location_dingwei, "field 'mDownLocationDingwei'");
    target.mDownLocationDingwei = Utils.castView(view, R.id.down_location_dingwei, "field 'mDownLocationDingwei'", ImageView.class);
    viewdown_location_dingwei = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_common_down, "field 'mBtnCommonDown'");
    target.mBtnCommonDown = Utils.castView(view, R.id.btn_common_down, "field 'mBtnCommonDown'", TextView.class);
    viewbtn_common_down = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_common, "field 'mBtnCommon'");
    target.mBtnCommon = Utils.castView(view, R.id.btn_common, "field 'mBtnCommon'", TextView.class);
    viewbtn_common = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationViewClicked(p0);
      }
    });
    // The two input containers and the mRight and mRight1 layouts below are bound for direct use
    // only; none of them gets a listener.
    target.mRlUpInput = Utils.findRequiredViewAsType(source, R.id.rl_up_input, "field 'mRlUpInput'", RelativeLayout.class);
    target.mRlDownInput = Utils.findRequiredViewAsType(source, R.id.rl_down_input, "field 'mRlDownInput'", RelativeLayout.class);
    target.mCarRemarkEdt = Utils.findRequiredViewAsType(source, R.id.car_remark_edt, "field 'mCarRemarkEdt'", ContainsEmojiEditText.class);
    view = Utils.findRequiredView(source, R.id.confirm_tv, "field 'mConfirmTv'");
    target.mConfirmTv = Utils.castView(view, R.id.confirm_tv, "field 'mConfirmTv'", TextView.class);
    viewconfirm_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The cast to BigButton throws IllegalStateException if the layout declares another class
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
    target.mRight = Utils.findRequiredViewAsType(source, R.id.right, "field 'mRight'", LinearLayout.class);
    target.mRight1 = Utils.findRequiredViewAsType(source, R.id.right1, "field 'mRight1'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.service_station_tv, "field 'mServiceStationTv'");
    target.mServiceStationTv = Utils.castView(view, R.id.service_station_tv, "field 'mServiceStationTv'", TextView.class);
    viewservice_station_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mPersonalRb = Utils.findRequiredViewAsType(source, R.id.personal_rb, "field 'mPersonalRb'", RadioButton.class);
    target.mInfoRemarkEdt = Utils.findRequiredViewAsType(source, R.id.info_remark_edt, "field 'mInfoRemarkEdt'", ContainsEmojiEditText.class);
  }

  /**
   * Drops every reference this binding gave the fragment and removes the listeners it installed.
   * It may be called at most once per binding.
   */
  @Override
  public void unbind() {
    CarRegistrationFragment target = this.target;
    // A null target means this binding was already cleared, so a repeated call fails here before
    // touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor set is nulled, so fragment code that runs after unbind sees null
    // for each view.
    target.mCarsTv = null;
    target.mDriverTv = null;
    target.mFeeTv = null;
    target.mUserTypeListView = null;
    target.mOrgansRb = null;
    target.mCustomerTypeRg = null;
    target.mUnitImage = null;
    target.mAddStopover = null;
    target.mStopoverRootView = null;
    target.mTripBtn = null;
    target.mCustomerUnitTv = null;
    target.mPersonTv = null;
    target.mPersonEdt = null;
    // The focus listener is detached through the fragment's own field, so this line must stay
    // before that field is nulled; in the other order it throws NullPointerException.
    target.mPhoneEdt.setOnFocusChangeListener(null);
    target.mPhoneEdt = null;
    target.mDeptEdt = null;
    target.mNumEdt = null;
    target.mStartDateTv = null;
    target.mCarTypeTv = null;
    target.mUseCarReasonEdt = null;
    target.mUpLocation = null;
    target.mUpLocationDingwei = null;
    target.mDownLocation = null;
    target.mStopDateTv = null;
    target.mDownLocationDingwei = null;
    target.mBtnCommonDown = null;
    target.mBtnCommon = null;
    target.mRlUpInput = null;
    target.mRlDownInput = null;
    target.mCarRemarkEdt = null;
    target.mConfirmTv = null;
    target.mButton = null;
    target.mRight = null;
    target.mRight1 = null;
    target.mServiceStationTv = null;
    target.mPersonalRb = null;
    target.mInfoRemarkEdt = null;

    // Click listeners are detached through the saved views because the matching fragment fields
    // are already null. Each pair is independent, so their order does not matter.
    viewcustomer_unit_tv.setOnClickListener(null);
    viewcustomer_unit_tv = null;
    viewstart_date_tv.setOnClickListener(null);
    viewstart_date_tv = null;
    viewstop_date_tv.setOnClickListener(null);
    viewstop_date_tv = null;
    viewcar_type_tv.setOnClickListener(null);
    viewcar_type_tv = null;
    viewservice_station_tv.setOnClickListener(null);
    viewservice_station_tv = null;
    viewcars_tv.setOnClickListener(null);
    viewcars_tv = null;
    viewdriver_tv.setOnClickListener(null);
    viewdriver_tv = null;
    viewconfirm_tv.setOnClickListener(null);
    viewconfirm_tv = null;
    viewbutton.setOnClickListener(null);
    viewbutton = null;
    viewtrip_btn.setOnClickListener(null);
    viewtrip_btn = null;
    viewup_location_dingwei.setOnClickListener(null);
    viewup_location_dingwei = null;
    viewbtn_common.setOnClickListener(null);
    viewbtn_common = null;
    viewdown_location_dingwei.setOnClickListener(null);
    viewdown_location_dingwei = null;
    viewbtn_common_down.setOnClickListener(null);
    viewbtn_common_down = null;
  }
}
