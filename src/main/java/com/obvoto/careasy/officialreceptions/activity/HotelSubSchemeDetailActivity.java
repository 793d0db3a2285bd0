/*
 * Shows the details of one accommodation sub-plan. It reads a sub-plan id from the launching
 * Intent, requests the record from the accommodation URL and writes the parsed fields into labels.
 * The steps in onCreate must keep their order, because the request needs the id and the
 * asynchronous callback, reqGetComplete, needs the views already found. reqGetComplete keeps the
 * parsed bean in detail and hands off to fillViews.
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
import com.obvoto.careasy.officialreceptions.beans.HotelSubSchemeDetailBeans;
import com.obvoto.careasy.officialreceptions.util.ReceptionLabels;

import java.util.HashMap;
import java.util.Map;

public class HotelSubSchemeDetailActivity extends BaseActivity implements HttpRequestTask.RequestCallback {
    /**
     * Filled from the SUB_PLAN_ID extra; null when the activity was opened without it.
     */
    private String subPlanId;

    private TextView subPlanNoView;
    private TextView stayStartTimeView;
    private TextView stayEndTimeView;
    private TextView hotelNameView;
    private TextView roomTypeNameView;
    private TextView roomNumView;
    private TextView roomPersonsView;
    private TextView remarkView;
    private TextView receivePlatNameView;
    private TextView handleRoomNameView;
    private TextView handleStartTimeView;
    private TextView handleEndTimeView;

    /**
     * Set by reqGetComplete from the response JSON and read only by fillViews.
     */
    private HotelSubSchemeDetailBeans detail;

    @Override
    protected void onCreate(Bundle paramBundle) {
        // Assigned before super.onCreate so the colour is already set while the base class's
        // onCreate runs.
        statusBarColor = R.color.officialreceptions_color_004D9F;
        super.onCreate(paramBundle);
        setContentView(R.layout.officialreceptions_subscheme_hotel_details_activity);
        // The id is read first because requestSubPlanDetail builds its URL from it, and the views
        // are found before the request so the callback can fill them.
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
     * The extra key must stay identical to the one loadIntentData reads.
     */
    public static void start(Context context, String subPlanId) {
        Intent starter = new Intent(context, HotelSubSchemeDetailActivity.class);
        starter.putExtra("SUB_PLAN_ID", subPlanId);
        context.startActivity(starter);
    }

    private void requestSubPlanDetail() {
        // When offline, nothing is requested and only a toast is shown.
        boolean isNetworkAvailable = NetworkUtil2.isNetworkAvailable(this);
        if (isNetworkAvailable) {
            Map paramsMap = new HashMap();
            paramsMap.put("isNeedInterceptUrl", "YES");
            HttpRequestTask task = new HttpRequestTask(this, null);
            task.setRequestType(0);
            task.setCallback(this);
            // The id is appended directly to the accommodation base URL, so a null id turns into
            // the literal text "null".
            task.execute(ReceptionUrls.accommodationUrl + subPlanId, paramsMap);
        } else {

            showToast(R.string.officialreceptions_exception_tip);
        }
    }

    private void findViews() {
        subPlanNoView = (TextView) findViewById(R.id.officialreceptions_textview2);
        stayEndTimeView = (TextView) findViewById(R.id.officialreceptions_textview31);
        stayStartTimeView = (TextView) findViewById(R.id.officialreceptions_textview34);
        hotelNameView = (TextView) findViewById(R.id.officialreceptions_textview40);
        roomTypeNameView = (TextView) findViewById(R.id.officialreceptions_textview49);
        roomNumView = (TextView) findViewById(R.id.officialreceptions_textview54);
        roomPersonsView = (TextView) findViewById(R.id.officialreceptions_textview53);
        remarkView = (TextView) findViewById(R.id.officialreceptions_textview38);
        receivePlatNameView = (TextView) findViewById(R.id.officialreceptions_textview41);
        handleRoomNameView = (TextView) findViewById(R.id.officialreceptions_textview51);
        handleStartTimeView = (TextView) findViewById(R.id.officialreceptions_textview73);
        handleEndTimeView = (TextView) findViewById(R.id.officialreceptions_textview80);
    }

    @Override
    public void reqGetComplete(Map<String, Object> result) {
        try {
            // Success means the exact string "true". A non-String value throws on the cast and
            // ends in the system-error toast.
            boolean success = "true".equals((String) result.get("success"));
            if (!success) {
                // Shows the server message. A missing msg makes toString throw, which falls
                // through to the generic error toast.
                showToast(result.get("msg").toString());
                return;
            }
            String data = (String) result.get("data");
            // Missing data, or data that parses to null, leaves the screen as it was, with no
            // message.
            if (data != null) {
                detail = (HotelSubSchemeDetailBeans) JsonUtils.fromJson(data, new TypeToken<HotelSubSchemeDetailBeans>() {
                });
                if (detail == null) {
                    return;
                }
                fillViews();
            }
        } catch (Exception e) {
            // Parse or view errors are logged and reported with the generic system-error string.
            e.printStackTrace();
            String error_system = getString(R.string.system_error);
            showToast(error_system);
        }
    }

    private void fillViews() {
        //子序号
        subPlanNoView.setText(StringDisplayUtil.nullToDash(detail.getSubPlanNo()));

        ReceptionLabels.roomTypeName(detail.getState(), this);

        stayStartTimeView.setText(StringDisplayUtil.nullToDash(detail.getStayStartTime()));
        stayEndTimeView.setText(StringDisplayUtil.nullToDash(detail.getStayEndTime()));
        hotelNameView.setText(StringDisplayUtil.nullToDash(detail.getHotelName()));
        roomTypeNameView.setText(StringDisplayUtil.nullToDash(detail.getRoomTypeName()));
        // Concatenating with an empty string makes the room count a non-null string before it
        // reaches nullToDash.
        roomNumView.setText(StringDisplayUtil.nullToDash(detail.getRoomNum() + ""));
        roomPersonsView.setText(StringDisplayUtil.nullToDash(detail.getRoomPersons()));
        remarkView.setText(StringDisplayUtil.nullToDash(detail.getRemark()));
        receivePlatNameView.setText(StringDisplayUtil.nullToDash(detail.getReceivePlatName()));
        handleRoomNameView.setText(StringDisplayUtil.nullToDash(detail.getHandleRoomName()));
        handleStartTimeView.setText(StringDisplayUtil.nullToDash(detail.getHandleStartTime()));
        handleEndTimeView.setText(StringDisplayUtil.nullToDash(detail.getHandleEndTime()));
    }
}
