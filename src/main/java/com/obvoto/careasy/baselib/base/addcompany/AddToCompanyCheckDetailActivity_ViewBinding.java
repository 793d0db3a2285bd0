/*
 * Connects AddToCompanyCheckDetailActivity's view fields to views found by id under the given
 * root, using ButterKnife's helper methods. Clicks on the refuse and agree views go to
 * target.onClick through debouncing listeners. unbind nulls every field and detaches both
 * listeners, and it may run only once per binding.
 */
package com.obvoto.careasy.baselib.base.addcompany;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoto.careasy.baselib.R;

public class AddToCompanyCheckDetailActivity_ViewBinding implements Unbinder {
  private AddToCompanyCheckDetailActivity target;

  /**
   * Kept apart from the target's fields so unbind can still detach the listener after those fields
   * are nulled.
   */
  private View viewTvRefuse;

  private View viewTvAgree;

  public AddToCompanyCheckDetailActivity_ViewBinding(final AddToCompanyCheckDetailActivity target,
                                                     View source) {
    this.target = target;

    View view;
    // The required lookups throw when the id is missing or the view has the wrong type, so a
    // layout mismatch fails here and not at a later use.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tvCompanyName'", TextView.class);
    target.tvDeptName = Utils.findRequiredViewAsType(source, R.id.tv_dept_name, "field 'tvDeptName'", TextView.class);
    target.tvDutyName = Utils.findRequiredViewAsType(source, R.id.tv_duty_name, "field 'tvDutyName'", TextView.class);
    target.tvRefuseReason = Utils.findRequiredViewAsType(source, R.id.tv_refuse_reason, "field 'tvRefuseReason'", TextView.class);
    target.llRefuse = Utils.findRequiredViewAsType(source, R.id.ll_refuse, "field 'llRefuse'", LinearLayout.class);
    target.divide = Utils.findRequiredView(source, R.id.divide, "field 'divide'");
    // One lookup serves both the tvRefuse field and the click wiring.
    view = Utils.findRequiredView(source, R.id.tv_refuse, "field 'tvRefuse' and method 'onClick'");
    target.tvRefuse = Utils.castView(view, R.id.tv_refuse, "field 'tvRefuse'", TextView.class);
    viewTvRefuse = view;
    // The debouncing listener drops clicks that follow too closely after the previous one, so
    // rapid taps do not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agree, "field 'tvAgree' and method 'onClick'");
    target.tvAgree = Utils.castView(view, R.id.tv_agree, "field 'tvAgree'", TextView.class);
    viewTvAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.llDuty = Utils.findRequiredViewAsType(source, R.id.ll_duty, "field 'llDuty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AddToCompanyCheckDetailActivity target = this.target;
    // A second unbind fails fast, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvStatus = null;
    target.tvCompanyName = null;
    target.tvDeptName = null;
    target.tvDutyName = null;
    target.tvRefuseReason = null;
    target.llRefuse = null;
    target.divide = null;
    target.tvRefuse = null;
    target.tvAgree = null;
    target.llBottom = null;
    target.llDuty = null;

    viewTvRefuse.setOnClickListener(null);
    viewTvRefuse = null;
    viewTvAgree.setOnClickListener(null);
    viewTvAgree = null;
  }
}
