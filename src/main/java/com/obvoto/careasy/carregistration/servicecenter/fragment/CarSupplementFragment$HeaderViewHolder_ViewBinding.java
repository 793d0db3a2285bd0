/*
 * Binds the header holder to its layout in one pass. Every required view is found under source and
 * assigned to the matching holder field, taps are forwarded through DebouncingOnClickListener to
 * onViewClicked or onLocationViewClicked, and edits in num_edt are forwarded to afterTextChanged.
 * The private fields keep the views that received a listener, so unbind can detach exactly those
 * listeners after it clears the holder's fields. The constructor must finish before the holder's
 * fields are read, and unbind can be called only once.
 */
package com.obvoto.careasy.carregistration.servicecenter.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.SwitchButton;
import com.obvoto.careasy.R;

public class CarSupplementFragment$HeaderViewHolder_ViewBinding implements Unbinder {
  private CarSupplementFragment.HeaderViewHolder target;

  /**
   * Each view field here mirrors a view that received a listener; views bound without a listener
   * get no field, because unbind has nothing to detach from them.
   */
  private View customerUnitTvView;

  private View personTvView;

  /**
   * Held so unbind can pass this same instance to removeTextChangedListener; a different watcher
   * object would not match, and this one would stay attached.
   */
  private TextWatcher numEdtWatcher;

  private View numEdtView;

  private View startDateTvView;

  private View stopDateTvView;

  private View upLocationDingweiView;

  private View btnCommonView;

  private View downLocationDingweiView;

  private View btnCommonDownView;

  private View carTypeTvView;

  private View carRangeTvView;

  private View carInfoTvView;

