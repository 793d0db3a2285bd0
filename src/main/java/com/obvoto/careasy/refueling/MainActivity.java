/*
 * Shows the refueling_activity_main layout once the base activity's own onCreate work has run.
 */
package com.obvoto.careasy.refueling;

import android.os.Bundle;

import com.obvoto.careasy.baselib.base.BaseActivity;

public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refueling_activity_main);
    }
}
