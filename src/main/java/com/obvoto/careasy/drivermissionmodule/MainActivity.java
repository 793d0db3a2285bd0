/*
 * Activity that only inflates the drivermission_main_activity layout after the base class setup.
 */
package com.obvoto.careasy.drivermissionmodule;

import android.os.Bundle;

import com.obvoto.careasy.baselib.base.BaseActivity;

public class MainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drivermission_main_activity);
    }
}
