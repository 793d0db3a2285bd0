/*
 * Activity that only shows the driverststus_main_activity layout after the base activity's own
 * setup.
 */
package com.obvoto.careasy;

import android.os.Bundle;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;

public class MainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driverststus_main_activity);
    }
}
