/*
 * Binds and releases the views of NewVersionRentMyOrderApplyActivity in the same way as the order
 * screen's binding. It covers the same ids except the driver, car and service-info views, so the
 * apply layout need not contain those. The constructor fills each field from the source view with
 * a type check, and unbind nulls them all once. Reading a field before construction or after
 * unbind gives null.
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

public class NewVersionRentMyOrderApplyActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only until unbind runs. A second unbind relies on this being null to detect the
   * repeated call.
   */
  private NewVersionRentMyOrderApplyActivity target;

  /**
   * Each lookup throws with the quoted field name if its id is absent under source or has a
   * different widget class. A mismatched layout therefore fails as soon as the activity binds.
   */
  public NewVersionRentMyOrderApplyActivity_ViewBinding(NewVersionRentMyOrderApplyActivity target,
      View source) {
    this.target = target;

    target.idNo = Utils.findRequiredViewAsType(source, R.id.idNo, "field 'idNo'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tvTotalTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.rlApplyDetail = Utils.findRequiredViewAsType(source, R.id.rl_apply_detail, "field 'rlApplyDetail'", RelativeLayout.class);
    target.tvApplyer = Utils.findRequiredViewAsType(source, R.id.tv_applyer, "field 'tvApplyer'", TextView.class);
    target.tvUsernum = Utils.findRequiredViewAsType(source, R.id.tv_usernum, "field 'tvUsernum'", TextView.class);
    target.tvCartype = Utils.findRequiredViewAsType(source, R.id.tv_cartype, "field 'tvCartype'", TextView.class);
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
    target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", LinearLayout.class);
    // The left, middle and right buttons must be MiddleButton instances in the layout, or the type
    // check fails.
    target.btnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btnLeft'", MiddleButton.class);
    target.btnMiddle = Utils.findRequiredViewAsType(source, R.id.btn_middle, "field 'btnMiddle'", MiddleButton.class);
    target.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btnRight'", MiddleButton.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.hsvPic = Utils.findRequiredViewAsType(source, R.id.hsv_pic, "field 'hsvPic'", HorizontalScrollView.class);
    target.tv_start_time_year = Utils.findRequiredViewAsType(source,  R.id.tv_start_time_year, "field 'tv_start_time_year'", TextView.class);
    target.tv_end_time_year = Utils.findRequiredViewAsType(source, R.id.tv_end_time_year, "field 'tv_end_time_year'", TextView.class);
    // scrollView is bound as ScrollView. Wrapping the content in another scroll container would
    // fail the cast check.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.iv_map = Utils.findRequiredViewAsType(source, R.id.iv_map, "field 'iv_map'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copied locally before clearing this.target, so the nulling below can still reach the
    // activity.
    NewVersionRentMyOrderApplyActivity target = this.target;
    // A double unbind is reported with an exception instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the fields set in the constructor. Keep the two lists in step when adding a
    // view.
    target.idNo = null;
    target.tvState = null;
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
    target.scrollView=null;
    target.iv_map=null;
  }
}
