/*
 * Connects the multi-entry fragment to its layout. It finds the three count labels and three entry
 * rows in the given root view, stores them in the fragment's fields and sends each row's clicks to
 * the fragment's onClick. The row views are kept so that unbind can remove their listeners. unbind
 * works once; a second call throws because the target is already cleared.
 */
package com.obvoto.careasy.baselib.base.maintab.driver.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoto.careasy.R;

public class DriverTaskMultiplyFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor; null marks the bindings as cleared.
   */
  private DriverTaskMultiplyFragment target;

  /**
   * The three row views below are held so unbind can remove their click listeners.
   */
  private View view2;

  private View view3;

  private View view4;

  public DriverTaskMultiplyFragment_ViewBinding(final DriverTaskMultiplyFragment target,
      View source) {
    this.target = target;

    View view;
    // The lookup fails if the view is absent or has another type, and the message names the field.
    target.tvSpecialCount = Utils.findRequiredViewAsType(source, R.id.tv_special_count, "field 'tvSpecialCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_special, "field 'rlSpecial' and method 'onClick'");
    target.rlSpecial = Utils.castView(view, R.id.rl_special, "field 'rlSpecial'", RelativeLayout.class);
    view2 = view;
    // The debouncing listener drops rapid repeat clicks before calling the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvDiaoboCount = Utils.findRequiredViewAsType(source, R.id.tv_diaobo_count, "field 'tvDiaoboCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_diaobo, "field 'rlDiaobo' and method 'onClick'");
    target.rlDiaobo = Utils.castView(view, R.id.rl_diaobo, "field 'rlDiaobo'", RelativeLayout.class);
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTravelCount = Utils.findRequiredViewAsType(source, R.id.tv_travel_count, "field 'tvTravelCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_travel, "field 'rlTravel' and method 'onClick'");
    target.rlTravel = Utils.castView(view, R.id.rl_travel, "field 'rlTravel'", RelativeLayout.class);
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DriverTaskMultiplyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeat call hits the guard above.
    this.target = null;

    target.tvSpecialCount = null;
    target.rlSpecial = null;
    target.tvDiaoboCount = null;
    target.rlDiaobo = null;
    target.tvTravelCount = null;
    target.rlTravel = null;

    // Listeners are removed so the row views no longer reference the fragment.
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
  }
}
