/*
 * Wires a SelectorBusinessActivity to its layout: the constructor looks up the query field, cancel
 * label, list and empty-data label inside source and stores them on the activity, and unbind
 * undoes this. Each lookup throws if its id is missing or the view has the wrong type.
 */
package com.obvoto.careasy.earlywarning.gongwuplatform.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoto.careasy.earlywarning.R;

public class SelectorBusinessActivity_ViewBinding implements Unbinder {
  private SelectorBusinessActivity target;

  /**
   * Kept so unbind can detach the click listener after the activity fields are cleared.
   */
  private View cancelView;

  public SelectorBusinessActivity_ViewBinding(final SelectorBusinessActivity target, View source) {
    this.target = target;

    View view;
    target.mQueryTv = Utils.findRequiredViewAsType(source, R.id.query_edt, "field 'mQueryTv'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cancel_tv, "field 'mCancelTv' and method 'onViewClicked'");
    target.mCancelTv = Utils.castView(view, R.id.cancel_tv, "field 'mCancelTv'", TextView.class);
    cancelView = view;
    // The debouncing listener drops a click that arrives before it has re-enabled itself, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mContentRecycler = Utils.findRequiredViewAsType(source, R.id.car_no_recycler, "field 'mContentRecycler'", RecyclerView.class);
    target.mNoDatatv = Utils.findRequiredViewAsType(source, R.id.mNoDatatv, "field 'mNoDatatv'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectorBusinessActivity target = this.target;
    // Clearing target on the first unbind makes a second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQueryTv = null;
    target.mCancelTv = null;
    target.mContentRecycler = null;
    target.mNoDatatv = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
