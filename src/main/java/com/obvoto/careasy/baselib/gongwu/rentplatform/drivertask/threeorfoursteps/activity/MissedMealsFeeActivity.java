/*
 * onCreate turns the JSON into missMeal and shows it. confirm is the only path that returns data:
 * it writes the edited counts and normalised fees into that same object, totals it with
 * MealFeeCalculator and sends it back as JSON. Leaving without confirm sets no result, so the
 * caller gets RESULT_CANCELED.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.threeorfoursteps.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.bean.DriverMissMeal;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.order.MealFeeCalculator;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;

/**
 * Missed meals of a driver task: the caller hands the meal (fee per meal, counts) as JSON in
 * "missed_meals"; the driver enters how many breakfasts, lunches and dinners were missed, and the
 * screen gives the meal back in "missed_meals" with RESULT_OK.
 */
public class MissedMealsFeeActivity extends BaseActivity {

    /**
     * Holds the meal from onCreate until confirm. confirm edits this same object, so any other
     * values it was parsed with go back unchanged.
     */
    private DriverMissMeal missMeal;
    private EditText breakfastEdit;
    private EditText lunchEdit;
    private EditText dinnerEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_missed_meals_fee);
        missMeal = JsonUtils.parseObject(getIntent().getStringExtra("missed_meals"), DriverMissMeal.class);
        // When parsing gives null, a new DriverMissMeal is used so the screen still opens and
        // confirm still has an object to fill.
        if (missMeal == null) {
            missMeal = new DriverMissMeal();
        }
        ((TextView) findViewById(R.id.missed_breakfast_fee)).setText(feeText(missMeal.getMissBreakfastFee()));
        ((TextView) findViewById(R.id.missed_lunch_fee)).setText(feeText(missMeal.getMissLunchFee()));
        ((TextView) findViewById(R.id.missed_dinner_fee)).setText(feeText(missMeal.getMissDinnerFee()));
        breakfastEdit = (EditText) findViewById(R.id.missed_breakfast_num);
        lunchEdit = (EditText) findViewById(R.id.missed_lunch_num);
        dinnerEdit = (EditText) findViewById(R.id.missed_dinner_num);
        breakfastEdit.setText(String.valueOf(missMeal.getMissBreakfastNum()));
        lunchEdit.setText(String.valueOf(missMeal.getMissLunchNum()));
        dinnerEdit.setText(String.valueOf(missMeal.getMissDinnerNum()));
        ((Button) findViewById(R.id.missed_meals_confirm)).setOnClickListener(v -> confirm());
    }

    /**
     * Shows an empty or null fee as "0"; "25" stays "25".
     */
    private static String feeText(String fee) {
        return TextUtils.isEmpty(fee) ? "0" : fee;
    }

    /**
     * Trims the entry and treats blank as 0, so " 2 " counts as 2 and "" as 0.
     */
    private static int count(EditText edit) {
        String text = edit.getText().toString().trim();
        return TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
    }

    private void confirm() {
        // Fees are normalised first so that blank fees go back as "0". All six values are stored
        // before totalFee, which is handed the whole object.
        missMeal.setMissBreakfastFee(feeText(missMeal.getMissBreakfastFee()));
        missMeal.setMissLunchFee(feeText(missMeal.getMissLunchFee()));
        missMeal.setMissDinnerFee(feeText(missMeal.getMissDinnerFee()));
        missMeal.setMissBreakfastNum(count(breakfastEdit));
        missMeal.setMissLunchNum(count(lunchEdit));
        missMeal.setMissDinnerNum(count(dinnerEdit));
        missMeal.setMissMealFee(MealFeeCalculator.totalFee(missMeal));
        Intent data = new Intent();
        data.putExtra("missed_meals", new Gson().toJson(missMeal));
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
