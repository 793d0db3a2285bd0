package com.obvoto.careasy.organaffairs.activities;

import android.os.Bundle;

import com.obvoto.careasy.organaffairs.OrganAffairsResources;

/**
 * Shows only the menu setting layout; all other behavior comes from DecorateActivity.
 */
public class MenuSettingActivity extends DecorateActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(OrganAffairsResources.Layout2.organaffairs_activity_menu_setting);
    }
}
