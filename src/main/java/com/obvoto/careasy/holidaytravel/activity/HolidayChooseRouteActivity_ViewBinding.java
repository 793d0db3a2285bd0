/*
 * Connects twelve views of the route-choice screen to fields of a HolidayChooseRouteActivity, then
 * releases them. The constructor looks up each view by id inside the given source view and assigns
 * it to the matching target field. unbind nulls the same fields. The target reference is the only
 * shared state: the constructor sets it once and unbind clears it, so unbind must follow
 * construction and may run only once.
 */
package com.obvoto.careasy.holidaytravel.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.R;

public class HolidayChooseRouteActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards marks the bindings as cleared.
   */
  private HolidayChooseRouteActivity target;

  public HolidayChooseRouteActivity_ViewBinding(HolidayChooseRouteActivity target, View source) {
    this.target = target;

    // Each lookup requires a view with that id and type under source; the quoted field name
    // identifies the field in the failure message if it is missing.
    target.tvLeftName = Utils.findRequiredViewAsType(source, R.id.tv_left_name, "field 'tvLeftName'", TextView.class);
    target.tvLeftMile = Utils.findRequiredViewAsType(source, R.id.tv_left_mile, "field 'tvLeftMile'", TextView.class);
    target.tvLeftMinute = Utils.findRequiredViewAsType(source, R.id.tv_left_minute, "field 'tvLeftMinute'", TextView.class);
    target.llLeft = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'llLeft'", LinearLayout.class);
    target.tvMiddleName = Utils.findRequiredViewAsType(source, R.id.tv_middle_name, "field 'tvMiddleName'", TextView.class);
    target.tvMiddleMile = Utils.findRequiredViewAsType(source, R.id.tv_middle_mile, "field 'tvMiddleMile'", TextView.class);
    target.tvMiddleMinute = Utils.findRequiredViewAsType(source, R.id.tv_middle_minute, "field 'tvMiddleMinute'", TextView.class);
    target.llMiddle = Utils.findRequiredViewAsType(source, R.id.ll_middle, "field 'llMiddle'", LinearLayout.class);
    target.tvRightName = Utils.findRequiredViewAsType(source, R.id.tv_right_name, "field 'tvRightName'", TextView.class);
    target.tvRightMile = Utils.findRequiredViewAsType(source, R.id.tv_right_mile, "field 'tvRightMile'", TextView.class);
    target.tvRightMinute = Utils.findRequiredViewAsType(source, R.id.tv_right_minute, "field 'tvRightMinute'", TextView.class);
    target.llRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'llRight'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HolidayChooseRouteActivity target = this.target;
    // A second unbind call finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLeftName = null;
    target.tvLeftMile = null;
    target.tvLeftMinute = null;
    target.llLeft = null;
    target.tvMiddleName = null;
    target.tvMiddleMile = null;
    target.tvMiddleMinute = null;
    target.llMiddle = null;
    target.tvRightName = null;
    target.tvRightMile = null;
    target.tvRightMinute = null;
    target.llRight = null;
  }
}