  /**
   * Views are bound one after another; the first missing id or wrongly typed view throws out of
   * the constructor, and any fields assigned before it stay set on the holder.
   */
  public CarSupplementFragment$HeaderViewHolder_ViewBinding(
      final CarSupplementFragment.HeaderViewHolder target, View source) {
    this.target = target;

    View view;
    // The user-type list only needs a reference here; the fragment supplies its layout manager and
    // adapter.
    target.mUserTypeListView = Utils.findRequiredViewAsType(source, R.id.lv_top_1ist, "field 'mUserTypeListView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.customer_unit_tv, "field 'mCustomerUnitTv' and method 'onViewClicked'");
    target.mCustomerUnitTv = Utils.castView(view, R.id.customer_unit_tv, "field 'mCustomerUnitTv'", TextView.class);
    customerUnitTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.person_tv, "field 'mPersonTv' and method 'onViewClicked'");
    target.mPersonTv = Utils.castView(view, R.id.person_tv, "field 'mPersonTv'", TextView.class);
    personTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.num_edt, "field 'mNumEdt' and method 'afterTextChanged'");
    target.mNumEdt = Utils.castView(view, R.id.num_edt, "field 'mNumEdt'", EditText.class);
    numEdtView = view;
    // Only the after-change callback is forwarded; the other two are empty because the holder
    // reacts to the finished text, for example to cap the passenger count at 9999.
    numEdtWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(numEdtWatcher);
    view = Utils.findRequiredView(source, R.id.start_date_tv, "field 'mStartDateTv' and method 'onViewClicked'");
    target.mStartDateTv = Utils.castView(view, R.id.start_date_tv, "field 'mStartDateTv'", TextView.class);
    startDateTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stop_date_tv, "field 'mStopDateTv' and method 'onViewClicked'");
    target.mStopDateTv = Utils.castView(view, R.id.stop_date_tv, "field 'mStopDateTv'", TextView.class);
    stopDateTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two locate icons and the two common-address buttons go to onLocationViewClicked instead,
    // which records whether the departure or the destination field is being filled before it opens
    // a picker.
    view = Utils.findRequiredView(source, R.id.up_location_dingwei, "field 'mUpLocationDingwei' and method 'onLocationViewClicked'");
    target.mUpLocationDingwei = Utils.castView(view, R.id.up_location_dingwei, "field 'mUpLocationDingwei'", ImageView.class);
    upLocationDingweiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_common, "field 'mBtnCommon' and method 'onLocationViewClicked'");
    target.mBtnCommon = Utils.castView(view, R.id.btn_common, "field 'mBtnCommon'", TextView.class);
    btnCommonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationViewClicked(p0);
      }
    });
    // Plain lookups: the fragment writes text or layout changes into these views, but they get no
    // listener here.
    target.mUpLocation = Utils.findRequiredViewAsType(source, R.id.up_location, "field 'mUpLocation'", ContainsEmojiEditText.class);
    target.mStopoverRootView = Utils.findRequiredViewAsType(source, R.id.stopoverRootView, "field 'mStopoverRootView'", LinearLayout.class);
    target.mAddStopover = Utils.findRequiredViewAsType(source, R.id.addStopover, "field 'mAddStopover'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.down_location_dingwei, "field 'mDownLocationDingwei' and method 'onLocationViewClicked'");
    target.mDownLocationDingwei = Utils.castView(view, R.id.down_location_dingwei, "field 'mDownLocationDingwei'", ImageView.class);
    downLocationDingweiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_common_down, "field 'mBtnCommonDown' and method 'onLocationViewClicked'");
    target.mBtnCommonDown = Utils.castView(view, R.id.btn_common_down, "field 'mBtnCommonDown'", TextView.class);
    btnCommonDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationViewClicked(p0);
      }
    });
    target.mDownLocation = Utils.findRequiredViewAsType(source, R.id.down_location, "field 'mDownLocation'", ContainsEmojiEditText.class);
    target.mTripBtn = Utils.findRequiredViewAsType(source, R.id.trip_btn, "field 'mTripBtn'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.car_type_tv, "field 'mCarTypeTv' and method 'onViewClicked'");
    target.mCarTypeTv = Utils.castView(view, R.id.car_type_tv, "field 'mCarTypeTv'", TextView.class);
    carTypeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.car_range_tv, "field 'mCarRangeTv' and method 'onViewClicked'");
    target.mCarRangeTv = Utils.castView(view, R.id.car_range_tv, "field 'mCarRangeTv'", TextView.class);
    carRangeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCarReasonEdt = Utils.findRequiredViewAsType(source, R.id.car_reason_edt, "field 'mCarReasonEdt'", ContainsEmojiEditText.class);
    target.mCarRemarkEdt = Utils.findRequiredViewAsType(source, R.id.car_remark_edt, "field 'mCarRemarkEdt'", ContainsEmojiEditText.class);
    target.mPicGridView = Utils.findRequiredViewAsType(source, R.id.pic_grid_view, "field 'mPicGridView'", NoScrollGridView.class);
    target.mCustomFromLayout = Utils.findRequiredViewAsType(source, R.id.custom_from_layout, "field 'mCustomFromLayout'", ConstraintLayout.class);
    target.mCustomerUnitLayout = Utils.findRequiredViewAsType(source, R.id.customer_unit_layout, "field 'mCustomerUnitLayout'", ConstraintLayout.class);
    target.mUnitImage = Utils.findRequiredViewAsType(source, R.id.unit_arrow, "field 'mUnitImage'", ImageView.class);
    // car_info_tv is bound only for its click; the holder has no field for it, so unbind just
    // detaches its listener.
    view = Utils.findRequiredView(source, R.id.car_info_tv, "method 'onViewClicked'");
    carInfoTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Releases in two stages: first every holder field is nulled so the holder no longer points at
   * views, then each stored view loses its listener and the reference kept here.
   */
  @Override
  public void unbind() {
    // Copied to a local because this.target is nulled before the holder's fields are cleared.
    CarSupplementFragment.HeaderViewHolder target = this.target;
    // Guards against a second release; a repeated call throws IllegalStateException before it
    // reaches the already nulled stored views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserTypeListView = null;
    target.mCustomerUnitTv = null;
    target.mPersonTv = null;
    target.mNumEdt = null;
    target.mStartDateTv = null;
    target.mStopDateTv = null;
    target.mUpLocationDingwei = null;
    target.mBtnCommon = null;
    target.mUpLocation = null;
    target.mStopoverRootView = null;
    target.mAddStopover = null;
    target.mDownLocationDingwei = null;
    target.mBtnCommonDown = null;
    target.mDownLocation = null;
    target.mTripBtn = null;
    target.mCarTypeTv = null;
    target.mCarRangeTv = null;
    target.mCarReasonEdt = null;
    target.mCarRemarkEdt = null;
    target.mPicGridView = null;
    target.mCustomFromLayout = null;
    target.mCustomerUnitLayout = null;
    target.mUnitImage = null;

    // Click listeners are removed by setting null, but the number field needs
    // removeTextChangedListener with the saved watcher, because a TextView can hold several
    // watchers at once.
    customerUnitTvView.setOnClickListener(null);
    customerUnitTvView = null;
    personTvView.setOnClickListener(null);
    personTvView = null;
    ((TextView) numEdtView).removeTextChangedListener(numEdtWatcher);
    numEdtWatcher = null;
    numEdtView = null;
    startDateTvView.setOnClickListener(null);
    startDateTvView = null;
    stopDateTvView.setOnClickListener(null);
    stopDateTvView = null;
    upLocationDingweiView.setOnClickListener(null);
    upLocationDingweiView = null;
    btnCommonView.setOnClickListener(null);
    btnCommonView = null;
    downLocationDingweiView.setOnClickListener(null);
    downLocationDingweiView = null;
    btnCommonDownView.setOnClickListener(null);
    btnCommonDownView = null;
    carTypeTvView.setOnClickListener(null);
    carTypeTvView = null;
    carRangeTvView.setOnClickListener(null);
    carRangeTvView = null;
    carInfoTvView.setOnClickListener(null);
    carInfoTvView = null;
  }
}
