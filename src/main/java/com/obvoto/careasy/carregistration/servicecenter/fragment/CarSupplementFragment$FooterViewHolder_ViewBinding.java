/*
 * Binds the footer holder to its layout: each required view is looked up under source and stored
 * in the holder's field. Taps on the add-trip text and on the big button both go to the holder's
 * onViewClicked, which tells them apart by view id. unbind reverses all of this and may be called
 * only once.
 */
package com.obvoto.careasy.carregistration.servicecenter.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.R;

public class CarSupplementFragment$FooterViewHolder_ViewBinding implements Unbinder {
  private CarSupplementFragment.FooterViewHolder target;

  /**
   * Kept only so unbind can detach the click listener; the same view also sits in
   * target.mAddTripTv, which unbind clears separately.
   */
  private View addTripTvView;

  private View buttonView;

  public CarSupplementFragment$FooterViewHolder_ViewBinding(
      final CarSupplementFragment.FooterViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the layout lacks this id, so a missing view fails here at bind
    // time rather than later as a null field.
    view = Utils.findRequiredView(source, R.id.add_trip_tv, "field 'mAddTripTv' and method 'onViewClicked'");
    target.mAddTripTv = Utils.castView(view, R.id.add_trip_tv, "field 'mAddTripTv'", TextView.class);
    addTripTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button, "field 'mButton' and method 'onViewClicked'");
    target.mButton = Utils.castView(view, R.id.button, "field 'mButton'", BigButton.class);
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The confirm text gets no listener, so unbind only nulls its field.
    target.mConfirmTv = Utils.findRequiredViewAsType(source, R.id.confirm_tv, "field 'mConfirmTv'", TextView.class);
  }

  @Override
  public void unbind() {
    CarSupplementFragment.FooterViewHolder target = this.target;
    // A second call finds target already null and throws, so each binding object can release its
    // holder only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddTripTv = null;
    target.mButton = null;
    target.mConfirmTv = null;

    addTripTvView.setOnClickListener(null);
    addTripTvView = null;
    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
