/*
 * Binds the views of an inflated layout to the fields of a CarYuYueFragment and wires their click
 * handling, then undoes both on demand. The constructor looks up each view by id in the given
 * root, checks its type and assigns it to the fragment. Eleven of these views also get a debounced
 * click listener that forwards to the fragment's single onClick method. Those eleven are also kept
 * in this object's own fields so that unbind can detach their listeners after it clears the
 * fragment's fields.
 */
package com.obvoto.careasy.carregistration.servicecenter.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.R;

public class CarYuYueFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment this binding filled in; a null value means the bindings have already been
   * cleared.
   */
  private CarYuYueFragment target;

  /**
   * Each view field here keeps a view that was given a click listener, so that unbind can remove
   * that listener later; views bound without a listener are not kept.
   */
  private View viewTvOrgan;

  private View viewTvStartTime;

  private View viewTvEndTime;

  private View viewUpLocationDingwei;

  private View viewBtnCommon;

  private View viewDownLocationDingwei;

  private View viewBtnCommonDown;

  private View viewTvUseType;

  private View viewTvUseReasonCommon;

  private View viewTvUseBeizhuCommon;

  private View viewSubmit;

  /**
   * Every lookup is required: if an id is missing from source, or the view is not of the expected
   * type, the ButterKnife helpers throw. The layout and the fragment's field types must therefore
   * stay in step, and source must be a root that contains all of these ids.
   */
  public CarYuYueFragment_ViewBinding(final CarYuYueFragment target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the error message when the lookup fails; it names
    // both the field and the click method that depend on this view.
    view = Utils.findRequiredView(source, R.id.tv_organ, "field 'tvOrgan' and method 'onClick'");
    target.tvOrgan = Utils.castView(view, R.id.tv_organ, "field 'tvOrgan'", TextView.class);
    viewTvOrgan = view;
    // The debounced listener suppresses rapid repeated clicks. Every wired view calls the same
    // target.onClick, which has to tell the views apart, for example by v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views bound with findRequiredViewAsType only fill a field and get no listener, so unbind has
    // nothing to undo for them beyond nulling the field.
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
    target.userCarPersonAll = Utils.findRequiredViewAsType(source, R.id.user_car_person_all, "field 'userCarPersonAll'", RelativeLayout.class);
    target.etUserNum = Utils.findRequiredViewAsType(source, R.id.et_user_num, "field 'etUserNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime' and method 'onClick'");
    target.tvStartTime = Utils.castView(view, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    viewTvStartTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime' and method 'onClick'");
    target.tvEndTime = Utils.castView(view, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    viewTvEndTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    target.tvHour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'tvHour'", TextView.class);
    // setOnClickListener also marks the view clickable, so an image view such as this one responds
    // to taps.
    view = Utils.findRequiredView(source, R.id.up_location_dingwei, "field 'upLocationDingwei' and method 'onClick'");
    target.upLocationDingwei = Utils.castView(view, R.id.up_location_dingwei, "field 'upLocationDingwei'", ImageView.class);
    viewUpLocationDingwei = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_common, "field 'btnCommon' and method 'onClick'");
    target.btnCommon = Utils.castView(view, R.id.btn_common, "field 'btnCommon'", TextView.class);
    viewBtnCommon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", LinearLayout.class);
    // castView and findRequiredViewAsType check the type, so the layout must declare
    // ContainsEmojiEditText, or a subclass of it, for the up and down location ids, not a plain
    // EditText.
    target.upLocation = Utils.findRequiredViewAsType(source, R.id.up_location, "field 'upLocation'", ContainsEmojiEditText.class);
    target.rlUpInput = Utils.findRequiredViewAsType(source, R.id.rl_up_input, "field 'rlUpInput'", RelativeLayout.class);
    target.stopoverRootView = Utils.findRequiredViewAsType(source, R.id.stopoverRootView, "field 'stopoverRootView'", LinearLayout.class);
    target.addStopover = Utils.findRequiredViewAsType(source, R.id.addStopover, "field 'addStopover'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.down_location_dingwei, "field 'downLocationDingwei' and method 'onClick'");
    target.downLocationDingwei = Utils.castView(view, R.id.down_location_dingwei, "field 'downLocationDingwei'", ImageView.class);
    viewDownLocationDingwei = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_common_down, "field 'btnCommonDown' and method 'onClick'");
    target.btnCommonDown = Utils.castView(view, R.id.btn_common_down, "field 'btnCommonDown'", TextView.class);
    viewBtnCommonDown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.right1 = Utils.findRequiredViewAsType(source, R.id.right1, "field 'right1'", LinearLayout.class);
    target.downLocation = Utils.findRequiredViewAsType(source, R.id.down_location, "field 'downLocation'", ContainsEmojiEditText.class);
    target.rlDownInput = Utils.findRequiredViewAsType(source, R.id.rl_down_input, "field 'rlDownInput'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_use_type, "field 'tvUseType' and method 'onClick'");
    target.tvUseType = Utils.castView(view, R.id.tv_use_type, "field 'tvUseType'", TextView.class);
    viewTvUseType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_use_reason_common, "field 'tvUseReasonCommon' and method 'onClick'");
    target.tvUseReasonCommon = Utils.castView(view, R.id.tv_use_reason_common, "field 'tvUseReasonCommon'", TextView.class);
    viewTvUseReasonCommon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_use_beizhu_common, "field 'tvUseBeizhuCommon' and method 'onClick'");
    target.tvUseBeizhuCommon = Utils.castView(view, R.id.tv_use_beizhu_common, "field 'tvUseBeizhuCommon'", TextView.class);
    viewTvUseBeizhuCommon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llCartype = Utils.findRequiredViewAsType(source, R.id.ll_cartype, "field 'llCartype'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", BigButton.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.edBeizhu = Utils.findRequiredViewAsType(source, R.id.ed_beizhu, "field 'edBeizhu'", ContainsEmojiEditText.class);
    target.gridViewCartype = Utils.findRequiredViewAsType(source, R.id.grid_view_cartype, "field 'gridViewCartype'", NoScrollGridView.class);
    target.edReason = Utils.findRequiredViewAsType(source, R.id.ed_reason, "field 'edReason'", ContainsEmojiEditText.class);
  }

  /**
   * Must be called at most once. The target is read and set to null before any other work, so a
   * second call finds null and throws rather than touching the views again.
   */
  @Override
  public void unbind() {
    CarYuYueFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each bound field drops the fragment's references to the views of the destroyed
    // layout, so any later access shows up as null instead of reaching a stale view.
    target.tvOrgan = null;
    target.tvUser = null;
    target.userCarPersonAll = null;
    target.etUserNum = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvDay = null;
    target.tvHour = null;
    target.upLocationDingwei = null;
    target.btnCommon = null;
    target.right = null;
    target.upLocation = null;
    target.rlUpInput = null;
    target.stopoverRootView = null;
    target.addStopover = null;
    target.downLocationDingwei = null;
    target.btnCommonDown = null;
    target.right1 = null;
    target.downLocation = null;
    target.rlDownInput = null;
    target.tvUseType = null;
    target.tvUseReasonCommon = null;
    target.tvUseBeizhuCommon = null;
    target.llCartype = null;
    target.submit = null;
    target.edBeizhu = null;
    target.gridViewCartype = null;
    target.edReason = null;

    // Each listener captures the fragment, so it is removed from its view before the reference is
    // dropped; otherwise a view still held elsewhere would keep the fragment reachable.
    viewTvOrgan.setOnClickListener(null);
    viewTvOrgan = null;
    viewTvStartTime.setOnClickListener(null);
    viewTvStartTime = null;
    viewTvEndTime.setOnClickListener(null);
    viewTvEndTime = null;
    viewUpLocationDingwei.setOnClickListener(null);
    viewUpLocationDingwei = null;
    viewBtnCommon.setOnClickListener(null);
    viewBtnCommon = null;
    viewDownLocationDingwei.setOnClickListener(null);
    viewDownLocationDingwei = null;
    viewBtnCommonDown.setOnClickListener(null);
    viewBtnCommonDown = null;
    viewTvUseType.setOnClickListener(null);
    viewTvUseType = null;
    viewTvUseReasonCommon.setOnClickListener(null);
    viewTvUseReasonCommon = null;
    viewTvUseBeizhuCommon.setOnClickListener(null);
    viewTvUseBeizhuCommon = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
