/*
 * Connects the views of a WeiBaoApplyFragment's layout to that fragment's fields and sends clicks
 * on thirteen of those views to its single onClick method. The constructor looks up each view by
 * resource id in the given source hierarchy, casts it to the field's type and assigns it on the
 * target. Each clickable view is also kept in a private field here. unbind later nulls every
 * assigned fragment field, detaches the thirteen click listeners through those private fields and
 * drops the target, so it must follow construction and may run only once.
 */
package com.obvoto.careasy.weibao.fragment;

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
import com.obvoto.careasy.R;

public class WeiBaoApplyFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; it stays set until unbind, which treats null here as a
   * sign that it was already called.
   */
  private WeiBaoApplyFragment target;

  /**
   * Each view* field holds one clicked view only so unbind can remove its listener; the fragment's
   * own field for the same view is nulled separately.
   */
  private View viewIvWeixiu;

  private View viewIvBaoyang;

  private View viewLlWeixiu;

  private View viewLlBaoyang;

  private View viewSubmit;

  private View viewRlTop;

  private View viewIvSendUser;

  private View viewLlCarno;

  private View viewTvLastBaoyangTime;

  private View viewLlCarMileTip;

  /**
   * ll_buy_time, like ll_company and ll_arrive_type, gets no fragment field, so this reference is
   * the only way unbind can reach the view to clear its listener.
   */
  private View viewLlBuyTime;

  private View viewLlCompany;

  private View viewLlArriveType;

  /**
   * source must contain every id used below, each with a matching view class; a missing or wrongly
   * typed view makes the Utils lookup throw, and fields assigned before that point stay set on the
   * fragment.
   */
  public WeiBaoApplyFragment_ViewBinding(final WeiBaoApplyFragment target, View source) {
    this.target = target;

    // Scratch holder reused for each clickable view, so the same View object receives both the
    // fragment field and the listener.
    View view;
    target.tvCarno = Utils.findRequiredViewAsType(source, R.id.tv_carno, "field 'tvCarno'", TextView.class);
    target.edBrand = Utils.findRequiredViewAsType(source, R.id.ed_brand, "field 'edBrand'", ContainsEmojiEditText.class);
    target.tvBuyTime = Utils.findRequiredViewAsType(source, R.id.tv_buy_time, "field 'tvBuyTime'", TextView.class);
    target.edMile = Utils.findRequiredViewAsType(source, R.id.ed_mile, "field 'edMile'", ContainsEmojiEditText.class);
    // Clickable views are found with findRequiredView first and cast in a second step, because the
    // uncast View is also stored in viewIvWeixiu and given a listener.
    view = Utils.findRequiredView(source, R.id.iv_weixiu, "field 'ivWeixiu' and method 'onClick'");
    target.ivWeixiu = Utils.castView(view, R.id.iv_weixiu, "", ImageView.class);
    viewIvWeixiu = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until a runnable it
    // posts to the view re-enables them, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            // Every listener forwards to the same target.onClick, which has to tell the views
            // apart by the id of v.
            target.onClick(v);
          }
        });
    view = Utils.findRequiredView(source, R.id.iv_baoyang, "field 'ivBaoyang' and method 'onClick'");
    target.ivBaoyang = Utils.castView(view, R.id.iv_baoyang, "field 'ivBaoyang'", ImageView.class);
    viewIvBaoyang = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
    target.tvWeixiu = Utils.findRequiredViewAsType(source, R.id.tv_weixiu, "", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_weixiu, "field 'llWeixiu' and method 'onClick'");
    target.llWeixiu = Utils.castView(view, R.id.ll_weixiu, "", LinearLayout.class);
    viewLlWeixiu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
    target.tvBaoyang = Utils.findRequiredViewAsType(source, R.id.tv_baoyang, "field 'tvBaoyang'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_baoyang, "field 'llBaoyang' and method 'onClick'");
    target.llBaoyang = Utils.castView(view, R.id.ll_baoyang, "field 'llBaoyang'", LinearLayout.class);
    viewLlBaoyang = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
    target.tvChooseCompany = Utils.findRequiredViewAsType(source, R.id.tv_choose_company, "field 'tvChooseCompany'", TextView.class);
    target.tvArriveType = Utils.findRequiredViewAsType(source, R.id.tv_arrive_type, "field 'tvArriveType'", TextView.class);
    target.edBeizhu = Utils.findRequiredViewAsType(source, R.id.ed_beizhu, "", ContainsEmojiEditText.class);
    target.picgridview = Utils.findRequiredViewAsType(source, R.id.picgridview, "field 'picgridview'", NoScrollGridView.class);
    target.llPic = Utils.findRequiredViewAsType(source, R.id.ll_pic, "", LinearLayout.class);
    // Submit goes through the same debounced onClick, so two fast taps on it do not both reach the
    // handler.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", BigButton.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
    target.listviewWeixiu = Utils.findRequiredViewAsType(source, R.id.listview_weixiu, "field 'listviewWeixiu'", NoScrollListView.class);
    target.listviewBaoyang = Utils.findRequiredViewAsType(source, R.id.listview_baoyang, "field 'listviewBaoyang'", NoScrollListView.class);
    target.listviewCompany = Utils.findRequiredViewAsType(source, R.id.listview_company, "field 'listviewCompany'", NoScrollListView.class);
    target.edModel = Utils.findRequiredViewAsType(source, R.id.ed_model, "field 'edModel'", ContainsEmojiEditText.class);
    target.usepersondept = Utils.findRequiredViewAsType(source, R.id.usepersondept, "field 'usepersondept'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_top, "field 'rlTop' and method 'onClick'");
    target.rlTop = Utils.castView(view, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    viewRlTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
    target.applyPhone = Utils.findRequiredViewAsType(source, R.id.apply_phone, "field 'applyPhone'", TextView.class);
    target.rlUser = Utils.findRequiredViewAsType(source, R.id.rl_user, "field 'rlUser'", RelativeLayout.class);
    target.useperson = Utils.findRequiredViewAsType(source, R.id.useperson, "field 'useperson'", EditText.class);
    target.sendCarPhone = Utils.findRequiredViewAsType(source, R.id.send_car_phone, "field 'sendCarPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_send_user, "field 'ivSendUser' and method 'onClick'");
    target.ivSendUser = Utils.castView(view, R.id.iv_send_user, "field 'ivSendUser'", ImageView.class);
    viewIvSendUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
    view = Utils.findRequiredView(source, R.id.ll_carno, "field 'llCarno' and method 'onClick'");
    target.llCarno = Utils.castView(view, R.id.ll_carno, "field 'llCarno'", LinearLayout.class);
    viewLlCarno = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
    // tv_last_baoyang_time is a TextView that also takes clicks, so it is both a fragment field
    // and a listener source.
    view = Utils.findRequiredView(source, R.id.tv_last_baoyang_time, "field 'tvLastBaoyangTime' and method 'onClick'");
    target.tvLastBaoyangTime = Utils.castView(view, R.id.tv_last_baoyang_time, "field 'tvLastBaoyangTime'", TextView.class);
    viewTvLastBaoyangTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
    target.edLastBaoyangMile = Utils.findRequiredViewAsType(source, R.id.ed_last_baoyang_mile, "field 'edLastBaoyangMile'", ContainsEmojiEditText.class);
    target.ivMileStar = Utils.findRequiredViewAsType(source, R.id.iv_mile_star, "field 'ivMileStar'", ImageView.class);
    target.swBaojia = Utils.findRequiredViewAsType(source, R.id.sw_baojia, "", SwitchButton.class);
    target.tvLastWeixiuTime = Utils.findRequiredViewAsType(source, R.id.tv_last_weixiu_time, "field 'tvLastWeixiuTime'", TextView.class);
    target.tvLastWeixiuMile = Utils.findRequiredViewAsType(source, R.id.tv_last_weixiu_mile, "field 'tvLastWeixiuMile'", TextView.class);
    target.tvLastByTime = Utils.findRequiredViewAsType(source, R.id.tv_last_by_time, "field 'tvLastByTime'", TextView.class);
    target.tvLastByMile = Utils.findRequiredViewAsType(source, R.id.tv_last_by_mile, "field 'tvLastByMile'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_car_mile_tip, "field 'llCarMileTip' and method 'onClick'");
    target.llCarMileTip = Utils.castView(view, R.id.ll_car_mile_tip, "", LinearLayout.class);
    viewLlCarMileTip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
    // For ll_buy_time only the click is bound; the fragment never receives this view as a field,
    // and no view class is checked for it.
    view = Utils.findRequiredView(source, R.id.ll_buy_time, "method 'onClick'");
    viewLlBuyTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
    view = Utils.findRequiredView(source, R.id.ll_company, "method 'onClick'");
    viewLlCompany = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
    view = Utils.findRequiredView(source, R.id.ll_arrive_type, "method 'onClick'");
    viewLlArriveType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
  }

  /**
   * Reverses the constructor; the fragment's view fields must not be used after this returns.
   */
  @Override
  public void unbind() {
    WeiBaoApplyFragment target = this.target;
    // A second unbind finds target already null and throws instead of touching the cleared view
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so if a later step throws, another call still fails at the check
    // above.
    this.target = null;

    // Nulling each field lets the fragment outlive its view hierarchy without holding those views;
    // this list covers every field the constructor assigned.
    target.tvCarno = null;
    target.edBrand = null;
    target.tvBuyTime = null;
    target.edMile = null;
    target.ivWeixiu = null;
    target.ivBaoyang = null;
    target.tvWeixiu = null;
    target.llWeixiu = null;
    target.tvBaoyang = null;
    target.llBaoyang = null;
    target.tvChooseCompany = null;
    target.tvArriveType = null;
    target.edBeizhu = null;
    target.picgridview = null;
    target.llPic = null;
    target.submit = null;
    target.listviewWeixiu = null;
    target.listviewBaoyang = null;
    target.listviewCompany = null;
    target.edModel = null;
    target.usepersondept = null;
    target.rlTop = null;
    target.applyPhone = null;
    target.rlUser = null;
    target.useperson = null;
    target.sendCarPhone = null;
    target.ivSendUser = null;
    target.llCarno = null;
    target.tvLastBaoyangTime = null;
    target.edLastBaoyangMile = null;
    target.ivMileStar = null;
    target.swBaojia = null;
    target.tvLastWeixiuTime = null;
    target.tvLastWeixiuMile = null;
    target.tvLastByTime = null;
    target.tvLastByMile = null;
    target.llCarMileTip = null;

    // Each anonymous listener captures target, so it is removed from its view before the reference
    // is dropped; otherwise a view that lives on would keep holding the fragment and calling into
    // it.
    viewIvWeixiu.setOnClickListener(null);
    viewIvWeixiu = null;
    viewIvBaoyang.setOnClickListener(null);
    viewIvBaoyang = null;
    viewLlWeixiu.setOnClickListener(null);
    viewLlWeixiu = null;
    viewLlBaoyang.setOnClickListener(null);
    viewLlBaoyang = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewRlTop.setOnClickListener(null);
    viewRlTop = null;
    viewIvSendUser.setOnClickListener(null);
    viewIvSendUser = null;
    viewLlCarno.setOnClickListener(null);
    viewLlCarno = null;
    viewTvLastBaoyangTime.setOnClickListener(null);
    viewTvLastBaoyangTime = null;
    viewLlCarMileTip.setOnClickListener(null);
    viewLlCarMileTip = null;
    viewLlBuyTime.setOnClickListener(null);
    viewLlBuyTime = null;
    viewLlCompany.setOnClickListener(null);
    viewLlCompany = null;
    viewLlArriveType.setOnClickListener(null);
    viewLlArriveType = null;
  }
}
