/*
 * Shows the details of one dining sub-plan. It reads a sub-plan id from the launching Intent,
 * fetches that record over HTTP and fills a fixed set of labels with the result. onCreate runs its
 * steps in a fixed order: read extras, build the title bar, look up views, send the request. The
 * response arrives later through reqGetComplete, which parses the JSON into the detail field and
 * calls fillViews.
 */
package com.obvoto.careasy.officialreceptions.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.officialreceptions.api.ReceptionUrls;
import com.obvoto.careasy.officialreceptions.beans.DinningSubSchemeDetailBeans;
import com.obvoto.careasy.officialreceptions.util.ReceptionLabels;

import java.util.HashMap;
import java.util.Map;

public class DinningSubSchemeDetailActivity extends BaseActivity implements HttpRequestTask.RequestCallback {
    /**
     * Read from the SUB_PLAN_ID extra and appended to the meals URL; it stays null if the activity
     * was started without that extra.
     */
    private String subPlanId;

    private TextView subPlanNoView;
    private TextView stateView;
    private TextView mealsStartTimeView;
    private TextView hotelNameView;
    private TextView diningNameView;
    private TextView mealsTypeView;
    private TextView accompanyPersonNumView;
    private TextView linkManView;
    private TextView mealsPersonsView;
    private TextView accompanyPersonsView;
    private TextView remarkView;
    private TextView receivePlatNameView;
    private TextView handleDiningNameView;
    private TextView handleMealsStartTimeView;
    /**
     * Last parsed response. Only reqGetComplete sets it and only fillViews reads it, so fillViews
     * must not run before a successful parse.
     */
    private DinningSubSchemeDetailBeans detail;

    @Override
    protected void onCreate(Bundle paramBundle) {
        // Assigned before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        statusBarColor = R.color.officialreceptions_color_004D9F;
        super.onCreate(paramBundle);
        setContentView(R.layout.officialreceptions_subscheme_dinning_details_activity);
        // The id must be loaded before the request is built, and the views found before it is
        // sent, because the callback writes straight into the view fields.
        loadIntentData();
        initTitleBar();
        findViews();
        requestSubPlanDetail();
    }

