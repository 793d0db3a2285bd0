/*
 * Shows the details of one car sub-plan, fetched by its id. start puts the id in the Intent, and
 * onCreate reads it, sets up the title bar and views, then requests the record. reqGetComplete
 * parses the reply, and fillViews writes each field into its TextView. Without a network only a
 * toast is shown and the views keep their layout defaults. Parsing and display failures are caught
 * and reported with the system error toast.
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
import com.obvoto.careasy.officialreceptions.beans.CarSubSchemeDetailBeans;
import com.obvoto.careasy.officialreceptions.util.ReceptionLabels;

import java.util.HashMap;
import java.util.Map;

public class CarSubSchemeDetailActivity extends BaseActivity implements HttpRequestTask.RequestCallback {

    /**
     * Read from the SUB_PLAN_ID extra and appended to the request URL; it stays null if the extra
     * is missing.
     */
    private String subPlanId;

    private TextView subPlanNoText, stateText, carRequireText,linkManText,phoneText,useStartText,useEndText,
            useRangeText, followPersonsText,receivePlatText,licenseText,driverText,driverPhoneText,remarkText;
    /**
     * Set only when the reply parses; fillViews reads it and must not run before that.
     */
    private CarSubSchemeDetailBeans detailBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        this.statusBarColor = R.color.officialreceptions_color_004D9F;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.officialreceptions_subscheme_car_details_activity);
        // readIntent must run before loadDetail, which builds the URL from subPlanId, and
        // bindViews must run before it so the views exist when the reply is shown.
        readIntent();
        initTitleBar();
        bindViews();
        loadDetail();
    }

    private void initTitleBar() {
        ActionBarTitleHelper titleBarHelper = new ActionBarTitleHelper();
        titleBarHelper.bindTitleBar(CarSubSchemeDetailActivity.this, getString(R.string.officialreceptions_title));
        titleBarHelper.getTitleView().setTextColor(getResources().getColor(R.color.white));
        titleBarHelper.setBackground(R.color.officialreceptions_color_004D9F);
        titleBarHelper.setBackIcon(CarSubSchemeDetailActivity.this, R.drawable.officialreceptions_accessory);
    }

    private void readIntent() {
        if (getIntent() != null) {
            // The key must match the one written by start.
            subPlanId = getIntent().getStringExtra("SUB_PLAN_ID");
        }
    }

    /**
     * Entry point for callers; the id is the only value this screen receives.
     */
    public static void start(Context context, String id) {
        Intent starter = new Intent(context, CarSubSchemeDetailActivity.class);
        starter.putExtra("SUB_PLAN_ID", id);
        context.startActivity(starter);
    }

    private void loadDetail() {
        if (NetworkUtil2.isNetworkAvailable(this)) {
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("isNeedInterceptUrl", "YES");
            HttpRequestTask httpRequestTask = new HttpRequestTask(this, null);
            httpRequestTask.setRequestType(0);
            httpRequestTask.setCallback(this);
            // The id is appended to the path: with an id of 42 the URL ends in
            // /reception/app/car/42. A null id becomes the text null through string concatenation.
            httpRequestTask.execute(ReceptionUrls.carUrl + subPlanId, paramsMap);
        } else {
            // No request is made offline, so the screen keeps its layout defaults.
            showToast(R.string.officialreceptions_exception_tip);
        }
    }

    private void bindViews() {
        subPlanNoText = findViewById(R.id.officialreceptions_textview2);
        stateText = findViewById(R.id.officialreceptions_textview24);
        carRequireText = findViewById(R.id.officialreceptions_textview26);
        linkManText = findViewById(R.id.officialreceptions_textview27);
        phoneText = findViewById(R.id.officialreceptions_textview29);
        useStartText = findViewById(R.id.officialreceptions_textview31);
        useEndText = findViewById(R.id.officialreceptions_textview34);
        useRangeText = findViewById(R.id.officialreceptions_textview40);
        followPersonsText = findViewById(R.id.officialreceptions_textview38);
        receivePlatText = findViewById(R.id.officialreceptions_textview41);
        licenseText = findViewById(R.id.officialreceptions_textview51);
        driverText = findViewById(R.id.officialreceptions_textview48);
        driverPhoneText = findViewById(R.id.officialreceptions_textview50);
        remarkText = findViewById(R.id.officialreceptions_textview52);
    }

    @Override
    public void reqGetComplete(Map<String, Object> result) {
        try{
            // Success means the string true under the success key. Any other value, including a
            // missing one, goes to the message branch.
            String success = (String) result.get("success");
            if ("true".equals(success)) {
                String vehicleString = (String) result.get("data");
                // A success reply without data leaves the views unchanged and shows nothing.
                if (null != vehicleString) {
                    // 实体类转化的json格式
                    detailBeans = (CarSubSchemeDetailBeans) JsonUtils.fromJson(vehicleString,
                            new TypeToken<CarSubSchemeDetailBeans>() {
                            });
                    if (null != detailBeans){
                        fillViews();
                    }
                }
            }else{
                // A missing msg makes toString throw, which the catch turns into the system error
                // toast.
                showToast(result.get("msg").toString());
            }
        } catch (Exception e) {
            // A null result also ends here, since the first get throws.
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }

    private void fillViews() {
        subPlanNoText.setText(StringDisplayUtil.nullToDash(detailBeans.getSubPlanNo()));
        // The state is rendered through ReceptionLabels rather than set as plain text.
        ReceptionLabels.bindStatusView(detailBeans.getState(), stateText, this);
        carRequireText.setText(StringDisplayUtil.nullToDash(detailBeans.getCarRequire()));
        linkManText.setText(StringDisplayUtil.nullToDash(detailBeans.getLinkMan()));
        phoneText.setText(StringDisplayUtil.nullToDash(detailBeans.getPhoneNo()));
        useStartText.setText(StringDisplayUtil.nullToDash(detailBeans.getUseStartTime()));
        useEndText.setText(StringDisplayUtil.nullToDash(detailBeans.getUseEndTime()));
        useRangeText.setText(StringDisplayUtil.nullToDash(detailBeans.getUseRangeTypeName()));
        followPersonsText.setText(StringDisplayUtil.nullToDash(detailBeans.getFollowPersons()));
        receivePlatText.setText(StringDisplayUtil.nullToDash(detailBeans.getReceivePlatName()));
        licenseText.setText(StringDisplayUtil.nullToDash(detailBeans.getLicense()));
        driverText.setText(StringDisplayUtil.nullToDash(detailBeans.getDriver()));
        driverPhoneText.setText(StringDisplayUtil.nullToDash(detailBeans.getDriverPhoneNo()));
        remarkText.setText(StringDisplayUtil.nullToDash(detailBeans.getRemark()));
    }
}
