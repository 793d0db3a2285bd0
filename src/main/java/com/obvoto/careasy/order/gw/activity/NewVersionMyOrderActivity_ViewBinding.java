/*
 * Binds 24 views from a root view into the fields of the my-order activity and releases them
 * again. The constructor performs every lookup immediately. Each lookup goes through ButterKnife's
 * Utils, which throws an exception naming the field if the id is missing or the view is of another
 * type. unbind clears its own activity reference first, then each field, and refuses to run a
 * second time.
 */
package com.obvoto.careasy.order.gw.activity;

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

/**
 * Holding an instance keeps the activity reachable. Calling unbind drops that reference along with
 * the view references.
 */
public class NewVersionMyOrderActivity_ViewBinding implements Unbinder {
  private NewVersionMyOrderActivity target;

  /**
   * The layout in source must contain all 24 ids when this runs, since every lookup here is a
   * required one.
   */
  public NewVersionMyOrderActivity_ViewBinding(NewVersionMyOrderActivity target, View source) {
    this.target = target;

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
    // Three buttons use the app's MiddleButton type. The lookup checks the view against that
    // class, so the layout must declare this type or a subclass of it.
    target.btnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btnLeft'", MiddleButton.class);
    target.btnMiddle = Utils.findRequiredViewAsType(source, R.id.btn_middle, "field 'btnMiddle'", MiddleButton.class);
    target.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btnRight'", MiddleButton.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.hsvPic = Utils.findRequiredViewAsType(source, R.id.hsv_pic, "field 'hsvPic'", HorizontalScrollView.class);
    // Fields with underscore names are assigned the same way. The activity must declare fields
    // with exactly these names for this class to compile.
    target.tv_start_time_year = Utils.findRequiredViewAsType(source, R.id.tv_start_time_year, "field 'tv_start_time_year'", TextView.class);
    target.tv_end_time_year = Utils.findRequiredViewAsType(source, R.id.tv_end_time_year, "field 'tv_end_time_year'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.iv_map = Utils.findRequiredViewAsType(source, R.id.iv_map, "field 'iv_map'", ImageView.class);
  }

  @Override
  public void unbind() {
    NewVersionMyOrderActivity target = this.target;
    // Throws on a repeated call, because the first call left the target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping this reference ends this object's hold on the activity.
    this.target = null;

    // After these assignments the activity's view fields are null, so activity code that runs
    // after unbind must not use them.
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
    target.tv_end_time_year = null;
    target.scrollView = null;
    target.iv_map = null;
  }
}
