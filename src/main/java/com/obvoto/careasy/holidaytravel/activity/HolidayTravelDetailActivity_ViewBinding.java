/*
 * Wires HolidayTravelDetailActivity's views from an inflated layout. The constructor looks up each
 * required view in source and assigns it to the activity's field. Taps on the back button and the
 * trace row are routed to target.onClick through debouncing listeners. unbind reverses all of
 * this: it nulls every field and detaches both listeners, and it can run only once.
 */
package com.obvoto.careasy.holidaytravel.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoto.careasy.R;

public class HolidayTravelDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private HolidayTravelDetailActivity target;

  /**
   * view2 and view3 keep the two clickable views so unbind can still detach their listeners after
   * the target's fields are nulled.
   */
  private View view2;

  private View view3;

  public HolidayTravelDetailActivity_ViewBinding(final HolidayTravelDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_title_back, "field 'btnTitleBack' and method 'onClick'");
    target.btnTitleBack = Utils.castView(view, R.id.btn_title_back, "field 'btnTitleBack'", Button.class);
    view2 = view;
    // ButterKnife's debouncing listener drops a click that arrives while a previous click is still
    // pending, so a double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvHoliday = Utils.findRequiredViewAsType(source, R.id.tv_holiday, "field 'tvHoliday'", TextView.class);
    target.tvReportTime = Utils.findRequiredViewAsType(source, R.id.tv_report_time, "field 'tvReportTime'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.tvUserStr = Utils.findRequiredViewAsType(source, R.id.tv_user_str, "field 'tvUserStr'", TextView.class);
    target.tvCarStr = Utils.findRequiredViewAsType(source, R.id.tv_car_str, "field 'tvCarStr'", TextView.class);
    target.tvReasonStr = Utils.findRequiredViewAsType(source, R.id.tv_reason_str, "field 'tvReasonStr'", TextView.class);
    target.tvWfStr = Utils.findRequiredViewAsType(source, R.id.tv_wf_str, "field 'tvWfStr'", TextView.class);
    target.tvMilefStr = Utils.findRequiredViewAsType(source, R.id.tv_milef_str, "field 'tvMilefStr'", TextView.class);
    target.tvRangeStr = Utils.findRequiredViewAsType(source, R.id.tv_range_str, "field 'tvRangeStr'", TextView.class);
    target.tvUpStr = Utils.findRequiredViewAsType(source, R.id.tv_up_str, "field 'tvUpStr'", TextView.class);
    target.tvDownStr = Utils.findRequiredViewAsType(source, R.id.tv_down_str, "field 'tvDownStr'", TextView.class);
    // The trace row is bound the same way as the back button, sharing the single onClick method,
    // which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.ll_trace, "field 'llTrace' and method 'onClick'");
    target.llTrace = Utils.castView(view, R.id.ll_trace, "field 'llTrace'", LinearLayout.class);
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HolidayTravelDetailActivity target = this.target;
    // A second call to unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnTitleBack = null;
    target.tvHoliday = null;
    target.tvReportTime = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvUserStr = null;
    target.tvCarStr = null;
    target.tvReasonStr = null;
    target.tvWfStr = null;
    target.tvMilefStr = null;
    target.tvRangeStr = null;
    target.tvUpStr = null;
    target.tvDownStr = null;
    target.llTrace = null;
    target.rlTitle = null;
    target.llAll = null;

    // Removing the listeners stops the views from keeping a reference to the activity through the
    // anonymous listener classes.
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
  }
}
