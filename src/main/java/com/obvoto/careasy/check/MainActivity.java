/*
 * Shows the check module's main screen: after the base activity's own setup runs, it inflates the
 * main layout.
 */
package com.obvoto.careasy.check;

import android.os.Bundle;

import com.obvoto.careasy.baselib.base.BaseActivity;

public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_activity_main);
    }
}
