/*
 * Screen where the user picks one car and types a reason, then posts both to the server as a form.
 * onCreate builds the toolbar and views and then a CarSelector, which starts loading the car list
 * at once. Tapping the car row opens the selector's dropdown, and the submit button reads the
 * selector's current choice. A successful reply closes the screen, and for users stored as drivers
 * it first starts a redirect.
 */
package com.obvoto.careasy.onekeyenforcelaw.rent.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obvoto.careasy.baselib.base.BaseAppCompatActivity;
import com.obvoto.careasy.baselib.base.mymessage.bridge.DriverTaskRentRedirectBridge;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.onekey.R;
import com.obvoto.careasy.onekeyenforcelaw.rent.bean.RentCarBean;
import com.obvoto.careasy.onekeyenforcelaw.rent.carselect.CarSelector;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RentOneKeyEnforceLawActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private RelativeLayout carLayout;
    private AlwaysMarqueeTextView carNoView;
    private ContainsEmojiEditText reasonEditText;
    private CarSelector carSelector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The assignment comes before super.onCreate, so the value is already set when the base
        // class's onCreate runs.
        statusBarColor = R.color.transparent;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onekey_car_easy_rent_one_key_enforce_law);
        getWindow().getDecorView().setBackgroundResource(R.mipmap.car_easy_onepress_usual_bg);
        initToolbar();
        setupViews();
        // Must follow setupViews, because CarSelector is handed carLayout and carNoView, which
        // stay null until setupViews assigns them.
        setupCarSelector();
    }

    private void initToolbar(){
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Besides wiring the car row and submit button, this hides the person search title, the person
     * container and the driver line, leaving only the car and reason inputs visible.
     */
    private void setupViews() {
        carLayout = findViewById(R.id.car_rl);
        carLayout.setOnClickListener(this);
        carNoView = findViewById(R.id.car_no_tv);
        reasonEditText = findViewById(R.id.law_et);
        BigButton submitButton = findViewById(R.id.submit_tv);
        submitButton.setSituation(7);
        submitButton.setOnClickListener(this);
        
        TextView searchPersonTitle = findViewById(R.id.tv_search_person);
        searchPersonTitle.setVisibility(View.GONE);
        
        RelativeLayout personContainer = findViewById(R.id.user_car_person_all);
        personContainer.setVisibility(View.GONE);
        
        findViewById(R.id.driverLine).setVisibility(View.GONE);
    }



    private void setupCarSelector() {
        carSelector = new CarSelector(this, carLayout, carNoView);
        // The list request starts as soon as the screen is built, so the data is usually in place
        // before the user first opens the popup.
        carSelector.loadCars();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.car_rl) {
            if (carSelector != null) {
                carSelector.showCarPopup();
            }
        } else if (id == R.id.submit_tv) {
            submitForm();
        }
    }

    /**
     * The reason is trimmed but not checked, so an empty reason is sent as an empty string; only a
     * missing car blocks the request.
     */
    private void submitForm() {
        String reason = reasonEditText.getText().toString().trim();
        RentCarBean selectedCar = carSelector.getSelectedCar();

        // The selector holds a car only after a row in its popup was tapped, and its clear button
        // resets it to null, so this check stops a request without a car.
        if (selectedCar == null) {
            CommonUtils.showMessage(this, getString(R.string.selectcarnopls));
            return;
        }

        Map<String, String> params = new HashMap<>();
        try {
            // The server takes a JSON array holding exactly one object with carId, carNo and
            // currentWatch, sent as the carJson form field.
            JSONArray carArray = new JSONArray();
            JSONObject carObject = new JSONObject();
            carObject.put("carId", selectedCar.getCarId());
            carObject.put("carNo", selectedCar.getCarNo());
            carObject.put("currentWatch", selectedCar.getCurrentWatch());
            carArray.put(0, carObject);
            params.put("carJson", carArray.toString());
        } catch (JSONException e) {
            Log.e("RentOneKeyActivity", "onClick: ", e);
            // If building the JSON fails, nothing is sent and the user sees no message, only the
            // log entry.
            return;
        }
        
        params.put("reason", reason);
        
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> responseMap, Map<String, String> headers) {
                try {
                    // A reply missing result or message throws here, and the catch below turns it
                    // into the data_exception toast.
                    String result = responseMap.get("result").toString();
                    String message = responseMap.get("message").toString();
                    showToast(message);
                    // The server message is shown whatever the result, but only "success" closes
                    // the screen; any other result leaves the form open so it can be sent again.
                    if ("success".equals(result)) {
                        SharedPreferences userInfoPrefs = CommonUtils.getPreferences(RentOneKeyEnforceLawActivity.this, "user_info_car");
                        String isDriver = userInfoPrefs.getString("isdriver", "");
                        // The driver flag is read from the user_info_car preferences, and only the
                        // exact value YES starts the redirect; finish runs on every success either
                        // way.
                        if ("YES".equals(isDriver)) {
                            new DriverTaskRentRedirectBridge(RentOneKeyEnforceLawActivity.this)
                                    .start(RentOneKeyEnforceLawActivity.this, true, ApiUrls.userOrganSwitchDetailUrl);
                        }
                        finish();
                    }
                } catch (Exception e) {
                    Log.e("RentOneKeyActivity", "postFormComplete: ", e);
                    showToast(R.string.data_exception);
                }
            }
        });
        task.execute(ApiUrls.mobileOneKeyLawCarSendCarUrl, params);
    }
}
