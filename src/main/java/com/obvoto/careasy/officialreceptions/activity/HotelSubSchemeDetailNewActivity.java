/*
 * Shows accommodation plan details without any network call. The caller passes the plan as a JSON
 * string extra, which Gson parses into a plan bean whose remarks and hotel name are written into
 * labels. onCreate builds the title bar and finds the views before reading the extras, because
 * loadIntentData both sets the title text and calls bindData, which writes into those views.
 */
package com.obvoto.careasy.officialreceptions.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.officialreceptions.beans.SubSchemeListBeansNew;

public class HotelSubSchemeDetailNewActivity extends BaseActivity {


    /**
     * Raw JSON for one plan entry, taken from the PLAN_CAR_DETAIL extra and parsed in bindData.
     */
    private String planCarDetail;

    private TextView luxSuiteRemarkView;
    private TextView standardRemarkView;
    private TextView separateRemarkView;
    private TextView suiteRemarkView;
    private TextView hotelNameView;
    private TextView remarkView;
    /**
     * Kept as a field because the title text is known only once the extras are read.
     */
    private TextView titleView;
    private String taskName;
    private SubSchemeListBeansNew.PlanAccommodation2ResponseListBean planBean;

    @Override
    protected void onCreate(Bundle paramBundle) {
        statusBarColor = R.color.officialreceptions_color_004D9F;
        super.onCreate(paramBundle);
        setContentView(R.layout.officialreceptions_hotel_sub_plan_all_detail);
        initTitleBar();
        findViews();
        loadIntentData();
    }

    private void initTitleBar() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        // Starts empty; loadIntentData sets the real title later.
        titleHelper.bindTitleBar(this, "");
        titleView = titleHelper.getTitleView();
        titleView.setTextColor(getResources().getColor(R.color.white));
        titleHelper.setBackground(R.color.officialreceptions_color_004D9F);
        titleHelper.setBackIcon(this, R.mipmap.officialreceptions_accessory);
    }

    private void loadIntentData() {
        if (getIntent() != null) {
            planCarDetail = getIntent().getStringExtra("PLAN_CAR_DETAIL");
            taskName = getIntent().getStringExtra("TASK_NAME");
            // The title is the task name followed by a fixed suffix, so a missing TASK_NAME extra
            // puts "null" before the suffix.
            titleView.setText(taskName + getString(R.string.officialreceptions_two_detail_title));
            bindData();
        }
    }

    /**
     * planCarDetail must be JSON for a single PlanAccommodation2ResponseListBean, since bindData
     * parses it as that type.
     */
    public static void start(Context context, String subPlanId, String planCarDetail, String taskName) {
        Intent starter = new Intent(context, HotelSubSchemeDetailNewActivity.class);
        starter.putExtra("SUB_PLAN_ID", subPlanId);
        starter.putExtra("PLAN_CAR_DETAIL", planCarDetail);
        starter.putExtra("TASK_NAME", taskName);
        context.startActivity(starter);
    }

    private void findViews() {
        luxSuiteRemarkView = (TextView) findViewById(R.id.officialreceptions_luxsuit_textview22);
        standardRemarkView = (TextView) findViewById(R.id.officialreceptions_textview44);
        separateRemarkView = (TextView) findViewById(R.id.officialreceptions_textview33);
        suiteRemarkView = (TextView) findViewById(R.id.officialreceptions_textview22);
        hotelNameView = (TextView) findViewById(R.id.officialreceptions_textview11);
        remarkView = (TextView) findViewById(R.id.hotel_plan_remark);
    }

    private void bindData() {
        // The anonymous TypeToken subclass supplies the exact target type that Gson parses into.
        TypeToken<SubSchemeListBeansNew.PlanAccommodation2ResponseListBean> typeToken = new TypeToken<SubSchemeListBeansNew.PlanAccommodation2ResponseListBean>() {
        };
        Gson gson = new Gson();
        planBean = gson.fromJson(planCarDetail, typeToken.getType());

        // Each of the four room-category remarks goes to its own label.
        luxSuiteRemarkView.setText(StringDisplayUtil.nullToDash(planBean.getLuxSuiteRemark()));
        remarkView.setText(StringDisplayUtil.nullToDash(planBean.getRemark()));
        hotelNameView.setText(StringDisplayUtil.nullToDash(planBean.getHotelName()));
        suiteRemarkView.setText(StringDisplayUtil.nullToDash(planBean.getSuiteRemark()));
        separateRemarkView.setText(StringDisplayUtil.nullToDash(planBean.getSeparateRemark()));
        standardRemarkView.setText(StringDisplayUtil.nullToDash(planBean.getStandardRemark()));
        // This overwrites the remark set a few lines above. A null remark shows as a dash
        // after the label.
        remarkView.setText(getResources().getString(R.string.officialreceptions_plan_remark) + StringDisplayUtil.nullToDash(planBean.getRemark()));

    }
}
