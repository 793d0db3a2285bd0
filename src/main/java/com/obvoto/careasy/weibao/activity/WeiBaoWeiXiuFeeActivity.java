/*
 * Edits one repair labour fee entry alongside entries already added, and returns them all to a
 * caller through a callback. launch stores the callback and rate flags in static fields, posts the
 * existing list as a sticky EventBus event and starts the screen. onCreate registers for that
 * event, fills the form from the intent's bean and adds watchers that recompute the fee preview.
 * Submitting checks the form and every existing row, sums all fees, copies row edits back into
 * their beans and passes the list, the new entry and the total to the callback.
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
import com.obvoto.careasy.weibao.bean.WeiBaoSelectWeiXiuFeeEvent;
import com.obvoto.careasy.weibao.bean.WeiBaoWeixiuFeeBean;
import com.obvoto.careasy.weibao.fee.ApplyFlags;
import com.obvoto.careasy.weibao.fee.WeixiuFeeRowManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeiBaoWeiXiuFeeActivity extends BaseActivity implements View.OnClickListener {
    private ContainsEmojiEditText edName, edWorkTimePrice, edWorkTime, edDiscount, edDiscountNote;
    private TextView tvWorkTimeFee;
    private LinearLayout llRateNote;
    private BigButton submitButton;
    private Dialog dialog;
    /**
     * Builds the editable rows for entries passed in through the sticky event; each bean it
     * handles holds references to its row's editors, which onClick reads back.
     */
    private WeixiuFeeRowManager adapter = new WeixiuFeeRowManager();
    /**
     * Static so launch can set it before the activity exists; it is shared by every instance and
     * cleared in onDestroy, so launch must run again before each opening.
     */
    public static WeixiuFeeSelectListener selectListener;
    /**
     * Set by launch and read in initViews and loadIntentData, so it must be assigned before
     * startActivity; null skips the rate-note visibility change.
     */
    public static ApplyFlags rateConfig;
    /**
     * Holds the list object received in the event; on submit or clear it is emptied and refilled
     * before being handed to the callback.
     */
    private List<WeiBaoWeixiuFeeBean> feeList = new ArrayList<>();
    /**
     * A copy of feeList that the row manager edits, so changes reach feeList only when the user
     * submits.
     */
    private List<WeiBaoWeixiuFeeBean> selectedList = new ArrayList<>();
    /**
     * 修车
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weibao_activity_weixiu_fee);
        // Registering delivers the sticky event that launch posted, which fills feeList and
        // selectedList with the existing entries.
        EventBus.getDefault().register(this);
        initViews();
        initTitleBar();
        initInputWatchers();
        // Runs after the watchers are attached, so the setText calls inside it also trigger
        // updateTotalFee.
        loadIntentData();
    }

    private void initViews() {
        edName = (ContainsEmojiEditText)findViewById(R.id.ed_name);
        edWorkTimePrice = (ContainsEmojiEditText)findViewById(R.id.ed_worktime_price);
        edWorkTime = (ContainsEmojiEditText)findViewById(R.id.ed_worktime);
        edDiscount = (ContainsEmojiEditText)findViewById(R.id.ed_discount);
        edDiscountNote = (ContainsEmojiEditText)findViewById(R.id.ed_discount_note);
        tvWorkTimeFee = (TextView) findViewById(R.id.tv_worktime_fee);
        llRateNote = (LinearLayout)findViewById(R.id.ll_rate_note);
        submitButton = (BigButton)findViewById(R.id.submit);
        // selectedList is still empty at this point; existing entries are bound through
        // bindExisting when the event arrives.
        adapter.bind(this, null, null, selectedList, rateConfig);
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        ActionBarTitleHelper titleBarHelper = new ActionBarTitleHelper();
        titleBarHelper.bindTitleBar(this, getString(R.string.weibao_weibao_detail));
        TextView titleView = titleBarHelper.getTitleView();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setFocusable(true);
        TextView rightTitleView = titleBarHelper.getRightTitleView();
        rightTitleView.setText(getResources().getString(R.string.clear_content));
        rightTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showClearDialog();
            }
        });
    }

    /**
     * 清空数据弹框
     */
    private void showClearDialog(){
        View contentView = View.inflate(this, R.layout.car_easy_common_dialog, null);
        dialog = CommonUtils.createDialog(this,contentView,1f,0.5f);
        TextView tvContent = (TextView) contentView.findViewById(R.id.tv_content);
        Button btCancle = (Button) contentView.findViewById(R.id.bt_cancle);
        Button btSure = (Button) contentView.findViewById(R.id.bt_sure);
        tvContent.setText(R.string.weibao_clear_data);
        btCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming reports an empty list, a blank bean and a total of 0.0 to the caller,
                // then closes; with no listener set, the dialog only dismisses and the screen
                // stays open.
                dialog.dismiss();
                if (selectListener != null) {
                    feeList.clear();
                    selectListener.onWeixiuFeeChanged(feeList, new WeiBaoWeixiuFeeBean(), 0.0);
                    finish();
                }
            }
        });
    }

    private void initInputWatchers() {
        // Work time price and work time get input filters; discount instead gets a limiting
        // watcher plus a recompute watcher.
        edWorkTimePrice.setFilters(EditTextLimits.decimalInputFilter(edWorkTimePrice, 6, 2));
        edWorkTime.setFilters(EditTextLimits.decimalInputFilter(edWorkTime, 6, 2));
        edDiscount.addTextChangedListener(EditTextLimits.decimalTextWatcher(edDiscount, 100, 2, 2));
        // Each of the three watched fields recomputes the preview on every keystroke through
        // onTextChanged.
        edDiscount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateTotalFee();
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });
        edWorkTimePrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateTotalFee();
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });
        edWorkTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateTotalFee();
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });
        submitButton.setOnClickListener(this);
    }

    private void updateTotalFee() {
        String strPrice = edWorkTimePrice.getText().toString().trim();
        String strWorkTime = edWorkTime.getText().toString().trim();
        String strDiscount = edDiscount.getText().toString().trim();
        // A blank discount, or one starting with a dot, counts as 100, meaning no reduction.
        if (JsonUtils.isEmpty(strDiscount) || strDiscount.startsWith(".")) {
            strDiscount = "100";
        }
        // For the preview an empty price counts as 0 and an empty work time as 1.
        if (JsonUtils.isEmpty(strPrice)) {
            strPrice = "0";
        }
        if (JsonUtils.isEmpty(strWorkTime)) {
            strWorkTime = "1";
        }

        double total = 0;
        double price = Double.valueOf(strPrice);
        double worktime = Double.valueOf(strWorkTime);
        double discount = Double.valueOf(strDiscount);
        // Discount is a percentage: price 80, work time 1.5 and discount 90 give 80 × 1.5 × 90 ×
        // 0.01 = 108, which is formatted into the fee label.
        total = price * worktime * discount * 0.01;
        tvWorkTimeFee.setText(DecimalUtils.format(total));
    }

    /**
     * 加载列表传过来的数据
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            WeiBaoWeixiuFeeBean bean = (WeiBaoWeixiuFeeBean) intent.getSerializableExtra("weiBaoWeixiuFeeBean");
            if (null == bean) {
                // With no bean in the intent, every field starts blank except work time, which
                // falls back to 1.
                bean = new WeiBaoWeixiuFeeBean();
            }
            String strName = bean.getName();
            String strWorkTimePrice = bean.getWorkTimePrice();
            String strWorkTime = bean.getWorkTime();
            String strDiscount = bean.getDiscount();
            String strDiscountNote = bean.getDiscountNote();
            String strWorkTimeFee = bean.getWorktTimeFee();

            edName.setText(StringDisplayUtil.nullToEmpty(strName));
            edWorkTimePrice.setText(StringDisplayUtil.nullToEmpty(strWorkTimePrice));
            if (!JsonUtils.isEmpty(strWorkTime)) {
                edWorkTime.setText(StringDisplayUtil.nullToEmpty(strWorkTime));
            } else {
                edWorkTime.setText("1");
            }
            edDiscount.setText(StringDisplayUtil.nullToEmpty(strDiscount));
            edDiscountNote.setText(StringDisplayUtil.nullToEmpty(strDiscountNote));
            // Set last, so the stored fee replaces the preview that the earlier setText calls
            // computed; for a new entry it ends up blank.
            tvWorkTimeFee.setText(StringDisplayUtil.nullToEmpty(strWorkTimeFee));
        }
        if (rateConfig != null) {
            // When flag one is true the rate note row is hidden, otherwise shown.
            if (rateConfig.getFlagOne()) {
                llRateNote.setVisibility(View.GONE);
            } else {
                llRateNote.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 启动修车费用页面
     */
    public static void launch(WeixiuFeeSelectListener listener, Context context, List<WeiBaoWeixiuFeeBean> list, WeiBaoWeixiuFeeBean bean, ApplyFlags rateConfig) {
        WeiBaoWeiXiuFeeActivity.selectListener = listener;
        WeiBaoWeiXiuFeeActivity.rateConfig = rateConfig;
        Intent intent = new Intent(context, WeiBaoWeiXiuFeeActivity.class);
        // The bean is the entry to edit; the list of other entries travels separately as a sticky
        // event, not as an intent extra.
        intent.putExtra("weiBaoWeixiuFeeBean", bean);
        WeiBaoSelectWeiXiuFeeEvent event = new WeiBaoSelectWeiXiuFeeEvent();
        event.setList(list);
        // Posted sticky so it is still there when the new activity registers in onCreate.
        EventBus.getDefault().postSticky(event);
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(WeiBaoSelectWeiXiuFeeEvent event) {
        if (event != null) {
            feeList = event.getList();
            // The adapter binds the copy, so row edits don't change feeList until submission
            // copies them over.
            selectedList = new ArrayList<>(feeList);
            adapter.bindExisting(this, selectedList, rateConfig);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removing the sticky event stops a later opening from receiving this screen's list.
        EventBus.getDefault().removeStickyEvent(WeiBaoSelectWeiXiuFeeEvent.class);
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // Clearing the static fields drops the caller's listener and config once the screen
        // closes.
        if (rateConfig != null) {
            rateConfig = null;
        }
        if (selectListener != null) {
            selectListener = null;
        }
    }

    @Override
    public void onClick(View view) {
        String strName = edName.getText().toString().trim();
        String strWorkTimePrice = edWorkTimePrice.getText().toString().trim();
        String strWorkTime = edWorkTime.getText().toString().trim();
        // The total starts from the displayed preview, not from a fresh calculation.
        String worktimeMoney = tvWorkTimeFee.getText().toString().trim();
        // The first blank required field stops submission with a toast; discount and its note may
        // be left empty.
        if (JsonUtils.isEmpty(strName)) {
            showToast(R.string.weibao_input_weixiu_name);
            return;
        }
        if (JsonUtils.isEmpty(strWorkTimePrice)) {
            showToast(R.string.weibao_input_weixiu_price);
            return;
        }
        if (JsonUtils.isEmpty(strWorkTime)) {
            showToast(R.string.weibao_weixiu_fee_worktime_tip);
            return;
        }
        
        // 校验已添加项
        if (selectedList != null && selectedList.size() != 0) {
            for (WeiBaoWeixiuFeeBean existingBean : selectedList) {
                // Rows are checked through their live editors, because the bean's own fields are
                // only updated further down.
                if (JsonUtils.isEmpty(existingBean.getEdName().getText().toString().trim())) {
                    showToast(R.string.weibao_input_weixiu_name);
                    return;
                }
                if (JsonUtils.isEmpty(existingBean.getEdWorkTimePrice().getText().toString().trim())) {
                    showToast(R.string.weibao_input_weixiu_price);
                    return;
                }
                if (JsonUtils.isEmpty(existingBean.getEdWorkTime().getText().toString().trim())) {
                    showToast(R.string.weibao_weixiu_fee_worktime_tip);
                    return;
                }
            }
        }
        
        // The total is the new entry's fee plus each row's displayed fee: 108 with rows showing 50
        // and 20 gives 178.
        double totalMoney = Double.valueOf(worktimeMoney);
        WeiBaoWeixiuFeeBean newBean = new WeiBaoWeixiuFeeBean();
        newBean.setName(strName);
        newBean.setWorkTimePrice(strWorkTimePrice);
        newBean.setWorkTime(strWorkTime);
        newBean.setDiscount(edDiscount.getText().toString().trim());
        newBean.setDiscountNote(edDiscountNote.getText().toString().trim());
        newBean.setWorktTimeFee(worktimeMoney);
        
        // 遍历计算总金额
        if (selectedList != null && selectedList.size() != 0) {
            for (WeiBaoWeixiuFeeBean existingBean : selectedList) {
                double fee = Double.valueOf(existingBean.getTvWorktTimeFee().getText().toString().trim());
                totalMoney += fee;
                // Copies each row's edited text back into its bean, so the caller receives the
                // current values.
                existingBean.setName(existingBean.getEdName().getText().toString().trim());
                existingBean.setWorkTimePrice(existingBean.getEdWorkTimePrice().getText().toString().trim());
                existingBean.setWorkTime(existingBean.getEdWorkTime().getText().toString().trim());
                existingBean.setDiscount(existingBean.getEdDiscount().getText().toString().trim());
                existingBean.setDiscountNote(existingBean.getEdDiscountNote().getText().toString().trim());
                existingBean.setWorktTimeFee(existingBean.getTvWorktTimeFee().getText().toString().trim());
            }
        }
        
        if (selectListener != null) {
            if (selectedList == null) {
                selectedList = new ArrayList<>();
            }
            feeList.clear();
            // feeList gets the edited rows only; the new entry is passed separately as newBean and
            // is not added to the list.
            feeList.addAll(selectedList);
            selectListener.onWeixiuFeeChanged(feeList, newBean, totalMoney);
            // The screen closes only when a listener is set, so without one the submit button does
            // nothing visible after validation.
            finish();
        }
    }
}
