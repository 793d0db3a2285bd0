/*
 * Lets the user set how many breakfasts, lunches and dinners were missed, starting from a
 * DriverMissMeal passed in as JSON, and hands the edited object back to the host activity as JSON.
 * Each meal has a counter field kept in step with its EditText in two directions. A TextWatcher
 * copies typed text into the counter through clampCount, while the plus and minus buttons change
 * the counter and write it to the field with the watcher detached. Counters stay between 0 and 99,
 * and confirming copies the three into the parsed object, sets it as an OK result and finishes the
 * activity.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.threeorfoursteps.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.bean.DriverMissMeal;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;

public class MissedMealsFeeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Counters that the confirm button writes into meal; they get their starting values only when
     * bindViews fills the text fields, which fires the watchers.
     */
    private int breakfastCount = 0, lunchCount = 0, dinnerCount = 0;

    /**
     * Parsed in onCreate and updated in place on confirm, so fields this screen does not set keep
     * the values read from the argument.
     */
    private DriverMissMeal meal;

    private ImageView breakfastAddButton;

    private EditText breakfastNumText;

    private ImageView breakfastSubtractButton;

    private ImageView lunchAddButton;

    private EditText lunchNumText;

    private ImageView lunchSubtractButton;

    private ImageView dinnerAddButton;

    private EditText dinnerNumText;

    private ImageView dinnerSubtractButton;

    private BigButton confirmButton;

    /**
     * The JSON goes under the "missed_meals" key, which onCreate reads back and the result Intent
     * reuses.
     */
    public static MissedMealsFeeFragment newInstance(String json) {
        MissedMealsFeeFragment fragment = new MissedMealsFeeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("missed_meals", json);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        if (getArguments() != null) {
            // Runs before the view exists, so meal is ready by the time bindViews reads its three
            // counts.
            meal = JsonUtils.fromJson(getArguments().getString("missed_meals"), DriverMissMeal.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.car_easy_missed_meals_fee_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    private void bindViews(View view) {

        breakfastAddButton = (ImageView) view.findViewById(
                R.id.breakfast_add_image);
        breakfastNumText = (EditText) view.findViewById(
                R.id.breakfast_num_tv);
        breakfastSubtractButton = (ImageView) view.findViewById(
                R.id.breakfast_subtract_image);

        lunchAddButton = (ImageView) view.findViewById(
                R.id.lunch_add_image);
        lunchNumText = (EditText) view.findViewById(
                R.id.lunch_num_tv);
        lunchSubtractButton = (ImageView) view.findViewById(
                R.id.lunch_subtract_image);

        dinnerAddButton = (ImageView) view.findViewById(
                R.id.dinner_add_image);
        dinnerNumText = (EditText) view.findViewById(
                R.id.dinner_num_tv);
        dinnerSubtractButton = (ImageView) view.findViewById(
                R.id.dinner_subtract_image);

        confirmButton = (BigButton) view.findViewById(
                R.id.confirm_btn);

        confirmButton.setOnClickListener(this);
        breakfastAddButton.setOnClickListener(this);
        breakfastSubtractButton.setOnClickListener(this);
        lunchAddButton.setOnClickListener(this);
        lunchSubtractButton.setOnClickListener(this);
        dinnerAddButton.setOnClickListener(this);
        dinnerSubtractButton.setOnClickListener(this);

        // Watchers are attached before the initial setText calls below, so those calls fire
        // afterTextChanged and load the counters; in the other order all three counters would stay
        // 0 while the fields showed the stored numbers.
        breakfastNumText.addTextChangedListener(breakfastWatcher);
        lunchNumText.addTextChangedListener(lunchWatcher);
        dinnerNumText.addTextChangedListener(dinnerWatcher);

        breakfastNumText.setText("" + meal.getMissBreakfastNum());
        lunchNumText.setText("" + meal.getMissLunchNum());
        dinnerNumText.setText("" + meal.getMissDinnerNum());
    }


    private TextWatcher breakfastWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // This also runs for clampCount's own setText; that nested pass sees "0" or "99",
            // needs no correction and returns without writing, so the recursion stops after one
            // level.
            breakfastCount = clampCount(breakfastNumText);
        }
    };

    private TextWatcher lunchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            lunchCount = clampCount(lunchNumText);
        }
    };

    private TextWatcher dinnerWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            dinnerCount = clampCount(dinnerNumText);
        }
    };

    // Reads the typed count, writing back 0 when empty and 99 when above the maximum
    private int clampCount(EditText editText) {
        // Trimming lets surrounding spaces through, which Integer.parseInt would otherwise reject.
        String count = editText.getText().toString().trim();
        if (TextUtils.isEmpty(count)) {
            editText.setText("0");
            return 0;
        } else {
            int num = Integer.parseInt(count);
            // Example: "42" is returned as is with no write, while "150" writes "99" back and
            // returns 99.
            if (num <= 99) {
                return num;
            } else {
                editText.setText("99");
                return 99;
            }
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.breakfast_add_image) {

            // The watcher is detached so the setText below does not run clampCount again; the
            // counter already holds the new value, and the watcher is re-attached before the
            // branch ends.
            breakfastNumText.removeTextChangedListener(breakfastWatcher);
            breakfastCount++;
            // Example: at 99 a tap makes 100, which fails this check, so the counter drops back to
            // 99 and the field, already showing "99", is not rewritten.
            if (breakfastCount <= 99) {
                breakfastNumText.setText("" + breakfastCount);
            } else {
                breakfastCount = 99;
            }
            breakfastNumText.addTextChangedListener(breakfastWatcher);

        } else if (v.getId() == R.id.breakfast_subtract_image) {

            breakfastNumText.removeTextChangedListener(breakfastWatcher);
            breakfastCount--;
            // Example: at 0 a tap makes -1, which is reset to 0, and the field keeps showing "0".
            if (breakfastCount < 0) {
                breakfastCount = 0;
            } else {
                breakfastNumText.setText("" + breakfastCount);
            }
            breakfastNumText.addTextChangedListener(breakfastWatcher);

        } else if (v.getId() == R.id.lunch_add_image) {

            // The lunch and dinner branches repeat the breakfast steps with their own counter,
            // field and watcher.
            lunchNumText.removeTextChangedListener(lunchWatcher);
            lunchCount++;
            if (lunchCount <= 99) {
                lunchNumText.setText("" + lunchCount);
            } else {
                lunchCount = 99;
            }
            lunchNumText.addTextChangedListener(lunchWatcher);

        } else if (v.getId() == R.id.lunch_subtract_image) {

            lunchNumText.removeTextChangedListener(lunchWatcher);
            lunchCount--;
            if (lunchCount < 0) {
                lunchCount = 0;
            } else {
                lunchNumText.setText("" + lunchCount);
            }
            lunchNumText.addTextChangedListener(lunchWatcher);

        } else if (v.getId() == R.id.dinner_add_image) {

            dinnerNumText.removeTextChangedListener(dinnerWatcher);
            dinnerCount++;
            if (dinnerCount <= 99) {
                dinnerNumText.setText("" + dinnerCount);
            } else {
                dinnerCount = 99;
            }
            dinnerNumText.addTextChangedListener(dinnerWatcher);

        } else if (v.getId() == R.id.dinner_subtract_image) {

            dinnerNumText.removeTextChangedListener(dinnerWatcher);
            dinnerCount--;
            if (dinnerCount < 0) {
                dinnerCount = 0;
            } else {
                dinnerNumText.setText("" + dinnerCount);
            }
            dinnerNumText.addTextChangedListener(dinnerWatcher);

        } else if (v.getId() == R.id.confirm_btn) {

            // Each counter holds the latest value from either the buttons or the watchers, so it
            // is already within 0 to 99.
            meal.setMissBreakfastNum(breakfastCount);
            meal.setMissLunchNum(lunchCount);
            meal.setMissDinnerNum(dinnerCount);

            Intent intent = new Intent();
            // The result uses the same "missed_meals" key as the argument, so the caller can read
            // it with the key it passed in.
            intent.putExtra("missed_meals", new Gson().toJson(meal));
            // The result goes on the host activity, and finishing that activity delivers it to
            // whichever screen started it.
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }
}
