/*
 * Binds WeiBaoBuDanActivity's views from an inflated layout. The constructor looks up each id
 * under source, stores the typed views in the activity's fields and attaches debounced click
 * listeners that all forward to the activity's single onClick(View). Every view that gets a
 * listener is also kept in one of this binding's view fields, including six that have no activity
 * field, so unbind() can later detach each listener. unbind() may be called once; afterwards the
 * activity's bound fields are null.
 */
package com.obvoto.careasy.weibao.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.NoScrollListView;

/**
 * ButterKnife's view binding for WeiBaoBuDanActivity (the class its annotation processor generates): looks up the @BindView fields and wires the @OnClick handler.
 */
public class WeiBaoBuDanActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind() sets it to null, and that null is how a second unbind() is
   * detected.
   */
  private WeiBaoBuDanActivity target;

  /**
   * Each view* field holds a view that received a click listener, so unbind() can remove the
   * listener even when the activity has no field for that view.
   */
  private View viewrl_top;

  private View viewiv_send_user;

  private View viewll_carno;

  private View viewll_buy_time;

  private View viewiv_weixiu;

  private View viewiv_baoyang;

  private View viewll_weixiu;

  private View viewll_baoyang;

  private View viewll_company;

  private View viewll_arrive_type;

  private View viewiv_baojia;

  private View viewiv_baojia_no;

  private View viewsubmit;

  private View viewll_in_time;

  private View viewll_out_time;

  private View viewtv_last_baoyang_time;

  private View viewll_car_mile_tip;

  private View viewiv_fee_yes;

  private View viewiv_fee_no;

  private View viewtv_weixiu_fee;

  private View viewtv_peijian_fee;

  private View viewll_apply_time;

  private View viewtv_other_fee;

  private View viewiv_other;

  private View viewll_other;

  public WeiBaoBuDanActivity_ViewBinding(final WeiBaoBuDanActivity target, View source) {
    this.target = target;

    // Scratch variable reused for every view that needs both a typed field and a listener.
    View view;
    // findRequiredViewAsType fails with an error naming the quoted field when the id is absent
    // under source or the view is not of the given class, so a layout mismatch surfaces at bind
    // time instead of as a later null.
    target.tvApplyTime = Utils.findRequiredViewAsType(source, R.id.tv_apply_time, "field 'tvApplyTime'", TextView.class);
    // Clickable views are looked up once as a plain View and then cast, so one reference serves
    // the activity field, the listener and the binding's view field.
    view = Utils.findRequiredView(source, R.id.rl_top, "field 'rlTop'");
    target.rlTop = Utils.castView(view, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    viewrl_top = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // reaches onClick once. The anonymous listener captures target, which is why unbind() must
    // remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through unchanged, so onClick(View) receives the view that
        // was tapped.
        target.onClick(p0);
      }
    });
    target.usepersondept = Utils.findRequiredViewAsType(source, R.id.usepersondept, "field 'usepersondept'", TextView.class);
    // The cast requires apply_phone to be an EditText, or a subclass, in this layout.
    target.applyPhone = Utils.findRequiredViewAsType(source, R.id.apply_phone, "field 'applyPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_send_user, "field 'ivSendUser'");
    target.ivSendUser = Utils.castView(view, R.id.iv_send_user, "field 'ivSendUser'", ImageView.class);
    viewiv_send_user = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.useperson = Utils.findRequiredViewAsType(source, R.id.useperson, "field 'useperson'", EditText.class);
    target.rlUser = Utils.findRequiredViewAsType(source, R.id.rl_user, "field 'rlUser'", RelativeLayout.class);
    target.tvCarno = Utils.findRequiredViewAsType(source, R.id.tv_carno, "field 'tvCarno'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_carno, "field 'llCarno'");
    target.llCarno = Utils.castView(view, R.id.ll_carno, "field 'llCarno'", LinearLayout.class);
    viewll_carno = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The cast requires the layout to use ContainsEmojiEditText, or a subclass, for ed_model; the
    // same holds for every other ContainsEmojiEditText field below.
    target.edModel = Utils.findRequiredViewAsType(source, R.id.ed_model, "field 'edModel'", ContainsEmojiEditText.class);
    target.tvBuyTime = Utils.findRequiredViewAsType(source, R.id.tv_buy_time, "field 'tvBuyTime'", TextView.class);
    target.edBrand = Utils.findRequiredViewAsType(source, R.id.ed_brand, "field 'edBrand'", ContainsEmojiEditText.class);
    target.edMile = Utils.findRequiredViewAsType(source, R.id.ed_mile, "field 'edMile'", ContainsEmojiEditText.class);
    target.sendCarPhone = Utils.findRequiredViewAsType(source, R.id.send_car_phone, "field 'sendCarPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ll_weixiu, "field 'llWeixiu'");
    target.llWeixiu = Utils.castView(view, R.id.ll_weixiu, "field 'llWeixiu'", LinearLayout.class);
    viewll_weixiu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The image and its surrounding layout are separate ids with separate listeners, and both
    // forward to the same onClick.
    view = Utils.findRequiredView(source, R.id.iv_weixiu, "field 'ivWeixiu'");
    target.ivWeixiu = Utils.castView(view, R.id.iv_weixiu, "field 'ivWeixiu'", ImageView.class);
    viewiv_weixiu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.listviewWeixiu = Utils.findRequiredViewAsType(source, R.id.listview_weixiu, "field 'listviewWeixiu'", NoScrollListView.class);
    view = Utils.findRequiredView(source, R.id.iv_baoyang, "field 'ivBaoyang'");
    target.ivBaoyang = Utils.castView(view, R.id.iv_baoyang, "field 'ivBaoyang'", ImageView.class);
    viewiv_baoyang = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_baoyang, "field 'llBaoyang'");
    target.llBaoyang = Utils.castView(view, R.id.ll_baoyang, "field 'llBaoyang'", LinearLayout.class);
    viewll_baoyang = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.listviewBaoyang = Utils.findRequiredViewAsType(source, R.id.listview_baoyang, "field 'listviewBaoyang'", NoScrollListView.class);
    target.tvWeixiu = Utils.findRequiredViewAsType(source, R.id.tv_weixiu, "field 'tvWeixiu'", TextView.class);
    target.tvBaoyang = Utils.findRequiredViewAsType(source, R.id.tv_baoyang, "field 'tvBaoyang'", TextView.class);
    target.tvChooseCompany = Utils.findRequiredViewAsType(source, R.id.tv_choose_company, "field 'tvChooseCompany'", TextView.class);
    target.listviewCompany = Utils.findRequiredViewAsType(source, R.id.listview_company, "field 'listviewCompany'", NoScrollListView.class);
    target.tvArriveType = Utils.findRequiredViewAsType(source, R.id.tv_arrive_type, "field 'tvArriveType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_baojia, "field 'ivBaojia'");
    target.ivBaojia = Utils.castView(view, R.id.iv_baojia, "field 'ivBaojia'", ImageView.class);
    viewiv_baojia = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_baojia_no, "field 'ivBaojiaNo'");
    target.ivBaojiaNo = Utils.castView(view, R.id.iv_baojia_no, "field 'ivBaojiaNo'", ImageView.class);
    viewiv_baojia_no = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edBeizhu = Utils.findRequiredViewAsType(source, R.id.ed_beizhu, "field 'edBeizhu'", ContainsEmojiEditText.class);
    // Besides the debounce, this binding adds no guard against repeated submits.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", BigButton.class);
    viewsubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvInTime = Utils.findRequiredViewAsType(source, R.id.tv_in_time, "field 'tvInTime'", TextView.class);
    target.tvOutTime = Utils.findRequiredViewAsType(source, R.id.tv_out_time, "field 'tvOutTime'", TextView.class);
    // A TextView that is also clickable; its text and its clicks both go through the view stored
    // in tvLastBaoyangTime.
    view = Utils.findRequiredView(source, R.id.tv_last_baoyang_time, "field 'tvLastBaoyangTime'");
    target.tvLastBaoyangTime = Utils.castView(view, R.id.tv_last_baoyang_time, "field 'tvLastBaoyangTime'", TextView.class);
    viewtv_last_baoyang_time = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edLastBaoyangMile = Utils.findRequiredViewAsType(source, R.id.ed_last_baoyang_mile, "field 'edLastBaoyangMile'", ContainsEmojiEditText.class);
    target.llNotEntryFactory = Utils.findRequiredViewAsType(source, R.id.ll_not_entry_factory, "field 'llNotEntryFactory'", LinearLayout.class);
    target.edNotEntryFactoryName = Utils.findRequiredViewAsType(source, R.id.ed_not_entry_factory_name, "field 'edNotEntryFactoryName'", ContainsEmojiEditText.class);
    target.ivMileStar = Utils.findRequiredViewAsType(source, R.id.iv_mile_star, "field 'ivMileStar'", ImageView.class);
    target.tvLastWeixiuTime = Utils.findRequiredViewAsType(source, R.id.tv_last_weixiu_time, "field 'tvLastWeixiuTime'", TextView.class);
    target.tvLastWeixiuMile = Utils.findRequiredViewAsType(source, R.id.tv_last_weixiu_mile, "field 'tvLastWeixiuMile'", TextView.class);
    target.tvLastByTime = Utils.findRequiredViewAsType(source, R.id.tv_last_by_time, "field 'tvLastByTime'", TextView.class);
    target.tvLastByMile = Utils.findRequiredViewAsType(source, R.id.tv_last_by_mile, "field 'tvLastByMile'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_car_mile_tip, "field 'llCarMileTip'");
    target.llCarMileTip = Utils.castView(view, R.id.ll_car_mile_tip, "field 'llCarMileTip'", LinearLayout.class);
    viewll_car_mile_tip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_fee_yes and iv_fee_no both forward to the same onClick, which receives the tapped view to
    // tell them apart.
    view = Utils.findRequiredView(source, R.id.iv_fee_yes, "field 'ivFeeYes'");
    target.ivFeeYes = Utils.castView(view, R.id.iv_fee_yes, "field 'ivFeeYes'", ImageView.class);
    viewiv_fee_yes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fee_no, "field 'ivFeeNo'");
    target.ivFeeNo = Utils.castView(view, R.id.iv_fee_no, "field 'ivFeeNo'", ImageView.class);
    viewiv_fee_no = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llInputTotalFee = Utils.findRequiredViewAsType(source, R.id.ll_input_total_fee, "field 'llInputTotalFee'", LinearLayout.class);
    // The three fee TextViews are each wired as click targets as well as being stored in fields.
    view = Utils.findRequiredView(source, R.id.tv_weixiu_fee, "field 'tvWeixiuFee'");
    target.tvWeixiuFee = Utils.castView(view, R.id.tv_weixiu_fee, "field 'tvWeixiuFee'", TextView.class);
    viewtv_weixiu_fee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_peijian_fee, "field 'tvPeijianFee'");
    target.tvPeijianFee = Utils.castView(view, R.id.tv_peijian_fee, "field 'tvPeijianFee'", TextView.class);
    viewtv_peijian_fee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_other_fee, "field 'tvOtherFee'");
    target.tvOtherFee = Utils.castView(view, R.id.tv_other_fee, "field 'tvOtherFee'", TextView.class);
    viewtv_other_fee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edTotalFee = Utils.findRequiredViewAsType(source, R.id.ed_total_fee, "field 'edTotalFee'", ContainsEmojiEditText.class);
    target.llChooseTotalFee = Utils.findRequiredViewAsType(source, R.id.ll_choose_total_fee, "field 'llChooseTotalFee'", LinearLayout.class);
    target.tvTotalFee = Utils.findRequiredViewAsType(source, R.id.tv_total_fee, "field 'tvTotalFee'", TextView.class);
    target.llTotalDiscount = Utils.findRequiredViewAsType(source, R.id.ll_total_discount, "field 'llTotalDiscount'", LinearLayout.class);
    target.llOtherFee = Utils.findRequiredViewAsType(source, R.id.ll_other_fee, "field 'llOtherFee'", LinearLayout.class);
    target.edTotalDiscount = Utils.findRequiredViewAsType(source, R.id.ed_total_discount, "field 'edTotalDiscount'", ContainsEmojiEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_other, "field 'ivOther'");
    target.ivOther = Utils.castView(view, R.id.iv_other, "field 'ivOther'", ImageView.class);
    viewiv_other = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_other, "field 'llOther'");
    target.llOther = Utils.castView(view, R.id.ll_other, "field 'llOther'", LinearLayout.class);
    viewll_other = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvOther = Utils.findRequiredViewAsType(source, R.id.tv_other, "field 'tvOther'", TextView.class);
    target.llUploadTip = Utils.findRequiredViewAsType(source, R.id.ll_upload_tip, "field 'llUploadTip'", LinearLayout.class);
    target.llPic = Utils.findRequiredViewAsType(source, R.id.ll_pic, "field 'llPic'", LinearLayout.class);
    // picgridview is the last lookup that fills an activity field; the ids after it are bound for
    // clicks only.
    target.picgridview = Utils.findRequiredViewAsType(source, R.id.picgridview, "field 'picgridview'", NoScrollGridView.class);
    // The description reads "method 'onClick'" because no activity field uses this id; the view is
    // reachable only through viewll_buy_time.
    view = Utils.findRequiredView(source, R.id.ll_buy_time, "method 'onClick'");
    viewll_buy_time = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_company, "method 'onClick'");
    viewll_company = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_arrive_type, "method 'onClick'");
    viewll_arrive_type = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_in_time, "method 'onClick'");
    viewll_in_time = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_out_time, "method 'onClick'");
    viewll_out_time = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Last of the click-only views; like the others it is held solely by this binding until
    // unbind().
    view = Utils.findRequiredView(source, R.id.ll_apply_time, "method 'onClick'");
    viewll_apply_time = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target into a local before clearing the field, so the rest of the method can still
    // null the activity's fields.
    WeiBaoBuDanActivity target = this.target;
    // A second call throws IllegalStateException rather than working on views that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so the binding stops holding the activity from this point
    // on.
    this.target = null;

    // Nulling the activity's fields stops it from keeping the inflated views alive; any use of
    // these fields after unbind() meets a null.
    target.tvApplyTime = null;
    target.rlTop = null;
    target.usepersondept = null;
    target.applyPhone = null;
    target.ivSendUser = null;
    target.useperson = null;
    target.rlUser = null;
    target.tvCarno = null;
    target.llCarno = null;
    target.edModel = null;
    target.tvBuyTime = null;
    target.edBrand = null;
    target.edMile = null;
    target.sendCarPhone = null;
    target.llWeixiu = null;
    target.ivWeixiu = null;
    target.listviewWeixiu = null;
    target.ivBaoyang = null;
    target.llBaoyang = null;
    target.listviewBaoyang = null;
    target.tvWeixiu = null;
    target.tvBaoyang = null;
    target.tvChooseCompany = null;
    target.listviewCompany = null;
    target.tvArriveType = null;
    target.ivBaojia = null;
    target.ivBaojiaNo = null;
    target.edBeizhu = null;
    target.submit = null;
    target.tvInTime = null;
    target.tvOutTime = null;
    target.tvLastBaoyangTime = null;
    target.edLastBaoyangMile = null;
    target.llNotEntryFactory = null;
    target.edNotEntryFactoryName = null;
    target.ivMileStar = null;
    target.tvLastWeixiuTime = null;
    target.tvLastWeixiuMile = null;
    target.tvLastByTime = null;
    target.tvLastByMile = null;
    target.llCarMileTip = null;
    target.ivFeeYes = null;
    target.ivFeeNo = null;
    target.llInputTotalFee = null;
    target.tvWeixiuFee = null;
    target.tvPeijianFee = null;
    target.tvOtherFee = null;
    target.edTotalFee = null;
    target.llChooseTotalFee = null;
    target.tvTotalFee = null;
    target.llTotalDiscount = null;
    target.llOtherFee = null;
    target.edTotalDiscount = null;
    target.ivOther = null;
    target.llOther = null;
    target.tvOther = null;
    target.llUploadTip = null;
    target.llPic = null;
    target.picgridview = null;

    // Each listener is removed first, which drops the anonymous listener that captures the
    // activity, and then the view reference is released. A view given a listener in the
    // constructor must also be handled here.
    viewrl_top.setOnClickListener(null);
    viewrl_top = null;
    viewiv_send_user.setOnClickListener(null);
    viewiv_send_user = null;
    viewll_carno.setOnClickListener(null);
    viewll_carno = null;
    // The click-only views are detached in the same way as views that also have activity fields.
    viewll_buy_time.setOnClickListener(null);
    viewll_buy_time = null;
    viewiv_weixiu.setOnClickListener(null);
    viewiv_weixiu = null;
    viewiv_baoyang.setOnClickListener(null);
    viewiv_baoyang = null;
    viewll_weixiu.setOnClickListener(null);
    viewll_weixiu = null;
    viewll_baoyang.setOnClickListener(null);
    viewll_baoyang = null;
    viewll_company.setOnClickListener(null);
    viewll_company = null;
    viewll_arrive_type.setOnClickListener(null);
    viewll_arrive_type = null;
    viewiv_baojia.setOnClickListener(null);
    viewiv_baojia = null;
    viewiv_baojia_no.setOnClickListener(null);
    viewiv_baojia_no = null;
    viewsubmit.setOnClickListener(null);
    viewsubmit = null;
    viewll_in_time.setOnClickListener(null);
    viewll_in_time = null;
    viewll_out_time.setOnClickListener(null);
    viewll_out_time = null;
    viewtv_last_baoyang_time.setOnClickListener(null);
    viewtv_last_baoyang_time = null;
    viewll_car_mile_tip.setOnClickListener(null);
    viewll_car_mile_tip = null;
    viewiv_fee_yes.setOnClickListener(null);
    viewiv_fee_yes = null;
    viewiv_fee_no.setOnClickListener(null);
    viewiv_fee_no = null;
    viewtv_weixiu_fee.setOnClickListener(null);
    viewtv_weixiu_fee = null;
    viewtv_peijian_fee.setOnClickListener(null);
    viewtv_peijian_fee = null;
    viewll_apply_time.setOnClickListener(null);
    viewll_apply_time = null;
    viewtv_other_fee.setOnClickListener(null);
    viewtv_other_fee = null;
    viewiv_other.setOnClickListener(null);
    viewiv_other = null;
    viewll_other.setOnClickListener(null);
    viewll_other = null;
  }
}
