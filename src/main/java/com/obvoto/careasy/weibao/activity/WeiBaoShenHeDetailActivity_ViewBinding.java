/*
 * Binds the detail screen's views to fields of a WeiBaoShenHeDetailActivity and routes their
 * clicks to that activity, using ButterKnife's Unbinder contract. The constructor looks up each
 * view by id inside the given source view and casts it into the matching target field. Twelve of
 * those views get a DebouncingOnClickListener that forwards the clicked View to target.onClick.
 * Those twelve are also kept in this object's own fields so that unbind() can later remove the
 * listeners. The constructor must run against a source that already contains every listed id, and
 * unbind() may succeed only once.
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
 * Holds two kinds of references: the bound activity, and the views it put click listeners on,
 * because the click-only views have no field on the activity through which to reach them later.
 */
public class WeiBaoShenHeDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared first thing in unbind(); a null value here marks the
     * binding as already released, which unbind() uses to reject a second call.
     */
    private WeiBaoShenHeDetailActivity target;

    // Views with click listeners, kept so unbind() can detach them
    private View viewModifyProject;
    private View viewJujue;
    private View viewApplyerPhone;
    private View viewLastWeibaoMessageArrow;
    private View viewBaojiaPersonPhone;
    private View viewBaojiaMessageArrow;
    private View viewPifu;
    private View viewModify;
    private View viewCancel;
    private View viewBack;
    private View viewHistory;
    private View viewBaseMessageArrow;

    /**
     * target is declared final because every anonymous listener below captures it directly rather
     * than reading this.target. Every lookup is "required": ButterKnife's Utils throws
     * IllegalStateException when an id is absent from source or the view has the wrong class. So
     * renaming or removing any of these ids in the layout makes construction fail immediately
     * instead of leaving a null field.
     */
    public WeiBaoShenHeDetailActivity_ViewBinding(final WeiBaoShenHeDetailActivity target, View source) {
        this.target = target;

        // Reusable temporary for the views that need both a field assignment and a listener, so
        // the same View instance is cast, stored and listened to.
        View view;
        // findRequiredViewAsType does lookup and cast in one call; the quoted description is only
        // text for the exception message and names the target field.
        target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomBar'", LinearLayout.class);
        // Split into findRequiredView plus castView because the untyped View is still needed after
        // the cast; the description names both the field and onClick so a failure points at both
        // bindings.
        view = Utils.findRequiredView(source, R.id.modify_project, "field 'modify_project' and method 'onClick'");
        target.modify_project = Utils.castView(view, R.id.modify_project, "field 'modify_project'", MiddleButton.class);
        viewModifyProject = view;
        // DebouncingOnClickListener in ButterKnife shares one enabled flag across all its
        // instances: after one click is handled, further clicks on any of these twelve views are
        // dropped until the main thread's next frame. A rapid double tap therefore reaches onClick
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked View is passed through unchanged, so target.onClick has to tell the
                // twelve sources apart by the view itself, typically its id.
                target.onClick(v);
            }
        });
        // Same find, cast, remember and listen sequence as the previous button; only the id and
        // field differ.
        view = Utils.findRequiredView(source, R.id.jujue, "field 'jujue' and method 'onClick'");
        target.jujue = Utils.castView(view, R.id.jujue, "field 'jujue'", MiddleButton.class);
        viewJujue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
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
        // The applicant phone line is a TextView that is also clickable, so it follows the
        // two-step pattern instead of a single findRequiredViewAsType.
        view = Utils.findRequiredView(source, R.id.tv_applyer_phone, "field 'tvApplyerPhone' and method 'onClick'");
        target.tvApplyerPhone = Utils.castView(view, R.id.tv_applyer_phone, "field 'tvApplyerPhone'", TextView.class);
        viewApplyerPhone = view;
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
        // The castView check inside findRequiredViewAsType also applies to the custom
        // NoScrollListView and NoScrollGridView types. A plain ListView or GridView under that id
        // in the layout would therefore throw here.
        target.listviewCompanyName = Utils.findRequiredViewAsType(source, R.id.listview_company_name, "field 'listviewCompanyName'", NoScrollListView.class);
        target.tvBaojiaType = Utils.findRequiredViewAsType(source, R.id.tv_baojia_type, "field 'tvBaojiaType'", TextView.class);
        target.tvBeizhu = Utils.findRequiredViewAsType(source, R.id.tv_beizhu, "field 'tvBeizhu'", TextView.class);
        target.llPic = Utils.findRequiredViewAsType(source, R.id.ll_pic, "field 'llPic'", LinearLayout.class);
        target.picgridView = Utils.findRequiredViewAsType(source, R.id.picgridView, "field 'picgridView'", NoScrollGridView.class);
        target.tvBaseMessageArrow = Utils.findRequiredViewAsType(source, R.id.tv_base_message_arrow, "field 'tvBaseMessageArrow'", TextView.class);
        target.ivBaseMessageArrow = Utils.findRequiredViewAsType(source, R.id.iv_base_message_arrow, "field 'ivBaseMessageArrow'", ImageView.class);
        target.llLastWeibao = Utils.findRequiredViewAsType(source, R.id.ll_last_weibao, "field 'llLastWeibao'", LinearLayout.class);
        target.llLastWixiu = Utils.findRequiredViewAsType(source, R.id.ll_last_weixiu, "field 'llLastWixiu'", LinearLayout.class);
        target.tvLastWeixiuTime = Utils.findRequiredViewAsType(source, R.id.tv_last_weixiu_time, "field 'tvLastWeixiuTime'", TextView.class);
        target.tvLastWeixiuMile = Utils.findRequiredViewAsType(source, R.id.tv_last_weixiu_mile, "field 'tvLastWeixiuMile'", TextView.class);
        target.tvLastWeixiuName = Utils.findRequiredViewAsType(source, R.id.tv_last_weixiu_name, "field 'tvLastWeixiuName'", TextView.class);
        target.llLastWeibaoMessage = Utils.findRequiredViewAsType(source, R.id.ll_last_weibao_message, "field 'llLastWeibaoMessage'", LinearLayout.class);
        // Bound with findRequiredView and no cast, so the field is a plain View. Any widget class
        // under this id is accepted as long as the id exists.
        target.divideLastWeibao = Utils.findRequiredView(source, R.id.divide_last_weibao, "field 'divideLastWeibao'");
        target.tvLastBaoyangTime = Utils.findRequiredViewAsType(source, R.id.tv_last_baoyang_time, "field 'tvLastBaoyangTime'", TextView.class);
        target.tvLastBaoyangMile = Utils.findRequiredViewAsType(source, R.id.tv_last_baoyang_mile, "field 'tvLastBaoyangMile'", TextView.class);
        target.tvLastBaoyangName = Utils.findRequiredViewAsType(source, R.id.tv_last_baoyang_name, "field 'tvLastBaoyangName'", TextView.class);
        // A RelativeLayout row that both receives clicks and is stored on the activity, presumably
        // so the activity can read or change it later.
        view = Utils.findRequiredView(source, R.id.rl_last_weibao_message_arrow, "field 'rlLastWeibaoMessageArrow' and method 'onClick'");
        target.rlLastWeibaoMessageArrow = Utils.castView(view, R.id.rl_last_weibao_message_arrow, "field 'rlLastWeibaoMessageArrow'", RelativeLayout.class);
        viewLastWeibaoMessageArrow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The text and icon inside the arrow row are bound separately. They have no listener of
        // their own, so taps on them reach onClick only if they fall through to the clickable row.
        target.tvLastWeibaoMessageArrow = Utils.findRequiredViewAsType(source, R.id.tv_last_weibao_message_arrow, "field 'tvLastWeibaoMessageArrow'", TextView.class);
        target.ivLastWeibaoMessageArrow = Utils.findRequiredViewAsType(source, R.id.iv_last_weibao_message_arrow, "field 'ivLastWeibaoMessageArrow'", ImageView.class);
        target.llBaojia = Utils.findRequiredViewAsType(source, R.id.ll_baojia, "field 'llBaojia'", LinearLayout.class);
        target.tvBaojiaName = Utils.findRequiredViewAsType(source, R.id.tv_baojia_name, "field 'tvBaojiaName'", TextView.class);
        target.tvBaojiaPerson = Utils.findRequiredViewAsType(source, R.id.tv_baojia_person, "field 'tvBaojiaPerson'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_baojia_person_phone, "field 'tvBaojiaPersonPhone' and method 'onClick'");
        target.tvBaojiaPersonPhone = Utils.castView(view, R.id.tv_baojia_person_phone, "field 'tvBaojiaPersonPhone'", TextView.class);
        viewBaojiaPersonPhone = view;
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
        // From here on the bound views only forward clicks and are not assigned to any activity
        // field. This object's view* fields are the only references kept, which is why the
        // description mentions just the method.
        view = Utils.findRequiredView(source, R.id.rl_baojia_message_arrow, "method 'onClick'");
        viewBaojiaMessageArrow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Click-only binding; like the ones after it, a missing id still throws, even though the
        // activity never holds this view.
        view = Utils.findRequiredView(source, R.id.pifu, "method 'onClick'");
        viewPifu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.modify, "method 'onClick'");
        viewModify = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The back control goes through the same shared onClick, so navigating back also passes
        // through the debounce gate above.
        view = Utils.findRequiredView(source, R.id.bt_back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_history, "method 'onClick'");
        viewHistory = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Last listener registered. Each view has its own listener instance, so the order of these
        // blocks does not change which view triggers which click.
        view = Utils.findRequiredView(source, R.id.rl_base_message_arrow, "method 'onClick'");
        viewBaseMessageArrow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Releases everything the constructor set up. It must run at most once, and after it returns
     * every view field of the activity is null, so activity code that still touches those fields
     * would hit a NullPointerException.
     */
    @Override
    public void unbind() {
        // Copied to a local because this.target is cleared two lines down, before the
        // field-by-field reset that still needs the activity.
        WeiBaoShenHeDetailActivity target = this.target;
        // Guards against double unbinding. Because this.target is cleared before any other work, a
        // second call throws even if the first call failed partway through.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so that this binding stops referencing the activity as early as possible.
        this.target = null;

        // Every field assigned in the constructor is set back to null here, in the same order.
        // Adding a binding above without adding its reset here would leave that view referenced
        // after unbind.
        target.bottomBar = null;
        target.modify_project = null;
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

        // The anonymous listeners capture target, so any of these views that outlives the binding
        // would otherwise keep the activity reachable. Removing each listener breaks that chain,
        // and nulling the saved field drops this object's own reference to the view.
        viewModifyProject.setOnClickListener(null);
        viewModifyProject = null;
        viewJujue.setOnClickListener(null);
        viewJujue = null;
        viewApplyerPhone.setOnClickListener(null);
        viewApplyerPhone = null;
        viewLastWeibaoMessageArrow.setOnClickListener(null);
        viewLastWeibaoMessageArrow = null;
        viewBaojiaPersonPhone.setOnClickListener(null);
        viewBaojiaPersonPhone = null;
        // The following views exist only in these fields. Without the saved references, their
        // listeners could not be removed here at all.
        viewBaojiaMessageArrow.setOnClickListener(null);
        viewBaojiaMessageArrow = null;
        viewPifu.setOnClickListener(null);
        viewPifu = null;
        viewModify.setOnClickListener(null);
        viewModify = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewHistory.setOnClickListener(null);
        viewHistory = null;
        // Last cleanup step. Afterwards this object holds no views and no activity, so it only
        // occupies memory until it is no longer referenced.
        viewBaseMessageArrow.setOnClickListener(null);
        viewBaseMessageArrow = null;
    }
}
