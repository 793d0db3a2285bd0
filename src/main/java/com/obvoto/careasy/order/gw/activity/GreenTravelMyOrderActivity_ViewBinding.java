/*
 * Connects GreenTravelMyOrderActivity's fourteen view fields to views looked up by id in a source
 * view, checking each against the named widget type. No click listeners are set, so every binding
 * is a plain field assignment. unbind nulls the same fourteen fields, and can run only once per
 * binding.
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

import com.obvoto.careasy.order.R;

public class GreenTravelMyOrderActivity_ViewBinding implements Unbinder {
  private GreenTravelMyOrderActivity target;

  /**
   * Each lookup throws with the quoted field description if the id is missing from the source view
   * or the view has another type, so a layout change that drops or retypes one of these ids fails
   * here.
   */
  public GreenTravelMyOrderActivity_ViewBinding(GreenTravelMyOrderActivity target, View source) {
    this.target = target;

    // Each field's name and type must match the target class for these assignments to compile.
    target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", LinearLayout.class);
    target.idNo = Utils.findRequiredViewAsType(source, R.id.idNo, "field 'idNo'", TextView.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.hsvPic = Utils.findRequiredViewAsType(source, R.id.hsv_pic, "field 'hsvPic'", HorizontalScrollView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tvTotalTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.rlApplyDetail = Utils.findRequiredViewAsType(source, R.id.rl_apply_detail, "field 'rlApplyDetail'", RelativeLayout.class);
    target.tvApplyer = Utils.findRequiredViewAsType(source, R.id.tv_applyer, "field 'tvApplyer'", TextView.class);
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.iv_map = Utils.findRequiredViewAsType(source, R.id.iv_map, "field 'iv_map'", ImageView.class);
  }

  @Override
  public void unbind() {
    GreenTravelMyOrderActivity target = this.target;
    // target being null marks a binding already cleared, and a second unbind throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is set back to null here, in the same order, so none
    // keeps a view after unbinding.
    target.llAll = null;
    target.idNo = null;
    target.ivPic = null;
    target.hsvPic = null;
    target.tvState = null;
    target.tvStartTime = null;
    target.tvTotalTime = null;
    target.tvEndTime = null;
    target.rlApplyDetail = null;
    target.tvApplyer = null;
    target.tvUser = null;
    target.llBottom = null;
    target.scrollView = null;
    target.iv_map = null;
  }
}
