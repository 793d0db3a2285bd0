/*
 * Shows the travelhelp_activity_main layout and adds no other behaviour to BaseActivity.
 */
package com.obvoto.careasy.travelhelp;

import android.os.Bundle;

import com.obvoto.careasy.baselib.base.BaseActivity;

public class MainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travelhelp_activity_main);
    }
}
