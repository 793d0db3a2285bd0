/*
 * Looks up twenty views of SelfDriverOrderDetailActivity in a source view and assigns them to the
 * activity's fields, then sets the same fields to null in unbind. No click listeners are attached,
 * so unbind only clears fields and the target. Each lookup is required and typed: a missing id or
 * a view of another type fails binding with a message naming the quoted field. Any field added to
 * the activity's bindings has to be assigned here and cleared in unbind in the same way.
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

public class SelfDriverOrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null marks bindings that are already cleared.
   */
  private SelfDriverOrderDetailActivity target;

  public SelfDriverOrderDetailActivity_ViewBinding(SelfDriverOrderDetailActivity target,
      View source) {
    this.target = target;

    // The quoted text appears only in the error raised when the id is missing or has the wrong
    // type.
    target.idNo = Utils.findRequiredViewAsType(source, R.id.idNo, "field 'idNo'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tvTotalTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.rlApplyDetail = Utils.findRequiredViewAsType(source, R.id.rl_apply_detail, "field 'rlApplyDetail'", RelativeLayout.class);
    target.tvApplyer = Utils.findRequiredViewAsType(source, R.id.tv_applyer, "field 'tvApplyer'", TextView.class);
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
    target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", LinearLayout.class);
    // Both buttons must be MiddleButton views in the layout; another view type under these ids
    // fails binding.
    target.btnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btnLeft'", MiddleButton.class);
    target.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btnRight'", MiddleButton.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.hsvPic = Utils.findRequiredViewAsType(source, R.id.hsv_pic, "field 'hsvPic'", HorizontalScrollView.class);
    // These two fields keep underscore names, and the activity uses the same names.
    target.tv_start_time_year = Utils.findRequiredViewAsType(source, R.id.tv_start_time_year, "field 'tv_start_time_year'", TextView.class);
    target.tv_end_time_year = Utils.findRequiredViewAsType(source, R.id.tv_end_time_year, "field 'tv_end_time_year'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.iv_map = Utils.findRequiredViewAsType(source, R.id.iv_map, "field 'iv_map'", ImageView.class);
    target.llTip = Utils.findRequiredViewAsType(source, R.id.ll_tip, "field 'llTip'", LinearLayout.class);
    // The tip view must be an AlwaysMarqueeTextView, not a plain TextView.
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", AlwaysMarqueeTextView.class);
  }

  @Override
  public void unbind() {
    SelfDriverOrderDetailActivity target = this.target;
    // A second unbind throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once unbind returns, every bound field is null, so activity code that touches these views
    // must not run after unbinding.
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
