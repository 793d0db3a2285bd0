/*
 * Entry screen of the holiday travel module; on creation it only sets the
 * holidaytravel_activity_main layout.
 */
package com.obvoto.careasy.holidaytravel;

import android.os.Bundle;

import com.obvoto.careasy.baselib.base.BaseActivity;

public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.holidaytravel_activity_main);
    }
}
