/*
 * Wires the views of NewVersionRentMyOrderActivity's layout into that activity's fields, then
 * releases them, under ButterKnife's Unbinder contract. The constructor looks up each id under the
 * source view and assigns the result, cast to the widget type. unbind drops every reference so the
 * activity no longer holds the view tree. The constructor must run before the activity reads these
 * fields, and unbind may succeed only once.
 */
package com.obvoto.careasy.order.servicecenter.activity;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.R;

public class NewVersionRentMyOrderActivity_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind. Afterwards it is null, which is how unbind detects a
   * second call.
   */
  private NewVersionRentMyOrderActivity target;

  /**
   * source is the root searched for each id. findRequiredViewAsType throws if an id is missing
   * from that layout or its view is not of the named class. The quoted field text only feeds that
   * error message. So a layout edit that drops or retypes one of these ids fails here, at bind
   * time, instead of later as a null.
   */
  public NewVersionRentMyOrderActivity_ViewBinding(NewVersionRentMyOrderActivity target,
      View source) {
    this.target = target;

    // The activity's fields must not be private, because this class assigns them directly.
    target.idNo = Utils.findRequiredViewAsType(source, R.id.idNo, "field 'idNo'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvDriver = Utils.findRequiredViewAsType(source, R.id.tv_driver, "field 'tvDriver'", TextView.class);
    target.tvCar = Utils.findRequiredViewAsType(source, R.id.tv_car, "field 'tvCar'", TextView.class);
    target.llServiceInfo = Utils.findRequiredViewAsType(source, R.id.ll_service_info, "field 'llServiceInfo'", LinearLayout.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tvTotalTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.rlApplyDetail = Utils.findRequiredViewAsType(source, R.id.rl_apply_detail, "field 'rlApplyDetail'", RelativeLayout.class);
    target.tvApplyer = Utils.findRequiredViewAsType(source, R.id.tv_applyer, "field 'tvApplyer'", TextView.class);
    target.tvUsernum = Utils.findRequiredViewAsType(source, R.id.tv_usernum, "field 'tvUsernum'", TextView.class);
    target.tvCartype = Utils.findRequiredViewAsType(source, R.id.tv_cartype, "field 'tvCartype'", TextView.class);
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
    target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", LinearLayout.class);
    // The three bottom buttons are checked against the project's MiddleButton class, so the layout
    // must declare them with that widget.
    target.btnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btnLeft'", MiddleButton.class);
    target.btnMiddle = Utils.findRequiredViewAsType(source, R.id.btn_middle, "field 'btnMiddle'", MiddleButton.class);
    target.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btnRight'", MiddleButton.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.hsvPic = Utils.findRequiredViewAsType(source, R.id.hsv_pic, "field 'hsvPic'", HorizontalScrollView.class);
    target.tv_start_time_year = Utils.findRequiredViewAsType(source,  R.id.tv_start_time_year, "field 'tv_start_time_year'", TextView.class);
    target.tv_end_time_year = Utils.findRequiredViewAsType(source, R.id.tv_end_time_year, "field 'tv_end_time_year'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.iv_map = Utils.findRequiredViewAsType(source, R.id.iv_map, "field 'iv_map'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Kept in a local so the fields can still be nulled after this.target is reset.
    NewVersionRentMyOrderActivity target = this.target;
    // A repeated unbind throws rather than passing silently, which exposes double release in
    // lifecycle code.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is cleared here. A field added there must also be
    // nulled here, or the activity keeps a reference to the old views.
    target.idNo = null;
    target.tvState = null;
    target.tvDriver = null;
    target.tvCar = null;
    target.llServiceInfo = null;
    target.tvStartTime = null;
    target.tvTotalTime = null;
    target.tvEndTime = null;
    target.rlApplyDetail = null;
    target.tvApplyer = null;
    target.tvUsernum = null;
    target.tvCartype = null;
    target.tvReason = null;
    target.llAll = null;
    target.btnLeft = null;
    target.btnMiddle = null;
    target.btnRight = null;
    target.llBottom = null;
    target.ivPic = null;
    target.hsvPic = null;
    target.tv_start_time_year = null;
    target.tv_end_time_year=null;
    target.scrollView=null;
    target.iv_map=null;
  }
}
