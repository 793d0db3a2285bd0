/*
 * Binds 20 views into the self-driver apply detail activity and releases them on unbind. It looks
 * up every view in the constructor and clears each field once in unbind. Compared with the apply
 * binding it has a user field and a tip row, and it binds no passenger-count, car-type, reason or
 * middle-button views. Each lookup throws an exception naming the field if the id is missing or
 * the view has another type.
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
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.R;

/**
 * Implements Unbinder so the activity can drop all 20 view references with one call.
 */
public class SelfDriverApplyDetailActivity_ViewBinding implements Unbinder {
  private SelfDriverApplyDetailActivity target;

  /**
   * The source must hold every id used below, since all lookups are required and happen
   * immediately.
   */
  public SelfDriverApplyDetailActivity_ViewBinding(SelfDriverApplyDetailActivity target,
      View source) {
    this.target = target;

    target.idNo = Utils.findRequiredViewAsType(source, R.id.idNo, "field 'idNo'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tvTotalTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.rlApplyDetail = Utils.findRequiredViewAsType(source, R.id.rl_apply_detail, "field 'rlApplyDetail'", RelativeLayout.class);
    target.tvApplyer = Utils.findRequiredViewAsType(source, R.id.tv_applyer, "field 'tvApplyer'", TextView.class);
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
    target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", LinearLayout.class);
    target.btnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btnLeft'", MiddleButton.class);
    // Only the left and right buttons are bound, so the layout needs no btn_middle id.
    target.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btnRight'", MiddleButton.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.hsvPic = Utils.findRequiredViewAsType(source, R.id.hsv_pic, "field 'hsvPic'", HorizontalScrollView.class);
    target.tv_start_time_year = Utils.findRequiredViewAsType(source, R.id.tv_start_time_year, "field 'tv_start_time_year'", TextView.class);
    target.tv_end_time_year = Utils.findRequiredViewAsType(source, R.id.tv_end_time_year, "field 'tv_end_time_year'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.iv_map = Utils.findRequiredViewAsType(source, R.id.iv_map, "field 'iv_map'", ImageView.class);
    // The tip row and its text are bound as a pair, so both ids must exist in the layout.
    target.llTip = Utils.findRequiredViewAsType(source, R.id.ll_tip, "field 'llTip'", LinearLayout.class);
    // tv_tip must be an AlwaysMarqueeTextView in the layout. A plain TextView with this id fails
    // the type check.
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", AlwaysMarqueeTextView.class);
  }

  @Override
  public void unbind() {
    SelfDriverApplyDetailActivity target = this.target;
    // Throws on a repeated call, because the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each field bound above, including the tip views. After this the activity must not use
    // them.
    target.idNo = null;
    target.tvState = null;
    target.tvStartTime = null;
    target.tvTotalTime = null;
    target.tvEndTime = null;
    target.rlApplyDetail = null;
    target.tvApplyer = null;
    target.tvUser = null;
    target.llAll = null;
    target.btnLeft = null;
    target.btnRight = null;
    target.llBottom = null;
    target.ivPic = null;
    target.hsvPic = null;
    target.tv_start_time_year = null;
    target.tv_end_time_year = null;
    target.scrollView = null;
    target.iv_map = null;
    target.llTip = null;
    target.tv_tip = null;
  }
}