    private void initTitleBar() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, getString(R.string.officialreceptions_title));
        TextView v = titleHelper.getTitleView();
        v.setTextColor(getResources().getColor(R.color.white));
        titleHelper.setBackground(R.color.officialreceptions_color_004D9F);
        titleHelper.setBackIcon(this, R.mipmap.officialreceptions_accessory);
    }

    private void loadIntentData() {
        if (getIntent() != null) {
            subPlanId = getIntent().getStringExtra("SUB_PLAN_ID");
        }
    }

    /**
     * Launch helper. The extra key here must match the one loadIntentData reads, or the request
     * goes out without an id.
     */
    public static void start(Context context, String subPlanId) {
        Intent starter = new Intent(context, DinningSubSchemeDetailActivity.class);
        starter.putExtra("SUB_PLAN_ID", subPlanId);
        context.startActivity(starter);
    }

    private void requestSubPlanDetail() {
        // With no network no request is made and only a toast appears, so every label keeps the
        // layout's default text.
        boolean isNetworkAvailable = NetworkUtil2.isNetworkAvailable(this);
        if (isNetworkAvailable) {
            Map paramsMap = new HashMap();
            paramsMap.put("isNeedInterceptUrl", "YES");
            HttpRequestTask task = new HttpRequestTask(this, null);
            task.setRequestType(0);
            task.setCallback(this);
            // The URL is the meals base URL with the id appended directly, so a null id becomes
            // the text "null" in the path.
            task.execute(ReceptionUrls.mealsUrl + subPlanId, paramsMap);
        } else {

            showToast(R.string.officialreceptions_exception_tip);
        }
    }

    private void findViews() {
        subPlanNoView = (TextView) findViewById(R.id.officialreceptions_textview2);
        stateView = (TextView) findViewById(R.id.officialreceptions_textview24);
        mealsStartTimeView = (TextView) findViewById(R.id.officialreceptions_textview40);
        hotelNameView = (TextView) findViewById(R.id.officialreceptions_textview58);
        diningNameView = (TextView) findViewById(R.id.officialreceptions_textview59);
        mealsTypeView = (TextView) findViewById(R.id.officialreceptions_textview72);
        accompanyPersonNumView = (TextView) findViewById(R.id.officialreceptions_textview63);
        linkManView = (TextView) findViewById(R.id.officialreceptions_textview64);
        mealsPersonsView = (TextView) findViewById(R.id.officialreceptions_textview65);
        accompanyPersonsView = (TextView) findViewById(R.id.officialreceptions_textview78);
        remarkView = (TextView) findViewById(R.id.officialreceptions_textview38);
        receivePlatNameView = (TextView) findViewById(R.id.officialreceptions_textview41);
        handleDiningNameView = (TextView) findViewById(R.id.officialreceptions_textview51);
        handleMealsStartTimeView = (TextView) findViewById(R.id.officialreceptions_textview74);
    }

    @Override
    public void reqGetComplete(Map<String, Object> result) {
        try {
            // Only the exact string "true" counts as success. A missing key or "false" takes the
            // error branch, and a non-String value fails the cast and lands in the catch block.
            boolean success = "true".equals((String) result.get("success"));
            if (!success) {
                // Shows the server's msg as is, e.g. success "false" with msg "expired" toasts
                // "expired". If msg is absent, toString throws and the catch block shows the
                // generic system error instead.
                showToast(result.get("msg").toString());
                return;
            }
            String data = (String) result.get("data");
            // A successful response without data, or one that parses to null, returns quietly with
            // no toast and no change on screen.
            if (data != null) {
                detail = (DinningSubSchemeDetailBeans) JsonUtils.fromJson(data, new TypeToken<DinningSubSchemeDetailBeans>() {
                });
                if (detail == null) {
                    return;
                }
                fillViews();
            }
        } catch (Exception e) {
            // Any exception in parsing or filling ends here, with a stack trace and the generic
            // system-error toast.
            e.printStackTrace();
            String error_system = getString(R.string.system_error);
            showToast(error_system);
        }
    }

    private void fillViews() {
        //子序号
        subPlanNoView.setText(StringDisplayUtil.nullToDash(detail.getSubPlanNo()));

        // Status is bound through a helper that receives the view itself, unlike the other fields,
        // which get plain text.
        ReceptionLabels.bindStatusView(detail.getState(), stateView, this);


        mealsStartTimeView.setText(StringDisplayUtil.nullToDash(detail.getMealsStartTime()));
        hotelNameView.setText(StringDisplayUtil.nullToDash(detail.getHotelName()));
        diningNameView.setText(StringDisplayUtil.nullToDash(detail.getDiningName()));
        // The raw meals type is first turned into a display label, and that label, not the code,
        // is what nullToDash receives.
        mealsTypeView.setText(StringDisplayUtil.nullToDash(ReceptionLabels.hotelDiningName(detail.getMealsType(), this)));
        // Concatenating with an empty string turns the count into text before nullToDash sees it,
        // so this argument is never null.
        accompanyPersonNumView.setText(StringDisplayUtil.nullToDash(detail.getAccompanyPersonNum() + ""));
        linkManView.setText(StringDisplayUtil.nullToDash(detail.getLinkMan()));
        mealsPersonsView.setText(StringDisplayUtil.nullToDash(detail.getMealsPersons()));
        accompanyPersonsView.setText(StringDisplayUtil.nullToDash(detail.getAccompanyPersons()));
        remarkView.setText(StringDisplayUtil.nullToDash(detail.getRemark()));
        receivePlatNameView.setText(StringDisplayUtil.nullToDash(detail.getReceivePlatName()));
        handleDiningNameView.setText(StringDisplayUtil.nullToDash(detail.getHandleDiningName()));
        handleMealsStartTimeView.setText(StringDisplayUtil.nullToDash(detail.getHandleMealsStartTime()));
    }
}
