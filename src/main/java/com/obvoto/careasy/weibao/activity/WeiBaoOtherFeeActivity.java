/*
 * Lets the user edit one main extra-fee row plus any added rows, and returns them to a caller
 * through a static listener. start stores the listener and the flags in static fields, posts the
 * row list as a sticky EventBus event and launches the activity. The register call in onCreate
 * delivers that sticky event at once, so onReceiveEvent copies the list and loads the rows before
 * initViews runs. Submitting validates every row, copies the edit texts into the beans, sums the
 * fees and calls the listener. onDestroy removes the sticky event and clears both static fields.
 */
package com.obvoto.careasy.weibao.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.weibao.bean.WeiBaoOtherFeeBean;
import com.obvoto.careasy.weibao.bean.WeiBaoSelectOtherFeeEvent;
import com.obvoto.careasy.weibao.fee.ApplyFlags;
import com.obvoto.careasy.weibao.fee.OtherFeeRows;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class WeiBaoOtherFeeActivity extends BaseActivity implements View.OnClickListener {

    private ContainsEmojiEditText nameEdit, countEdit, discountEdit, discountNoteEdit, warrantyEdit, feeEdit;
    private LinearLayout rateNoteLayout, warrantyLayout;
    private BigButton submitButton;
    private Dialog dialog;

    /**
     * Builds and loads the added fee rows; each row bean carries its own EditTexts, which onClick
     * reads back.
     */
    private OtherFeeRows extraFeeHelper = new OtherFeeRows();
    /**
     * List received in the sticky event; onClick and the clear dialog empty it and hand it back
     * through the callback.
     */
    private List<WeiBaoOtherFeeBean> feeList = new ArrayList<>();
    /**
     * A separate list object holding the same beans as feeList, and it is the one given to the row
     * helper. feeList's contents are only replaced on submit or clear.
     */
    private List<WeiBaoOtherFeeBean> extraFeeList = new ArrayList<>();
    /**
     * Static so that start can hand them to the new instance; both are null again after onDestroy.
     */
    public static ApplyFlags applyFlags;
    public  static OtherFeeSelectListener callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.obvoto.careasy.R.layout.weibao_activity_other_fee);

        // Registering here also delivers the sticky event posted by start, which runs
        // onReceiveEvent before the views below are looked up.
        EventBus.getDefault().register(this);

        initViews();
        setupTitleBar();
        setupInputFilters();
        fillFromIntent();
    }

    //界面初始化
    private void initViews(){
        nameEdit = findViewById(com.obvoto.careasy.R.id.ed_name);
        countEdit = findViewById(com.obvoto.careasy.R.id.ed_count);
        discountEdit = findViewById(com.obvoto.careasy.R.id.ed_discount);
        discountNoteEdit = findViewById(com.obvoto.careasy.R.id.ed_discount_note);
        warrantyEdit = findViewById(com.obvoto.careasy.R.id.ed_warranty);
        feeEdit = findViewById(com.obvoto.careasy.R.id.ed_fee);
        rateNoteLayout = findViewById(com.obvoto.careasy.R.id.ll_rate_note);
        warrantyLayout = findViewById(com.obvoto.careasy.R.id.ll_warranty);
        submitButton = findViewById(com.obvoto.careasy.R.id.submit);
        // When start posted the event, extraFeeList at this point is the copy created in
        // onReceiveEvent, not the field's initial empty list.
        extraFeeHelper.bindAddButton(this, null, null, extraFeeList,applyFlags);
    }

    private void setupTitleBar() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, getString(com.obvoto.careasy.R.string.otherfee));
        TextView titleView = titleHelper.getTitleView();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setFocusable(true);

        TextView clearContent = titleHelper.getRightTitleView();
        clearContent.setText(getResources().getString(com.obvoto.careasy.R.string.clear_content));
        clearContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearDialog();
            }
        });
    }

    //提示是否清空数据
    private void showClearDialog(){
        View dialogView = View.inflate(this, com.obvoto.careasy.R.layout.car_easy_common_dialog, null);
        dialog = CommonUtils.showCenterDialog(this, dialogView, 1f, 0.5f);
        TextView textContent = dialogView.findViewById(com.obvoto.careasy.R.id.tv_content);
        Button bt_cancle = dialogView.findViewById(com.obvoto.careasy.R.id.bt_cancle);
        Button bt_sure = dialogView.findViewById(com.obvoto.careasy.R.id.bt_sure);

        textContent.setText(com.obvoto.careasy.R.string.weibao_clear_data);

        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, confirming only closes the dialog and the screen stays
                // open. Otherwise the caller gets an empty list, a blank bean and a total of 0.0.
                dialog.dismiss();
                if (callback != null){
                    feeList.clear();
                    callback.onOtherFeeChanged(feeList, new WeiBaoOtherFeeBean(), 0.0);
                    finish();
                }
            }
        });
    }

    /**
     * Input limits come from EditTextLimits helpers and apply only to the main row's count,
     * discount and fee fields.
     */
    private void setupInputFilters() {
        countEdit.addTextChangedListener(EditTextLimits.maxLengthTextWatcher(countEdit, 999999, 1));
        discountEdit.addTextChangedListener(EditTextLimits.decimalTextWatcher(discountEdit, 100, 2, 2));
        feeEdit.setFilters(EditTextLimits.decimalInputFilter(feeEdit, 6, 2));
        submitButton.setOnClickListener(this);
    }

    private void fillFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            WeiBaoOtherFeeBean bean = (WeiBaoOtherFeeBean) intent.getSerializableExtra("weiBaoOtherFeeBean");
            // A missing bean is treated as a blank one, so the fields below are emptied rather
            // than left as in the layout.
            if (bean == null){
                bean = new WeiBaoOtherFeeBean();
            }
            String name = bean.getName();
            String count = bean.getCount();
            String discount = bean.getDiscount();
            String discountNote = bean.getDiscountNote();
            String warranty = bean.getWarranty();
            String cost =bean.getCost();

            nameEdit.setText(StringDisplayUtil.nullToEmpty(name));
            // An empty count defaults to "1", so a new fee starts with a quantity of one.
            if(!JsonUtils.isEmpty(count)){
                countEdit.setText(StringDisplayUtil.nullToEmpty(count));
            }else{
                countEdit.setText("1");
            }

            discountEdit.setText(StringDisplayUtil.nullToEmpty(discount));
            discountNoteEdit.setText(StringDisplayUtil.nullToEmpty(discountNote));
            warrantyEdit.setText(StringDisplayUtil.nullToEmpty(warranty));
            feeEdit.setText(StringDisplayUtil.nullToEmpty(cost));
        }

        // flagOne hides the rate note row and flagThree hides the warranty row; with no flags,
        // both keep their layout visibility.
        if(applyFlags != null) {
            if (applyFlags.getFlagOne()) {
                rateNoteLayout.setVisibility(View.GONE);
            } else {
                rateNoteLayout.setVisibility(View.VISIBLE);
            }

            if(applyFlags.getFlagThree()){
                warrantyLayout.setVisibility(View.GONE);
            }else{
                warrantyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stores back and applyFlagss in static fields before launching, because the new instance
     * reads them from there. The list is not put in the intent; it travels as a sticky event, and
     * a new sticky post of the same type replaces any earlier one.
     */
    public static void start(OtherFeeSelectListener back, Context context, List<WeiBaoOtherFeeBean> list, WeiBaoOtherFeeBean bean,ApplyFlags applyFlagss) {
        callback = back;
        applyFlags = applyFlagss;
        Intent intent = new Intent(context, WeiBaoOtherFeeActivity.class);
        intent.putExtra("weiBaoOtherFeeBean",bean);
        WeiBaoSelectOtherFeeEvent weiBaoSelectOtherFeeEvent = new WeiBaoSelectOtherFeeEvent();
        weiBaoSelectOtherFeeEvent.setList(list);
        EventBus.getDefault().postSticky(weiBaoSelectOtherFeeEvent);
        context.startActivity(intent);
    }

    /**
     * sticky = true lets the event, posted before the activity existed, reach it on registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(WeiBaoSelectOtherFeeEvent event) {
        if (null != event) {
            feeList = event.getList();
            // Only the list object is new; the beans are shared with feeList, so the values
            // written into them in onClick show through both lists.
            extraFeeList = new ArrayList<>(feeList);
            extraFeeHelper.loadFees(this, extraFeeList,applyFlags);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removing the sticky event keeps a later registration from receiving this list again, and
        // clearing the statics drops the reference to the caller's listener.
        EventBus.getDefault().removeStickyEvent(WeiBaoSelectOtherFeeEvent.class);
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (applyFlags != null) {
            applyFlags = null;
        }
        if (callback != null) {
            callback = null;
        }
    }

    @Override
    public void onClick(View v) {
        final String name = nameEdit.getText().toString().trim();
        final String count = countEdit.getText().toString().trim();
        final String fee = feeEdit.getText().toString().trim();

        if (JsonUtils.isEmpty(name)) {
            showToast(com.obvoto.careasy.R.string.weibao_input_other_name);
            return;
        }
        if (JsonUtils.isEmpty(count)) {
            showToast(com.obvoto.careasy.R.string.weibao_peijian_count_tip);
            return;
        }
        if (JsonUtils.isEmpty(fee)) {
            showToast(com.obvoto.careasy.R.string.please_input_fee);
            return;
        }

        // Rows are checked in order, and the first row with an empty name, count or fee stops the
        // submit with the same toast as the main row. No bean is changed unless every row is
        // filled.
        if (extraFeeList != null && extraFeeList.size() != 0) {
            for (int i = 0; i < extraFeeList.size(); i++) {
                WeiBaoOtherFeeBean weiBaoOtherFeeBean = extraFeeList.get(i);
                if (JsonUtils.isEmpty(weiBaoOtherFeeBean.getEdName().getText().toString().trim())) {
                    showToast(com.obvoto.careasy.R.string.weibao_input_other_name);
                    return;
                }
                if (JsonUtils.isEmpty(weiBaoOtherFeeBean.getEdCount().getText().toString().trim())) {
                    showToast(com.obvoto.careasy.R.string.weibao_peijian_count_tip);
                    return;
                }
                if (JsonUtils.isEmpty(weiBaoOtherFeeBean.getEdFee().getText().toString().trim())) {
                    showToast(com.obvoto.careasy.R.string.please_input_fee);
                    return;
                }

            }
        }
        // The total starts with the main row's fee and adds each added row's fee; for example,
        // 120.5 plus rows of 30 and 9.5 gives 160.0.
        double totalOtherFee = Double.valueOf(fee);

        // The main row is returned as its own bean, separate from the list of added rows.
        WeiBaoOtherFeeBean bean = new WeiBaoOtherFeeBean();
        bean.setName(name);
        bean.setCount(count);
        bean.setDiscount(discountEdit.getText().toString().trim());
        bean.setDiscountNote(discountNoteEdit.getText().toString().trim());
        bean.setWarranty(warrantyEdit.getText().toString().trim());
        bean.setCost(fee);

        if (extraFeeList != null && extraFeeList.size() != 0) {
            for (WeiBaoOtherFeeBean weiBaoOtherFeeBean : extraFeeList) {
                totalOtherFee= totalOtherFee + Double.valueOf(weiBaoOtherFeeBean.getEdFee().getText().toString().trim());

                // Copies each row's edit-text values into the bean's plain fields, so the bean
                // carries the entered values once the listener gets it.
                weiBaoOtherFeeBean.setName(weiBaoOtherFeeBean.getEdName().getText().toString().trim());
                weiBaoOtherFeeBean.setCount(weiBaoOtherFeeBean.getEdCount().getText().toString().trim());
                weiBaoOtherFeeBean.setDiscount(weiBaoOtherFeeBean.getEdDiscount().getText().toString().trim());
                weiBaoOtherFeeBean.setDiscountNote(weiBaoOtherFeeBean.getEdDiscountNote().getText().toString().trim());
                weiBaoOtherFeeBean.setWarranty(weiBaoOtherFeeBean.getEdWarranty().getText().toString().trim());
                weiBaoOtherFeeBean.setCost(weiBaoOtherFeeBean.getEdFee().getText().toString().trim());
            }
        }
        // Without a callback, a valid submit does nothing and the screen stays open.
        if (callback!= null){
            if (extraFeeList == null){
                extraFeeList = new ArrayList<>();
            }
            // feeList is refilled with the added rows rather than replaced, so the listener
            // receives the same list object that came in the event.
            feeList.clear();
            feeList.addAll(extraFeeList);
            callback.onOtherFeeChanged(feeList, bean, totalOtherFee);
            finish();
        }
    }
}
