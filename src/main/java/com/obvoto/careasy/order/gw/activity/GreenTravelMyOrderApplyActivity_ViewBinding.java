/*
 * Looks up each view this order-apply screen needs inside a root view and stores it in the
 * matching field of the activity; unbind later clears those fields again. The constructor does
 * every lookup at once, so all of the activity's view fields can be used as soon as it returns.
 * unbind may run only once, because it clears the stored target and a second call throws. If a
 * view is missing from source or has another type, findRequiredViewAsType throws, so the layout
 * and these fields must stay in step.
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

public class GreenTravelMyOrderApplyActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind; null means the bindings have already been
   * cleared.
   */
  private GreenTravelMyOrderApplyActivity target;

  public GreenTravelMyOrderApplyActivity_ViewBinding(GreenTravelMyOrderApplyActivity target,
      View source) {
    this.target = target;

    // Each description string is used only in the exception message when the ID is absent from
    // source or the view is not of the given class.
    target.idNo = Utils
        .findRequiredViewAsType(source, R.id.idNo, "field 'idNo'", TextView.class);
    target.tvState = Utils
        .findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'",
            TextView.class);
    target.tvStartTime = Utils
        .findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'",
            TextView.class);
    target.tvTotalTime = Utils
        .findRequiredViewAsType(source, R.id.tv_total_time, "field 'tvTotalTime'",
            TextView.class);
    target.tvEndTime = Utils
        .findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'",
            TextView.class);
    target.rlApplyDetail = Utils
        .findRequiredViewAsType(source, R.id.rl_apply_detail, "field 'rlApplyDetail'",
            RelativeLayout.class);
    target.tvApplyer = Utils
        .findRequiredViewAsType(source, R.id.tv_applyer, "field 'tvApplyer'",
            TextView.class);
    target.tvUser = Utils
        .findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
    target.llAll = Utils
        .findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'",
            LinearLayout.class);
    target.btnLeft = Utils
        .findRequiredViewAsType(source, R.id.btn_left, "field 'btnLeft'",
            MiddleButton.class);
    target.btnMiddle = Utils
        .findRequiredViewAsType(source, R.id.btn_middle, "field 'btnMiddle'",
            MiddleButton.class);
    target.btnRight = Utils
        .findRequiredViewAsType(source, R.id.btn_right, "field 'btnRight'",
            MiddleButton.class);
    target.llBottom = Utils
        .findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'",
            LinearLayout.class);
    target.ivPic = Utils
        .findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.hsvPic = Utils
        .findRequiredViewAsType(source, R.id.hsv_pic, "field 'hsvPic'",
            HorizontalScrollView.class);
    target.scrollView = Utils
        .findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'",
            ScrollView.class);
    // The description must match the field name as written, underscore included, so an error
    // message points at the right field.
    target.iv_map = Utils
        .findRequiredViewAsType(source, R.id.iv_map, "field 'iv_map'",
            ImageView.class);
  }

  @Override
  public void unbind() {
    GreenTravelMyOrderApplyActivity target = this.target;
    // A second unbind finds the target already null and fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a later unbind hits the guard above.
    this.target = null;

    // Nulling each field stops the activity from keeping references to the views once the bindings
    // are released.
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
    target.btnMiddle = null;
    target.btnRight = null;
    target.llBottom = null;
    target.ivPic = null;
    target.hsvPic = null;
    target.scrollView = null;
    target.iv_map = null;
  }
}
