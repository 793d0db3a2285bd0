/*
 * Binds the views of HolidayTravelAddReportFragment's layout into its fields and sends clicks on
 * eight views (holiday, start time, end time, route, pickup, drop-off, range and the apply button)
 * to the fragment's single onClick. The constructor needs the already inflated root view: it looks
 * up each id there, casts the view and assigns the fragment field. The eight clickable views are
 * also kept here, so unbind can detach their listeners after it has nulled every fragment field.
 * unbind may run once; a second call throws.
 */
package com.obvoto.careasy.holidaytravel.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.SwitchButton;
import com.obvoto.careasy.R;

public class HolidayTravelAddReportFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. It is set in the constructor and nulled first in unbind, so null means
   * the bindings are already cleared.
   */
  private HolidayTravelAddReportFragment target;

  /**
   * Separate references to the clickable views, needed because unbind clears the fragment's fields
   * before it removes the listeners.
   */
  private View holidayClickView;
  private View timeClickView;
  private View endTimeClickView;
  private View routeClickView;
  private View upRouteClickView;
  private View downRouteClickView;
  private View rangeClickView;
  private View applyClickView;

  /**
   * Every lookup is required: if an id is absent from source, or the view is not the requested
   * class, the utility throws, and the quoted description names the field in that error.
   */
  public HolidayTravelAddReportFragment_ViewBinding(final HolidayTravelAddReportFragment target, View source) {
    this.target = target;

    // Scratch reference reused for each clickable view, so the same instance can be cast into a
    // fragment field and also given a listener.
    View view;
    target.tvHoliday = Utils.findRequiredViewAsType(source, R.id.tv_holiday, "field 'tvHoliday'", AlwaysMarqueeTextView.class);
    // Clickable views are fetched untyped first and cast afterwards, because the same instance is
    // kept below for the listener.
    view = Utils.findRequiredView(source, R.id.rl_choose_holiday, "field 'rlChooseHoliday' and method 'onClick'");
    target.rlChooseHoliday = Utils.castView(view, R.id.rl_choose_holiday, "field 'rlChooseHoliday'", RelativeLayout.class);
    holidayClickView = view;
    // The debouncing listener ignores clicks that arrive in quick succession and passes the
    // clicked view to target.onClick. All eight views make that same call, so the fragment must
    // tell them apart by the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Both time text views are bound here; the start and end rows that react to clicks are bound
    // separately below.
    target.tvUseCarTime = Utils.findRequiredViewAsType(source, R.id.tv_use_car_time, "field 'tvUseCarTime'", AlwaysMarqueeTextView.class);
    target.tvUseCarEndTime = Utils.findRequiredViewAsType(source, R.id.tv_use_car_end_time, "field 'tvUseCarEndTime'", AlwaysMarqueeTextView.class);
    view = Utils.findRequiredView(source, R.id.rl_choose_time, "field 'rlChooseTime' and method 'onClick'");
    target.rlChooseTime = Utils.castView(view, R.id.rl_choose_time, "field 'rlChooseTime'", RelativeLayout.class);
    timeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_choose_end_time, "field 'rlChooseEndTime' and method 'onClick'");
    target.rlChooseEndTime = Utils.castView(view, R.id.rl_choose_end_time, "field 'rlChooseEndTime'", RelativeLayout.class);
    endTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvUseCarPerson = Utils.findRequiredViewAsType(source, R.id.tv_use_car_person, "field 'tvUseCarPerson'", AlwaysMarqueeTextView.class);
    // Containers like this one are bound without a listener; only the views that go through
    // castView with a stored click view receive clicks.
    target.user_car_person_all = Utils.findRequiredViewAsType(source, R.id.user_car_person_all, "field 'user_car_person_all'", RelativeLayout.class);
    target.tvUseCarReason = Utils.findRequiredViewAsType(source, R.id.tv_use_car_reason, "field 'tvUseCarReason'", ContainsEmojiEditText.class);
    view = Utils.findRequiredView(source, R.id.rl_choose_route, "field 'rlChooseRoute' and method 'onClick'");
    target.rlChooseRoute = Utils.castView(view, R.id.rl_choose_route, "field 'rlChooseRoute'", RelativeLayout.class);
    routeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llReportRoute = Utils.findRequiredViewAsType(source, R.id.ll_report_route, "field 'llReportRoute'", LinearLayout.class);
    target.tvUpPlace = Utils.findRequiredViewAsType(source, R.id.tv_up_place, "field 'tvUpPlace'", AlwaysMarqueeTextView.class);
    view = Utils.findRequiredView(source, R.id.rl_choosed_route_up, "field 'rlChoosedRouteUp' and method 'onClick'");
    target.rlChoosedRouteUp = Utils.castView(view, R.id.rl_choosed_route_up, "field 'rlChoosedRouteUp'", RelativeLayout.class);
    upRouteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvDownPlace = Utils.findRequiredViewAsType(source, R.id.tv_down_place, "field 'tvDownPlace'", AlwaysMarqueeTextView.class);
    view = Utils.findRequiredView(source, R.id.rl_choosed_route_down, "field 'rlChoosedRouteDown' and method 'onClick'");
    target.rlChoosedRouteDown = Utils.castView(view, R.id.rl_choosed_route_down, "field 'rlChoosedRouteDown'", RelativeLayout.class);
    downRouteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llChoosedRoute = Utils.findRequiredViewAsType(source, R.id.ll_choosed_route, "field 'llChoosedRoute'", LinearLayout.class);
    target.swTransfer = Utils.findRequiredViewAsType(source, R.id.sw_transfer, "field 'swTransfer'", SwitchButton.class);
    target.tvTotalMile = Utils.findRequiredViewAsType(source, R.id.tv_total_mile, "field 'tvTotalMile'", AlwaysMarqueeTextView.class);
    target.llTotalMile = Utils.findRequiredViewAsType(source, R.id.ll_total_mile, "field 'llTotalMile'", LinearLayout.class);
    target.tvRange = Utils.findRequiredViewAsType(source, R.id.tv_range, "field 'tvRange'", AlwaysMarqueeTextView.class);
    view = Utils.findRequiredView(source, R.id.rl_choose_range, "field 'rlChooseRange' and method 'onClick'");
    target.rlChooseRange = Utils.castView(view, R.id.rl_choose_range, "field 'rlChooseRange'", RelativeLayout.class);
    rangeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvCar = Utils.findRequiredViewAsType(source, R.id.tv_car, "field 'tvCar'", AlwaysMarqueeTextView.class);
    target.selectcartype = Utils.findRequiredViewAsType(source, R.id.selectcartype, "field 'selectcartype'", RelativeLayout.class);
    target.carTypegridView = Utils.findRequiredViewAsType(source, R.id.carTypegridView, "field 'carTypegridView'", NoScrollGridView.class);
    // The apply button is the eighth and last clickable view, and it is cast to BigButton rather
    // than RelativeLayout.
    view = Utils.findRequiredView(source, R.id.bt_apply, "field 'btApply' and method 'onClick'");
    target.btApply = Utils.castView(view, R.id.bt_apply, "field 'btApply'", BigButton.class);
    applyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    HolidayTravelAddReportFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the old view tree be collected if the fragment outlives its view.
    // Fragment code that reads these fields after unbind gets null.
    target.tvHoliday = null;
    target.rlChooseHoliday = null;
    target.tvUseCarTime = null;
    target.tvUseCarEndTime = null;
    target.rlChooseTime = null;
    target.rlChooseEndTime = null;
    target.tvUseCarPerson = null;
    target.user_car_person_all = null;
    target.tvUseCarReason = null;
    target.rlChooseRoute = null;
    target.llReportRoute = null;
    target.tvUpPlace = null;
    target.rlChoosedRouteUp = null;
    target.tvDownPlace = null;
    target.rlChoosedRouteDown = null;
    target.llChoosedRoute = null;
    target.swTransfer = null;
    target.tvTotalMile = null;
    target.llTotalMile = null;
    target.tvRange = null;
    target.rlChooseRange = null;
    target.tvCar = null;
    target.selectcartype = null;
    target.carTypegridView = null;
    target.btApply = null;

    // Each anonymous listener captures the fragment, so detaching it removes the view's path back
    // to the fragment; the stored view reference is then cleared too.
    holidayClickView.setOnClickListener(null);
    holidayClickView = null;
    timeClickView.setOnClickListener(null);
    timeClickView = null;
    endTimeClickView.setOnClickListener(null);
    endTimeClickView = null;
    routeClickView.setOnClickListener(null);
    routeClickView = null;
    upRouteClickView.setOnClickListener(null);
    upRouteClickView = null;
    downRouteClickView.setOnClickListener(null);
    downRouteClickView = null;
    rangeClickView.setOnClickListener(null);
    rangeClickView = null;
    applyClickView.setOnClickListener(null);
    applyClickView = null;
  }
}
