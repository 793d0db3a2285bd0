/*
 * Connects the four tile views in DriverWorkPlatformFragment's layout to its fields and routes
 * their clicks to its onClick, then undoes all of it when unbind is called from onDestroyView. The
 * constructor finds each view, stores it both in the fragment and in a field of its own, and
 * attaches a debounced listener; unbind clears the fragment's fields, detaches every listener and
 * allows only one call.
 */
package com.obvoto.careasy.baselib.base.maintab.driver.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoto.careasy.R;

public class DriverWorkPlatformFragment_ViewBinding implements Unbinder {
  private DriverWorkPlatformFragment target;

  private View view2131428445;
  private View view2131428387;
  private View view2131428456;
  private View view2131428461;

  public DriverWorkPlatformFragment_ViewBinding(final DriverWorkPlatformFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description, naming the field and method, when the
    // layout has no view with this id; castView fails likewise if the view is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_train, "field 'llTrain' and method 'onClick'");
    target.llTrain = Utils.castView(view, R.id.ll_train, "field 'llTrain'", LinearLayout.class);
    view2131428445 = view;
    // The debouncing listener drops further clicks until the current one has been handled, so a
    // double tap opens a page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_oil, "field 'llOil' and method 'onClick'");
    target.llOil = Utils.castView(view, R.id.ll_oil, "field 'llOil'", LinearLayout.class);
    view2131428387 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_weibao, "field 'llWeibao' and method 'onClick'");
    target.llWeibao = Utils.castView(view, R.id.ll_weibao, "field 'llWeibao'", LinearLayout.class);
    view2131428456 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_yeji, "field 'llYeji' and method 'onClick'");
    target.llYeji = Utils.castView(view, R.id.ll_yeji, "field 'llYeji'", LinearLayout.class);
    view2131428461 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DriverWorkPlatformFragment target = this.target;
    // A second call throws, which is why the fragment nulls its unbinder after unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTrain = null;
    target.llOil = null;
    target.llWeibao = null;
    target.llYeji = null;

    // Each listener captures the fragment, so clearing them stops the views from keeping it alive.
    view2131428445.setOnClickListener(null);
    view2131428445 = null;
    view2131428387.setOnClickListener(null);
    view2131428387 = null;
    view2131428456.setOnClickListener(null);
    view2131428456 = null;
    view2131428461.setOnClickListener(null);
    view2131428461 = null;
  }
}
