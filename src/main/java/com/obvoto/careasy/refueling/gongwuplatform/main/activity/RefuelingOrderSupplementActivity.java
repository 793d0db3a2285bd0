/*
 * Opens the fuel top-up supplement screen. On create it binds the title bar, then copies the
 * caller's selections from intent extras and the user_info_car preferences into static fields on
 * ApiUrls. It then hosts a RefuelingSupplementFragment that receives the whole extras bundle. The
 * static start helper builds the launching intent from those same ApiUrls fields, so the fields
 * act as state shared between the screen that calls start and this one.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.api.ApiUrls;
import com.obvoto.careasy.refueling.gongwuplatform.main.fragment.RefuelingSupplementFragment;

/**
 * 油费充值
 */
public class RefuelingOrderSupplementActivity extends BaseActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refueling_fuel_charging_suplement_activity);
        setupTitleBar();
        // readSelection runs before the fragment transaction is built, so ApiUrls already holds
        // the new values by the time the fragment is added.
        readSelection();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.refueling_supplement_container,
                        RefuelingSupplementFragment.newInstance(getIntent().getExtras()))
                .commit();
    }

    private void readSelection() {
        Intent intent1 = getIntent();
        String selectedOrganId = intent1.getStringExtra("oilUploadImg");

        // When JsonUtils.isEmpty reports the extra empty or missing, the previous ApiUrls value is
        // kept rather than cleared; the same holds for the car and oil-type extras below.
        if (!JsonUtils.isEmpty(selectedOrganId)) {
            ApiUrls.selectedOrganId = selectedOrganId;
        }

        // The card and driver fields are always overwritten from preferences, and become an empty
        // string when the key is absent.
        SharedPreferences refuelingUserSharePreference = CommonUtils.getPreferences(getApplicationContext(), "user_info_car");
        ApiUrls.selectedCardNo = refuelingUserSharePreference.getString("ismajor", "");

        ApiUrls.selectedDriverNo = refuelingUserSharePreference.getString("isOilCheck", "");


        String selectedCarNo = intent1.getStringExtra("isOilCheckMile");
        if (!JsonUtils.isEmpty(selectedCarNo)) {
            ApiUrls.selectedCarNo = selectedCarNo;
        }

        String selectedOilType = intent1.getStringExtra("isUpdateOilOrder");
        if (!JsonUtils.isEmpty(selectedOilType)) {
            ApiUrls.selectedOilType = selectedOilType;
        }
    }

    private void setupTitleBar()
    {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.refueling_supplement));
    }


    /**
     * Only the organ and car fields travel as extras; the oil-type extra read in readSelection is
     * never set here, so ApiUrls.selectedOilType keeps its old value.
     */
    public static void start(Context context)
    {
        Intent starter = new Intent(context, RefuelingOrderSupplementActivity.class);
        starter.putExtra("oilUploadImg", ApiUrls.selectedOrganId);
        starter.putExtra("isOilCheckMile", ApiUrls.selectedCarNo);

        context.startActivity(starter);
    }
}
