/*
 * Calculates a collected fee as the sum of the selected fee items times a percentage rate, rounded
 * to two decimals. The fee list, the prior selection, the fixed rate and a previously typed rate
 * all arrive as intent extras, some as JSON read with Gson. With no fixed rate, the user types
 * one, which is held between 1 and 20; each edit cancels the pending calculation and schedules a
 * new one a second later on the edit text. Tapping a fee item recalculates at once. OK returns the
 * total, the selection and the typed rate under the same keys that loadIntentData reads.
 */
package com.obvoto.careasy.carregistration.rent.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.FeeBean;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.R;
import com.obvoto.careasy.carregistration.rent.adapter.RentSubstituteFeeAdapter;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 租车平台 代收费用计算界面
 */
public class RentSubstituteFeeAccountActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
    private RecyclerView feeRecyclerView;
    private TextView feeTextView, feeRateTextView;
    private BigButton okButton;
    private EditText feeRateEditText;//费率edittext(用户手动输入)

    private List<FeeBean> feeList = null;
    private RentSubstituteFeeAdapter feeAdapter;
    /**
     * Holds the fixed rate from the intent or the current typed text; when it is empty, OK and fee
     * clicks only show a hint toast.
     */
    private String feeRate;//费率
    /**
     * Set only when a fixed rate is given or a typed rate falls within the bounds; calcRunnable
     * multiplies by it.
     */
    private BigDecimal taxRate ;//税率（费率的小数值形式）

    /**
     * Prior selection passed on to the adapter; it stays null when "selected_fee_list" is absent.
     */
    private Map<String, String> selectedFees;
    private String inputTaxRate;//用户手动输出的费率
    private BigDecimal feeSum = new BigDecimal("0");//被选中的代收费用加起来的总和
    private BigDecimal totalFee;//总共的费用
    /**
     * Both bounds are inclusive: compareTo rejects only values strictly above 20 or below 1.
     */
    private BigDecimal maxRate = new BigDecimal("20");//最大费率
    private BigDecimal minRate = new BigDecimal("1");//最小费率

    /**
     * Recomputes the total from the adapter's current selection. For example, fees 100 and 50.5 at
     * rate 6 give 150.5 × 6 = 903.0, then /100 = 9.030, shown as 9.03. Dividing by 100 always
     * terminates, so the divide without a rounding mode cannot throw, and rounding to two decimals
     * happens last.
     */
    private Runnable calcRunnable = new Runnable() {
        @Override public void run() {
            if (feeAdapter == null) {
                return;
            }

            feeSum = sumFees(feeAdapter.getSelectedFees());
            totalFee = feeSum.multiply(taxRate).divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP);
            feeTextView.setText(totalFee.toString());
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carregistration_car_easy_substitute_fee_account_activity_rent);

        initTitleBar();
        loadIntentData();
        initViews();
        initAdapter();
    }


    /**
     * Removes any pending calculation so that calcRunnable does not run after the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (feeRateEditText != null) {
            feeRateEditText.removeCallbacks(calcRunnable);
        }
    }

    private void initTitleBar(){
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.carregistration_substitute_tax_calc));
    }

    private void initViews() {
        feeTextView = (TextView) findViewById(R.id.substitute_fee_tv);
        feeRecyclerView = (RecyclerView) findViewById(R.id.fees_recycler);
        feeRateTextView = (TextView) findViewById(R.id.fee_rate_tv);
        okButton = (BigButton) findViewById(R.id.ok_button);
        feeRateEditText = (EditText) findViewById(R.id.fee_rate_edt);

        feeRateEditText.setFilters(EditTextLimits.decimalInputFilter(feeRateEditText, 2, 2));//限制小数位数
        feeRateEditText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override public void afterTextChanged(Editable editable) {
                //费率限制在最小与最大费率之间，合法时延迟计算
                feeRateEditText.removeCallbacks(calcRunnable);
                feeRate = feeRateEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(feeRate)) {
                    BigDecimal tax = new BigDecimal(feeRate);
                    // Typing 25 rewrites the text to 20, and 0.5 (or a lone 0) becomes 1; setText
                    // fires this watcher again, and that second pass accepts the clamped value and
                    // schedules the calculation.
                    if (tax.compareTo(maxRate) == 1) {
                        feeRateEditText.setText(maxRate.toString());
                    } else if (tax.compareTo(minRate) == -1) {
                        feeRateEditText.setText(minRate.toString());
                    } else {
                        taxRate = tax;
                        feeRateEditText.postDelayed(calcRunnable, 1000);
                    }
                } else {
                    // An empty rate shows 0 and schedules nothing; feeRate is now empty, so OK and
                    // fee clicks show the rate hint.
                    feeTextView.setText("0");
                }
            }
        });

        okButton.setOnClickListener(this);
    }

    /**
     * Initializing data passed from previous activity
     */
    private void loadIntentData() {
        String feeStr = getIntent().getStringExtra("fee_list");
        Type type = new TypeToken<List<FeeBean>>(){}.getType();
        feeList = new Gson().fromJson(feeStr, type);

        /*
         * 费率的值如果信息中有，就传过来显示，否则就手动输入
         */
        feeRate = getIntent().getStringExtra("fee_rate");

        //传入的初始化数据
        String selectedFeesStr = getIntent().getStringExtra("selected_fee_list");
        if (selectedFeesStr != null) {
            Type feeType = new TypeToken<Map<String, String>>(){}.getType();
            selectedFees = new Gson().fromJson(selectedFeesStr, feeType);
        }
        // Rate typed in an earlier visit, sent back under the same key onClick returns, so it can
        // be restored.
        inputTaxRate = getIntent().getStringExtra("input_tax_rate");
    }

    private void initAdapter() {
        feeAdapter = new RentSubstituteFeeAdapter(feeList, selectedFees);
        feeAdapter.setOnItemClickListener(this);
        feeRecyclerView.setAdapter(feeAdapter);

        // Manual mode: setting the restored rate fires the watcher, which checks the bounds and
        // schedules the first calculation.
        if (feeRate == null) {//是否可以修改费率
            feeRateEditText.setVisibility(View.VISIBLE);
            feeRateTextView.setVisibility(View.GONE);
            if (inputTaxRate != null) {
                feeRateEditText.setText(inputTaxRate);
            }
        } else {
            // Fixed mode: the rate is parsed straight from the intent with no bounds check, and a
            // calculation is scheduled after one second.
            taxRate = new BigDecimal(feeRate);

            feeRateEditText.setVisibility(View.GONE);
            feeRateTextView.setVisibility(View.VISIBLE);
            String feeRateStr = taxRate.toString();
            feeRateTextView.setText(feeRateStr);
            feeRateEditText.postDelayed(calcRunnable, 1000);
        }

    }

    @Override
    public void onClick(View view) {
        if(TextUtils.isEmpty(feeRate)){
            showToast(R.string.carregistration_substitute_tax_rate_hint);
            return;
        }
        // Needs at least one selected fee; an empty selection shows the calculation hint instead
        // of returning.
        if(feeAdapter == null || feeAdapter.getSelectedFees().isEmpty()){
            showToast(R.string.carregistration_substitute_calc_hint);
            return;
        }

        // A calculation still waiting is run now, so the displayed total matches the current rate.
        feeRateEditText.removeCallbacks(calcRunnable);
        calcRunnable.run();
        Intent intent = new Intent();
        // The displayed total is returned.
        intent.putExtra("total_fee", feeTextView.getText().toString());
        intent.putExtra("selected_fee_list", new Gson().toJson(feeAdapter.getSelectedFees()));
        // In fixed-rate mode the hidden edit text was never filled, so an empty string is returned
        // here.
        intent.putExtra("input_tax_rate", feeRateEditText.getText().toString());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * called after fee item is clicked
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if(TextUtils.isEmpty(feeRate)){
            showToast(R.string.carregistration_substitute_tax_rate_hint);
            return;
        }

        if (feeRateEditText != null) {
            feeRateEditText.post(calcRunnable);
        }
    }


    /**
     * Adds every map value parsed as a BigDecimal and ignores the keys; an empty map gives 0, and
     * {"a":"100","b":"50.5"} gives 150.5.
     */
    private BigDecimal sumFees(Map<String, String> fees) {
        BigDecimal sum = new BigDecimal("0");
        Iterator<Map.Entry<String, String>> feeIterator = fees.entrySet().iterator();
        while (feeIterator.hasNext()) {
            sum = sum.add(new BigDecimal(feeIterator.next().getValue()));
        }
        return sum;
    }
}
