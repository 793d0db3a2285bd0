/*
 * Loads an organization's self-drive fee rule, which holds two pricing schemes, and shows both.
 * The user picks one of them, and on leaving the screen the choice is broadcast as an event. start
 * passes organId as an extra. onCreate reads it, builds the views, binds the checkbox listeners
 * and then sends the request. The async callback stores the parsed rule in feeRule, fills the
 * views through showFeeRule and sets dataLoaded. onBackPressed uses feeRule, feeType and
 * dataLoaded to decide whether to post and what to post, so its output depends on that load having
 * succeeded.
 */
package com.obvoto.careasy.personaltravel.personapply.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.personaltravel.R;
import com.obvoto.careasy.personaltravel.personapply.adapter.SelfDriverFeeRuleAdapter;
import com.obvoto.careasy.personaltravel.personapply.bean.FeeRuleBean;
import com.obvoto.careasy.personaltravel.personapply.bean.SelfFeeRuleEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * A single listener serves all four checkboxes and dispatches by view id. Two boxes choose the
 * scheme and two expand or collapse its details.
 */
public class SelfDriverFeeRuleActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private CheckBox timeFeeCheckBox;
    private CheckBox interFeeCheckBox;
    private CheckBox timeFeeArrowCheckBox;
    private CheckBox interFeeArrowCheckBox;
    private RecyclerView contentRecyclerView;
    private TextView timeFeeSelectTextView;
    private TextView interFeeSelectTextView;

    private TextView feeBaseTextView;
    private TextView feeTimeTextView;
    private TextView feeMileTextView;
    private TextView timeFeeDayTextView;
    private TextView dayAndNightTimeTextView;
    private TextView weekEndRatioTextView;
    private TextView holidayRatioTextView;

    private TextView mileFeeRangeTextView;

    private LinearLayout timeContentLayout;
    private LinearLayout feeTypeSecondLayout;
    private LinearLayout feeTypeFirstLayout;

    /**
     * Read from the launching intent and sent unchanged as the request parameter. It stays null if
     * the extra is absent.
     */
    private String organId;
    /**
     * Kept so the async request callback can show toasts and read string resources.
     */
    private Activity activity;

    // 10 = time-based fee, 11 = interval fee
    private int feeType = 10;
    /**
     * Null until a success response has been parsed. It is read later by onBackPressed to pick the
     * ids for the chosen scheme.
     */
    private FeeRuleBean feeRule;
    private SelfDriverFeeRuleAdapter adapter;
    /**
     * Gates the event posted on back press. It becomes true only after a successful parse and
     * display.
     */
    private boolean dataLoaded = false;


    public static void start(Context context, String organId) {
        Intent intent = new Intent(context, SelfDriverFeeRuleActivity.class);
        // The key must match the one read in readIntentExtras.
        intent.putExtra("organId", organId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_travel_self_fee_rule_act);
        // Assigned before the request starts, because the callback relies on it for toasts.
        activity = this;
        readIntentExtras();
        initTitle();
        initViews();
        bindListeners();
        // Runs last because the callback writes into views that initViews looks up.
        loadFeeRule();
    }


    private void readIntentExtras() {
        if(getIntent() != null){
            organId = getIntent().getStringExtra("organId");
        }
    }

    private void initTitle() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this,getString(R.string.personal_travel_self_feerule));
    }


    @Override
    public void onBackPressed() {
        // super runs first, so the event is posted after finishing has begun.
        super.onBackPressed();
        // Without a loaded rule nothing is posted, so listeners keep their previous selection.
        if(dataLoaded) {
            if (feeType != 0) {
                SelfFeeRuleEvent event1 = new SelfFeeRuleEvent(feeType);
                String billStandardId = "";
                String carTypeId = "";
                String billStandard = "";

                // Ids are taken only when both scheme maps exist, otherwise empty strings are
                // sent. For example, feeType 11 takes all three values from the second map, and 10
                // takes them from the first.
                if(feeRule !=null && feeRule.getFirstFeeMap() !=null
                && feeRule.getSecondFeeMap() !=null){
                    billStandardId = feeType == 11?feeRule.getSecondFeeMap().getBillStandardId():feeRule.getFirstFeeMap().getBillStandardId();
                    carTypeId = feeType == 11?feeRule.getSecondFeeMap().getCarTypeId():feeRule.getFirstFeeMap().getCarTypeId();
                    billStandard = feeType == 11?feeRule.getSecondFeeMap().getBillStandardType():feeRule.getFirstFeeMap().getBillStandardType();
                }

                // Only the id is normalised to an empty string; the type and car type id are
                // passed through as returned.
                event1.setBillStandardId(JsonUtils.isEmpty(billStandardId)?"" : billStandardId);
                event1.setBillStandard(billStandard);
                event1.setCarTypeId(carTypeId);
                EventBus.getDefault().post(event1);
            }
        }
    }

    private void initViews() {

        interFeeArrowCheckBox = findViewById(R.id.mInterFeeArrowCbx);

        timeFeeCheckBox = findViewById(R.id.mTimeFeeCbx);
        interFeeCheckBox = findViewById(R.id.mInterFeeCbx);
        timeFeeArrowCheckBox = findViewById(R.id.mTimeFeeArrowCbx);
        interFeeSelectTextView = findViewById(R.id.mInterFeeSelectTv);
        timeFeeSelectTextView = findViewById(R.id.mTimeFeeSelectTv);
        contentRecyclerView = findViewById(R.id.mContentRv);

        feeBaseTextView = findViewById(R.id.mFeeBaseTv);
        feeTimeTextView = findViewById(R.id.mFeeTimeTv);
        timeFeeDayTextView = findViewById(R.id.mTimeFeeDayTv);
        weekEndRatioTextView = findViewById(R.id.mWeekEndRatioTv);
        holidayRatioTextView = findViewById(R.id.mHolidayRatioTv);
        dayAndNightTimeTextView = findViewById(R.id.mDayAndNightTimeTv);
        feeMileTextView = findViewById(R.id.mFeeMileTv);
        mileFeeRangeTextView = findViewById(R.id.mMileFeeRangeTv);

        timeContentLayout = findViewById(R.id.mTimeContentLL);
        feeTypeSecondLayout = findViewById(R.id.mFeeTypeSecLL);
        feeTypeFirstLayout = findViewById(R.id.mFeeTypeFirstLL);

        adapter = new SelfDriverFeeRuleAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        contentRecyclerView.setLayoutManager(layoutManager);
        contentRecyclerView.setAdapter(adapter);
        contentRecyclerView.setNestedScrollingEnabled(false);
    }

    private void bindListeners() {

        timeFeeCheckBox.setOnCheckedChangeListener(this);
        interFeeCheckBox.setOnCheckedChangeListener(this);
        timeFeeArrowCheckBox.setOnCheckedChangeListener(this);
        interFeeArrowCheckBox.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.mTimeFeeCbx) {
            if (isChecked) {
                feeType = 10;
                interFeeCheckBox.setChecked(false);
            } else {
                interFeeCheckBox.setChecked(true);
            }
        } else if (id == R.id.mInterFeeCbx) {
            if (isChecked) {
                feeType = 11;
                timeFeeCheckBox.setChecked(false);
            } else {
                timeFeeCheckBox.setChecked(true);
            }
        } else if (id == R.id.mTimeFeeArrowCbx) {
            if (isChecked) {
                timeContentLayout.setVisibility(View.VISIBLE);
            } else {
                timeContentLayout.setVisibility(View.GONE);
            }
        } else if (id == R.id.mInterFeeArrowCbx) {
            if (isChecked) {
                contentRecyclerView.setVisibility(View.VISIBLE);
            } else {
                contentRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    private void loadFeeRule() {
        Map<String, String> params = new HashMap<>();
        // A null organId is still put into the map as a null value.
        params.put("organId", organId);

        HttpRequestTask2 task2 = new HttpRequestTask2(this, null);
        task2.setRequestMode(0);
        task2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> model1, Map<String, String> headers1) {
                try {
                    if (model1 != null) {
                        // The response map is expected to carry the String entries result, message
                        // and model. A value of another type fails the cast and lands in the
                        // catch.
                        String result = (String) model1.get("result");
                        String message = (String) model1.get("message");
                        if (!JsonUtils.isNullOrEmpty(result)) {
                            if ("success".equals(result)) {
                                String model = (String) model1.get("model");
                                TypeToken<FeeRuleBean> typeToken = new TypeToken<FeeRuleBean>() {
                                };
                                // The model JSON is deserialized into FeeRuleBean through a
                                // TypeToken, and the result is kept in the shared field for
                                // onBackPressed.
                                feeRule = (FeeRuleBean) JsonUtils.fromJson(model, typeToken);
                                showFeeRule(feeRule);

                                // Set after showFeeRule, so an exception while displaying leaves
                                // dataLoaded false and the back-press event is suppressed.
                                dataLoaded = true;
                            } else {
                                // The server message is shown only when it is non-empty and not
                                // the literal text "null".
                                if(!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)){
                                    CommonUtils.showToast(activity, message);
                                }
                            }
                        } else {
                            if(!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)){
                                CommonUtils.showToast(activity, message);
                            }
                        }
                    } else {
                        // A null response model is treated as a system error.
                        CommonUtils.showToast(activity, activity.getResources().getString(R.string.system_error));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(activity, activity.getResources().getString(R.string.system_error));
                }
            }
        });
        task2.execute(ApiUrls.selfDriverTwoBillStandardUrl, params);
    }

    private void showFeeRule(FeeRuleBean feeRule) {
        // Nothing is shown unless both scheme maps are present. Each section is visible only when
        // its own isSuccess is true.
        if(feeRule !=null && feeRule.getFirstFeeMap() !=null
        && feeRule.getSecondFeeMap() !=null){
            if(feeRule.getFirstFeeMap().isSuccess()){
                feeTypeFirstLayout.setVisibility(View.VISIBLE);
            }else {
                feeTypeFirstLayout.setVisibility(View.GONE);
            }

            if(feeRule.getSecondFeeMap().isSuccess()){
                feeTypeSecondLayout.setVisibility(View.VISIBLE);
            }else {
                feeTypeSecondLayout.setVisibility(View.GONE);
            }

            // When exactly one scheme succeeded it is preselected, and the listener sets feeType
            // to match. For example, first succeeds and second fails, so the time box is checked
            // and feeType becomes 10. When both or neither succeed, the boxes are left as they
            // are.
            if(feeRule.getFirstFeeMap().isSuccess() && !feeRule.getSecondFeeMap().isSuccess()){
                timeFeeCheckBox.setChecked(true);
            }

            if(!feeRule.getFirstFeeMap().isSuccess() &&  feeRule.getSecondFeeMap().isSuccess()){

                interFeeCheckBox.setChecked(true);
            }


            // The label is replaced only when the type is non-empty, otherwise the layout's text
            // remains.
            if(!JsonUtils.isNullOrEmpty(feeRule.getFirstFeeMap().getBillStandardType())){
                timeFeeSelectTextView.setText(feeRule.getFirstFeeMap().getBillStandardType());
            }
            // Money amounts get a yen prefix, while the ratio fields below are shown without one.
            feeBaseTextView.setText("¥" + StringDisplayUtil.toDisplayText(feeRule.getFirstFeeMap().getBaseFee()));
            feeTimeTextView.setText("¥" + StringDisplayUtil.toDisplayText(feeRule.getFirstFeeMap().getTimeFee()));
            feeMileTextView.setText("¥" + StringDisplayUtil.toDisplayText(feeRule.getFirstFeeMap().getMileFee()));
            timeFeeDayTextView.setText(StringDisplayUtil.toDisplayText(feeRule.getFirstFeeMap().getDayAndNightRatio()));

            // The day and night time is wrapped in parentheses.
            dayAndNightTimeTextView.setText("(" + StringDisplayUtil.toDisplayText(feeRule.getFirstFeeMap().getDayAndNightTime()) + ")");
            weekEndRatioTextView.setText(StringDisplayUtil.toDisplayText(feeRule.getFirstFeeMap().getWeekEndRatio()));
            holidayRatioTextView.setText(StringDisplayUtil.toDisplayText(feeRule.getFirstFeeMap().getHolidayRatio()));
            // A null mile fee range is formatted as an empty string in the unit string.
            mileFeeRangeTextView.setText(getString(R.string.personal_travel_self_common_mile_unit, feeRule.getFirstFeeMap().getMileFeeRange() == null?"":feeRule.getFirstFeeMap().getMileFeeRange()));

            if(!JsonUtils.isNullOrEmpty(feeRule.getSecondFeeMap().getBillStandardType())){
                interFeeSelectTextView.setText(feeRule.getSecondFeeMap().getBillStandardType());
            }

            // The interval list replaces the adapter data only when it is non-null, so a missing
            // list leaves the previous rows.
            if(adapter !=null && feeRule.getSecondFeeMap().getTimeFeeList() !=null) {
                adapter.setNewData(feeRule.getSecondFeeMap().getTimeFeeList());
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
