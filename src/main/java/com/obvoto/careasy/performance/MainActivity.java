/*
 * A minimal activity that runs the base class setup and then shows the performance module's main
 * layout.
 */
package com.obvoto.careasy.performance;

import android.os.Bundle;

import com.obvoto.careasy.baselib.base.BaseActivity;

public class MainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.performance_activity_main);
    }
}
