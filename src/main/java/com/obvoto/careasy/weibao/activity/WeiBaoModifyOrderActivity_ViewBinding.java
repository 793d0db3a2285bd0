/*
 * Binds WeiBaoModifyOrderActivity's views from a layout whose ids come from the
 * com.obvoto.careasy.weibao R class. The constructor stores typed views in the activity's fields
 * and attaches debounced listeners that forward to the activity's onClick(View). Every clicked
 * view is also held in a view field here, and three of them (ll_buy_time, ll_company,
 * ll_arrive_type) have no activity field. unbind() may run once: it nulls the activity's fields,
 * then detaches and releases each listener's view.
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
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.baselib.view.SwitchButton;
import com.obvoto.careasy.weibao.R;

/**
 * ButterKnife's view binding for WeiBaoModifyOrderActivity (the class its annotation processor generates): looks up the @BindView fields and wires the @OnClick handler.
 */
public class WeiBaoModifyOrderActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind() sets it to null, and a later call then throws.
   */
  private WeiBaoModifyOrderActivity target;

  /**
   * Views that received click listeners, held so unbind() can detach them; the names follow the
   * layout ids.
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

  private View viewsubmit;

  private View viewtv_last_baoyang_time;

  private View viewll_car_mile_tip;

  public WeiBaoModifyOrderActivity_ViewBinding(final WeiBaoModifyOrderActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each view that needs both a typed field and a listener.
    View view;
    // Lookups fail at bind time with an error naming the quoted field if an id is missing or the
    // view has another type.
    target.rlUser = Utils.findRequiredViewAsType(source, R.id.rl_user, "field 'rlUser'", RelativeLayout.class);
    target.usepersondept = Utils.findRequiredViewAsType(source, R.id.usepersondept, "field 'usepersondept'", TextView.class);
    target.useperson = Utils.findRequiredViewAsType(source, R.id.useperson, "field 'useperson'", EditText.class);
    // Looked up as a plain View, so the same reference can be cast into llCarno, given a listener
    // and kept in viewll_carno.
    view = Utils.findRequiredView(source, R.id.ll_carno, "field 'llCarno'");
    target.llCarno = Utils.castView(view, R.id.ll_carno, "field 'llCarno'", LinearLayout.class);
    viewll_carno = view;
    // Debounced listener: clicks in quick succession reach onClick once. It captures target, so
    // unbind() must remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through, so onClick(View) can tell this row from the other
        // forwarded views.
        target.onClick(p0);
      }
    });
    target.tvCarno = Utils.findRequiredViewAsType(source, R.id.tv_carno, "field 'tvCarno'", TextView.class);
    target.edBrand = Utils.findRequiredViewAsType(source, R.id.ed_brand, "field 'edBrand'", ContainsEmojiEditText.class);
    target.edModel = Utils.findRequiredViewAsType(source, R.id.ed_model, "field 'edModel'", ContainsEmojiEditText.class);
    target.edMile = Utils.findRequiredViewAsType(source, R.id.ed_mile, "field 'edMile'", ContainsEmojiEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_weixiu, "field 'ivWeixiu'");
    target.ivWeixiu = Utils.castView(view, R.id.iv_weixiu, "field 'ivWeixiu'", ImageView.class);
    viewiv_weixiu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_weixiu, "field 'llWeixiu'");
    target.llWeixiu = Utils.castView(view, R.id.ll_weixiu, "field 'llWeixiu'", LinearLayout.class);
    viewll_weixiu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    target.tvWeixiu = Utils.findRequiredViewAsType(source, R.id.tv_weixiu, "field 'tvWeixiu'", TextView.class);
    target.listviewWeixiu = Utils.findRequiredViewAsType(source, R.id.listview_weixiu, "field 'listviewWeixiu'", NoScrollListView.class);
    target.tvBaoyang = Utils.findRequiredViewAsType(source, R.id.tv_baoyang, "field 'tvBaoyang'", TextView.class);
    target.listviewBaoyang = Utils.findRequiredViewAsType(source, R.id.listview_baoyang, "field 'listviewBaoyang'", NoScrollListView.class);
    target.tvChooseCompany = Utils.findRequiredViewAsType(source, R.id.tv_choose_company, "field 'tvChooseCompany'", TextView.class);
    target.listviewCompany = Utils.findRequiredViewAsType(source, R.id.listview_company, "field 'listviewCompany'", NoScrollListView.class);
    target.tvArriveType = Utils.findRequiredViewAsType(source, R.id.tv_arrive_type, "field 'tvArriveType'", TextView.class);
    target.edBeizhu = Utils.findRequiredViewAsType(source, R.id.ed_beizhu, "field 'edBeizhu'", ContainsEmojiEditText.class);
    // picgridview is only looked up; this binding attaches nothing to it.
    target.picgridview = Utils.findRequiredViewAsType(source, R.id.picgridview, "field 'picgridview'", NoScrollGridView.class);
    // submit gets the same debounce as the other views and no further guard from this binding.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", BigButton.class);
    viewsubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_top, "field 'rlTop'");
    target.rlTop = Utils.castView(view, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    viewrl_top = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The cast requires only a TextView here, so the layout may use a plain TextView for
    // apply_phone.
    target.applyPhone = Utils.findRequiredViewAsType(source, R.id.apply_phone, "field 'applyPhone'", TextView.class);
    target.sendCarPhone = Utils.findRequiredViewAsType(source, R.id.send_car_phone, "field 'sendCarPhone'", EditText.class);
    target.ivMileStar = Utils.findRequiredViewAsType(source, R.id.iv_mile_star, "field 'ivMileStar'", ImageView.class);
    target.llPic = Utils.findRequiredViewAsType(source, R.id.ll_pic, "field 'llPic'", LinearLayout.class);
    // swBaojia is only looked up; this binding attaches no listener to its toggles.
    target.swBaojia = Utils.findRequiredViewAsType(source, R.id.sw_baojia, "field 'swBaojia'", SwitchButton.class);
    target.tvBuyTime = Utils.findRequiredViewAsType(source, R.id.tv_buy_time, "field 'tvBuyTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_car_mile_tip, "field 'llCarMileTip'");
    target.llCarMileTip = Utils.castView(view, R.id.ll_car_mile_tip, "field 'llCarMileTip'", LinearLayout.class);
    viewll_car_mile_tip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvLastWeixiuTime = Utils.findRequiredViewAsType(source, R.id.tv_last_weixiu_time, "field 'tvLastWeixiuTime'", TextView.class);
    target.tvLastWeixiuMile = Utils.findRequiredViewAsType(source, R.id.tv_last_weixiu_mile, "field 'tvLastWeixiuMile'", TextView.class);
    target.tvLastByTime = Utils.findRequiredViewAsType(source, R.id.tv_last_by_time, "field 'tvLastByTime'", TextView.class);
    target.tvLastByMile = Utils.findRequiredViewAsType(source, R.id.tv_last_by_mile, "field 'tvLastByMile'", TextView.class);
    // A TextView that is also a click target, stored both in tvLastBaoyangTime and in
    // viewtv_last_baoyang_time.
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
    view = Utils.findRequiredView(source, R.id.iv_send_user, "field 'ivSendUser'");
    target.ivSendUser = Utils.castView(view, R.id.iv_send_user, "field 'ivSendUser'", ImageView.class);
    viewiv_send_user = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // "method 'onClick'" marks a view bound only for its click; the activity has no field for it,
    // and only viewll_buy_time refers to it.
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
    // Last click-only view; the constructor ends with every listener view stored, which unbind()
    // relies on.
    view = Utils.findRequiredView(source, R.id.ll_arrive_type, "method 'onClick'");
    viewll_arrive_type = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target into a local so the activity's fields can still be nulled after the binding
    // field is cleared.
    WeiBaoModifyOrderActivity target = this.target;
    // A second unbind() throws IllegalStateException rather than touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from keeping the views alive; code that uses them
    // after unbind() meets a null.
    target.rlUser = null;
    target.usepersondept = null;
    target.useperson = null;
    target.llCarno = null;
    target.tvCarno = null;
    target.edBrand = null;
    target.edModel = null;
    target.edMile = null;
    target.ivWeixiu = null;
    target.llWeixiu = null;
    target.ivBaoyang = null;
    target.llBaoyang = null;
    target.tvWeixiu = null;
    target.listviewWeixiu = null;
    target.tvBaoyang = null;
    target.listviewBaoyang = null;
    target.tvChooseCompany = null;
    target.listviewCompany = null;
    target.tvArriveType = null;
    target.edBeizhu = null;
    target.picgridview = null;
    target.submit = null;
    target.rlTop = null;
    target.applyPhone = null;
    target.sendCarPhone = null;
    target.ivMileStar = null;
    target.llPic = null;
    target.swBaojia = null;
    target.tvBuyTime = null;
    target.llCarMileTip = null;
    target.tvLastWeixiuTime = null;
    target.tvLastWeixiuMile = null;
    target.tvLastByTime = null;
    target.tvLastByMile = null;
    target.tvLastBaoyangTime = null;
    target.edLastBaoyangMile = null;
    target.ivSendUser = null;

    // Each listener is removed before its view reference is dropped, which breaks the listener's
    // hold on the activity. Views added with listeners in the constructor must also be detached
    // here.
    viewrl_top.setOnClickListener(null);
    viewrl_top = null;
    viewiv_send_user.setOnClickListener(null);
    viewiv_send_user = null;
    viewll_carno.setOnClickListener(null);
    viewll_carno = null;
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
    viewsubmit.setOnClickListener(null);
    viewsubmit = null;
    viewtv_last_baoyang_time.setOnClickListener(null);
    viewtv_last_baoyang_time = null;
    viewll_car_mile_tip.setOnClickListener(null);
    viewll_car_mile_tip = null;
  }
}
