/*
 * Shows the settlement module's main layout once the base activity's own creation steps have run.
 */
package com.obvoto.careasy.settlement;

import android.os.Bundle;

import com.obvoto.careasy.baselib.base.BaseActivity;

public class MainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settlement_mian_activity);
    }
}
