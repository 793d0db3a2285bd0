/*
 * Edits one parts-fee entry and, optionally, a list of parts-detail rows, then returns the result
 * to a caller. The caller uses start, which stores the callback and flags in static fields, puts
 * the entry bean into the Intent and posts a sticky event carrying the row list. Each edit
 * recomputes the fixed fee as price × count × discount percent, then the management fee as a rate
 * percent of the fixed fee plus every row's fee. Submitting checks required fields, builds a new
 * bean, copies each row's field text into its bean and hands the list, bean and grand total to the
 * callback. onDestroy clears the statics and the sticky event.
 */
package com.obvoto.careasy.weibao.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.R;
import com.obvoto.careasy.weibao.bean.WeiBaoPeiJianFeeBean;
import com.obvoto.careasy.weibao.bean.WeiBaoSelectPeiJianFeeEvent;
import com.obvoto.careasy.weibao.fee.ApplyFlags;
import com.obvoto.careasy.weibao.fee.PeiJianFeeRows;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 配件费
 *
 */

public class WeiBaoPeiJianFeeActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Set by start before launch and cleared in onDestroy; when null, neither clearing nor
     * submitting returns anything and the screen stays open.
     */
    public static PeiJianFeeSelectListener callback;//回调

    /**
     * Set by start; decides which optional sections are shown, and is also passed to the row
     * helper. When null, the layout's own visibility is kept.
     */
    public static ApplyFlags feeConfig;//配置标识

    private ContainsEmojiEditText edName, edPrice, edCount, edDiscount, edDiscountNote, edWarranty;

    private TextView tvFee;

    private ContainsEmojiEditText edAutoPartRate;

    private TextView tvAutoPartFee;

    private LinearLayout llRateNote, llAutoPartRate, llWarranty, llAutoPart;

    private BigButton btSubmit;

    private Dialog dialog;

    /**
     * Manages the parts-detail rows; its change listener reruns only the management-fee
     * calculation.
     */
    private PeiJianFeeRows autoPartManager = new PeiJianFeeRows();

    /**
     * The list taken from the sticky event. On clear or submit it is emptied (and refilled on
     * submit), and that same object is passed to the callback.
     */
    private List<WeiBaoPeiJianFeeBean> selectedList = new ArrayList<>();

    /**
     * A separate copy of the event's list, so row edits don't touch selectedList until submit
     * refills it.
     */
    private List<WeiBaoPeiJianFeeBean> partsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weibao_activity_peijian_fee);
        // Registered before initViews so that the sticky row list reaches onReceiveEvent first and
        // partsList is already replaced by the time bindAddButton gets it.
        EventBus.getDefault().register(this);
        initViews();

        initTitleBar();
        initListeners();
        loadIntentData();
    }

    private void initViews() {
        edName = findViewById(R.id.ed_name);
        edPrice = findViewById(R.id.ed_price);
        edCount = findViewById(R.id.ed_count);
        edDiscount = findViewById(R.id.ed_discount);
        edDiscountNote = findViewById(R.id.ed_discount_note);
        edWarranty = findViewById(R.id.ed_warranty);
        tvFee = findViewById(R.id.tv_fee);
        edAutoPartRate = findViewById(R.id.ed_auto_part_rate);
        tvAutoPartFee = findViewById(R.id.tv_auto_part_fee);
        llRateNote = findViewById(R.id.ll_rate_note);
        llAutoPartRate = findViewById(R.id.ll_autopart_rate);
        llWarranty = findViewById(R.id.ll_warranty);
        llAutoPart = findViewById(R.id.ll_auto_part);
        btSubmit = findViewById(R.id.submit);


        // Receives the same partsList that updateAutoPartFee and onClick iterate, so the rows
        // tracked there count toward the fee and the validation.
        autoPartManager.bindAddButton(this, null, null, partsList, feeConfig);
        autoPartManager.setChangeListener(new PeiJianFeeRows.OnFeeChangedListener() {
            @Override
            public void onFeeChanged() {
                // A row fee change leaves the fixed fee as it is and only changes the
                // management-fee base.
                updateAutoPartFee();
            }
        });
    }

    /**
     * 初始化标题
     */
    private void initTitleBar(){
        ActionBarTitleHelper actionbarTitle = new ActionBarTitleHelper();
        actionbarTitle.bindTitleBar(this, getString(R.string.weibao_peijian_detail));

        TextView tv_title = actionbarTitle.getTitleView();
        tv_title.setEllipsize(TextUtils.TruncateAt.END);
        tv_title.setFocusable(true);

        TextView tv_right_title = actionbarTitle.getRightTitleView();
        tv_right_title.setText(getResources().getString(R.string.clear_content));

        tv_right_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearDialog();
            }
        });
    }

    /**
     * 显示清空弹框
     */
    private void showClearDialog(){
        View viewDialog = View.inflate(this, R.layout.car_easy_common_dialog,null);
        dialog = CommonUtils.createDialog(this, viewDialog, 1f, 0.5f);
        TextView tv_content = viewDialog.findViewById(R.id.tv_content);
        Button bt_cancle = viewDialog.findViewById(R.id.bt_cancle);
        Button bt_sure = viewDialog.findViewById(R.id.bt_sure);

        tv_content.setText(R.string.weibao_clear_data);

        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If a callback exists, it gets an empty list, a blank bean and a total of 0, and
                // the screen closes. Without one, only the dialog closes.
                dialog.dismiss();
                if(callback != null){
                    selectedList.clear();
                    callback.onPeiJianFeeChanged(selectedList, new WeiBaoPeiJianFeeBean(), 0);
                    finish();
                }
            }
        });
    }

    private void initListeners() {
        //  限制输入精度与数量上限
        edPrice.setFilters(EditTextLimits.decimalInputFilter(edPrice, 6, 2));
        // These limit helpers run in addition to the recompute watchers added below, which only
        // recalculate and never change the text.
        edCount.addTextChangedListener(EditTextLimits.maxLengthTextWatcher(edCount, 999999, 1));
        edDiscount.addTextChangedListener(EditTextLimits.decimalTextWatcher(edDiscount, 200, 2, 2));
        edAutoPartRate.addTextChangedListener(EditTextLimits.decimalTextWatcher(edAutoPartRate, 100, 2, 2));

        edPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each price edit recomputes both the fixed fee and the management fee.
                updateFee();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateFee();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edDiscount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateFee();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edAutoPartRate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The rate does not affect the fixed fee, but updateFee ends by calling
                // updateAutoPartFee, so the management fee still updates.
                updateFee();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btSubmit.setOnClickListener(this);
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The key must match the one used in start. A missing extra falls back to a blank bean
            // on the next line.
            WeiBaoPeiJianFeeBean feeBean = (WeiBaoPeiJianFeeBean) intent.getSerializableExtra("weiBaoPeiJianFeeBean");

            feeBean = feeBean != null ? feeBean : new WeiBaoPeiJianFeeBean();
            String name = feeBean.getName();
            String price = feeBean.getPrice();
            String count = feeBean.getCount();
            String discount = feeBean.getDiscount();
            String discountNote = feeBean.getDiscountNote();
            String warranty = feeBean.getWarranty();
            String cost = feeBean.getCost();
            String rate = feeBean.getAutoPartRate();
            String rateFee = feeBean.getAutoPartFee();

            // The watchers are already attached at this point, so each setText on an input field
            // below reruns updateFee and rewrites tvFee and tvAutoPartFee.
            edName.setText(StringDisplayUtil.nullToEmpty(name));
            edPrice.setText(StringDisplayUtil.nullToEmpty(price));
            // A blank count is shown as 1, the same default updateFee uses.
            if (!JsonUtils.isEmpty(count)) {
                edCount.setText(StringDisplayUtil.nullToEmpty(count));
            } else {
                edCount.setText("1");
            }
            edDiscount.setText(StringDisplayUtil.nullToEmpty(discount));
            edDiscountNote.setText(StringDisplayUtil.nullToEmpty(discountNote));
            edWarranty.setText(StringDisplayUtil.nullToEmpty(warranty));
            tvFee.setText(StringDisplayUtil.nullToEmpty(cost));
            edAutoPartRate.setText(StringDisplayUtil.nullToEmpty(rate));
            tvAutoPartFee.setText(StringDisplayUtil.nullToEmpty(rateFee));
        }

        // When true, FlagOne, FlagTwo and FlagThree hide their sections, while FlagSix shows the
        // parts-detail section. The sense is opposite.
        if(feeConfig != null){
            if(feeConfig.getFlagOne()){//配件费折扣说明选项
                llRateNote.setVisibility(View.GONE);
            }else{
                llRateNote.setVisibility(View.VISIBLE);
            }

            if(feeConfig.getFlagTwo()){//配件管理费
                llAutoPartRate.setVisibility(View.GONE);
            }else{
                llAutoPartRate.setVisibility(View.VISIBLE);
            }

            if(feeConfig.getFlagThree()){//质保
                llWarranty.setVisibility(View.GONE);
            }else{
                llWarranty.setVisibility(View.VISIBLE);
            }

            if(feeConfig.getFlagSix()){//配件明细
                llAutoPart.setVisibility(View.VISIBLE);
            }else{
                llAutoPart.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 更新配件费
     */
    private void updateFee(){
        String price = edPrice.getText().toString().trim();
        String count = edCount.getText().toString().trim();
        String discount = edDiscount.getText().toString().trim();

        // An empty discount means no discount (100%), an empty price counts as 0 and an empty count as 1.
        // This lets the fee show a number while the fields are still being filled.
        discount = JsonUtils.isEmpty(discount) ? "100" : discount;
        // A value still being typed, such as ".5", is treated like an empty one until a leading
        // digit exists.
        discount = discount.startsWith(".") ? "100" : discount;
        price = JsonUtils.isEmpty(price) ? "0" : price;
        count = JsonUtils.isEmpty(count) ? "1" : count;

        // The discount is a percent. For example, price 50, count 2 and discount 80 give 50 × 2 ×
        // 80 × 0.01 = 80; with the discount blank the result is 100.
        double fixedFee = Double.valueOf(price) * Double.valueOf(count) * Double.valueOf(discount) * 0.01;
        tvFee.setText(DecimalUtils.format(fixedFee));

        // This must come after tvFee is set, because the management fee reads the fixed fee back
        // from that text.
        updateAutoPartFee();
    }

    /**
     * 更新管理费
     */
    private void updateAutoPartFee(){
        String rate = edAutoPartRate.getText().toString().trim();

        rate = JsonUtils.isEmpty(rate) ? "0" : rate;
        // An empty rate, or one starting with ".", counts as 0 and gives a management fee of 0.
        rate = rate.startsWith(".") ? "0" : rate;

        // Parses the text that updateFee just formatted, so tvFee must always hold a number when
        // this runs.
        double fee = Double.valueOf(tvFee.getText().toString().trim());//固定配件费

        if(partsList != null && partsList.size() != 0){
            for(WeiBaoPeiJianFeeBean bean : partsList){
                String dFee = bean.getTvFee().getText().toString().trim();
                // Rows whose fee text is still empty add nothing to the base.
                if(!JsonUtils.isEmpty(dFee)){
                    fee += Double.valueOf(dFee);
                }
            }
        }
        // For example, a fixed fee of 80 plus row fees of 20 gives 100, and a rate of 5 gives 100
        // × 5 × 0.01 = 5.
        double autoPartFee = fee * Double.valueOf(rate) * 0.01;
        tvAutoPartFee.setText(DecimalUtils.format(autoPartFee));
    }

    /**
     * 启动入口
     */
    public static void start(PeiJianFeeSelectListener callback, Context context, List<WeiBaoPeiJianFeeBean> peiJianFeeList, WeiBaoPeiJianFeeBean peiJianFeeBean, ApplyFlags feeConfig) {
        // The statics replace any earlier values. They carry objects that are not put into the
        // Intent.
        WeiBaoPeiJianFeeActivity.callback = callback;
        WeiBaoPeiJianFeeActivity.feeConfig = feeConfig;
        Intent intent = new Intent(context, WeiBaoPeiJianFeeActivity.class);
        // May be null; loadIntentData then uses a blank bean with count 1.
        intent.putExtra("weiBaoPeiJianFeeBean", peiJianFeeBean);

        WeiBaoSelectPeiJianFeeEvent event = new WeiBaoSelectPeiJianFeeEvent();
        event.setList(peiJianFeeList);
        // Posted sticky so it is still held when the new activity registers in onCreate. onDestroy
        // removes it.
        EventBus.getDefault().postSticky(event);
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(WeiBaoSelectPeiJianFeeEvent event) {
        if(event != null){
            selectedList = event.getList();
            // The helper and the fee code work on this copy, not on the list received from the
            // event.
            partsList = new ArrayList<>(selectedList);
            // Rebuilds the row views from the list, using the current flags.
            autoPartManager.loadFees(this, partsList, feeConfig);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Without this, the old row list would stay held and reach any later sticky subscriber for
        // this event type.
        EventBus.getDefault().removeStickyEvent(WeiBaoSelectPeiJianFeeEvent.class);
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // The statics belong to the class, not the instance, so they are cleared here so they
        // don't hold the caller's listener after the screen is gone.
        if(callback != null){
            callback = null;
        }
        if(feeConfig != null){
            feeConfig = null;
        }
    }

    @Override
    public void onClick(View v) {
        String name = edName.getText().toString().trim();
        String price = edPrice.getText().toString().trim();
        String count = edCount.getText().toString().trim();
        // The fees are taken from the displayed results of updateFee and updateAutoPartFee, not
        // recomputed here.
        String cost = tvFee.getText().toString().trim();
        String rate_fee = tvAutoPartFee.getText().toString().trim();

        // Stops at the first empty required field and shows its message; discount, note, warranty
        // and rate may be blank.
        if(JsonUtils.isEmpty(name)){
            showToast(R.string.weibao_input_peijian_name);
            return;
        }
        if(JsonUtils.isEmpty(price)){
            showToast(R.string.weibao_peijian_price_tip);
            return;
        }
        if(JsonUtils.isEmpty(count)){
            showToast(R.string.weibao_peijian_count_tip);
            return;
        }

        // Each detail row needs a name, price and count, checked in row order with the same
        // messages as the main entry.
        if(partsList != null && partsList.size() != 0){//检测配件明细未填写的情况
            for(WeiBaoPeiJianFeeBean bean : partsList){
                if(JsonUtils.isEmpty(bean.getEdName().getText().toString().trim())){
                    showToast(R.string.weibao_input_peijian_name);
                    return;
                }
                if(JsonUtils.isEmpty(bean.getEdPrice().getText().toString().trim())){
                    showToast(R.string.weibao_peijian_price_tip);
                    return;
                }
                if(JsonUtils.isEmpty(bean.getEdCount().getText().toString().trim())){
                    showToast(R.string.weibao_peijian_count_tip);
                    return;
                }
            }
        }

        // For example, cost 80 plus management fee 5 gives 85, and the row loop below adds row
        // fees of 20 for a total of 105.
        double feeResult = Double.valueOf(cost) + Double.valueOf(rate_fee);
        WeiBaoPeiJianFeeBean newBean = new WeiBaoPeiJianFeeBean();
        newBean.setName(name);
        newBean.setPrice(price);
        newBean.setCount(count);
        newBean.setDiscount(edDiscount.getText().toString().trim());
        newBean.setDiscountNote(edDiscountNote.getText().toString().trim());
        newBean.setWarranty(edWarranty.getText().toString().trim());
        newBean.setCost(cost);
        newBean.setAutoPartRate(edAutoPartRate.getText().toString().trim());
        newBean.setAutoPartFee(rate_fee);

        if(partsList != null && partsList.size() != 0){//配件明细的数据
            for(WeiBaoPeiJianFeeBean bean : partsList){
                feeResult += Double.valueOf(bean.getTvFee().getText().toString().trim());

                // Copies each row's current field text into the row bean, so the beans sent back
                // carry the edited values rather than only the views.
                bean.setName(bean.getEdName().getText().toString().trim());
                bean.setPrice(bean.getEdPrice().getText().toString().trim());
                bean.setCount(bean.getEdCount().getText().toString().trim());
                bean.setDiscount(bean.getEdDiscount().getText().toString().trim());
                bean.setDiscountNote(bean.getEdDiscountNote().getText().toString().trim());
                bean.setWarranty(bean.getEdWarranty().getText().toString().trim());
                bean.setCost(bean.getTvFee().getText().toString().trim());
            }
        }

        if(callback != null){
            if(partsList == null){
                partsList = new ArrayList<>();
            }
            // Refills the list received from the event with the submitted rows before handing it,
            // the new bean and the total to the caller.
            selectedList.clear();
            selectedList.addAll(partsList);
            callback.onPeiJianFeeChanged(selectedList, newBean, feeResult);
            finish();
        }
    }
}
