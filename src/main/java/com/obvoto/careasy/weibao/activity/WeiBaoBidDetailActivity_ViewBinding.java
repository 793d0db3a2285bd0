/*
 * Connects WeiBaoBidDetailActivity's annotated fields and click handler to the inflated layout
 * through ButterKnife. The constructor looks up each view by id, checks its type and stores it on
 * the activity. It also attaches debouncing click listeners to the submit button and the re-quote
 * image, and both call target.onClick. unbind reverses this by clearing every field and detaching
 * both listeners, and it can run only once.
 */
package com.obvoto.careasy.weibao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.weibao.R;

public class WeiBaoBidDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private WeiBaoBidDetailActivity target;

  /**
   * The two clickable views are kept so unbind can still remove their listeners after the activity
   * fields are cleared.
   */
  private View viewSubmit;

  private View viewIvReBaojia;

  /**
   * Every lookup is required: a missing id or a wrong view type fails here with the quoted field
   * name in the message, so the layout and the activity fields must stay in step.
   */
  public WeiBaoBidDetailActivity_ViewBinding(final WeiBaoBidDetailActivity target, View source) {
    this.target = target;

    View view;
    target.lvWeixiu = Utils.findRequiredViewAsType(source, R.id.lv_weixiu, "field 'lvWeixiu'", NoScrollListView.class);
    target.llWeixiu = Utils.findRequiredViewAsType(source, R.id.ll_weixiu, "field 'llWeixiu'", LinearLayout.class);
    target.lvPeijian = Utils.findRequiredViewAsType(source, R.id.lv_peijian, "field 'lvPeijian'", NoScrollListView.class);
    target.llPeijian = Utils.findRequiredViewAsType(source, R.id.ll_peijian, "field 'llPeijian'", LinearLayout.class);
    target.lvOtherFee = Utils.findRequiredViewAsType(source, R.id.lv_other_fee, "field 'lvOtherFee'", NoScrollListView.class);
    target.llOtherFee = Utils.findRequiredViewAsType(source, R.id.ll_other_fee, "field 'llOtherFee'", LinearLayout.class);
    target.tvFee = Utils.findRequiredViewAsType(source, R.id.tv_fee, "field 'tvFee'", TextView.class);
    target.llBaojia = Utils.findRequiredViewAsType(source, R.id.ll_baojia, "field 'llBaojia'", LinearLayout.class);
    // The view is looked up once, cast into the field and given the click listener; the message
    // names both the field and the method.
    view = Utils.findRequiredView(source, R.id.iv_re_baojia, "field 'ivReBaojia' and method 'onClick'");
    target.ivReBaojia = Utils.castView(view, R.id.iv_re_baojia, "field 'ivReBaojia'", ImageView.class);
    viewIvReBaojia = view;
    // DebouncingOnClickListener filters rapid repeated clicks before forwarding to the activity's
    // onClick; submit gets the same treatment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llReBaojia = Utils.findRequiredViewAsType(source, R.id.ll_re_baojia, "field 'llReBaojia'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", BigButton.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
    target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", LinearLayout.class);
    target.rlAllDiscount = Utils.findRequiredViewAsType(source, R.id.rl_all_discount, "field 'rlAllDiscount'", RelativeLayout.class);
    target.tvAuoPartRate = Utils.findRequiredViewAsType(source, R.id.tv_auo_part_rate, "field 'tvAuoPartRate'", TextView.class);
    target.tvAuoPartFee = Utils.findRequiredViewAsType(source, R.id.tv_auo_part_fee, "field 'tvAuoPartFee'", TextView.class);
    target.llAutoPart = Utils.findRequiredViewAsType(source, R.id.ll_auto_part, "field 'llAutoPart'", LinearLayout.class);
    target.llWrap = Utils.findRequiredViewAsType(source, R.id.ll_wrap, "field 'llWrap'", LinearLayout.class);
    target.lvWrap = Utils.findRequiredViewAsType(source, R.id.lv_wrap, "field 'lvWrap'", NoScrollListView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WeiBaoBidDetailActivity target = this.target;
    // A second call throws IllegalStateException instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvWeixiu = null;
    target.llWeixiu = null;
    target.lvPeijian = null;
    target.llPeijian = null;
    target.lvOtherFee = null;
    target.llOtherFee = null;
    target.tvFee = null;
    target.llBaojia = null;
    target.ivReBaojia = null;
    target.llReBaojia = null;
    target.submit = null;
    target.tvTime = null;
    target.tvDiscount = null;
    target.llTime = null;
    target.rlAllDiscount = null;
    target.tvAuoPartRate = null;
    target.tvAuoPartFee = null;
    target.llAutoPart = null;
    target.llWrap = null;
    target.lvWrap = null;
    target.llBottom = null;

    // The listeners are detached so the views no longer hold a reference back to the activity.
    viewIvReBaojia.setOnClickListener(null);
    viewIvReBaojia = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
