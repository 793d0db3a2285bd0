/*
 * Shows the monitor_mian_activity layout as a BaseActivity, with no other setup.
 */
package com.obvoto.careasy.monitor;

import android.os.Bundle;

import com.obvoto.careasy.baselib.base.BaseActivity;

public class  MainActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.monitor_mian_activity);

    }
}
