/*
 * Connects WeiBaoYanShouDetailActivity to its inflated layout. The constructor looks up each
 * required view by resource id, casts it to the field's type, and assigns it straight into the
 * activity's fields. Nine of the views also get a debouncing click listener that forwards to the
 * activity's single onClick method. Those nine views are kept in this object's own fields so that
 * unbind can later detach the listeners. Construction must happen after the layout exists in
 * source, and unbind undoes everything exactly once; a second unbind call throws.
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

public class WeiBaoYanShouDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the bound views; unbind sets it to null, which is how a repeat unbind is
   * detected.
   */
  private WeiBaoYanShouDetailActivity target;

  /**
   * Each of the nine View fields below holds one view that received a click listener, kept only so
   * unbind can remove that listener; four of them (baojiaMessageArrowView, backView, historyView,
   * baseMessageArrowView) have no matching field in the activity and are held only here.
   */
  private View pifuClickView;

  private View applyerPhoneView;

  private View rlLastWeibaoMessageArrowView;

  private View baojiaPersonPhoneView;

  private View rlEvlView;

  private View baojiaMessageArrowView;

  private View backView;

  private View historyView;

  private View baseMessageArrowView;

  /**
   * Runs every lookup in one pass with no error handling. The first id missing from source, or a
   * view of the wrong class, throws out of the constructor and leaves earlier fields already
   * assigned and earlier listeners already attached. The quoted description strings are used only
   * in those exception messages.
   */
  public WeiBaoYanShouDetailActivity_ViewBinding(WeiBaoYanShouDetailActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, so the same found instance is
    // cast into the activity field and also saved here for unbind.
    View view;
    // findRequiredView looks the id up without a type check; castView on the next line then checks
    // it against MiddleButton, so a layout change to another widget class fails here rather than
    // later in the activity.
    view = Utils.findRequiredView(source, R.id.pifu, "field 'pifu' and method 'onClick'");
    target.pifu = Utils.castView(view, R.id.pifu, "field 'pifu'", MiddleButton.class);
    pifuClickView = view;
    // Every listener in this constructor forwards the clicked view to target.onClick, so that one
    // method must tell the nine views apart by id; the debouncing base class filters rapid repeat
    // taps before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // target here is the constructor parameter captured by the anonymous class, not
        // this.target, so the listener keeps the activity reachable until unbind detaches it.
        target.onClick(clickedView);
      }
    });
    // Plain field bindings: findRequiredViewAsType combines the lookup and the cast, and these
    // views get no listener, so unbind only has to null them.
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomBar'", LinearLayout.class);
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
    // tvApplyerPhone and tvBaojiaPersonPhone further down are the only TextView fields that also
    // take clicks; both reach the same shared onClick handler.
    view = Utils.findRequiredView(source, R.id.tv_applyer_phone, "field 'tvApplyerPhone' and method 'onClick'");
    target.tvApplyerPhone = Utils.castView(view, R.id.tv_applyer_phone, "field 'tvApplyerPhone'", TextView.class);
    applyerPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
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
    target.llOther = Utils.findRequiredViewAsType(source, R.id.ll_other, "field 'llOther'", LinearLayout.class);
    target.tvOther = Utils.findRequiredViewAsType(source, R.id.tv_other, "field 'tvOther'", TextView.class);
    target.tvArriveType = Utils.findRequiredViewAsType(source, R.id.tv_arrive_type, "field 'tvArriveType'", TextView.class);
    target.llCompany = Utils.findRequiredViewAsType(source, R.id.ll_company, "field 'llCompany'", LinearLayout.class);
    // The NoScrollListView and NoScrollGridView bindings compile only if the activity declares
    // these fields as those classes or a supertype, and the runtime cast checks the layout's
    // widget against these exact classes.
    target.listviewCompanyName = Utils.findRequiredViewAsType(source, R.id.listview_company_name, "field 'listviewCompanyName'", NoScrollListView.class);
    target.tvBaojiaType = Utils.findRequiredViewAsType(source, R.id.tv_baojia_type, "field 'tvBaojiaType'", TextView.class);
    target.tvBeizhu = Utils.findRequiredViewAsType(source, R.id.tv_beizhu, "field 'tvBeizhu'", TextView.class);
    target.llPic = Utils.findRequiredViewAsType(source, R.id.ll_pic, "field 'llPic'", LinearLayout.class);
    target.picgridView = Utils.findRequiredViewAsType(source, R.id.picgridView, "field 'picgridView'", NoScrollGridView.class);
    target.tvBaseMessageArrow = Utils.findRequiredViewAsType(source, R.id.tv_base_message_arrow, "field 'tvBaseMessageArrow'", TextView.class);
    target.ivBaseMessageArrow = Utils.findRequiredViewAsType(source, R.id.iv_base_message_arrow, "field 'ivBaseMessageArrow'", ImageView.class);
    target.llLastWeibao = Utils.findRequiredViewAsType(source, R.id.ll_last_weibao, "field 'llLastWeibao'", LinearLayout.class);
    // llLastWixiu is bound to the id ll_last_weixiu; the field and id are spelled differently, so
    // a text search for one will not find the other.
    target.llLastWixiu = Utils.findRequiredViewAsType(source, R.id.ll_last_weixiu, "field 'llLastWixiu'", LinearLayout.class);
    target.tvLastWeixiuTime = Utils.findRequiredViewAsType(source, R.id.tv_last_weixiu_time, "field 'tvLastWeixiuTime'", TextView.class);
    target.tvLastWeixiuMile = Utils.findRequiredViewAsType(source, R.id.tv_last_weixiu_mile, "field 'tvLastWeixiuMile'", TextView.class);
    target.tvLastWeixiuName = Utils.findRequiredViewAsType(source, R.id.tv_last_weixiu_name, "field 'tvLastWeixiuName'", TextView.class);
    target.llLastWeibaoMessage = Utils.findRequiredViewAsType(source, R.id.ll_last_weibao_message, "field 'llLastWeibaoMessage'", LinearLayout.class);
    // No type is given here, so divideLastWeibao receives the view as a plain View, whatever its
    // widget class.
    target.divideLastWeibao = Utils.findRequiredView(source, R.id.divide_last_weibao, "field 'divideLastWeibao'");
    target.tvLastBaoyangTime = Utils.findRequiredViewAsType(source, R.id.tv_last_baoyang_time, "field 'tvLastBaoyangTime'", TextView.class);
    target.tvLastBaoyangMile = Utils.findRequiredViewAsType(source, R.id.tv_last_baoyang_mile, "field 'tvLastBaoyangMile'", TextView.class);
    target.tvLastBaoyangName = Utils.findRequiredViewAsType(source, R.id.tv_last_baoyang_name, "field 'tvLastBaoyangName'", TextView.class);
    // This arrow row is both stored as a RelativeLayout field and made clickable, unlike the
    // base-message and quote-message arrow rows at the end, which get a listener only.
    view = Utils.findRequiredView(source, R.id.rl_last_weibao_message_arrow, "field 'rlLastWeibaoMessageArrow' and method 'onClick'");
    target.rlLastWeibaoMessageArrow = Utils.castView(view, R.id.rl_last_weibao_message_arrow, "field 'rlLastWeibaoMessageArrow'", RelativeLayout.class);
    rlLastWeibaoMessageArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvLastWeibaoMessageArrow = Utils.findRequiredViewAsType(source, R.id.tv_last_weibao_message_arrow, "field 'tvLastWeibaoMessageArrow'", TextView.class);
    target.ivLastWeibaoMessageArrow = Utils.findRequiredViewAsType(source, R.id.iv_last_weibao_message_arrow, "field 'ivLastWeibaoMessageArrow'", ImageView.class);
    target.llBaojia = Utils.findRequiredViewAsType(source, R.id.ll_baojia, "field 'llBaojia'", LinearLayout.class);
    target.tvBaojiaName = Utils.findRequiredViewAsType(source, R.id.tv_baojia_name, "field 'tvBaojiaName'", TextView.class);
    target.tvBaojiaPerson = Utils.findRequiredViewAsType(source, R.id.tv_baojia_person, "field 'tvBaojiaPerson'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_baojia_person_phone, "field 'tvBaojiaPersonPhone' and method 'onClick'");
    target.tvBaojiaPersonPhone = Utils.castView(view, R.id.tv_baojia_person_phone, "field 'tvBaojiaPersonPhone'", TextView.class);
    baojiaPersonPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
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
    target.evaluateStarTextView = Utils.findRequiredViewAsType(source, R.id.evaluateStarTextView, "field 'evaluateStarTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_evl, "field 'rlEvl' and method 'onClick'");
    target.rlEvl = Utils.castView(view, R.id.rl_evl, "field 'rlEvl'", RelativeLayout.class);
    rlEvlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.llBaoJiaBuDan = Utils.findRequiredViewAsType(source, R.id.ll_baojia_budan, "field 'llBaoJiaBuDan'", LinearLayout.class);
    target.tvInTime = Utils.findRequiredViewAsType(source, R.id.tv_in_time, "field 'tvInTime'", TextView.class);
    target.tvOutTime = Utils.findRequiredViewAsType(source, R.id.tv_out_time, "field 'tvOutTime'", TextView.class);
    // From here on the views are bound only for clicks. Each description names just the method, no
    // activity field is assigned, and the id is looked up without any cast, so its widget class is
    // never checked. Afterwards the view can be reached only through the field saved in this
    // object.
    view = Utils.findRequiredView(source, R.id.rl_baojia_message_arrow, "method 'onClick'");
    baojiaMessageArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_history, "method 'onClick'");
    historyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_base_message_arrow, "method 'onClick'");
    baseMessageArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Must be called at most once; afterwards every view field listed below reads null in the
   * activity, so activity code that touches those fields after unbind will hit a
   * NullPointerException.
   */
  @Override
  public void unbind() {
    // Copies target to a local before clearing the field, so the rest of the method can still
    // reach the activity.
    WeiBaoYanShouDetailActivity target = this.target;
    // A null target means unbind already ran; throwing here stops a second call before it reaches
    // the listener fields below, which were nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field assigned in the constructor, so the activity no longer holds views
    // from the discarded layout; any field added to the constructor needs a matching line here.
    target.pifu = null;
    target.bottomBar = null;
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
    target.llOther = null;
    target.tvOther = null;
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
    target.evaluateStarTextView = null;
    target.rlEvl = null;
    target.llBaoJiaBuDan = null;
    target.tvInTime = null;
    target.tvOutTime = null;

    // Detaching the listeners matters because each one captured the activity directly, and nulling
    // this.target above does not stop a still-attached listener from calling target.onClick. None
    // of these fields is null at this point, since a constructor that finished assigned all nine.
    pifuClickView.setOnClickListener(null);
    pifuClickView = null;
    applyerPhoneView.setOnClickListener(null);
    applyerPhoneView = null;
    rlLastWeibaoMessageArrowView.setOnClickListener(null);
    rlLastWeibaoMessageArrowView = null;
    baojiaPersonPhoneView.setOnClickListener(null);
    baojiaPersonPhoneView = null;
    rlEvlView.setOnClickListener(null);
    rlEvlView = null;
    baojiaMessageArrowView.setOnClickListener(null);
    baojiaMessageArrowView = null;
    backView.setOnClickListener(null);
    backView = null;
    historyView.setOnClickListener(null);
    historyView = null;
    baseMessageArrowView.setOnClickListener(null);
    baseMessageArrowView = null;
  }
}
