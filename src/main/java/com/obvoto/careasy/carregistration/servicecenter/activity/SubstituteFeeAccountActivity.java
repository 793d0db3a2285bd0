/*
 * Works out the agency fee as a percentage of the fees the user picks from a list, and returns the
 * result to the calling screen. Its input arrives as intent extras: the fee list and the prior
 * selections as JSON, plus either a fixed rate or a rate typed earlier. When no fixed rate is
 * passed, the rate is typed into a field that clamps it to between 1 and 20 and recalculates after
 * a one-second pause. Picking a fee or pressing OK also reruns the shared calcRunnable, which
 * writes the total into substituteFeeTv, and OK returns that text with the selections and the
 * typed rate.
 */
package com.obvoto.careasy.carregistration.servicecenter.activity;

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
import com.obvoto.careasy.carregistration.R;
import com.obvoto.careasy.carregistration.servicecenter.adapter.SubstituteFeeAdapter;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 *
 * 代办费用计算
 */
public class SubstituteFeeAccountActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

    private TextView substituteFeeTv;
    private RecyclerView feesRecycler;
    private SubstituteFeeAdapter substituteFeeAdapter;
    private BigButton okButton;
    private List<FeeBean> feeList;
    /**
     * Fee amounts keyed by entry, restored from the "selected_fee_list" extra. It stays null when
     * that extra is absent, and it is handed to the adapter as the starting selection.
     */
    private Map<String, String> selectedFees;
    private BigDecimal selectedSum = new BigDecimal("0");

    /**
     * Percentage applied to the summed fees. It is set from the fixed intent rate or from a typed
     * value that passed the bounds check.
     */
    private BigDecimal rate;//费用率
    /**
     * The bounds are inclusive: typing 20 is accepted, 20.5 is replaced by 20, and 0.5 is replaced
     * by 1.
     */
    private BigDecimal maxRate = new BigDecimal("20");
    private BigDecimal minRate = new BigDecimal("1");
    private BigDecimal totalFee;//计算总费用

    /**
     * Holds the fixed rate from the intent, or otherwise the latest trimmed text of feeRateEdt.
     * Both click handlers refuse to proceed while it is empty.
     */
    private String feeRate;//费率
    private String inputTaxRate;//输入费率
    private TextView feeRateTv;//费率
    private EditText feeRateEdt;//输入费率

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carregistration_car_easy_substitute_fee_account_activity);
        initTitleBar();
        readIntentData();
        initViews();
        setupAdapter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (feeRateEdt != null) {
            feeRateEdt.removeCallbacks(this.calcRunnable);
        }
    }

    private void initTitleBar() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.carregistration_substitute_tax_calc));
    }

    private void initViews() {
        substituteFeeTv = (TextView) findViewById(R.id.substitute_fee_tv);
        feesRecycler = (RecyclerView) findViewById(R.id.fees_recycler);
        feeRateTv = (TextView) findViewById(R.id.fee_rate_tv);
        okButton = (BigButton) findViewById(R.id.ok_button);
        feeRateEdt = (EditText) findViewById(R.id.fee_rate_edt);
        //验证输入的金额是否合法
        feeRateEdt.setFilters(EditTextLimits.decimalInputFilter(feeRateEdt, 2, 2));
        feeRateEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                feeRateEdt.removeCallbacks(calcRunnable);
                feeRate = feeRateEdt.getText().toString().trim();
                if (!TextUtils.isEmpty(feeRate)) {
                    BigDecimal feeRate2 = new BigDecimal(feeRate);
                    // Replacing the text re-enters this watcher with the clamped value, which then
                    // passes the check and schedules the calculation.
                    if (feeRate2.compareTo(maxRate) == 1) {
                        feeRateEdt.setText(maxRate.toString());
                    } else if (feeRate2.compareTo(minRate) == -1) {
                        feeRateEdt.setText(minRate.toString());
                    } else {
                        rate = feeRate2;
                        // One-second debounce: only a value left unchanged for a second updates
                        // the total.
                        feeRateEdt.postDelayed(calcRunnable, 1000);
                    }
                } else {
                    // Clearing the field shows zero at once, without scheduling a calculation.
                    substituteFeeTv.setText("0");
                }
            }
        });
        okButton.setOnClickListener(this);
    }

    private void readIntentData() {

        String feeListJson = this.getIntent().getStringExtra("fee_list");
        Type type = new TypeToken<List<FeeBean>>() {}.getType();
        feeList = new Gson().fromJson(feeListJson, type);


        this.feeRate = this.getIntent().getStringExtra("fee_rate");

        String feeListJson2 = this.getIntent().getStringExtra("selected_fee_list");

        if (feeListJson2 != null) {
            Type type2 = new TypeToken<Map<String, String>>() {}.getType();
            this.selectedFees = new Gson().fromJson(feeListJson2, type2);
        }

        this.inputTaxRate = this.getIntent().getStringExtra("input_tax_rate");
    }

    private void setupAdapter() {
        substituteFeeAdapter = new SubstituteFeeAdapter(feeList, this.selectedFees);
        substituteFeeAdapter.setItemClickListener(this);

        feesRecycler.setAdapter(substituteFeeAdapter);

        // No fixed rate was passed, so the rate must be typed in.
        if (feeRate == null) {
            feeRateEdt.setVisibility(View.VISIBLE);
            feeRateTv.setVisibility(View.GONE);

            if (inputTaxRate != null) {
                // Setting the text fires the watcher attached in initViews, so a restored rate is
                // validated and the total is recalculated as in normal typing.
                feeRateEdt.setText(inputTaxRate);
            }

        } else {
            // A fixed rate is shown read-only and the first total is calculated after a second.
            rate = new BigDecimal(feeRate);

            feeRateEdt.setVisibility(View.GONE);
            feeRateTv.setVisibility(View.VISIBLE);
            feeRateTv.setText(rate.toString());

            feeRateEdt.postDelayed(calcRunnable, 1000);
        }
    }

    @Override
    public void onClick(View view) {

        if (TextUtils.isEmpty(this.feeRate)) {
            showToast(R.string.carregistration_substitute_tax_rate_hint);
            return;
        }

        if (substituteFeeAdapter == null || substituteFeeAdapter.getSelectedFees().isEmpty()) {
            showToast(R.string.carregistration_substitute_calc_hint);
            return;
        }

        feeRateEdt.removeCallbacks(calcRunnable);
        calcRunnable.run();
        Intent intent = new Intent();
        intent.putExtra("total_fee", substituteFeeTv.getText().toString());
        intent.putExtra("selected_fee_list", new Gson().toJson(substituteFeeAdapter.getSelectedFees()));
        intent.putExtra("input_tax_rate", feeRateEdt.getText().toString());

        this.setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (TextUtils.isEmpty(this.feeRate)) {
            showToast(R.string.carregistration_substitute_tax_rate_hint);
            return;
        }

        if (feeRateEdt != null) {
            feeRateEdt.post(calcRunnable);
        }
    }

    /**
     * Total = sum × rate ÷ 100, rounded half-up to two decimals. For example, selected fees 1200
     * and 300 at rate 6 give 1500 × 6 = 9000, ÷ 100 = 90, shown as "90.00".
     */
    private Runnable calcRunnable = new Runnable() {
        @Override
        public void run() {
            if (substituteFeeAdapter == null) {
                return;
            }
            selectedSum = sumFees(substituteFeeAdapter.getSelectedFees());

            totalFee = selectedSum.multiply(rate).divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP);
            substituteFeeTv.setText(totalFee.toString());
        }
    };

    /**
     * Adds the map's values, each parsed as a decimal string. Keys are ignored, and an empty map
     * gives 0.
     */
    private BigDecimal sumFees(Map<String, String> feeMap) {
        BigDecimal total = new BigDecimal("0");
        for (Map.Entry<String, String> item : feeMap.entrySet()) {
            total = total.add(new BigDecimal(item.getValue()));
        }

        return total;
    }
}
