/*
 * Wires the views of a detail screen's layout into fields of WeiBaoQianPiDetailActivity and routes
 * clicks on eleven of those views to the activity's single onClick method. The constructor
 * searches the given root view by resource id, checks each match against the field's declared type
 * and stores it on the target. For each clickable view it also keeps a private reference, so the
 * listener can be detached later. unbind undoes the binding: it drops the target reference, nulls
 * every field the constructor filled and removes all eleven listeners. The constructor must have
 * completed before unbind runs, and unbind may succeed only once per instance.
 */
package com.obvoto.careasy.weibao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.weibao.R;

/**
 * Callers use instances through the Unbinder interface. Its only state is the target plus the
 * eleven click-source views, which it keeps because several of those views have no matching field
 * on the activity.
 */
public class WeiBaoQianPiDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value here is how unbind detects that the
   * bindings were already cleared.
   */
  private WeiBaoQianPiDetailActivity target;

  /**
   * The same object as target.jujue, held separately because unbind nulls the activity field
   * before it detaches this view's listener.
   */
  private View jujueView;

  private View applyerPhoneView;

  private View lastWeibaoMessageArrowView;

  private View baojiaPersonPhoneView;

  /**
   * The first of seven click sources (this one plus back, history, base message arrow, pifu,
   * modify and cancel) that have no field on the target, so the reference here is the only handle
   * unbind has for removing their listeners.
   */
  private View baojiaMessageArrowView;

  private View backView;

  private View historyView;

  private View baseMessageArrowView;

  private View pifuView;

  private View modifyView;

  private View cancelView;

  /**
   * source is the root searched for every id. Each required lookup throws IllegalStateException,
   * whose message includes the description string, if the id is absent or the view has the wrong
   * type. A layout missing any of these ids therefore fails at bind time, not later with a
   * NullPointerException in the activity.
   */
  public WeiBaoQianPiDetailActivity_ViewBinding(final WeiBaoQianPiDetailActivity target,
      View source) {
    this.target = target;

    // Reused for each clickable view so that one lookup serves the type cast, the private
    // reference and the listener registration.
    View view;
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomBar'", LinearLayout.class);
    // The description names both the field and onClick, so a missing-id error states what the view
    // was needed for.
    view = Utils.findRequiredView(source, R.id.jujue, "field 'jujue' and method 'onClick'");
    // Casts the view that was already found, checking it against MiddleButton, instead of
    // searching the layout a second time.
    target.jujue = Utils.castView(view, R.id.jujue, "field 'jujue'", MiddleButton.class);
    jujueView = view;
    // The debouncing listener drops a click that arrives before the previous click's re-enable has
    // run on the main thread, so a quick double tap calls onClick only once. Every clickable view
    // uses the same handler, so target.onClick must tell the views apart by the id of v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls the final constructor parameter captured by the closure, not this.target, so the
        // call still reaches the activity after unbind has set this.target to null. This is why
        // unbind detaches each listener itself.
        target.onClick(v);
      }
    });
    // For views that need no click handler, findRequiredViewAsType performs the lookup and the
    // type check in a single call.
    target.llModify = Utils.findRequiredViewAsType(source, R.id.ll_modify, "field 'llModify'", LinearLayout.class);
    target.llCancel = Utils.findRequiredViewAsType(source, R.id.ll_cancel, "field 'llCancel'", LinearLayout.class);
    target.centent = Utils.findRequiredViewAsType(source, R.id.centent, "field 'centent'", ScrollView.class);
    target.rlAll = Utils.findRequiredViewAsType(source, R.id.rl_all, "field 'rlAll'", RelativeLayout.class);
    target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", LinearLayout.class);
    target.ivState = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'ivState'", ImageView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.applyno = Utils.findRequiredViewAsType(source, R.id.applyno, "field 'applyno'", TextView.class);
    target.tvApplyTime = Utils.findRequiredViewAsType(source, R.id.tv_apply_time, "field 'tvApplyTime'", TextView.class);
    target.tvApplyOrganName = Utils.findRequiredViewAsType(source, R.id.tv_apply_organ_name, "field 'tvApplyOrganName'", TextView.class);
    target.tvApplyDeptName = Utils.findRequiredViewAsType(source, R.id.tv_apply_dept_name, "field 'tvApplyDeptName'", TextView.class);
    target.tvApplyer = Utils.findRequiredViewAsType(source, R.id.tv_applyer, "field 'tvApplyer'", TextView.class);
    // The applicant phone text is both a bound field and a click source, following the same find,
    // cast, store and listen pattern as jujue.
    view = Utils.findRequiredView(source, R.id.tv_applyer_phone, "field 'tvApplyerPhone' and method 'onClick'");
    target.tvApplyerPhone = Utils.castView(view, R.id.tv_applyer_phone, "field 'tvApplyerPhone'", TextView.class);
    applyerPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvSender = Utils.findRequiredViewAsType(source, R.id.tv_sender, "field 'tvSender'", TextView.class);
    target.tvCarno = Utils.findRequiredViewAsType(source, R.id.tv_carno, "field 'tvCarno'", TextView.class);
    target.llBaseMessage = Utils.findRequiredViewAsType(source, R.id.ll_base_message, "field 'llBaseMessage'", LinearLayout.class);
    target.tvBrand = Utils.findRequiredViewAsType(source, R.id.tv_brand, "field 'tvBrand'", TextView.class);
    target.tvBuyTime = Utils.findRequiredViewAsType(source, R.id.tv_buy_time, "field 'tvBuyTime'", TextView.class);
    target.tvMile = Utils.findRequiredViewAsType(source, R.id.tv_mile, "field 'tvMile'", TextView.class);
    target.llWeixiu = Utils.findRequiredViewAsType(source, R.id.ll_weixiu, "field 'llWeixiu'", LinearLayout.class);
    target.tvWeixiu = Utils.findRequiredViewAsType(source, R.id.tv_weixiu, "field 'tvWeixiu'", TextView.class);
    target.llBaoyang = Utils.findRequiredViewAsType(source, R.id.ll_baoyang, "field 'llBaoyang'", LinearLayout.class);
    target.tvBaoyang = Utils.findRequiredViewAsType(source, R.id.tv_baoyang, "field 'tvBaoyang'", TextView.class);
    target.tvArriveType = Utils.findRequiredViewAsType(source, R.id.tv_arrive_type, "field 'tvArriveType'", TextView.class);
    target.llCompany = Utils.findRequiredViewAsType(source, R.id.ll_company, "field 'llCompany'", LinearLayout.class);
    target.listviewCompanyName = Utils.findRequiredViewAsType(source, R.id.listview_company_name, "field 'listviewCompanyName'", NoScrollListView.class);
    target.tvBaojiaType = Utils.findRequiredViewAsType(source, R.id.tv_baojia_type, "field 'tvBaojiaType'", TextView.class);
    target.tvBeizhu = Utils.findRequiredViewAsType(source, R.id.tv_beizhu, "field 'tvBeizhu'", TextView.class);
    target.llPic = Utils.findRequiredViewAsType(source, R.id.ll_pic, "field 'llPic'", LinearLayout.class);
    // NoScrollGridView and NoScrollListView come from baselib. The cast only checks that the view
    // in the layout is an instance of those classes.
    target.picgridView = Utils.findRequiredViewAsType(source, R.id.picgridView, "field 'picgridView'", NoScrollGridView.class);
    target.tvBaseMessageArrow = Utils.findRequiredViewAsType(source, R.id.tv_base_message_arrow, "field 'tvBaseMessageArrow'", TextView.class);
    target.ivBaseMessageArrow = Utils.findRequiredViewAsType(source, R.id.iv_base_message_arrow, "field 'ivBaseMessageArrow'", ImageView.class);
    target.llLastWeibao = Utils.findRequiredViewAsType(source, R.id.ll_last_weibao, "field 'llLastWeibao'", LinearLayout.class);
    target.llLastWixiu = Utils.findRequiredViewAsType(source, R.id.ll_last_weixiu, "field 'llLastWixiu'", LinearLayout.class);
    target.tvLastWeixiuTime = Utils.findRequiredViewAsType(source, R.id.tv_last_weixiu_time, "field 'tvLastWeixiuTime'", TextView.class);
    target.tvLastWeixiuMile = Utils.findRequiredViewAsType(source, R.id.tv_last_weixiu_mile, "field 'tvLastWeixiuMile'", TextView.class);
    target.tvLastWeixiuName = Utils.findRequiredViewAsType(source, R.id.tv_last_weixiu_name, "field 'tvLastWeixiuName'", TextView.class);
    target.llLastWeibaoMessage = Utils.findRequiredViewAsType(source, R.id.ll_last_weibao_message, "field 'llLastWeibaoMessage'", LinearLayout.class);
    // Uses the untyped findRequiredView, so no type check is made and the field must accept a
    // plain View.
    target.divideLastWeibao = Utils.findRequiredView(source, R.id.divide_last_weibao, "field 'divideLastWeibao'");
    target.tvLastBaoyangTime = Utils.findRequiredViewAsType(source, R.id.tv_last_baoyang_time, "field 'tvLastBaoyangTime'", TextView.class);
    target.tvLastBaoyangMile = Utils.findRequiredViewAsType(source, R.id.tv_last_baoyang_mile, "field 'tvLastBaoyangMile'", TextView.class);
    target.tvLastBaoyangName = Utils.findRequiredViewAsType(source, R.id.tv_last_baoyang_name, "field 'tvLastBaoyangName'", TextView.class);
    // Of the last-record arrow group, only the enclosing RelativeLayout receives clicks. The
    // arrow's text and image below are bound as fields only, and their state is left to the
    // activity.
    view = Utils.findRequiredView(source, R.id.rl_last_weibao_message_arrow, "field 'rlLastWeibaoMessageArrow' and method 'onClick'");
    target.rlLastWeibaoMessageArrow = Utils.castView(view, R.id.rl_last_weibao_message_arrow, "field 'rlLastWeibaoMessageArrow'", RelativeLayout.class);
    lastWeibaoMessageArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvLastWeibaoMessageArrow = Utils.findRequiredViewAsType(source, R.id.tv_last_weibao_message_arrow, "field 'tvLastWeibaoMessageArrow'", TextView.class);
    target.ivLastWeibaoMessageArrow = Utils.findRequiredViewAsType(source, R.id.iv_last_weibao_message_arrow, "field 'ivLastWeibaoMessageArrow'", ImageView.class);
    target.llBaojia = Utils.findRequiredViewAsType(source, R.id.ll_baojia, "field 'llBaojia'", LinearLayout.class);
    target.tvBaojiaName = Utils.findRequiredViewAsType(source, R.id.tv_baojia_name, "field 'tvBaojiaName'", TextView.class);
    target.tvBaojiaPerson = Utils.findRequiredViewAsType(source, R.id.tv_baojia_person, "field 'tvBaojiaPerson'", TextView.class);
    // The quoting contact's phone follows the same pattern as the applicant phone, and both route
    // to the shared onClick.
    view = Utils.findRequiredView(source, R.id.tv_baojia_person_phone, "field 'tvBaojiaPersonPhone' and method 'onClick'");
    target.tvBaojiaPersonPhone = Utils.castView(view, R.id.tv_baojia_person_phone, "field 'tvBaojiaPersonPhone'", TextView.class);
    baojiaPersonPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llBaojiaMessage = Utils.findRequiredViewAsType(source, R.id.ll_baojia_message, "field 'llBaojiaMessage'", LinearLayout.class);
    target.llWrap = Utils.findRequiredViewAsType(source, R.id.ll_wrap, "field 'llWrap'", LinearLayout.class);
    target.lvWrap = Utils.findRequiredViewAsType(source, R.id.lv_wrap, "field 'lvWrap'", NoScrollListView.class);
    target.llWeixiuBaojia = Utils.findRequiredViewAsType(source, R.id.ll_weixiu_baojia, "field 'llWeixiuBaojia'", LinearLayout.class);
    target.lvWeixu = Utils.findRequiredViewAsType(source, R.id.lv_weixu, "field 'lvWeixu'", NoScrollListView.class);
    target.llPeijian = Utils.findRequiredViewAsType(source, R.id.ll_peijian, "field 'llPeijian'", LinearLayout.class);
    target.lvPeijian = Utils.findRequiredViewAsType(source, R.id.lv_peijian, "field 'lvPeijian'", NoScrollListView.class);
    target.llOtherFee = Utils.findRequiredViewAsType(source, R.id.ll_other_fee, "field 'llOtherFee'", LinearLayout.class);
    target.lvOtherFee = Utils.findRequiredViewAsType(source, R.id.lv_otherfee, "field 'lvOtherFee'", NoScrollListView.class);
    target.llAllDiscount = Utils.findRequiredViewAsType(source, R.id.ll_all_discount, "field 'llAllDiscount'", LinearLayout.class);
    target.tvAllDiscount = Utils.findRequiredViewAsType(source, R.id.tv_all_discount, "field 'tvAllDiscount'", TextView.class);
    target.tvFee = Utils.findRequiredViewAsType(source, R.id.tv_fee, "field 'tvFee'", TextView.class);
    target.llBaojiaPic = Utils.findRequiredViewAsType(source, R.id.ll_baojia_pic, "field 'llBaojiaPic'", LinearLayout.class);
    target.gvBaojia = Utils.findRequiredViewAsType(source, R.id.gv_baojia, "field 'gvBaojia'", NoScrollGridView.class);
    target.tvBaojiaMessageArrow = Utils.findRequiredViewAsType(source, R.id.tv_baojia_message_arrow, "field 'tvBaojiaMessageArrow'", TextView.class);
    target.ivBaojiaMessageArrow = Utils.findRequiredViewAsType(source, R.id.iv_baojia_message_arrow, "field 'ivBaojiaMessageArrow'", ImageView.class);
    target.tvInTime = Utils.findRequiredViewAsType(source, R.id.tv_in_time, "field 'tvInTime'", TextView.class);
    target.tvOutTime = Utils.findRequiredViewAsType(source, R.id.tv_out_time, "field 'tvOutTime'", TextView.class);
    // From here on, the views are bound only for their click handler and are never stored on the
    // target. findRequiredView still throws if the id is absent.
    view = Utils.findRequiredView(source, R.id.rl_baojia_message_arrow, "method 'onClick'");
    baojiaMessageArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Back and history are grouped with the arrow and action views solely by sharing the same
    // handler. Their order here has no effect on dispatch.
    view = Utils.findRequiredView(source, R.id.bt_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_history, "method 'onClick'");
    historyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_base_message_arrow, "method 'onClick'");
    baseMessageArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // pifu, modify and cancel are plain View lookups, unlike the field-backed jujue, so any View
    // subclass in the layout is accepted for these ids.
    view = Utils.findRequiredView(source, R.id.pifu, "method 'onClick'");
    pifuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.modify, "method 'onClick'");
    modifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Copies target to a local variable, then clears the field before doing any other work. A second
   * call finds null and throws "Bindings already cleared." instead of repeating the teardown.
   */
  @Override
  public void unbind() {
    WeiBaoQianPiDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field the constructor assigned, so the activity no longer holds views after
    // unbind. Activity code that reads these fields afterwards sees null.
    target.bottomBar = null;
    target.jujue = null;
    target.llModify = null;
    target.llCancel = null;
    target.centent = null;
    target.rlAll = null;
    target.llAll = null;
    target.ivState = null;
    target.tvStatus = null;
    target.applyno = null;
    target.tvApplyTime = null;
    target.tvApplyOrganName = null;
    target.tvApplyDeptName = null;
    target.tvApplyer = null;
    target.tvApplyerPhone = null;
    target.tvSender = null;
    target.tvCarno = null;
    target.llBaseMessage = null;
    target.tvBrand = null;
    target.tvBuyTime = null;
    target.tvMile = null;
    target.llWeixiu = null;
    target.tvWeixiu = null;
    target.llBaoyang = null;
    target.tvBaoyang = null;
    target.tvArriveType = null;
    target.llCompany = null;
    target.listviewCompanyName = null;
    target.tvBaojiaType = null;
    target.tvBeizhu = null;
    target.llPic = null;
    target.picgridView = null;
    target.tvBaseMessageArrow = null;
    target.ivBaseMessageArrow = null;
    target.llLastWeibao = null;
    target.llLastWixiu = null;
    target.tvLastWeixiuTime = null;
    target.tvLastWeixiuMile = null;
    target.tvLastWeixiuName = null;
    target.llLastWeibaoMessage = null;
    target.divideLastWeibao = null;
    target.tvLastBaoyangTime = null;
    target.tvLastBaoyangMile = null;
    target.tvLastBaoyangName = null;
    target.rlLastWeibaoMessageArrow = null;
    target.tvLastWeibaoMessageArrow = null;
    target.ivLastWeibaoMessageArrow = null;
    target.llBaojia = null;
    target.tvBaojiaName = null;
    target.tvBaojiaPerson = null;
    target.tvBaojiaPersonPhone = null;
    target.llBaojiaMessage = null;
    target.llWrap = null;
    target.lvWrap = null;
    target.llWeixiuBaojia = null;
    target.lvWeixu = null;
    target.llPeijian = null;
    target.lvPeijian = null;
    target.llOtherFee = null;
    target.lvOtherFee = null;
    target.llAllDiscount = null;
    target.tvAllDiscount = null;
    target.tvFee = null;
    target.llBaojiaPic = null;
    target.gvBaojia = null;
    target.tvBaojiaMessageArrow = null;
    target.ivBaojiaMessageArrow = null;
    target.tvInTime = null;
    target.tvOutTime = null;

    // Listeners are removed through the private references because the matching activity fields
    // are already null, and seven of these views never had one. Setting the listener to null drops
    // the anonymous listener, which captured the target, so the view no longer refers to the
    // activity.
    jujueView.setOnClickListener(null);
    jujueView = null;
    applyerPhoneView.setOnClickListener(null);
    applyerPhoneView = null;
    lastWeibaoMessageArrowView.setOnClickListener(null);
    lastWeibaoMessageArrowView = null;
    baojiaPersonPhoneView.setOnClickListener(null);
    baojiaPersonPhoneView = null;
    baojiaMessageArrowView.setOnClickListener(null);
    baojiaMessageArrowView = null;
    backView.setOnClickListener(null);
    backView = null;
    historyView.setOnClickListener(null);
    historyView = null;
    baseMessageArrowView.setOnClickListener(null);
    baseMessageArrowView = null;
    pifuView.setOnClickListener(null);
    pifuView = null;
    modifyView.setOnClickListener(null);
    modifyView = null;
    // Nulling each reference after detaching its listener leaves this object holding no views. A
    // later unbind stops at the earlier target check before reaching these lines.
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
