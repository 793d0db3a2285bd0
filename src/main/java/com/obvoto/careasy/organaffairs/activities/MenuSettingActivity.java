/*
 * A settings screen that only sets its menu-setting layout on top of DecorateActivity's own
 * onCreate setup.
 */
package com.obvoto.careasy.organaffairs.activities;

import android.os.Bundle;

import com.obvoto.careasy.R;

public class MenuSettingActivity extends DecorateActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.organaffairs_activity_menu_setting);
    }
}
